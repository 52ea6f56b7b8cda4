/*
 * Defines the Extended Crafter block, which always carries an ExtendedCrafterTile. A use on the
 * non-field_72995_K side either prints the tile's debug info or opens an ExtendedCrafterContainer
 * through NetworkHooks, passing pos for the client factory in RSECRegistry. When the block is
 * replaced by a different block, the items in the node's drop handler are spawned into the world
 * before super removes the tile.
 */
package com.prisadex.block;

import com.prisadex.RSExtendedCrafting;
import com.prisadex.container.ExtendedCrafterContainer;
import com.prisadex.network.ExtendedCrafterNetworkNode;
import com.prisadex.tile.ExtendedCrafterTile;

import javax.annotation.Nullable;

import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.InventoryHelper;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import net.minecraftforge.items.IItemHandler;

public class ExtendedCrafterBlock extends Block {

    public ExtendedCrafterBlock() {
        super(AbstractBlock.Properties
            .func_200945_a(Material.field_151573_f)
            .func_200948_a(3.0F, 6.0F)
            .func_200947_a(SoundType.field_185852_e)
            .func_226896_b_()
        );
    }

    @Override
    public boolean hasTileEntity(BlockState state) {
        // Always true, so Forge calls createTileEntity for every placed state of this block.
        return true;
    }

    @Nullable
    @Override
    public TileEntity createTileEntity(BlockState state, IBlockReader world) {
        // Each placement gets a fresh tile; its network node is reached later only through
        // getNode(), which may return null.
        return new ExtendedCrafterTile();
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                            PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // When world.field_72995_K is set, the method returns SUCCESS at once, and the tile and
        // GUI are handled only on the other side.
        if (world.field_72995_K) return ActionResultType.SUCCESS;

        TileEntity te = world.func_175625_s(pos);
        // A position without an ExtendedCrafterTile does nothing, yet the method still returns
        // SUCCESS below.
        if (te instanceof ExtendedCrafterTile) {
            ExtendedCrafterTile tile = (ExtendedCrafterTile) te;

            // Sneak-click debug
            if (player.func_225608_bj_()) {
                tile.printDebugInfo(player);
            } else {
                // Normal function: Open GUI
                INamedContainerProvider provider = new SimpleNamedContainerProvider(
                    (windowId, playerInv, containerPlayer) -> new ExtendedCrafterContainer(tile, containerPlayer, windowId),
                    new StringTextComponent("Extended Crafter")
                );
                // The cast requires a ServerPlayerEntity on this path; pos is written as extra
                // data and read back by the client container factory.
                NetworkHooks.openGui((ServerPlayerEntity) player, provider, pos);
            }
        }

        return ActionResultType.SUCCESS;
    }

    @Override
    public void func_196243_a(BlockState state, World world, BlockPos pos, BlockState newState, boolean isMoving) {
        // Runs only when state.func_203425_a fails for newState's block; a change that passes the
        // check skips both the drops and super, so the tile stays.
        if (!state.func_203425_a(newState.func_177230_c())) {
            if (!world.field_72995_K) {
                TileEntity te = world.func_175625_s(pos);
                if (te instanceof ExtendedCrafterTile) {
                    // Drop items BEFORE calling super (which removes the tile entity)
                    ExtendedCrafterNetworkNode node = ((ExtendedCrafterTile) te).getNode();
                    // With a null node nothing is dropped, and the contents cannot be recovered
                    // here.
                    if (node == null) {
                        RSExtendedCrafting.LOGGER.warn("Extended Crafter node is null during block removal at {}, items may be lost", pos);
                    } else {
                        // A null drop handler is also skipped silently; otherwise every slot index
                        // from 0 to getSlots()-1 is visited.
                        IItemHandler drops = node.getDrops();
                        if (drops != null) {
                            for (int i = 0; i < drops.getSlots(); i++) {
                                ItemStack stack = drops.getStackInSlot(i);
                                if (!stack.func_190926_b()) {
                                    // Each non-empty stack is dropped as a func_77946_l copy at
                                    // the block's integer coordinates.
                                    InventoryHelper.func_180173_a(world, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p(), stack.func_77946_l());
                                }
                            }
                        }
                    }
                }
            }
            // Runs on both sides once the block has changed, including when no tile, node or drops
            // were found.
            super.func_196243_a(state, world, pos, newState, isMoving);
        }
    }
}
