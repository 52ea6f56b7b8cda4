// Stand-in for Minecraft 1.16.5: a recipe (C is the inventory it crafts from).
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

public interface IRecipe<C> {
    ItemStack func_77571_b();

    ResourceLocation func_199560_c();

    NonNullList<Ingredient> func_192400_c();

    IRecipeType<?> getType();
}
