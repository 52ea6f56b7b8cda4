// Stand-in for Minecraft 1.16.5: data kept at a block position, with Forge's capability lookup.
package net.minecraft.tileentity;

import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class TileEntity {
    protected World field_145850_b;
    protected BlockPos field_174879_c;
    protected boolean removed;

    public TileEntity(TileEntityType<?> type) {
    }

    public void setWorldAndPos(World world, BlockPos pos) {
        this.field_145850_b = world;
        this.field_174879_c = pos;
    }

    public BlockPos func_174877_v() {
        return field_174879_c;
    }

    public boolean func_145837_r() {
        return removed;
    }

    public void func_145843_s() {
        removed = true;
    }

    /** Asks for the tile to be saved; nothing saves tiles here. */
    public void func_70296_d() {
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }
}
