// Stand-in for Minecraft 1.16.5: a container provider made of a factory and a title.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.text.ITextComponent;

public class SimpleNamedContainerProvider implements INamedContainerProvider {
    public interface Factory {
        Container createMenu(int windowId, PlayerInventory inventory, PlayerEntity player);
    }

    private final Factory factory;
    private final ITextComponent title;

    public SimpleNamedContainerProvider(Factory factory, ITextComponent title) {
        this.factory = factory;
        this.title = title;
    }

    @Override
    public ITextComponent func_145748_c_() {
        return title;
    }

    @Override
    public Container createMenu(int windowId, PlayerInventory inventory, PlayerEntity player) {
        return factory.createMenu(windowId, inventory, player);
    }
}
