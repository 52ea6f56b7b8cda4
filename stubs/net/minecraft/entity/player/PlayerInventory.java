// Stand-in for Minecraft 1.16.5: a player's 36 slots (0-8 hotbar, 9-35 main).
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

public class PlayerInventory {
    public final PlayerEntity field_70458_d;
    /**
     * Only 36 slots; the game's inventory also holds four armour slots and the off-hand slot.
     */
    private final NonNullList<ItemStack> slots = NonNullList.withSize(36, ItemStack.field_190927_a);

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    public ItemStack getStackInSlot(int index) {
        return slots.get(index);
    }

    public void setInventorySlotContents(int index, ItemStack stack) {
        slots.set(index, stack);
    }

    public ITextComponent func_145748_c_() {
        return new StringTextComponent("Inventory");
    }
}
