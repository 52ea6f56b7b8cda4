package com.prisadex.container;

import com.prisadex.RSECRegistry;
import com.prisadex.RSExtendedCrafting;
import com.prisadex.network.ExtendedCrafterNetworkNode;
import com.prisadex.tile.ExtendedCrafterTile;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.SlotItemHandler;

/**
 * With pattern slots present the layout is: 0-8 patterns, 9-35 main inventory, 36-44 hotbar.
 * Without them, the player slots start at 0.
 */
public class ExtendedCrafterContainer extends Container {

    private final ExtendedCrafterTile tile;

    public ExtendedCrafterContainer(ExtendedCrafterTile tile, PlayerEntity player, int windowId) {
        super(RSECRegistry.EXTENDED_CRAFTER_CONTAINER.get(), windowId);
        this.tile = tile;

        // Get the network node from the TILE ENTITY, not from IRSAPI
        ExtendedCrafterNetworkNode node = tile.getNode();

        if (node == null) {
            RSExtendedCrafting.LOGGER.error("Extended Crafter node is null when creating container for player {}", player.func_200200_C_().getString());
            // Still create the container to avoid crashing, but pattern slots won't be added
        } else {
            IItemHandlerModifiable patternInventory = node.getPatternInventory();
            if (patternInventory != null) {
                // Pattern slots (y=20)
                for (int col = 0; col < 9; col++) {
                    // x runs from 8 for col 0 to 152 for col 8, in 18-pixel steps.
                    this.func_75146_a(new SlotItemHandler(patternInventory, col, 8 + col * 18, 20));
                }
            } else {
                RSExtendedCrafting.LOGGER.error("Pattern inventory is null for Extended Crafter at {}", tile.func_174877_v());
            }
        }

        // Player inventory (y=55)
        PlayerInventory playerInv = player.field_71071_by;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // The offset of 9 skips the hotbar indices 0-8. Row 0, col 0 maps to 9, and row 2,
                // col 8 maps to 35.
                this.func_75146_a(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 55 + row * 18));
            }
        }
        // Player hotbar (y=113)
        for (int col = 0; col < 9; col++) {
            this.func_75146_a(new Slot(playerInv, col, 8 + col * 18, 113));
        }
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // The container stays usable only while tile is non-null, passes the removal check, and
        // the player is within 64 of the block centre (+0.5 on each axis).
        return tile != null && !tile.func_145837_r() &&
               player.func_70092_e(tile.func_174877_v().func_177958_n() + 0.5,
                                    tile.func_174877_v().func_177956_o() + 0.5,
                                    tile.func_174877_v().func_177952_p() + 0.5) <= 64;
    }

    @Override
    public ItemStack func_82846_b(PlayerEntity player, int slotIndex) {
        // Validate slot index before accessing
        if (slotIndex < 0 || slotIndex >= this.field_75151_b.size()) {
            RSExtendedCrafting.LOGGER.error("Invalid slot index in quickMoveStack: {} (max: {})",
                slotIndex, this.field_75151_b.size() - 1);
            return ItemStack.field_190927_a;
        }

        ItemStack returnStack = ItemStack.field_190927_a;
        Slot slot = this.field_75151_b.get(slotIndex);

        if (slot != null && slot.func_75216_d()) {
            ItemStack slotStack = slot.func_75211_c();

            // Additional safety check
            if (slotStack.func_190926_b()) {
                return ItemStack.field_190927_a;
            }

            returnStack = slotStack.func_77946_l();

            // Pattern slots 0-8 move into the slots after them (9-44 when all 45 exist), filled
            // from the end. Any other slot moves into 0-8.
            if (slotIndex < 9) {
                // Moving from pattern slots to player inventory
                if (!this.func_75135_a(slotStack, 9, this.field_75151_b.size(), true)) {
                    return ItemStack.field_190927_a;
                }
            } else if (!this.func_75135_a(slotStack, 0, 9, false)) {
                // Moving from player inventory to pattern slots
                return ItemStack.field_190927_a;
            }

            // Update slot and check if stack was fully consumed
            if (slotStack.func_190926_b()) {
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }
        }

        // This is the copy taken before the move. When nothing could move, the result is empty
        // instead.
        return returnStack;
    }
}
