// Stand-in for Refined Storage 1.16.5: a tile whose node is kept by the world's node manager.
package com.refinedmods.refinedstorage.tile;

import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeManager;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class NetworkNodeTile<N extends NetworkNode> extends TileEntity {
    protected NetworkNodeTile(TileEntityType<?> type) {
        super(type);
    }

    public abstract N createNode(World world, BlockPos pos);

    @SuppressWarnings("unchecked")
    public N getNode() {
        NetworkNodeManager manager = API.instance().getNetworkNodeManager(field_145850_b);
        NetworkNode node = manager.getNode(field_174879_c);
        if (node == null) {
            node = createNode(field_145850_b, field_174879_c);
            manager.setNode(field_174879_c, node);
        }
        return (N) node;
    }

    /** The block is gone: its node is forgotten. */
    @Override
    public void func_145843_s() {
        super.func_145843_s();
        API.instance().getNetworkNodeManager(field_145850_b).removeNode(field_174879_c);
    }
}
