// Stand-in for Minecraft 1.16.5: a GUI screen over a container; blit prints what it would draw.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;

public abstract class ContainerScreen<T extends Container> {
    public final T container;
    protected final PlayerInventory field_213127_e;
    protected final ITextComponent field_230704_d_;
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected Minecraft field_230706_i_;
    protected FontRenderer field_230712_o_;
    protected int field_230708_k_, field_230709_l_;

    public ContainerScreen(T container, PlayerInventory playerInventory, ITextComponent title) {
        this.container = container;
        this.field_213127_e = playerInventory;
        this.field_230704_d_ = title;
    }

    /** Opens the screen in a game window of the given scaled size. */
    public void init(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230712_o_ = minecraft.fontRenderer;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
    }

    /**
     * Runs only the background layer and then the foreground layer; the game's screen also draws
     * widgets, slots, held items and tooltips, and the dimming and tooltip methods below draw
     * nothing here.
     */
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
        func_230451_b_(matrixStack, mouseX, mouseY);
    }

    public void func_230446_a_(MatrixStack matrixStack) {
    }

    protected void func_230459_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    protected abstract void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY);

    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
        System.out.println("  draw texture region " + u + "," + v + " size " + width + "x" + height + " at " + x + "," + y);
    }
}
