// Stand-in for Refined Storage 1.16.5: the API that Refined Storage injects into mods.
package com.refinedmods.refinedstorage.api;

import com.refinedmods.refinedstorage.api.network.node.INetworkNodeRegistry;

public interface IRSAPI {
    INetworkNodeRegistry getNetworkNodeRegistry();
}
