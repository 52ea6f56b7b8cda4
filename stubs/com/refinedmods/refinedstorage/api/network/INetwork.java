// Stand-in for Refined Storage 1.16.5: a storage network.
package com.refinedmods.refinedstorage.api.network;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.util.Action;

import net.minecraft.item.ItemStack;

public interface INetwork {
    ICraftingManager getCraftingManager();

    /** Stores what fits of size items like stack; returns the rest. */
    ItemStack insertItem(ItemStack stack, int size, Action action);

    /** Stores like insertItem, and ends the running request that this output answers. */
    ItemStack insertItemTracked(ItemStack stack, int size);
}
