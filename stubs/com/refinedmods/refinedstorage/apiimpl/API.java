// Stand-in for Refined Storage 1.16.5: the API instance, its node registry, the node managers and the injection into mods.
package com.refinedmods.refinedstorage.apiimpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import com.refinedmods.refinedstorage.api.IRSAPI;
import com.refinedmods.refinedstorage.api.RSAPIInject;
import com.refinedmods.refinedstorage.api.network.node.INetworkNodeRegistry;
import com.refinedmods.refinedstorage.apiimpl.network.NetworkNodeManager;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNodeRegistry;

import net.minecraft.world.World;

public class API implements IRSAPI {
    private static final API INSTANCE = new API();
    private final INetworkNodeRegistry nodeRegistry = new NetworkNodeRegistry();
    private final Map<World, NetworkNodeManager> managers = new HashMap<>();

    public static API instance() {
        return INSTANCE;
    }

    /** Sets every static field marked @RSAPIInject in the given classes to the API. */
    public static void deliver(Class<?>... classes) throws IllegalAccessException {
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(RSAPIInject.class) && Modifier.isStatic(field.getModifiers())) {
                    field.set(null, INSTANCE);
                }
            }
        }
    }

    @Override
    public INetworkNodeRegistry getNetworkNodeRegistry() {
        return nodeRegistry;
    }

    public NetworkNodeManager getNetworkNodeManager(World world) {
        return managers.computeIfAbsent(world, NetworkNodeManager::new);
    }
}
