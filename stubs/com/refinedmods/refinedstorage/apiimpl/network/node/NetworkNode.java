// Stand-in for Refined Storage 1.16.5: a node of a storage network at a world position.
package com.refinedmods.refinedstorage.apiimpl.network.node;

import com.refinedmods.refinedstorage.api.network.INetwork;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class NetworkNode {
    protected final World world;
    protected final BlockPos pos;
    protected INetwork network;

    protected NetworkNode(World world, BlockPos pos) {
        this.world = world;
        this.pos = pos;
    }

    public abstract int getEnergyUsage();

    public abstract ResourceLocation getId();

    public INetwork getNetwork() {
        return network;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** Joins the node to a network, as the network graph does. */
    public void connect(INetwork network) {
        this.network = network;
        onConnectedStateChange(network, true, ConnectivityStateChangeCause.GRAPH_CHANGE);
    }

    /** Leaves the network, as the network graph does when the node is cut off. */
    public void disconnect() {
        INetwork old = network;
        network = null;
        onConnectedStateChange(old, false, ConnectivityStateChangeCause.GRAPH_CHANGE);
    }

    protected void onConnectedStateChange(INetwork network, boolean state, ConnectivityStateChangeCause cause) {
    }

    /** Called once a tick by the network. */
    public void update() {
    }

    /** Asks for the node to be saved; the example saves on demand. */
    public void markDirty() {
    }

    public CompoundNBT write(CompoundNBT tag) {
        return tag;
    }

    public void read(CompoundNBT tag) {
    }
}
