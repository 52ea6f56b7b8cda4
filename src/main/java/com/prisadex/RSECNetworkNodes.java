/*
 * Registers one Refined Storage network-node factory under EXTENDED_CRAFTER_ID, so that Refined
 * Storage can rebuild Extended Crafter nodes from a world, a position and saved NBT. The factory
 * builds an ExtendedCrafterNetworkNode and restores it with read(nbt) when data is present.
 * register() depends on rsAPI having been filled in through the @RSAPIInject field first;
 * RSExtendedCrafting calls it from common setup.
 */
package com.prisadex;

import com.refinedmods.refinedstorage.api.IRSAPI;
import com.refinedmods.refinedstorage.api.RSAPIInject;
import com.prisadex.network.ExtendedCrafterNetworkNode;

import net.minecraft.util.ResourceLocation;

public class RSECNetworkNodes {

    /**
     * Injected by Refined Storage during mod loading
     */
    @RSAPIInject
    public static IRSAPI rsAPI;

    /**
     * Unique identifier for the Extended Crafter network node
     */
    public static final ResourceLocation EXTENDED_CRAFTER_ID =
        new ResourceLocation(RSExtendedCrafting.MOD_ID, "extended_crafter");

    /**
     * Register all network node factories with Refined Storage
     * Call this during FMLCommonSetupEvent
     */
    public static void register() {
        // With no injected API the method logs and returns without registering, and it does not
        // throw, so mod loading continues.
        if (rsAPI == null) {
            RSExtendedCrafting.LOGGER.error("RS API not injected! Cannot register network nodes. " +
                "This may happen if Refined Storage is not installed or failed to load.");
            return;
        }

        try {
            // Refined Storage calls this factory with the saved tag, world and position each time
            // it needs a node for this id.
            rsAPI.getNetworkNodeRegistry().add(EXTENDED_CRAFTER_ID, (nbt, world, pos) -> {
                try {
                    ExtendedCrafterNetworkNode node = new ExtendedCrafterNetworkNode(world, pos);

                    // A null tag still yields a usable node with its constructor defaults; only
                    // the warning marks the case.
                    if (nbt != null) {
                        node.read(nbt);
                    } else {
                        RSExtendedCrafting.LOGGER.warn("Creating Extended Crafter node at {} with null NBT", pos);
                    }

                    return node;

                } catch (Exception e) {
                    // A failure while reading discards the half-restored node and returns an
                    // unread one at the same position, so any saved contents in that tag are not
                    // restored.
                    RSExtendedCrafting.LOGGER.error("Failed to create Extended Crafter node at {} from NBT", pos, e);
                    // Return a fresh node rather than crashing
                    return new ExtendedCrafterNetworkNode(world, pos);
                }
            });

            RSExtendedCrafting.LOGGER.info("Registered RSEC network node: {}", EXTENDED_CRAFTER_ID);

        } catch (Exception e) {
            RSExtendedCrafting.LOGGER.error("Failed to register Extended Crafter network node!", e);
            // Failures in the registration call itself are rethrown, so a broken registry stops
            // setup instead of only being logged.
            throw new RuntimeException("Critical: Could not register RSEC network node", e);
        }
    }
}
