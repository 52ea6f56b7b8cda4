// Stand-in for Cucumber 1.16.5: the item handler that Extended Crafting's tables use.
package com.blakebr0.cucumber.inventory;

import net.minecraftforge.items.ItemStackHandler;

public class BaseItemStackHandler extends ItemStackHandler {
    public BaseItemStackHandler(int size) {
        super(size);
    }
}
