// Stand-in for Forge 1.16.5: container types whose client side reads extra data sent by the server.
package net.minecraftforge.common.extensions;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.PacketBuffer;

public interface IForgeContainerType {
    interface IContainerFactory<T extends Container> {
        T create(int windowId, PlayerInventory inventory, PacketBuffer data);
    }

    static <T extends Container> ContainerType<T> create(IContainerFactory<T> factory) {
        return new ContainerType<>(factory);
    }
}
