// Stand-in for Extended Crafting 1.16.5: a shapeless table recipe.
package com.blakebr0.extendedcrafting.crafting.recipe;

import com.blakebr0.extendedcrafting.api.crafting.ITableRecipe;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;

/**
 * Holds only its fields; unlike Extended Crafting's class, it has no matching or serializer.
 */
public class ShapelessTableRecipe implements ITableRecipe {
    private final ResourceLocation id;
    private final NonNullList<Ingredient> inputs;
    private final ItemStack output;
    private final int tier;

    public ShapelessTableRecipe(ResourceLocation id, NonNullList<Ingredient> inputs, ItemStack output, int tier) {
        this.id = id;
        this.inputs = inputs;
        this.output = output;
        this.tier = tier;
    }

    @Override public int getTier() { return tier; }
    @Override public ItemStack func_77571_b() { return output; }
    @Override public ResourceLocation func_199560_c() { return id; }
    @Override public NonNullList<Ingredient> func_192400_c() { return inputs; }
}
