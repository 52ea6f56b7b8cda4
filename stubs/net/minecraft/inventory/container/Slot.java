// Stand-in for Minecraft 1.16.5: one slot of a container, here over a player's inventory.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.item.ItemStack;

public class Slot {
    private final PlayerInventory inventory;
    protected final int index;
    public final int xPos, yPos;
    public int slotNumber;

    public Slot(PlayerInventory inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.index = index;
        this.xPos = x;
        this.yPos = y;
    }

    public ItemStack func_75211_c() {
        return inventory.getStackInSlot(index);
    }

    public boolean func_75216_d() {
        return !func_75211_c().func_190926_b();
    }

    public void func_75215_d(ItemStack stack) {
        inventory.setInventorySlotContents(index, stack);
    }

    /**
     * Does nothing, whereas the game's slot marks its inventory as changed here.
     */
    public void func_75218_e() {
    }

    public boolean isItemValid(ItemStack stack) {
        return true;
    }

    public int getItemStackLimit(ItemStack stack) {
        return 64;
    }
}
