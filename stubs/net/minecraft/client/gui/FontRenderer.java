// Stand-in for Minecraft 1.16.5: draws text; prints the text, position and colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

public class FontRenderer {
    public int func_243248_b(MatrixStack matrixStack, ITextComponent text, float x, float y, int colour) {
        System.out.printf("  draw text \"%s\" at %d,%d colour #%06x%n", text.getString(), (int) x, (int) y, colour);
        return text.getString().length() * 6;
    }
}
