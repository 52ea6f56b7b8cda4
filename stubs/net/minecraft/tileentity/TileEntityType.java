// Stand-in for Minecraft 1.16.5: a registered kind of tile, made by its supplier.
package net.minecraft.tileentity;

import java.util.function.Supplier;

import net.minecraft.block.Block;

public class TileEntityType<T extends TileEntity> {
    private final Supplier<? extends T> factory;

    private TileEntityType(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    public T create() {
        return factory.get();
    }

    public static class Builder<T extends TileEntity> {
        private final Supplier<? extends T> factory;

        private Builder(Supplier<? extends T> factory) {
            this.factory = factory;
        }

        public static <T extends TileEntity> Builder<T> func_223042_a(Supplier<? extends T> factory, Block... validBlocks) {
            // The valid blocks are dropped here; the game keeps them to check which blocks may
            // hold this tile.
            return new Builder<>(factory);
        }

        public TileEntityType<T> func_206865_a(Object dataFixer) {
            return new TileEntityType<>(factory);
        }
    }
}
