/*
 * Exercises the crafter's GUI and status report on a fresh world per test. A right-click opens a
 * container with nine pattern slots ahead of the player's 36, shift-clicks move items between the
 * two groups, and distance ends the container's usability. A sneak-click writes four chat lines. A
 * tile with no node gets only player slots, and the container factory gives null for a position
 * without a crafter.
 */
package com.prisadex.container;

import static com.prisadex.example.ExampleHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prisadex.RSECRegistry;
import com.prisadex.network.ExtendedCrafterNetworkNode;
import com.prisadex.screen.ExtendedCrafterScreen;
import com.prisadex.tile.ExtendedCrafterTile;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import org.junit.Before;
import org.junit.Test;

public class ExtendedCrafterGuiTest {
    private World world;
    private ServerPlayerEntity player;

    @Before
    public void setUp() throws Exception {
        loadMod();
        world = newWorld();
        placeBlocks(world);
        player = newPlayer(world);
    }

    @Test
    public void rightClickOpensThePatternSlotsAndShiftClickMovesBothWays() {
        ItemStack pattern = beaconPattern();
        player.field_71071_by.setInventorySlotContents(9, pattern);
        player.field_71071_by.setInventorySlotContents(0, new ItemStack(IRON, 5));

        ExtendedCrafterContainer container = rightClick(world, player);
        // The 45 slots are pattern slots 0 to 8 followed by 36 player slots, so container slot 9
        // is the first player slot and holds inventory slot 9.
        assertEquals(45, container.field_75151_b.size());
        assertTrue(Minecraft.getInstance().currentScreen instanceof ExtendedCrafterScreen);

        ExtendedCrafterNetworkNode node = node(world);
        // Shift-clicking the player slot returns the moved stack, puts the pattern in pattern slot
        // 0, and the node then counts one pattern.
        assertSame(pattern.func_77973_b(), container.func_82846_b(player, 9).func_77973_b());
        assertSame(PATTERN, node.getPatternInventory().getStackInSlot(0).func_77973_b());
        assertSame(PATTERN, container.field_75151_b.get(0).func_75211_c().func_77973_b());
        assertTrue(player.field_71071_by.getStackInSlot(9).func_190926_b());
        assertEquals(1, node.getPatterns().size());

        // Container slot 36 holds the five iron from hotbar slot 0. Neither this click nor the
        // click on empty pattern slot 1 puts iron in the pattern slots; the iron ends in hotbar
        // slot 8.
        container.func_82846_b(player, 36);
        container.func_82846_b(player, 1);
        assertEquals(5, player.field_71071_by.getStackInSlot(8).func_190916_E());
        assertTrue(node.getPatternInventory().getStackInSlot(1).func_190926_b());

        // Usable at x 1.5, no longer usable at x 9.5, eight blocks further from the crafter.
        assertTrue(container.func_75145_c(player));
        player.setPosition(9.5, 65.5, 0.5);
        assertFalse(container.func_75145_c(player));
    }

    @Test
    public void withoutPatternSlotsShiftClickStaysInsideThePlayerSlots() {
        // With getNode returning null, the container adds no pattern slots. The 36 slots are then
        // the player's alone, and the five iron in container slot 0, which is inventory slot 9,
        // can only move within the player's slots, ending in hotbar slot 8.
        ExtendedCrafterTile noNode = new ExtendedCrafterTile() {
            @Override
            public ExtendedCrafterNetworkNode getNode() {
                return null;
            }
        };
        player.field_71071_by.setInventorySlotContents(9, new ItemStack(IRON, 5));
        ExtendedCrafterContainer container = new ExtendedCrafterContainer(noNode, player, 1);
        assertEquals(36, container.field_75151_b.size());
        container.func_82846_b(player, 0);
        assertEquals(5, player.field_71071_by.getStackInSlot(8).func_190916_E());
    }

    @Test
    public void sneakClickReportsConnectionTablePatternsAndJob() {
        player.setSneaking(true);
        rightClick(world, player);
        // The four lines come in the order connection, table below, pattern count, job. With no
        // network, no patterns and no request, they read NOT connected, 0 and Idle.
        assertEquals("[RSEC] NOT connected to RS|[RSEC] Table: Basic Auto Table (3x3)|[RSEC] Patterns loaded: 0|[RSEC] Job: Idle",
                String.join("|", lines()));

        // Chat is cleared before the second report so that index 1 is the table line of the new
        // report, now saying no table is below.
        world.removeTileEntity(TABLE_POS);
        player.chat.clear();
        rightClick(world, player);
        assertEquals("[RSEC] Table: No Auto Table detected below", lines().get(1));
    }

    private List<String> lines() {
        return player.chat.stream().map(ITextComponent::getString).collect(Collectors.toList());
    }

    @Test
    public void theContainerFactoryGivesNullWhereNoCrafterStands() {
        // TABLE_POS holds the table and not a crafter, so the factory, given that position in the
        // buffer, returns null instead of a container.
        assertNull(RSECRegistry.EXTENDED_CRAFTER_CONTAINER.get().create(1, player.field_71071_by,
                new PacketBuffer().writeBlockPos(TABLE_POS)));
    }
}
