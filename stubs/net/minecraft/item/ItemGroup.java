// Stand-in for Minecraft 1.16.5: a creative tab.
package net.minecraft.item;

public class ItemGroup {
    public static final ItemGroup field_78028_d = new ItemGroup();
}
