/*
 * Runs the crafter's job against a real Auto Table and network. Each test starts with the beacon
 * pattern in pattern slot 0 and a network holding 64 iron and 8 diamonds, then either requests a
 * craft and ticks the world or calls node.update directly. The tests fix the crafter's behaviour:
 * it refuses inputs without a fitting table, returns unmatched buffer items, clears foreign grid
 * items before programming, resets a stalled craft, resumes from leftover grid items, and keeps
 * the output in the table while the network cannot take it.
 */
package com.prisadex.network;

import static com.prisadex.example.ExampleHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blakebr0.cucumber.inventory.BaseItemStackHandler;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapedTableRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessTableRecipe;
import com.blakebr0.extendedcrafting.tileentity.AutoTableTileEntity;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.item.PatternItem;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.Before;
import org.junit.Test;

public class ExtendedCrafterCraftTest {
    /**
     * DIRT is never registered and appears in no pattern, so the crafter can never use it.
     */
    private static final Item DIRT = new Item(new Item.Properties());
    private static final ItemStack BEACON_STACK = new ItemStack(BEACON);
    private static final Item GEM = new Item(new Item.Properties());

    static {
        // GEM is registered once, when the class loads, so it exists before any recipe or pattern
        // of the tests refers to it.
        ForgeRegistries.ITEMS.register(new ResourceLocation("test:gem"), GEM);
    }

    private World world;
    private ExtendedCrafterNetworkNode node;
    private Network network;

    @Before
    public void setUp() throws Exception {
        loadMod();
        world = newWorld();
        placeBlocks(world);
        node = node(world);
        node.getPatternInventory().setStackInSlot(0, beaconPattern());
        network = connect(world, -1);
        network.insertItem(new ItemStack(IRON), 64, Action.PERFORM);
        network.insertItem(new ItemStack(DIAMOND), 8, Action.PERFORM);
    }

    private AutoTableTileEntity table() {
        return (AutoTableTileEntity) world.func_175625_s(TABLE_POS);
    }

    private int buffered() {
        IItemHandler buffer = node.getBufferInventory();
        int count = 0;
        // Sums stack sizes over every buffer slot, so 0 means the buffer is empty whatever its
        // slot count.
        for (int i = 0; i < buffer.getSlots(); i++) count += buffer.getStackInSlot(i).func_190916_E();
        return count;
    }

    @Test
    public void aRequestEndsWithTheCraftedOutputInStorage() {
        assertTrue(network.getCraftingManager().request(BEACON_STACK));
        // At most 100 ticks; the loop stops as soon as a beacon is in storage.
        for (int t = 0; t < 100 && network.count(BEACON_STACK) == 0; t++) tick(world);

        assertEquals(1, network.count(BEACON_STACK));
        // One beacon takes 8 of the 64 iron and 1 of the 8 diamonds, leaving 56 and 7, with the
        // buffer empty and the crafter back to Idle and unlocked.
        assertEquals(56, network.count(new ItemStack(IRON)));
        assertEquals(7, network.count(new ItemStack(DIAMOND)));
        assertEquals(0, buffered());
        assertEquals("Idle", node.getJobStatus());
        assertFalse(node.isLocked());
    }

    @Test
    public void aSecondRecipeOfAnotherLayoutIsCraftedAfterTheFirst() {
        // A shapeless tier-1 recipe of one diamond and one iron differs in layout from the shaped
        // beacon recipe, so the same table must be reprogrammed between the two requests.
        world.func_199532_z().add(new ShapelessTableRecipe(new ResourceLocation("test:gem"),
                NonNullList.of(Ingredient.of(new ItemStack(DIAMOND)), Ingredient.of(new ItemStack(IRON))), new ItemStack(GEM), 1));
        ItemStack gemPattern = new ItemStack(PATTERN);
        PatternItem.encode(gemPattern, true, Arrays.asList(Collections.singletonList(new ItemStack(DIAMOND)),
                Collections.singletonList(new ItemStack(IRON))), Collections.singletonList(new ItemStack(GEM)));
        node.getPatternInventory().setStackInSlot(1, gemPattern);

        for (ItemStack wanted : Arrays.asList(BEACON_STACK, new ItemStack(GEM))) {
            assertTrue(network.getCraftingManager().request(wanted));
            for (int t = 0; t < 100 && network.count(wanted) == 0; t++) tick(world);
            assertEquals(1, network.count(wanted));
        }
        assertEquals("Idle", node.getJobStatus());
        assertFalse(node.isLocked());
    }

