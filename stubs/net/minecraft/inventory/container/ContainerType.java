// Stand-in for Minecraft 1.16.5: a registered kind of GUI, whose factory builds the client's container.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.common.extensions.IForgeContainerType;

public class ContainerType<T extends Container> {
    private final IForgeContainerType.IContainerFactory<T> factory;

    public ContainerType(IForgeContainerType.IContainerFactory<T> factory) {
        this.factory = factory;
    }

    public T create(int windowId, PlayerInventory inventory, PacketBuffer data) {
        return factory.create(windowId, inventory, data);
    }
}
