// Stand-in for Refined Storage 1.16.5: the node factories, by node id.
package com.refinedmods.refinedstorage.apiimpl.network.node;

import java.util.HashMap;
import java.util.Map;

import com.refinedmods.refinedstorage.api.network.node.INetworkNodeFactory;
import com.refinedmods.refinedstorage.api.network.node.INetworkNodeRegistry;

import net.minecraft.util.ResourceLocation;

public class NetworkNodeRegistry implements INetworkNodeRegistry {
    private final Map<ResourceLocation, INetworkNodeFactory> factories = new HashMap<>();

    @Override
    public void add(ResourceLocation id, INetworkNodeFactory factory) {
        factories.put(id, factory);
    }

    @Override
    public INetworkNodeFactory get(ResourceLocation id) {
        return factories.get(id);
    }
}
