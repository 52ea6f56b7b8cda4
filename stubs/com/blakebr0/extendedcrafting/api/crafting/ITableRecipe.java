// Stand-in for Extended Crafting 1.16.5: a table recipe, with its tier (0 when any table may craft it).
package com.blakebr0.extendedcrafting.api.crafting;

import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.IRecipeType;
import net.minecraftforge.items.IItemHandler;

public interface ITableRecipe extends IRecipe<IItemHandler> {
    int getTier();

    @Override
    default IRecipeType<?> getType() {
        return RecipeTypes.TABLE;
    }
}
