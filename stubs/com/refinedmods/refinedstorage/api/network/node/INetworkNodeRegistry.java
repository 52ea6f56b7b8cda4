// Stand-in for Refined Storage 1.16.5: node factories by node id.
package com.refinedmods.refinedstorage.api.network.node;

import net.minecraft.util.ResourceLocation;

public interface INetworkNodeRegistry {
    void add(ResourceLocation id, INetworkNodeFactory factory);

    INetworkNodeFactory get(ResourceLocation id);
}
