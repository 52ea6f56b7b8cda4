/*
 * Checks that a crafter node survives the node manager's save and its load into a fresh world,
 * both idle and mid-craft, and that breaking the block drops its contents. saveAndLoad loads the
 * saved node data before placing blocks in the new world, so the placed crafter takes over the
 * saved node.
 */
package com.prisadex.network;

import static com.prisadex.example.ExampleHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.Network;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.items.IItemHandler;
import org.junit.Before;
import org.junit.Test;

public class ExtendedCrafterSaveLoadTest {
    private World world;
    private ExtendedCrafterNetworkNode node;

    @Before
    public void setUp() throws Exception {
        loadMod();
        world = newWorld();
        placeBlocks(world);
        node = node(world);
    }

    private void requestBeacon() {
        node.getPatternInventory().setStackInSlot(0, beaconPattern());
        Network network = connect(world, -1);
        // Exactly one beacon's inputs, 8 iron and 1 diamond; the request alone moves them into the
        // crafter's buffer, as the drops when breaking show.
        network.insertItem(new ItemStack(IRON), 8, Action.PERFORM);
        network.insertItem(new ItemStack(DIAMOND), 1, Action.PERFORM);
        network.getCraftingManager().request(new ItemStack(BEACON));
    }

    private ExtendedCrafterNetworkNode saveAndLoad() {
        World fresh = newWorld();
        API.instance().getNetworkNodeManager(fresh).load(API.instance().getNetworkNodeManager(world).save());
        placeBlocks(fresh);
        return node(fresh);
    }

    /**
     * Slots are compared through each stack's string form, such as "8 minecraft:iron_ingot", which
     * holds the count and the item id.
     */
    private static List<String> contents(IItemHandler handler) {
        List<String> stacks = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) stacks.add(handler.getStackInSlot(i).toString());
        return stacks;
    }

    @Test
    public void theFactoryBringsBackAnActiveCraftAndAnIdleNode() {
        ExtendedCrafterNetworkNode idle = saveAndLoad();
        assertEquals(node.getUuid(), idle.getUuid());
        assertEquals("Idle", idle.getJobStatus());

        requestBeacon();
        // One update after the request leaves the crafter programming the table. The loaded node
        // keeps the UUID, the status, the one beacon pattern and the same buffer, with the eight
        // iron in buffer slot 0.
        node.update();
        ExtendedCrafterNetworkNode loaded = saveAndLoad();
        assertEquals(node.getUuid(), loaded.getUuid());
        assertEquals("Programming table...", loaded.getJobStatus());
        assertEquals(1, loaded.getPatterns().size());
        assertSame(BEACON, loaded.getPatterns().get(0).getOutputs().get(0).func_77973_b());
        assertEquals(contents(node.getBufferInventory()), contents(loaded.getBufferInventory()));
        assertEquals("8 minecraft:iron_ingot", loaded.getBufferInventory().getStackInSlot(0).toString());
    }

    @Test
    public void breakingTheBlockDropsThePatternAndTheBuffer() {
        requestBeacon();
        // Breaking drops the pattern first, then the buffer's 8 iron and 1 diamond, and removes
        // both the tile and the manager's node at that position.
        world.removeBlock(CRAFTER_POS);
        assertEquals("[1 refinedstorage:pattern, 8 minecraft:iron_ingot, 1 minecraft:diamond]",
                world.droppedItems.stream().map(ItemStack::toString).collect(Collectors.toList()).toString());
        assertNull(world.func_175625_s(CRAFTER_POS));
        assertNull(API.instance().getNetworkNodeManager(world).getNode(CRAFTER_POS));
    }
}
