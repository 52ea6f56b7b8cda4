// Stand-in for Minecraft 1.16.5: chat colours.
package net.minecraft.util.text;

public enum TextFormatting { RED, GREEN, YELLOW, AQUA, WHITE }
