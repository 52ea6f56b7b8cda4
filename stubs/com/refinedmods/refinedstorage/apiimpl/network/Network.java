// Stand-in for Refined Storage 1.16.5: a network with an item storage (optionally capped) and processing requests.
package com.refinedmods.refinedstorage.apiimpl.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingManager;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandler;

/**
 * Keeps all items in one list with an optional total cap, and has no energy, disks or node graph,
 * unlike Refined Storage's network.
 */
public class Network implements INetwork {
    private final List<ItemStack> storage = new ArrayList<>();
    private final List<NetworkNode> nodes = new ArrayList<>();
    private final CraftingManager craftingManager = new CraftingManager();
    private final int capacity;

    /** capacity: how many items the storage holds in all, or -1 for no limit. */
    public Network(int capacity) {
        this.capacity = capacity;
    }

    public void connect(NetworkNode node) {
        nodes.add(node);
        node.connect(this);
    }

    public List<ItemStack> getStorage() {
        return storage;
    }

    public int count(ItemStack like) {
        return storage.stream().filter(s -> same(s, like)).mapToInt(ItemStack::func_190916_E).sum();
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.func_179545_c(a, b) && ItemStack.func_77970_a(a, b);
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        if (count <= 0) return ItemStack.field_190927_a;
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(count);
        return copy;
    }

    @Override
    public ICraftingManager getCraftingManager() {
        return craftingManager;
    }

    @Override
    public ItemStack insertItem(ItemStack stack, int size, Action action) {
        int total = storage.stream().mapToInt(ItemStack::func_190916_E).sum();
        int stored = capacity < 0 ? size : Math.min(size, Math.max(0, capacity - total));
        if (action == Action.PERFORM && stored > 0) {
            ItemStack held = storage.stream().filter(s -> same(s, stack)).findFirst().orElse(null);
            if (held != null) held.func_190917_f(stored);
            else storage.add(withCount(stack, stored));
        }
        return withCount(stack, size - stored);
    }

    @Override
    public ItemStack insertItemTracked(ItemStack stack, int size) {
        ItemStack rest = insertItem(stack, size, Action.PERFORM);
        if (rest.func_190916_E() < size) craftingManager.delivered(stack);
        return rest;
    }

    public ItemStack extractItem(ItemStack like, int size) {
        ItemStack held = storage.stream().filter(s -> same(s, like)).findFirst().orElse(null);
        if (held == null) return ItemStack.field_190927_a;
        int taken = Math.min(size, held.func_190916_E());
        held.func_190917_f(-taken);
        if (held.func_190926_b()) storage.remove(held);
        return withCount(like, taken);
    }

    private class CraftingManager implements ICraftingManager {
        private final Map<ICraftingPattern, ICraftingPatternContainer> patterns = new LinkedHashMap<>();
        private final Map<ItemStack, ICraftingPatternContainer> running = new LinkedHashMap<>();

        @Override
        public void invalidate() {
            patterns.clear();
            for (NetworkNode node : nodes) {
                if (node instanceof ICraftingPatternContainer) {
                    ICraftingPatternContainer container = (ICraftingPatternContainer) node;
                    container.getPatterns().forEach(p -> patterns.put(p, container));
                }
            }
        }

        @Override
        public boolean request(ItemStack output) {
            for (Map.Entry<ICraftingPattern, ICraftingPatternContainer> entry : patterns.entrySet()) {
                ICraftingPattern pattern = entry.getKey();
                if (!pattern.isProcessing() || !same(pattern.getOutputs().get(0), output)) continue;
                ICraftingPatternContainer container = entry.getValue();
                if (container.isLocked()) {
                    System.out.println("[Refined Storage] " + container.getName().getString() + " is locked, request waits");
                    return false;
                }
                IItemHandler target = container.getConnectedInventory();
                for (List<ItemStack> alternatives : pattern.getInputs()) {
                    ItemStack input = alternatives.stream().filter(a -> count(a) > 0).findFirst().orElse(ItemStack.field_190927_a);
                    if (input.func_190926_b()) {
                        System.out.println("[Refined Storage] Request failed: missing " + alternatives);
                        return false;
                    }
                    ItemStack rest = extractItem(input, 1);
                    for (int slot = 0; slot < target.getSlots() && !rest.func_190926_b(); slot++) {
                        rest = target.insertItem(slot, rest, false);
                    }
                    if (!rest.func_190926_b()) {
                        insertItem(rest, rest.func_190916_E(), Action.PERFORM);
                        System.out.println("[Refined Storage] Request failed: " + container.getName().getString() + " refused " + rest);
                        return false;
                    }
                }
                running.put(output.func_77946_l(), container);
                return true;
            }
            System.out.println("[Refined Storage] No processing pattern for " + output);
            return false;
        }

        private void delivered(ItemStack stack) {
            for (Map.Entry<ItemStack, ICraftingPatternContainer> entry : running.entrySet()) {
                if (same(entry.getKey(), stack)) {
                    running.remove(entry.getKey());
                    entry.getValue().unlock();
                    return;
                }
            }
        }
    }
}
