// Stand-in for Minecraft 1.16.5: a block's material.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151573_f = new Material();
}
