// Stand-in for Minecraft 1.16.5: the client's screen factories, by container type.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

public class ScreenManager {
    private static final Map<ContainerType<?>, IScreenFactory<?, ?>> FACTORIES = new HashMap<>();

    public interface IScreenFactory<M extends Container, U extends ContainerScreen<?>> {
        U create(M container, PlayerInventory inventory, ITextComponent title);
    }

    public static <M extends Container, U extends ContainerScreen<?>> void func_216911_a(ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
        // A second factory for the same type silently replaces the first here, where the game
        // throws on a duplicate registration.
        FACTORIES.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <M extends Container> IScreenFactory<M, ?> getFactory(ContainerType<M> type) {
        return (IScreenFactory<M, ?>) FACTORIES.get(type);
    }
}
