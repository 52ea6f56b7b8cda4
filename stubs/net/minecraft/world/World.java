// Stand-in for Minecraft 1.16.5: a plain world of blocks, tiles, recipes and dropped items.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.RecipeManager;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

public class World implements IBlockReader {
    public final boolean field_72995_K;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, TileEntity> tiles = new HashMap<>();
    private final RecipeManager recipes = new RecipeManager();
    /** The item entities lying in the world. */
    public final List<ItemStack> droppedItems = new ArrayList<>();

    public World(boolean remote) {
        this.field_72995_K = remote;
    }

    public RecipeManager func_199532_z() {
        return recipes;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) {
        return tiles.get(pos);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    /**
     * Unlike Minecraft, onBlockAdded is never called on the new state and no neighbour or client
     * updates are sent.
     */
    public void setBlockState(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        if (old.func_177230_c() != null) old.func_177230_c().func_196243_a(old, this, pos, state, false);
        if (state.func_177230_c() != null && state.func_177230_c().hasTileEntity(state) && func_175625_s(pos) == null) {
            setTileEntity(pos, state.func_177230_c().createTileEntity(state, this));
        }
    }

    public void removeBlock(BlockPos pos) {
        setBlockState(pos, BlockState.AIR);
        blocks.remove(pos);
    }

    public void setTileEntity(BlockPos pos, TileEntity tile) {
        tile.setWorldAndPos(this, pos);
        tiles.put(pos, tile);
    }

    public void removeTileEntity(BlockPos pos) {
        TileEntity tile = tiles.remove(pos);
        if (tile != null) tile.func_145843_s();
    }

    /** One game tick of every tickable tile. */
    public void tick() {
        for (TileEntity tile : new ArrayList<>(tiles.values())) {
            if (tile instanceof ITickableTileEntity) ((ITickableTileEntity) tile).func_73660_a();
        }
    }
}
