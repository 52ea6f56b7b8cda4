// Stand-in for Refined Storage 1.16.5: the item handler its nodes use.
package com.refinedmods.refinedstorage.inventory.item;

import net.minecraftforge.items.ItemStackHandler;

public class BaseItemHandler extends ItemStackHandler {
    public BaseItemHandler(int size) {
        super(size);
    }
}