    @Test
    public void theBufferRefusesInputsWithoutATableOrForAnotherGridSize() {
        ItemStack iron = new ItemStack(IRON, 4);
        // With no table below, insertItem returns the very same stack instance, which means
        // nothing was accepted.
        world.removeTileEntity(TABLE_POS);
        assertSame(iron, node.getConnectedInventory().insertItem(0, iron, false));

        World fiveByFive = new World(false);
        Ingredient i = Ingredient.of(new ItemStack(IRON)), d = Ingredient.of(new ItemStack(DIAMOND));
        // This world's only beacon recipe needs tier 2, the 5x5 size in RecipeLookup, while the
        // Basic table below is 3x3, so the second node also refuses the iron.
        fiveByFive.func_199532_z().add(new ShapedTableRecipe(new ResourceLocation("test:big"), 3, 3,
                NonNullList.of(i, i, i, i, d, i, i, i, i), BEACON_STACK, 2));
        placeBlocks(fiveByFive);
        ExtendedCrafterNetworkNode other = node(fiveByFive);
        other.getPatternInventory().setStackInSlot(0, beaconPattern());
        assertSame(iron, other.getConnectedInventory().insertItem(0, iron, false));
        // buffered() reads the first world's node, whose buffer stayed empty after its refusal.
        assertEquals(0, buffered());
    }

    @Test
    public void unmatchedBufferItemsReturnToTheNetworkOnThe101stUpdate() {
        // Dirt matches no pattern, so it waits in the buffer through 100 updates and goes to the
        // network on the 101st, where all three count.
        node.getConnectedInventory().insertItem(0, new ItemStack(DIRT, 3), false);
        for (int t = 0; t < 100; t++) node.update();
        assertEquals(3, buffered());
        node.update();
        assertEquals(0, buffered());
        assertEquals(3, network.count(new ItemStack(DIRT)));
    }

    @Test
    public void aForeignItemInTheGridGoesToTheNetworkBeforeProgramming() {
        // Two dirt in grid slot 0 do not belong to the beacon recipe. Within two updates they are
        // sent to the network, the slot is empty, recipe 0 is selected in the table's storage, and
        // the table is running.
        table().getInventory().setStackInSlot(0, new ItemStack(DIRT, 2));
        network.getCraftingManager().request(BEACON_STACK);
        node.update();
        node.update();
        assertEquals(2, network.count(new ItemStack(DIRT)));
        assertTrue(table().getInventory().getStackInSlot(0).func_190926_b());
        assertEquals(0, table().getRecipeStorage().getSelected());
        assertTrue(table().isRunning());
    }

    @Test
    public void aCraftWithNoOutputIsResetAfterTheTimeoutAndItsBufferDrained() {
        // One update pulls the inputs and begins programming. With the table removed no output can
        // appear: after 12000 more updates the status is unchanged, and the next update resets to
        // Idle and drains the buffer, returning all 64 iron to storage.
        network.getCraftingManager().request(BEACON_STACK);
        node.update();
        world.removeTileEntity(TABLE_POS);
        for (int t = 0; t < 12000; t++) node.update();
        assertEquals("Programming table...", node.getJobStatus());
        node.update();
        assertEquals("Idle", node.getJobStatus());
        assertEquals(0, buffered());
        assertEquals(64, network.count(new ItemStack(IRON)));
    }

    @Test
    public void itemsLeftInTheGridResumeTheCraftOfThePatternThatUsesThem() {
        // A diamond in centre slot 4 matches the beacon pattern's layout, so one update resumes
        // that craft without any request: the status starts with "Crafting: ", the table runs, and
        // the crafter is locked.
        BaseItemStackHandler grid = table().getInventory();
        grid.setStackInSlot(4, new ItemStack(DIAMOND));
        node.update();
        assertTrue(node.getJobStatus().startsWith("Crafting: "));
        assertTrue(table().isRunning());
        assertTrue(node.isLocked());
    }

    @Test
    public void aFullOrMissingNetworkLeavesTheOutputInTheTableAndTheCraftActive() {
        // Slot 9 is the output slot after the nine grid inputs. The beacon stays there while the
        // crafter has no network, and again on a network of capacity 0, with the craft still
        // active; only a network with room takes the beacon.
        network.getCraftingManager().request(BEACON_STACK);
        node.disconnect();
        for (int t = 0; t < 20; t++) tick(world);
        assertSame(BEACON, table().getInventory().getStackInSlot(9).func_77973_b());
        assertTrue(node.getJobStatus().startsWith("Crafting: "));

        new Network(0).connect(node);
        for (int t = 0; t < 20; t++) tick(world);
        assertSame(BEACON, table().getInventory().getStackInSlot(9).func_77973_b());
        assertTrue(node.getJobStatus().startsWith("Crafting: "));

        network = connect(world, -1);
        for (int t = 0; t < 20; t++) tick(world);
        assertEquals(1, network.count(BEACON_STACK));
    }
}
