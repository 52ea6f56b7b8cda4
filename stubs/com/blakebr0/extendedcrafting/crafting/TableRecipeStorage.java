// Stand-in for Extended Crafting 1.16.5: an Auto Table's stored recipes (a ghost grid and an output each) and the selected one.
package com.blakebr0.extendedcrafting.crafting;

import com.blakebr0.cucumber.inventory.BaseItemStackHandler;

import net.minecraft.item.ItemStack;

public class TableRecipeStorage {
    private final BaseItemStackHandler[] grids;
    private final ItemStack[] outputs;
    private int selected = -1;

    public TableRecipeStorage(int recipes) {
        grids = new BaseItemStackHandler[recipes];
        outputs = new ItemStack[recipes];
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setRecipe(int index, BaseItemStackHandler grid, ItemStack output) {
        grids[index] = grid;
        outputs[index] = output;
    }

    public BaseItemStackHandler getGrid(int index) {
        return grids[index];
    }

    public ItemStack getOutput(int index) {
        return outputs[index];
    }
}
