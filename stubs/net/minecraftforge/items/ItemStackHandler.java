// Stand-in for Forge 1.16.5: a plain inventory with stacking, slot limits and NBT.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.NonNullList;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = NonNullList.withSize(size, ItemStack.field_190927_a);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.func_190926_b() || !isItemValid(slot, stack)) return stack;
        ItemStack existing = stacks.get(slot);
        if (!existing.func_190926_b() && !(ItemStack.func_179545_c(existing, stack) && ItemStack.func_77970_a(existing, stack))) {
            return stack;
        }
        int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize()) - existing.func_190916_E();
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.func_190916_E());
        if (!simulate) {
            ItemStack put = stack.func_77946_l();
            put.func_190920_e(existing.func_190916_E() + moved);
            stacks.set(slot, put);
            onContentsChanged(slot);
        }
        ItemStack rest = stack.func_77946_l();
        rest.func_190917_f(-moved);
        return rest.func_190926_b() ? ItemStack.field_190927_a : rest;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = stacks.get(slot);
        int moved = Math.min(amount, existing.func_190916_E());
        if (moved <= 0) return ItemStack.field_190927_a;
        ItemStack out = existing.func_77946_l();
        out.func_190920_e(moved);
        if (!simulate) {
            ItemStack left = existing.func_77946_l();
            left.func_190917_f(-moved);
            stacks.set(slot, left.func_190926_b() ? ItemStack.field_190927_a : left);
            onContentsChanged(slot);
        }
        return out;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    protected void onContentsChanged(int slot) {
    }

    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a("Size", stacks.size());
        for (int i = 0; i < stacks.size(); i++) {
            // Stores each filled slot under its own key "Slot" plus index; Forge instead writes an
            // "Items" list whose entries carry a "Slot" number, so the saved data differs.
            if (!stacks.get(i).func_190926_b()) nbt.func_218657_a("Slot" + i, stacks.get(i).serializeNBT());
        }
        return nbt;
    }

    public void deserializeNBT(CompoundNBT nbt) {
        // A missing "Size" gives zero slots here, whereas Forge keeps the current size; Forge also
        // calls onLoad afterward, which this stub does not.
        stacks = NonNullList.withSize(nbt.func_74762_e("Size"), ItemStack.field_190927_a);
        for (int i = 0; i < stacks.size(); i++) {
            if (nbt.func_74764_b("Slot" + i)) stacks.set(i, ItemStack.func_199557_a(nbt.func_74775_l("Slot" + i)));
        }
    }
}
