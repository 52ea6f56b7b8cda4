// Stand-in for Minecraft 1.16.5: the result of a block click.
package net.minecraft.util;

public enum ActionResultType { SUCCESS, PASS }
