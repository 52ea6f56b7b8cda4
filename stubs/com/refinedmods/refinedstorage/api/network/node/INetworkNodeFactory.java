// Stand-in for Refined Storage 1.16.5: makes a node from its saved data.
package com.refinedmods.refinedstorage.api.network.node;

import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public interface INetworkNodeFactory {
    NetworkNode create(CompoundNBT tag, World world, BlockPos pos);
}
