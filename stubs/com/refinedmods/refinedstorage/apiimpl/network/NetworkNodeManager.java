// Stand-in for Refined Storage 1.16.5: a world's nodes by position; saves them and loads them through the registered factories.
package com.refinedmods.refinedstorage.apiimpl.network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.refinedmods.refinedstorage.api.network.node.INetworkNodeFactory;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Saving and loading happen only when save and load are called, whereas Refined Storage's manager
 * is world saved data written with the world.
 */
public class NetworkNodeManager {
    private final World world;
    private final Map<BlockPos, NetworkNode> nodes = new LinkedHashMap<>();

    public NetworkNodeManager(World world) {
        this.world = world;
    }

    public NetworkNode getNode(BlockPos pos) {
        return nodes.get(pos);
    }

    public void setNode(BlockPos pos, NetworkNode node) {
        nodes.put(pos, node);
    }

    public void removeNode(BlockPos pos) {
        nodes.remove(pos);
    }

    public Collection<NetworkNode> all() {
        return new ArrayList<>(nodes.values());
    }

    public List<CompoundNBT> save() {
        List<CompoundNBT> saved = new ArrayList<>();
        for (NetworkNode node : nodes.values()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("Id", node.getId().toString());
            tag.func_74768_a("X", node.getPos().func_177958_n());
            tag.func_74768_a("Y", node.getPos().func_177956_o());
            tag.func_74768_a("Z", node.getPos().func_177952_p());
            tag.func_218657_a("Data", node.write(new CompoundNBT()));
            saved.add(tag);
        }
        return saved;
    }

    public void load(List<CompoundNBT> saved) {
        for (CompoundNBT tag : saved) {
            ResourceLocation id = new ResourceLocation(tag.func_74779_i("Id"));
            BlockPos pos = new BlockPos(tag.func_74762_e("X"), tag.func_74762_e("Y"), tag.func_74762_e("Z"));
            INetworkNodeFactory factory = API.instance().getNetworkNodeRegistry().get(id);
            if (factory == null) {
                System.out.println("[Refined Storage] No factory for node " + id + " at " + pos + ", skipped");
            } else {
                nodes.put(pos, factory.create(tag.func_74775_l("Data"), world, pos));
            }
        }
    }
}
