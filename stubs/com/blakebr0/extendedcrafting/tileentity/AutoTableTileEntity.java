// Stand-in for Extended Crafting 1.16.5: the Auto Table, which pulls its selected recipe's inputs from the tile above and crafts.
package com.blakebr0.extendedcrafting.tileentity;

import com.blakebr0.cucumber.inventory.BaseItemStackHandler;
import com.blakebr0.extendedcrafting.crafting.TableRecipeStorage;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.ITickableTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * When running, crafts once per tick with no energy and no crafting progress, unlike Extended
 * Crafting's Auto Table, which draws power and crafts over time.
 */
public abstract class AutoTableTileEntity extends TileEntity implements ITickableTileEntity {
    private final int size;
    private final BaseItemStackHandler inventory;
    private final TableRecipeStorage recipeStorage = new TableRecipeStorage(3);
    private boolean running;

    protected AutoTableTileEntity(int size) {
        // The tile type is null here, where the real tables pass their registered tile type.
        super(null);
        this.size = size;
        this.inventory = new BaseItemStackHandler(size * size + 1);
    }

    public BaseItemStackHandler getInventory() {
        return inventory;
    }

    public TableRecipeStorage getRecipeStorage() {
        return recipeStorage;
    }

    public void selectRecipe(int index) {
        recipeStorage.setSelected(recipeStorage.getSelected() == index ? -1 : index);
    }

    public boolean isRunning() {
        return running;
    }

    public void toggleRunning() {
        running = !running;
    }

    @Override
    public void func_73660_a() {
        int selected = recipeStorage.getSelected();
        if (!running || selected < 0 || recipeStorage.getGrid(selected) == null) return;
        BaseItemStackHandler ghost = recipeStorage.getGrid(selected);
        TileEntity above = field_145850_b.func_175625_s(field_174879_c.up());
        IItemHandler source = above == null ? null
                : above.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, Direction.DOWN).orElse(null);
        int grid = size * size;
        boolean complete = true;
        for (int i = 0; i < grid; i++) {
            ItemStack wanted = ghost.getStackInSlot(i);
            if (!wanted.func_190926_b() && inventory.getStackInSlot(i).func_190926_b() && source != null) {
                inventory.setStackInSlot(i, pull(source, wanted));
            }
            ItemStack held = inventory.getStackInSlot(i);
            complete &= wanted.func_190926_b() ? held.func_190926_b() : ItemStack.func_179545_c(wanted, held);
        }
        ItemStack output = recipeStorage.getOutput(selected);
        if (complete && inventory.insertItem(grid, output, true).func_190926_b()) {
            for (int i = 0; i < grid; i++) inventory.extractItem(i, 1, false);
            inventory.insertItem(grid, output.func_77946_l(), false);
        }
    }

    private static ItemStack pull(IItemHandler source, ItemStack wanted) {
        for (int slot = 0; slot < source.getSlots(); slot++) {
            if (ItemStack.func_179545_c(source.getStackInSlot(slot), wanted)) return source.extractItem(slot, 1, false);
        }
        return ItemStack.field_190927_a;
    }

    public static class Basic extends AutoTableTileEntity {
        public Basic() { super(3); }
    }

    public static class Advanced extends AutoTableTileEntity {
        public Advanced() { super(5); }
    }

    public static class Elite extends AutoTableTileEntity {
        public Elite() { super(7); }
    }

    public static class Ultimate extends AutoTableTileEntity {
        public Ultimate() { super(9); }
    }
}
