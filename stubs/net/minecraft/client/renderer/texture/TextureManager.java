// Stand-in for Minecraft 1.16.5: binds textures; prints the one it is asked to bind.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {
    public void func_110577_a(ResourceLocation texture) {
        System.out.println("  bind texture " + texture);
    }
}
