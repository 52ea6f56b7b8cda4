/*
 * Block entity around ExtendedCrafterNetworkNode: createNode builds the node, getCapability
 * exposes the node's buffer inventory as an item handler only on the DOWN side, and printDebugInfo
 * reports the node's state to a player. The buffer capability is made on first request and
 * invalidated in func_145843_s after the superclass call.
 */
package com.prisadex.tile;

import com.refinedmods.refinedstorage.tile.NetworkNodeTile;
import com.prisadex.RSECRegistry;
import com.prisadex.network.ExtendedCrafterNetworkNode;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class ExtendedCrafterTile extends NetworkNodeTile<ExtendedCrafterNetworkNode> {

    /**
     * Starts empty; getCapability fills it when the DOWN side is first asked for, and
     * func_145843_s invalidates it.
     */
    private LazyOptional<IItemHandler> bufferCapability = LazyOptional.empty();

    public ExtendedCrafterTile() {
        super(RSECRegistry.EXTENDED_CRAFTER_TILE.get());
    }

    @Override
    public ExtendedCrafterNetworkNode createNode(World world, BlockPos pos) {
        return new ExtendedCrafterNetworkNode(world, pos);
    }

    @Nonnull
    @Override
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        // Any other capability, or the item handler asked for from another side or with a null
        // side, falls through to super.
        if (cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY && side == Direction.DOWN) {
            if (!this.bufferCapability.isPresent()) {
                // The supplier defers getNode().getBufferInventory() until a caller resolves the
                // optional, and the isPresent check keeps one instance across queries instead of a
                // new wrapper each time.
                this.bufferCapability = LazyOptional.of(() -> this.getNode().getBufferInventory());
            }
            // cast() only retypes the optional, which holds because cap was just checked against
            // the item handler capability.
            return this.bufferCapability.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        this.bufferCapability.invalidate();
    }

    /**
     * Sends connection status, table status, pattern count and job status to the player
     */
    public void printDebugInfo(PlayerEntity player) {
        // A null node gets one red error line, and no other message is sent.
        ExtendedCrafterNetworkNode node = getNode();

        if (node == null) {
            player.func_146105_b(new StringTextComponent("[RSEC] ERROR: Network node is null!").func_240699_a_(TextFormatting.RED), false);
            return;
        }

        // Check connection to RS
        boolean connected = node.getNetwork() != null;
        // Connection is judged only by getNetwork being non-null, and the colour follows the same
        // test.
        player.func_146105_b(new StringTextComponent("[RSEC] ")
                .func_230529_a_(new StringTextComponent(connected ? "Connected to RS network" : "NOT connected to RS")
                        .func_240699_a_(connected ? TextFormatting.GREEN : TextFormatting.RED)), false);

        // Check table status
        String tableStatus = node.getAutoTableStatus();
        player.func_146105_b(new StringTextComponent("[RSEC] Table: ")
                .func_230529_a_(new StringTextComponent(tableStatus).func_240699_a_(TextFormatting.YELLOW)), false);

        // Check loaded patterns
        int patternCount = node.getPatterns().size();
        player.func_146105_b(new StringTextComponent("[RSEC] Patterns loaded: " + patternCount)
                .func_240699_a_(TextFormatting.AQUA), false);

        // Check current job
        String jobStatus = node.getJobStatus();
        player.func_146105_b(new StringTextComponent("[RSEC] Job: ")
                .func_230529_a_(new StringTextComponent(jobStatus).func_240699_a_(TextFormatting.WHITE)), false);
    }
}
