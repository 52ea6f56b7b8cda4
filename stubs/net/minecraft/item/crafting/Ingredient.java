// Stand-in for Minecraft 1.16.5: a recipe input that accepts any of several items.
package net.minecraft.item.crafting;

import java.util.function.Predicate;

import net.minecraft.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient();

    private final ItemStack[] stacks;

    private Ingredient(ItemStack... stacks) {
        this.stacks = stacks;
    }

    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stacks);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (func_203189_d()) return stack.func_190926_b();
        for (ItemStack accepted : stacks) {
            if (ItemStack.func_179545_c(accepted, stack)) return true;
        }
        return false;
    }

    public boolean func_203189_d() {
        return stacks.length == 0;
    }

    public ItemStack[] func_193365_a() {
        return stacks;
    }
}
