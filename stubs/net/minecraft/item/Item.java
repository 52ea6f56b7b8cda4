// Stand-in for Minecraft 1.16.5: an item type.
package net.minecraft.item;

import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    protected final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    public int getMaxStackSize() {
        // Always 64; the game reads the size set in the item's properties.
        return 64;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        public ItemGroup group;

        public Properties func_200916_a(ItemGroup group) {
            this.group = group;
            return this;
        }
    }
}
