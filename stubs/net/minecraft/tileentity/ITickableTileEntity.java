// Stand-in for Minecraft 1.16.5: a tile that the world ticks.
package net.minecraft.tileentity;

public interface ITickableTileEntity {
    void func_73660_a();
}
