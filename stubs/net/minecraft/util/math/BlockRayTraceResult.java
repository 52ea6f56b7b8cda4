// Stand-in for Minecraft 1.16.5: where a click hit a block (nothing here reads it).
package net.minecraft.util.math;

public class BlockRayTraceResult {
}
