// Stand-in for Minecraft 1.16.5: the six block faces.
package net.minecraft.util;

public enum Direction { DOWN, UP, NORTH, SOUTH, WEST, EAST }
