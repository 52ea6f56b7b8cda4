// Stand-in for Minecraft 1.16.5: a player with an inventory, a position and the chat lines it was sent.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.container.Container;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

public class PlayerEntity {
    public final PlayerInventory field_71071_by = new PlayerInventory(this);
    public final World field_70170_p;
    public final List<ITextComponent> chat = new ArrayList<>();
    public Container openContainer;
    private final String name;
    private double x, y, z;
    private boolean sneaking;

    public PlayerEntity(World world, String name) {
        this.field_70170_p = world;
        this.name = name;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public ITextComponent func_200200_C_() {
        return new StringTextComponent(name);
    }

    public boolean func_225608_bj_() {
        return sneaking;
    }

    public double func_70092_e(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    /**
     * Ignores actionBar and keeps every text in chat, whereas the game shows action-bar texts
     * above the hotbar instead of in chat.
     */
    public void func_146105_b(ITextComponent text, boolean actionBar) {
        chat.add(text);
    }
}
