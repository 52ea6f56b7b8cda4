// Stand-in for Refined Storage 1.16.5: a pattern's inputs (each slot with its alternatives) and outputs.
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;

public interface ICraftingPattern {
    boolean isValid();

    ITextComponent getErrorMessage();

    boolean isProcessing();

    List<List<ItemStack>> getInputs();

    List<ItemStack> getOutputs();
}
