// Stand-in for Extended Crafting 1.16.5: its recipe types.
package com.blakebr0.extendedcrafting.api.crafting;

import net.minecraft.item.crafting.IRecipeType;

public class RecipeTypes {
    public static final IRecipeType<ITableRecipe> TABLE = IRecipeType.register("extendedcrafting:table");
}
