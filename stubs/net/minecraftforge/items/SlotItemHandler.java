// Stand-in for Forge 1.16.5: a container slot over an item handler's slot.
package net.minecraftforge.items;

import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;

public class SlotItemHandler extends Slot {
    private final IItemHandler handler;

    public SlotItemHandler(IItemHandler handler, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
    }

    public IItemHandler getItemHandler() {
        return handler;
    }

    @Override
    public ItemStack func_75211_c() {
        return handler.getStackInSlot(index);
    }

    /**
     * Unlike Forge, onSlotChanged is not called.
     */
    @Override
    public void func_75215_d(ItemStack stack) {
        ((IItemHandlerModifiable) handler).setStackInSlot(index, stack);
    }

    /**
     * Unlike Forge, empty stacks are not rejected first.
     */
    @Override
    public boolean isItemValid(ItemStack stack) {
        return handler.isItemValid(index, stack);
    }

    @Override
    public int getItemStackLimit(ItemStack stack) {
        return handler.getSlotLimit(index);
    }
}
