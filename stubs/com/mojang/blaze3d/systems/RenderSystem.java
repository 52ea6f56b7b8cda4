// Stand-in for Mojang's blaze3d: render state; no renderer runs here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void color4f(float red, float green, float blue, float alpha) {
    }
}
