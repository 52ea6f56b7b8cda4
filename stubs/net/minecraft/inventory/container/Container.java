// Stand-in for Minecraft 1.16.5: the slots of an open GUI, with shift-click merging.
package net.minecraft.inventory.container;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public final List<Slot> field_75151_b = new ArrayList<>();
    private final ContainerType<?> type;

    /**
     * windowId is dropped here, while the game keeps it as the window's id.
     */
    protected Container(ContainerType<?> type, int windowId) {
        this.type = type;
    }

    public ContainerType<?> getType() {
        return type;
    }

    protected Slot func_75146_a(Slot slot) {
        slot.slotNumber = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public abstract boolean func_75145_c(PlayerEntity player);

    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    /** Moves stack into slots start (inclusive) to end (exclusive): onto equal stacks first, then into empty slots. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.func_190926_b(); pass++) {
            for (int n = 0; n < end - start && !stack.func_190926_b(); n++) {
                Slot slot = field_75151_b.get(reverse ? end - 1 - n : start + n);
                ItemStack held = slot.func_75211_c();
                int limit = Math.min(slot.getItemStackLimit(stack), stack.getMaxStackSize());
                if (pass == 0 && !held.func_190926_b() && ItemStack.func_179545_c(held, stack)
                        && ItemStack.func_77970_a(held, stack) && held.func_190916_E() < limit) {
                    int add = Math.min(stack.func_190916_E(), limit - held.func_190916_E());
                    held.func_190917_f(add);
                    stack.func_190917_f(-add);
                    slot.func_75218_e();
                    moved = true;
                } else if (pass == 1 && held.func_190926_b() && slot.isItemValid(stack)) {
                    ItemStack put = stack.func_77946_l();
                    put.func_190920_e(Math.min(stack.func_190916_E(), limit));
                    stack.func_190917_f(-put.func_190916_E());
                    slot.func_75215_d(put);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
