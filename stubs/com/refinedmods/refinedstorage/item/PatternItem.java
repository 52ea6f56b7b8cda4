// Stand-in for Refined Storage 1.16.5: the pattern item, whose pattern lives in the stack's tag.
package com.refinedmods.refinedstorage.item;

import java.util.ArrayList;
import java.util.List;

import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternProvider;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;

/**
 * The pattern is rebuilt on each call and gives literal English error text, where Refined Storage
 * uses translated messages; fluid inputs and outputs are not read.
 */
public class PatternItem extends Item implements ICraftingPatternProvider {
    public PatternItem() {
        super(new Properties());
    }

    /** Writes a pattern into stack's tag: each input slot with its alternatives, and the outputs. */
    public static void encode(ItemStack stack, boolean processing, List<List<ItemStack>> inputs, List<ItemStack> outputs) {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74757_a("Processing", processing);
        CompoundNBT slots = new CompoundNBT();
        for (int i = 0; i < inputs.size(); i++) slots.func_218657_a("" + i, writeList(inputs.get(i)));
        tag.func_218657_a("Inputs", slots);
        tag.func_218657_a("Outputs", writeList(outputs));
        stack.setTag(tag);
    }

    private static CompoundNBT writeList(List<ItemStack> stacks) {
        CompoundNBT list = new CompoundNBT();
        for (int i = 0; i < stacks.size(); i++) list.func_218657_a("" + i, stacks.get(i).serializeNBT());
        return list;
    }

    private static List<ItemStack> readList(CompoundNBT list) {
        List<ItemStack> stacks = new ArrayList<>();
        for (String key : list.keySet()) stacks.add(ItemStack.func_199557_a(list.func_74775_l(key)));
        return stacks;
    }

    @Override
    public ICraftingPattern create(World world, ItemStack stack, ICraftingPatternContainer container) {
        CompoundNBT tag = stack.getTag() == null ? new CompoundNBT() : stack.getTag();
        List<List<ItemStack>> inputs = new ArrayList<>();
        CompoundNBT slots = tag.func_74775_l("Inputs");
        for (String key : slots.keySet()) inputs.add(readList(slots.func_74775_l(key)));
        List<ItemStack> outputs = readList(tag.func_74775_l("Outputs"));
        boolean hasInput = inputs.stream().anyMatch(alternatives -> !alternatives.isEmpty());
        return new ICraftingPattern() {
            @Override
            public boolean isValid() {
                return hasInput && !outputs.isEmpty();
            }

            @Override
            public ITextComponent getErrorMessage() {
                return isValid() ? null : new StringTextComponent(hasInput ? "The pattern has no output" : "The pattern has no input");
            }

            @Override
            public boolean isProcessing() {
                return tag.func_74767_n("Processing");
            }

            @Override
            public List<List<ItemStack>> getInputs() {
                return inputs;
            }

            @Override
            public List<ItemStack> getOutputs() {
                return outputs;
            }
        };
    }
}
