/*
 * Draws the screen for ExtendedCrafterContainer: the constructor fixes a 176 by 137 size,
 * func_230450_a_ binds TEXTURE and draws that region centred, and func_230451_b_ writes two
 * labels. func_230430_a_ wraps the superclass render with one helper call before it and one after.
 */
package com.prisadex.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import com.prisadex.container.ExtendedCrafterContainer;

import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

/**
 * Simple GUI Screen for Extended Crafter
 */
public class ExtendedCrafterScreen extends ContainerScreen<ExtendedCrafterContainer> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("refinedstorage", "textures/gui/crafter.png");

    /**
     * Both size fields set here are read again by func_230450_a_ as the centring offset and the
     * drawn region, so changing them moves and resizes the background together.
     */
    public ExtendedCrafterScreen(ExtendedCrafterContainer container, PlayerInventory playerInventory, ITextComponent title) {
        super(container, playerInventory, title);
        this.field_146999_f = 176;
        this.field_147000_g = 137;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        this.func_230459_a_(matrixStack, mouseX, mouseY);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
        // Sets the colour to all ones so the bound texture is drawn untinted.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_230706_i_.func_110434_K().func_110577_a(TEXTURE);
        // With field_230708_k_ at 400, x is (400 - 176) / 2 = 112; y is worked out the same way
        // with 137.
        int x = (this.field_230708_k_ - this.field_146999_f) / 2;
        int y = (this.field_230709_l_ - this.field_147000_g) / 2;
        this.func_238474_b_(matrixStack, x, y, 0, 0, this.field_146999_f, this.field_147000_g);
    }

    @Override
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
        this.field_230712_o_.func_243248_b(matrixStack, this.field_230704_d_, 7, 7, 0x404040);
        this.field_230712_o_.func_243248_b(matrixStack, this.field_213127_e.func_145748_c_(), 7, 43, 0x404040);
    }
}
