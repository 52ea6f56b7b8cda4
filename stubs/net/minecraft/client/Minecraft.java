// Stand-in for Minecraft 1.16.5: the client, with its texture manager, font and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    /**
     * Built once when the class loads, unlike the game, where the running client sets its own
     * instance in its constructor.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textureManager = new TextureManager();
    public final FontRenderer fontRenderer = new FontRenderer();
    public ContainerScreen<?> currentScreen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager func_110434_K() {
        return textureManager;
    }
}
