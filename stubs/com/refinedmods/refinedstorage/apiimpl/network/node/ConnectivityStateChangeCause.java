// Stand-in for Refined Storage 1.16.5: why a node's connection changed.
package com.refinedmods.refinedstorage.apiimpl.network.node;

public enum ConnectivityStateChangeCause { GRAPH_CHANGE }
