// Stand-in for Refined Storage 1.16.5: an item that holds a pattern.
package com.refinedmods.refinedstorage.api.autocrafting;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface ICraftingPatternProvider {
    ICraftingPattern create(World world, ItemStack stack, ICraftingPatternContainer container);
}
