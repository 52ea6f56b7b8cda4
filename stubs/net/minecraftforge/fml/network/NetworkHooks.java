// Stand-in for Forge 1.16.5: opens a GUI on the server and, as the client would, builds its container and screen.
package net.minecraftforge.fml.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;

public class NetworkHooks {
    private static int nextWindowId = 1;

    public static void openGui(ServerPlayerEntity player, INamedContainerProvider provider, BlockPos pos) {
        // A global counter that never wraps; Minecraft keeps a per-player id cycling 1 to 100.
        int windowId = nextWindowId++;
        Container server = provider.createMenu(windowId, player.field_71071_by, player);
        player.openContainer = server;
        openClient(server.getType(), windowId, player, provider, new PacketBuffer().writeBlockPos(pos));
    }

    private static <T extends Container> void openClient(ContainerType<T> type, int windowId, ServerPlayerEntity player,
                                                         INamedContainerProvider provider, PacketBuffer data) {
        Minecraft minecraft = Minecraft.getInstance();
        T client = type.create(windowId, player.field_71071_by, data);
        ScreenManager.IScreenFactory<T, ?> factory = ScreenManager.getFactory(type);
        minecraft.currentScreen = client == null || factory == null ? null
                : factory.create(client, player.field_71071_by, provider.func_145748_c_());
        // Fixed size; Minecraft uses the window's scaled size.
        if (minecraft.currentScreen != null) minecraft.currentScreen.init(minecraft, 427, 240);
    }
}
