// Stand-in for Minecraft 1.16.5: an item, a count and an optional tag.
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Item item) {
        this(item, 1);
    }

    public boolean func_190926_b() {
        return item == null || count <= 0;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public void func_190917_f(int amount) {
        this.count += amount;
    }

    public Item func_77973_b() {
        return item;
    }

    public int getMaxStackSize() {
        return item == null ? 64 : item.getMaxStackSize();
    }

    public CompoundNBT getTag() {
        return tag;
    }

    public void setTag(CompoundNBT tag) {
        this.tag = tag;
    }

    public ITextComponent func_200301_q() {
        // Gives the registry id, not the game's translated or custom item name.
        return new StringTextComponent(func_190926_b() ? "Air" : item.toString());
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        return a.func_190926_b() ? b.func_190926_b() : !b.func_190926_b() && a.item == b.item;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        // An empty and a non-empty stack with no tags match here, where the game says they differ.
        return (a.func_190926_b() && b.func_190926_b()) || Objects.equals(a.tag, b.tag);
    }

    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Stored as an int here; the game writes Count as a byte.
        nbt.func_74768_a("Count", func_190916_E());
        if (tag != null) nbt.func_218657_a("tag", tag.copy());
        return nbt;
    }

    public static ItemStack func_199557_a(CompoundNBT nbt) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id")));
        if (item == null) return field_190927_a;
        ItemStack stack = new ItemStack(item, nbt.func_74762_e("Count"));
        if (nbt.func_74764_b("tag")) stack.tag = nbt.func_74775_l("tag").copy();
        return stack;
    }

    @Override
    public String toString() {
        return func_190916_E() + " " + func_200301_q().getString();
    }
}
