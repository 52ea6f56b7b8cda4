// Stand-in for Refined Storage 1.16.5: a network's autocrafting.
package com.refinedmods.refinedstorage.api.autocrafting;

import net.minecraft.item.ItemStack;

public interface ICraftingManager {
    /** Reads the patterns of every connected container again. */
    void invalidate();

    /** Starts crafting one of output; false when nothing could be sent. */
    boolean request(ItemStack output);
}
