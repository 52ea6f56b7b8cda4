// Stand-in for Refined Storage 1.16.5: a node that holds patterns and takes the inputs of their requests.
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.List;
import java.util.UUID;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

public interface ICraftingPatternContainer {
    List<ICraftingPattern> getPatterns();

    IItemHandlerModifiable getPatternInventory();

    ITextComponent getName();

    BlockPos getPosition();

    ICraftingPatternContainer getRootContainer();

    UUID getUuid();

    boolean isLocked();

    void unlock();

    IItemHandler getConnectedInventory();

    TileEntity getConnectedTile();
}
