/*
 * Connects a Refined Storage network to the Extended Crafting Auto Table directly below this block
 * by acting as a pattern container whose processing patterns the table fulfils. Network deliveries
 * go into an 81-slot buffer through a wrapper that refuses items whose pattern needs a different
 * grid size than the table offers. On each tick, update moves through one phase at a time (idle
 * matching, table programming, output polling), steered by the craftActive and tableProgrammed
 * flags. Results and leftovers are pushed back into the network. Both inventories and the craft
 * flags persist through NBT, and a recovery path resumes a craft when the table grid already holds
 * items.
 */
package com.prisadex.network;

import com.blakebr0.cucumber.inventory.BaseItemStackHandler;
import com.blakebr0.extendedcrafting.crafting.TableRecipeStorage;
import com.blakebr0.extendedcrafting.tileentity.AutoTableTileEntity;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPattern;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternContainer;
import com.refinedmods.refinedstorage.api.autocrafting.ICraftingPatternProvider;
import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.network.node.ConnectivityStateChangeCause;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;
import com.refinedmods.refinedstorage.inventory.item.BaseItemHandler;
import com.prisadex.RSECNetworkNodes;
import com.prisadex.RSExtendedCrafting;
import com.prisadex.util.RecipeLookup;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

/**
 * RS network node that drives an Extended Crafting Auto Table placed below it.
 *
 * Craft lifecycle:
 *   1. RS inserts pattern inputs into the buffer inventory
 *   2. update() calls startCraft() when the buffer has items:
 *      - Picks the processing pattern whose inputs the buffer satisfies best
 *      - Records the expected output and locks the node
 *   3. update() calls tryProgramTable():
 *      - Looks up the Extended Crafting recipe for the expected output
 *      - Writes it into the table's recipe storage and starts the table
 *   4. Auto Table crafts
 *   5. update() calls tryExtractOutput() when the output slot matches the expected output
 *   6. Output extracted and returned to the RS network
 *   7. Craft state reset, the table stopped, leftover buffer items returned to the network
 */
public class ExtendedCrafterNetworkNode extends NetworkNode implements ICraftingPatternContainer {

    /**
     * The buffer is laid out after the nine pattern slots in getDrops, so drop slot 9 is buffer
     * slot 0.
     */
    private static final int PATTERN_SLOTS = 9;
    private static final int BUFFER_SLOTS = 81;
    private static final int ENERGY_USAGE = 10;
    /**
     * Once the table is programmed, extraction is attempted on every fifth update, because the
     * timer is reset to 0 each time it reaches this value.
     */
    private static final int OUTPUT_CHECK_INTERVAL = 5;
    /**
     * The timer counts every update after the craft becomes active, including the programming
     * phase, so the craft is reset on the 12001st update.
     */
    private static final int CRAFT_TIMEOUT_TICKS = 12000;
    /**
     * The only Auto Table recipe storage slot this node writes and selects; whatever was stored
     * there is overwritten each time the table is programmed.
     */
    private static final int RECIPE_STORAGE_SLOT = 0;

    /**
     * Any change to a pattern slot marks the node for saving and drops the cached pattern list, so
     * the next getPatterns call rebuilds it.
     */
    private final BaseItemHandler patternInventory = new BaseItemHandler(PATTERN_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            super.onContentsChanged(slot);
            markDirty();
            invalidatePatterns();
        }
    };

    /**
     * Every buffer slot is capped at 64 whatever the item; RS fills it through
     * ValidatingBufferHandler, and getBufferInventory exposes it unwrapped.
     */
    private final ItemStackHandler bufferInventory = new ItemStackHandler(BUFFER_SLOTS) {
        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }
    };

    /**
     * The list is only current while patternsInvalid is false; getPatterns rebuilds it lazily
     * instead of on each change.
     */
    private final List<ICraftingPattern> cachedPatterns = new ArrayList<>();
    private boolean patternsInvalid = true;

    // Craft lifecycle state
    private volatile boolean craftActive = false;
    /**
     * Holds a copy of the chosen pattern's first output. It is the key for the recipe lookup, and
     * tryExtractOutput takes only table output that passes both comparisons against it.
     */
    private volatile ItemStack expectedOutput = ItemStack.field_190927_a;
    /**
     * Resolved lazily in tryProgramTable and kept across its retries. It is not saved and
     * resumeCraft leaves it null, so after a reload or a resume it is looked up again only if
     * programming is still pending.
     */
    @Nullable
    private RecipeLookup.RecipeMatch activeRecipeMatch = null;
    /**
     * While false, an active craft retries tryProgramTable every update; once true, update only
     * polls the output slot.
     */
    private volatile boolean tableProgrammed = false;
    /**
     * Neither timer is meaningful while craftActive is false; both restart at 0 when a craft
     * begins, and only the timeout timer is saved.
     */
    private int outputCheckTimer = 0;
    private int craftTimeoutTimer = 0;
    // Counts attempts where the buffer held items matching no pattern
    private int unmatchedBufferTicks = 0;


    /**
     * A new node gets a random id; read replaces it with the saved one when present.
     */
    private UUID uuid = UUID.randomUUID();
    /**
     * Left null unless loaded from NBT, in which case getName falls back to a fixed text.
     */
    private ITextComponent displayName;

    /**
     * The expected output, programmed flag and timeout keys are written only while a craft is
     * active.
     */
    private static final String NBT_UUID = "CrafterUUID";
    private static final String NBT_CRAFT_ACTIVE = "CraftActive";
    private static final String NBT_DISPLAY_NAME = "DisplayName";
    private static final String NBT_PATTERNS = "Patterns";
    private static final String NBT_BUFFER = "Buffer";
    private static final String NBT_EXPECTED_OUTPUT = "ExpectedOutput";
    private static final String NBT_TABLE_PROGRAMMED = "TableProgrammed";
    private static final String NBT_TIMEOUT_TIMER = "TimeoutTimer";

    // ==================== NetworkNode Constructor ====================
    public ExtendedCrafterNetworkNode(World world, BlockPos pos) {
        super(world, pos);
    }

    @Override
    public int getEnergyUsage() {
        return ENERGY_USAGE;
    }

    @Override
    public ResourceLocation getId() {
        return RSECNetworkNodes.EXTENDED_CRAFTER_ID;
    }

    // ==================== ICraftingPatternContainer ====================

    @Override
    public List<ICraftingPattern> getPatterns() {
        // The rebuild is deferred until RS asks for patterns, so several slot changes cost one
        // rebuild.
        if (patternsInvalid) {
            rebuildPatterns();
        }
        return cachedPatterns;
    }

    @Override
    public IItemHandlerModifiable getPatternInventory() {
        return patternInventory;
    }

    @Override
    public ITextComponent getName() {
        return displayName != null ? displayName : new StringTextComponent("Extended Crafter");
    }

    @Override
    public BlockPos getPosition() {
        return this.pos;
    }

    @Override
    public ICraftingPatternContainer getRootContainer() {
        return this;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    /**
     * The node stays locked while a craft is active or the buffer still holds items.
     */
    @Override
    public boolean isLocked() {
        // A craft is treated as in progress from the moment the buffer holds anything, even before
        // startCraft has matched a pattern.
        return craftActive || hasItemsInBuffer();
    }

    @Override
    public void unlock() {
        // Only actually unlock if neither the buffer nor the table grid holds items.
        if (hasItemsInBuffer() || hasItemsInTableGrid()) {
            RSExtendedCrafting.LOGGER.debug(
                "Extended Crafter at {} unlock() called but items still in play, ignoring",
                this.pos);
            return;
        }
        RSExtendedCrafting.LOGGER.debug("Extended Crafter at {} unlocked by RS",
            this.pos);
        // Reaching here means the buffer and grid are empty, so the reset only clears state and
        // stops the table.
        resetCraftState();
    }

    @Override
    @Nullable
    public IItemHandler getConnectedInventory() {
        // Each call wraps the same buffer anew. Inserts from RS pass through the grid-size check,
        // while reads and extracts go straight to the buffer.
        return new ValidatingBufferHandler();
    }

    @Nullable
    public IFluidHandler getConnectedFluidInventory() {
        // Fluids are not supported; there is no fluid inventory to offer.
        return null;
    }

    @Override
    @Nullable
    public TileEntity getConnectedTile() {
        // Both the connected tile and getFacingTile resolve to the block directly below this node.
        return getAutoTable();
    }

    @Nullable
    public TileEntity getFacingTile() {
        if (world == null) return null;
        // Unlike getAutoTable, this returns whatever tile is below, without checking its type.
        return world.func_175625_s(pos.func_177977_b());
    }

    public Direction getDirection() {
        // Fixed to down, matching where getAutoTable looks.
        return Direction.DOWN;
    }

    // ==================== Buffer Validation ====================

    // Validates inserts before handing them to the buffer
    private class ValidatingBufferHandler implements IItemHandler {
        @Override
        public int getSlots() {
            return bufferInventory.getSlots();
        }

        @Override
        @Nonnull
        public ItemStack getStackInSlot(int slot) {
            return bufferInventory.getStackInSlot(slot);
        }

        @Override
        @Nonnull
        public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
            // Don't accept items if Auto Table isn't compatible
            AutoTableTileEntity table = getAutoTable();
            // With no table below, or a table type getTableGridSize does not recognise (size 0),
            // the whole stack is refused, so RS cannot fill the buffer at all.
            if (table == null) {
                return stack;  // Return all unchanged
            }
            int tableGrid = getTableGridSize();
            if (tableGrid <= 0) {
                return stack;  // Return all unchanged
            }

            // Reject the item if the first pattern using it needs a different grid size
            for (ICraftingPattern pattern : getPatterns()) {
                // Only the first processing pattern in list order that lists this item among any
                // input alternatives decides the outcome. Its first output is looked up, and the
                // stack is refused if that recipe needs another grid size. For example, on a 5x5
                // Advanced table, an item whose pattern leads to a 7x7 recipe comes back whole.
                // Items no pattern uses, or whose lookup returns null, are accepted.
                if (!pattern.isProcessing() || pattern.getOutputs().isEmpty()) continue;
                boolean hasInput = false;
                for (List<ItemStack> inputAlts : pattern.getInputs()) {
                    if (inputAlts == null || inputAlts.isEmpty()) continue;
                    for (ItemStack alt : inputAlts) {
                        if (ItemStack.func_179545_c(alt, stack)) {
                            hasInput = true;
                            break;
                        }
                    }
                    if (hasInput) break;
                }
                if (hasInput) {
                    List<ItemStack> outputs = pattern.getOutputs();
                    if (outputs != null && !outputs.isEmpty()) {
                        ItemStack patternOut = outputs.get(0);
                        RecipeLookup.RecipeMatch match = RecipeLookup.findRecipeForOutput(world, patternOut);
                        if (match != null && match.gridSize != tableGrid) {
                            return stack;  // Return all unchanged
                        }
                    } else {
                        RSExtendedCrafting.LOGGER.warn(
                            "Pattern at {} has no outputs, skipping tier check",
                            ExtendedCrafterNetworkNode.this.pos);
                    }
                    break;
                }
            }
            // The check above also runs for simulated inserts, so RS sees a refusal before it
            // commits any items.
            return bufferInventory.insertItem(slot, stack, simulate);
        }

        @Override
        @Nonnull
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return bufferInventory.extractItem(slot, amount, simulate);
        }

        @Override
        public int getSlotLimit(int slot) {
            return bufferInventory.getSlotLimit(slot);
        }

        @Override
        public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
            return bufferInventory.isItemValid(slot, stack);
        }
    }

    // ==================== Pattern Management ====================

    private void invalidatePatterns() {
        // The network's crafting manager is invalidated as well, so it re-reads this container's
        // patterns.
        this.patternsInvalid = true;
        if (this.network != null) {
            this.network.getCraftingManager().invalidate();
        }
    }

    private void rebuildPatterns() {
        cachedPatterns.clear();
        World worldRef = this.world;
        // With no world yet, the cache is marked valid but left empty until the next invalidation.
        if (worldRef == null) {
            this.patternsInvalid = false;
            return;
        }
        for (int i = 0; i < patternInventory.getSlots(); i++) {
            ItemStack stack = patternInventory.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            // Stacks whose item is not a pattern provider are skipped silently, while patterns
            // that fail validation are logged with their slot and left out.
            if (!(stack.func_77973_b() instanceof ICraftingPatternProvider)) continue;

            ICraftingPatternProvider provider = (ICraftingPatternProvider) stack.func_77973_b();
            ICraftingPattern pattern = provider.create(worldRef, stack, this);
            if (pattern.isValid()) {
                cachedPatterns.add(pattern);
            } else {
                RSExtendedCrafting.LOGGER.warn(
                    "Invalid pattern slot {} at {}: {}",
                    i, this.pos,
                    pattern.getErrorMessage() != null
                        ? pattern.getErrorMessage().getString()
                        : "unknown error");
            }
        }
        RSExtendedCrafting.LOGGER.debug(
            "Extended Crafter at {}: {} valid patterns",
            this.pos, cachedPatterns.size());
        this.patternsInvalid = false;
    }

    // ==================== Core Update Loop ====================

    @Override
    public void update() {
        // Nothing happens without a world, or when the world flag tested here is set.
        if (this.world == null || this.world.field_72995_K) return;

        // Phase 1: Detect items and start a craft
        if (!craftActive) {
            // While idle, a non-empty buffer takes priority over the recovery path for items
            // already in the table grid.
            if (hasItemsInBuffer()) {
                startCraft();
            } else if (hasItemsInTableGrid()) {
                // Recovery: items are already in the Auto Table (e.g. after server restart)
                resumeCraft();
            }
            // Only one phase runs per update, so after startCraft succeeds, programming starts on
            // the next tick.
            return;
        }

        // Phase 2: Craft is active — safety checks
        craftTimeoutTimer++;
        // A timeout goes through resetCraftState, which also stops the table and drains the buffer
        // to the network.
        if (craftTimeoutTimer > CRAFT_TIMEOUT_TICKS) {
            RSExtendedCrafting.LOGGER.warn(
                "Craft timeout at {}. Resetting.", this.pos);
            resetCraftState();
            return;
        }

        // Phase 3: Program the table (once)
        if (!tableProgrammed) {
            // A false result leaves the flag unset, so programming is retried every update until
            // it succeeds or the timeout fires.
            if (tryProgramTable()) {
                tableProgrammed = true;
            }
            return;
        }

        // Phase 4: Check for output
        outputCheckTimer++;
        if (outputCheckTimer >= OUTPUT_CHECK_INTERVAL) {
            outputCheckTimer = 0;
            tryExtractOutput();
        }
    }

    /**
     * Stops at the first occupied slot.
     */
    private boolean hasItemsInBuffer() {
        for (int i = 0; i < bufferInventory.getSlots(); i++) {
            if (!bufferInventory.getStackInSlot(i).func_190926_b()) return true;
        }
        return false;
    }

    /**
     * Check if items are already sitting in the Auto Table's grid.
     * This handles the recovery case where items were inserted into the
     * table but the craft state was lost.
     */
    private boolean hasItemsInTableGrid() {
        AutoTableTileEntity table = getAutoTable();
        if (table == null) return false;
        BaseItemStackHandler tableInv = table.getInventory();
        if (tableInv == null) return false;
        // The last slot of the table inventory is treated as output. For example, an inventory of
        // 10 slots gives grid slots 0 through 8.
        int gridSlots = tableInv.getSlots() - 1; // last slot is output
        for (int i = 0; i < gridSlots; i++) {
            if (!tableInv.getStackInSlot(i).func_190926_b()) return true;
        }
        return false;
    }

    /**
     * Recover from a state where items are in the Auto Table grid but
     * we don't have a craft started. Identifies the pattern from grid
     * contents and sets up craftActive=true to resume extraction.
     */
    private void resumeCraft() {
        AutoTableTileEntity table = getAutoTable();
        if (table == null) return;
        BaseItemStackHandler tableInv = table.getInventory();
        if (tableInv == null) return;

        // Snapshot what's in the grid
        List<ItemStack> gridItems = new ArrayList<>();
        // Copies are taken so that later changes in the table do not alter the snapshot.
        int gridSlots = tableInv.getSlots() - 1;
        for (int i = 0; i < gridSlots; i++) {
            ItemStack stack = tableInv.getStackInSlot(i);
            if (!stack.func_190926_b()) {
                gridItems.add(stack.func_77946_l());
            }
        }
        // The caller only comes here after hasItemsInTableGrid returned true, but the grid is
        // re-read and an empty result simply ends the attempt.
        if (gridItems.isEmpty()) return;

        // Find the pattern that matches these grid items
        for (ICraftingPattern pattern : getPatterns()) {
            // Non-processing patterns and patterns without outputs are never candidates.
            if (!pattern.isProcessing() || pattern.getOutputs().isEmpty()) continue;
            boolean matches = true;
            // A pattern is picked only when every grid item appears among its inputs. The first
            // such pattern wins, with no scoring as in startCraft.
            for (ItemStack gridItem : gridItems) {
                boolean found = false;
                for (List<ItemStack> inputAlts : pattern.getInputs()) {
                    if (inputAlts == null || inputAlts.isEmpty()) continue;
                    for (ItemStack alt : inputAlts) {
                        if (ItemStack.func_179545_c(alt, gridItem)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) break;
                }
                if (!found) {
                    matches = false;
                    break;
                }
            }
            // tableProgrammed is set to true without writing a recipe, so the next updates go
            // straight to polling the output slot. A recipe already in the table is what lets the
            // craft finish.
            if (matches) {
                List<ItemStack> outputs = pattern.getOutputs();
                if (outputs != null && !outputs.isEmpty()) {
                    this.expectedOutput = outputs.get(0).func_77946_l();
                    this.craftActive = true;
                    this.tableProgrammed = true;
                    this.outputCheckTimer = 0;
                    this.craftTimeoutTimer = 0;
                    this.activeRecipeMatch = null;
                    // Ensure the table is running
                    if (!table.isRunning()) {
                        // A stopped table is started; a running one is left alone, because
                        // toggling it would stop it.
                        table.toggleRunning();
                    }
                    RSExtendedCrafting.LOGGER.info(
                        "Resumed interrupted craft at {}: expecting {}",
                        this.pos, getItemDisplayName(this.expectedOutput));
                    return;
                }
                // A matching pattern that has no outputs is logged and the search continues with
                // the next pattern.
                RSExtendedCrafting.LOGGER.warn(
                    "Cannot resume craft - pattern has no outputs at {}", this.pos);
            }
        }

        // No pattern matched - leave the grid untouched
        RSExtendedCrafting.LOGGER.warn(
            "Items in table grid but couldn't identify recipe at {}. " +
            "Player may need to manually clear the table.", this.pos);
    }

    /**
     * Runs every idle update while the buffer is non-empty. It either locks on to one pattern or
     * counts towards returning the buffer to the network.
     */
    private void startCraft() {
        // Snapshot buffer contents (deduplicated - multiple slots may hold the same item)
        List<ItemStack> bufferContents = new ArrayList<>();
        for (int i = 0; i < bufferInventory.getSlots(); i++) {
            ItemStack stack = bufferInventory.getStackInSlot(i);
            if (!stack.func_190926_b()) {
                boolean merged = false;
                for (ItemStack existing : bufferContents) {
                    // Entries that pass both comparisons are merged into one copy with their
                    // counts summed. For example, 32 in one slot and 16 in another become a single
                    // entry of 48. Working on copies leaves the buffer untouched.
                    if (ItemStack.func_179545_c(existing, stack)
                            && ItemStack.func_77970_a(existing, stack)) {
                        existing.func_190917_f(stack.func_190916_E());
                        merged = true;
                        break;
                    }
                }
                if (!merged) {
                    bufferContents.add(stack.func_77946_l());
                }
            }
        }
        // The snapshot can only be empty if the buffer emptied after the caller's check; nothing
        // changes in that case.
        if (bufferContents.isEmpty()) return;

        // Find the best matching RSEC pattern
        ICraftingPattern bestMatch = null;
        int bestMatchScore = -1;

        // Each pattern is scored by how many of its input entries the buffered totals cover. The
        // highest score wins.
        for (ICraftingPattern pattern : getPatterns()) {
            if (!pattern.isProcessing() || pattern.getOutputs().isEmpty()) continue;

            List<ItemStack> expectedInputs = new ArrayList<>();
            // Each input entry counts as one unit. Its alternatives are tried in order, and the
            // first one present in the buffer adds 1 to that alternative's tally in
            // expectedInputs.
            for (List<ItemStack> inputAlts : pattern.getInputs()) {
                if (inputAlts == null || inputAlts.isEmpty()) continue;
                boolean matched = false;
                for (ItemStack alt : inputAlts) {
                    for (ItemStack bufItem : bufferContents) {
                        if (ItemStack.func_179545_c(alt, bufItem)
                                && ItemStack.func_77970_a(alt, bufItem)) {
                            // Track what this expected input needs
                            boolean merged = false;
                            for (ItemStack exp : expectedInputs) {
                                if (ItemStack.func_179545_c(exp, alt)
                                        && ItemStack.func_77970_a(exp, alt)) {
                                    exp.func_190917_f(1);
                                    merged = true;
                                    break;
                                }
                            }
                            if (!merged) {
                                ItemStack copy = alt.func_77946_l();
                                copy.func_190920_e(1);
                                expectedInputs.add(copy);
                            }
                            matched = true;
                            break;
                        }
                    }
                    if (matched) break;
                }
                // A single entry with no alternative in the buffer disqualifies the whole pattern.
                if (!matched) {
                    expectedInputs = null;
                    break;
                }
            }

            if (expectedInputs == null) continue;  // Not all inputs satisfiable

            // Check if buffer has enough of each input
            boolean countsMatch = true;
            int matchScore = 0;
            // Each tally is compared with the buffered total for that item. For example, with 10
            // of A and 1 of B buffered, a pattern with four A entries and one B scores 5 and beats
            // a pattern needing four A, which scores 4.
            for (ItemStack expected : expectedInputs) {
                boolean found = false;
                for (ItemStack bufItem : bufferContents) {
                    if (ItemStack.func_179545_c(expected, bufItem)
                            && ItemStack.func_77970_a(expected, bufItem)) {
                        if (bufItem.func_190916_E() >= expected.func_190916_E()) {
                            matchScore += expected.func_190916_E();
                            found = true;
                        }
                        // Merged buffer entries are unique per item, so the first equal entry
                        // decides. Too few items leaves found false and rejects the pattern.
                        break;
                    }
                }
                if (!found) {
                    countsMatch = false;
                    break;
                }
            }

            // The strict comparison keeps the earlier pattern when two patterns tie.
            if (countsMatch && matchScore > bestMatchScore) {
                bestMatch = pattern;
                bestMatchScore = matchScore;
            }
        }

        // A pattern with no outputs cannot reach here, because such patterns are skipped in the
        // loop, so the error branch only guards a null output list.
        if (bestMatch != null) {
            List<ItemStack> outputs = bestMatch.getOutputs();
            if (outputs == null || outputs.isEmpty()) {
                RSExtendedCrafting.LOGGER.error("Best match pattern has no outputs at {}", this.pos);
                return;
            }
            // Clear flush counter since we found a real match
            this.unmatchedBufferTicks = 0;
            // Lock on to this pattern
            this.expectedOutput = outputs.get(0).func_77946_l();
            this.craftActive = true;
            this.outputCheckTimer = 0;
            this.craftTimeoutTimer = 0;
            this.activeRecipeMatch = null;
            // Setting this to false makes the next update run tryProgramTable.
            this.tableProgrammed = false;

            RSExtendedCrafting.LOGGER.debug(
                "Craft started at {}: expecting {} (matched {} input items)",
                this.pos, getItemDisplayName(this.expectedOutput), bestMatchScore);
        } else {
            // Buffer has items but no matching pattern - return them to the network after a delay
            RSExtendedCrafting.LOGGER.warn("Items in buffer but no matching pattern at {}", this.pos);
            // The counter rises once per failing call and is reset only by a match or a flush.
            // Since update calls this every idle tick, the flush comes on the 101st failing call.
            // Without a network the counter is still reset and the items stay in the buffer.
            this.unmatchedBufferTicks++;
            if (this.unmatchedBufferTicks > 100) {  // ~5 seconds
                RSExtendedCrafting.LOGGER.warn("Buffer flush: returning unmatched items to network at {}", this.pos);
                if (network != null) {
                    for (int i = 0; i < bufferInventory.getSlots(); i++) {
                        ItemStack stack = bufferInventory.getStackInSlot(i);
                        if (!stack.func_190926_b()) {
                            // Keep whatever the network could not accept
                            ItemStack remainder = network.insertItem(stack, stack.func_190916_E(), Action.PERFORM);
                            bufferInventory.setStackInSlot(i, remainder);
                        }
                    }
                }
                this.unmatchedBufferTicks = 0;
            }
        }
    }

    /**
     * Returns true only after the recipe is written and the table is running. Any false return
     * leaves the craft state as it is, so update retries on the next tick.
     */
    private boolean tryProgramTable() {
        AutoTableTileEntity table = getAutoTable();
        if (table == null) return false;

        // Resolve recipe match if needed
        if (this.activeRecipeMatch == null) {
            // The hints are the live buffer stacks, not copies.
            List<ItemStack> inputHints = new ArrayList<>();
            for (int i = 0; i < bufferInventory.getSlots(); i++) {
                ItemStack stack = bufferInventory.getStackInSlot(i);
                if (!stack.func_190926_b()) {
                    inputHints.add(stack);
                }
            }

            this.activeRecipeMatch = RecipeLookup.findRecipeForOutput(
                this.world, this.expectedOutput, inputHints);
            // A failed lookup leaves the match null, so each retry repeats the lookup until the
            // timeout resets the craft.
            if (this.activeRecipeMatch == null) {
                RSExtendedCrafting.LOGGER.error(
                    "No EC recipe for: {}", getItemDisplayName(this.expectedOutput));
                return false;
            }
        }

        int tableGridSize = getTableGridSize();
        // A mismatch fails every retry. For example, a 3x3 Basic table facing a 5x5 recipe keeps
        // failing until the timeout resets the craft.
        if (tableGridSize != this.activeRecipeMatch.gridSize) {
            RSExtendedCrafting.LOGGER.error(
                "Table grid ({}) does not match recipe grid ({}). " +
                "Use a {}x{} Auto Table for this recipe at {}",
                tableGridSize, this.activeRecipeMatch.gridSize,
                this.activeRecipeMatch.gridSize, this.activeRecipeMatch.gridSize,
                this.pos);
            return false;
        }

        // Evict items that are not recipe inputs from the table grid into the RS network.
        BaseItemStackHandler tableInv = table.getInventory();
        if (tableInv != null) {
            // The output slot, which is the last slot, is excluded from eviction.
            int gridSlots = tableInv.getSlots() - 1;
            boolean gridClear = true;
            for (int i = 0; i < gridSlots; i++) {
                ItemStack gridItem = tableInv.getStackInSlot(i);
                if (!gridItem.func_190926_b()) {
                    // Check if this is actually a recipe input (in case we're resuming)
                    boolean isRecipeInput = false;
                    if (this.activeRecipeMatch != null) {
                        for (Ingredient ingredient :
                                this.activeRecipeMatch.recipe.func_192400_c()) {
                            // A grid item stays if any ingredient of the matched recipe accepts
                            // it. Other items go to the network; anything the network refuses
                            // remains in its slot and blocks programming until a later retry
                            // clears it.
                            if (ingredient.test(gridItem)) {
                                isRecipeInput = true;
                                break;
                            }
                        }
                    }
                    if (!isRecipeInput) {
                        if (network != null) {
                            ItemStack remainder = network.insertItem(
                                gridItem, gridItem.func_190916_E(), Action.PERFORM);
                            // Keep whatever the network could not accept
                            tableInv.setStackInSlot(i, remainder);
                            if (!remainder.func_190926_b()) {
                                gridClear = false;
                            }
                        } else {
                            gridClear = false;
                        }
                    }
                }
            }
            if (!gridClear) {
                return false;
            }
        }

        TableRecipeStorage storage = table.getRecipeStorage();
        if (storage == null) return false;
        // The selection is cleared before storage slot 0 is overwritten with the ghost grid and a
        // copy of the recipe output. The slot is then selected and the table started if it was
        // stopped.
        storage.setSelected(-1);
        storage.setRecipe(RECIPE_STORAGE_SLOT,
            this.activeRecipeMatch.ghostGrid,
            this.activeRecipeMatch.output.func_77946_l());
        table.selectRecipe(RECIPE_STORAGE_SLOT);
        table.func_70296_d();
        if (!table.isRunning()) {
            table.toggleRunning();
        }

        RSExtendedCrafting.LOGGER.debug(
            "Programmed Auto Table for: {}", getItemDisplayName(this.expectedOutput));
        return true;
    }

    /**
     * Called every fifth update while programmed. It finishes the craft only when the whole output
     * stack reaches the network.
     */
    private void tryExtractOutput() {
        AutoTableTileEntity table = getAutoTable();
        if (table == null) return;

        BaseItemStackHandler inventory = table.getInventory();
        if (inventory == null) return;

        // The same last-slot layout as the grid scans: the final slot is the table's output.
        int outputSlot = inventory.getSlots() - 1;
        ItemStack outputStack = inventory.getStackInSlot(outputSlot);
        if (outputStack.func_190926_b()) return;

        // Output that does not match the expected item, or that no network can take, is left in
        // the slot. The craft then stays active until the timeout.
        if (network != null && ItemStack.func_179545_c(outputStack, this.expectedOutput)
                && ItemStack.func_77970_a(outputStack, this.expectedOutput)) {
            ItemStack extracted = inventory.extractItem(outputSlot, outputStack.func_190916_E(), false);
            // Nothing extracted leaves the craft unchanged for the next check.
            if (extracted.func_190926_b()) return;

            // The tracked insert is used for the crafted result. Whatever the network does not
            // take is put back in the output slot, and the craft stays active for the next check.
            ItemStack remainder = network.insertItemTracked(extracted, extracted.func_190916_E());
            if (!remainder.func_190926_b()) {
                RSExtendedCrafting.LOGGER.warn(
                    "Network full, {} remaining", remainder.func_190916_E());
                inventory.insertItem(outputSlot, remainder, false);
                return;
            }

            RSExtendedCrafting.LOGGER.debug(
                "Output returned to RS at {}: {}", this.pos, getItemDisplayName(extracted));
            // Only a full transfer ends the craft; resetting also stops the table and drains any
            // buffer leftovers.
            resetCraftState();
        }
    }

    /**
     * Common end point for a delivered output, a timeout and an accepted RS unlock. It clears
     * every craft field, stops the table if it is running, and pushes buffer leftovers into the
     * network. Stacks the network refuses stay in their slots, and with no network the buffer is
     * left as it is, so the node stays locked and the next idle update tries to match again.
     */
    private void resetCraftState() {
        this.craftActive = false;
        this.expectedOutput = ItemStack.field_190927_a;
        this.activeRecipeMatch = null;
        this.tableProgrammed = false;
        this.outputCheckTimer = 0;
        this.craftTimeoutTimer = 0;
        AutoTableTileEntity table = getAutoTable();
        if (table != null && table.isRunning()) {
            table.toggleRunning();
        }

        // Drain any leftover buffer items back to RS network
        for (int i = 0; i < bufferInventory.getSlots(); i++) {
            ItemStack leftover = bufferInventory.getStackInSlot(i);
            if (!leftover.func_190926_b() && network != null) {
                ItemStack remainder = network.insertItem(leftover, leftover.func_190916_E(), Action.PERFORM);
                bufferInventory.setStackInSlot(i, remainder);
            }
        }
    }

    // ==================== Helpers ====================

    @Nullable
    public AutoTableTileEntity getAutoTable() {
        if (this.world == null) return null;
        TileEntity below = this.world.func_175625_s(this.pos.func_177977_b());
        // Any other tile type below, or no tile, yields null, which every caller treats as having
        // no table.
        return below instanceof AutoTableTileEntity ? (AutoTableTileEntity) below : null;
    }

    public String getAutoTableStatus() {
        AutoTableTileEntity table = getAutoTable();
        if (table == null) return "No Auto Table detected below";
        // The table types are tested in this order, and the texts match the sizes returned by
        // getTableGridSize.
        if (table instanceof AutoTableTileEntity.Ultimate) return "Ultimate Auto Table (9x9)";
        else if (table instanceof AutoTableTileEntity.Elite) return "Elite Auto Table (7x7)";
        else if (table instanceof AutoTableTileEntity.Advanced) return "Advanced Auto Table (5x5)";
        else if (table instanceof AutoTableTileEntity.Basic) return "Basic Auto Table (3x3)";
        return "Unknown Auto Table type";
    }

    public int getTableGridSize() {
        AutoTableTileEntity table = getAutoTable();
        // Returns 0 when there is no table or its type is unrecognised, which makes the insert
        // wrapper refuse every stack.
        if (table instanceof AutoTableTileEntity.Ultimate) return 9;
        if (table instanceof AutoTableTileEntity.Elite) return 7;
        if (table instanceof AutoTableTileEntity.Advanced) return 5;
        if (table instanceof AutoTableTileEntity.Basic) return 3;
        return 0;
    }

    public String getJobStatus() {
        // The tick count shown is the timeout timer, so it includes the time spent programming.
        if (!this.craftActive) return "Idle";
        if (!this.tableProgrammed) return "Programming table...";
        return "Crafting: " + getItemDisplayName(this.expectedOutput)
            + " (" + this.craftTimeoutTimer + " ticks)";
    }

    private String getItemDisplayName(ItemStack stack) {
        // Falls back to the item's own text when the name is null, and to an invalid marker if
        // reading the name throws.
        if (stack == null || stack.func_190926_b()) return "<empty>";
        try {
            ITextComponent name = stack.func_200301_q();
            return name != null ? name.getString() : stack.func_77973_b().toString();
        } catch (Exception e) {
            return "<invalid:" + stack.func_77973_b() + ">";
        }
    }

    /**
     * Gives the raw buffer, so inserts through it skip the grid-size check in
     * ValidatingBufferHandler.
     */
    public IItemHandler getBufferInventory() {
        return bufferInventory;
    }

    // ==================== Network Lifecycle ====================

    @Override
    protected void onConnectedStateChange(
        INetwork network, boolean state,
        ConnectivityStateChangeCause cause) {
        super.onConnectedStateChange(network, state, cause);
        if (state) {
            RSExtendedCrafting.LOGGER.debug(
                "Extended Crafter connected at {}", this.pos);
            // On connect, both the local pattern cache and the new network's crafting manager are
            // invalidated; this uses the method parameter, not the field.
            this.patternsInvalid = true;
            network.getCraftingManager().invalidate();
        }
    }

    // ==================== NBT Persistence ====================

    @Override
    public CompoundNBT write(CompoundNBT nbt) {
        // The parent's data is written first, then the id, craft flag and both inventories on
        // every save.
        super.write(nbt);
        nbt.func_186854_a(NBT_UUID, this.uuid);
        nbt.func_74757_a(NBT_CRAFT_ACTIVE, this.craftActive);
        nbt.func_218657_a(NBT_PATTERNS, patternInventory.serializeNBT());
        nbt.func_218657_a(NBT_BUFFER, bufferInventory.serializeNBT());

        // outputCheckTimer, activeRecipeMatch and unmatchedBufferTicks are never saved, so they
        // start from their defaults after a reload.
        if (this.craftActive) {
            nbt.func_218657_a(NBT_EXPECTED_OUTPUT, this.expectedOutput.serializeNBT());
            nbt.func_74757_a(NBT_TABLE_PROGRAMMED, this.tableProgrammed);
            nbt.func_74768_a(NBT_TIMEOUT_TIMER, this.craftTimeoutTimer);
        }

        if (this.displayName != null) {
            nbt.func_74778_a(NBT_DISPLAY_NAME,
                ITextComponent.Serializer.func_150696_a(this.displayName));
        }

        return nbt;
    }

    @Override
    public void read(CompoundNBT nbt) {
        super.read(nbt);
        if (nbt.func_186855_b(NBT_UUID)) {
            this.uuid = nbt.func_186857_a(NBT_UUID);
        }
        // If the craft flag is set but the output key is missing, craftActive is restored while
        // expectedOutput, tableProgrammed and the timer keep their current values.
        this.craftActive = nbt.func_74767_n(NBT_CRAFT_ACTIVE);
        if (nbt.func_74764_b(NBT_PATTERNS)) {
            patternInventory.deserializeNBT(nbt.func_74775_l(NBT_PATTERNS));
        }
        if (nbt.func_74764_b(NBT_BUFFER)) {
            bufferInventory.deserializeNBT(nbt.func_74775_l(NBT_BUFFER));
        }

        if (this.craftActive && nbt.func_74764_b(NBT_EXPECTED_OUTPUT)) {
            // With tableProgrammed restored as false, the next updates run tryProgramTable again,
            // redoing the recipe lookup from the restored expected output.
            this.expectedOutput = ItemStack.func_199557_a(nbt.func_74775_l(NBT_EXPECTED_OUTPUT));
            this.tableProgrammed = nbt.func_74767_n(NBT_TABLE_PROGRAMMED);
            this.craftTimeoutTimer = nbt.func_74762_e(NBT_TIMEOUT_TIMER);
        }

        if (nbt.func_74764_b(NBT_DISPLAY_NAME)) {
            this.displayName = ITextComponent.Serializer.func_240643_a_(
                nbt.func_74779_i(NBT_DISPLAY_NAME));
        }

        // Pattern inventory contents may have changed, so the cache is rebuilt on the next
        // getPatterns call.
        this.patternsInvalid = true;
    }

    // Drops cover both the pattern inventory and the buffer items
    public IItemHandler getDrops() {
        // The view chains the pattern slots and the buffer: slots 0 to 8 are patterns, and slot
        // 12, for example, is buffer slot 3.
        return new IItemHandler() {
            @Override
            public int getSlots() {
                return patternInventory.getSlots() + bufferInventory.getSlots();
            }

            @Override
            @Nonnull
            public ItemStack getStackInSlot(int slot) {
                if (slot < patternInventory.getSlots()) {
                    return patternInventory.getStackInSlot(slot);
                }
                return bufferInventory.getStackInSlot(slot - patternInventory.getSlots());
            }

            @Override
            @Nonnull
            public ItemStack insertItem(int slot, @Nonnull ItemStack stack, boolean simulate) {
                // The view is extract-only; every insert is returned unchanged.
                return stack;  // Can't insert to drops
            }

            @Override
            @Nonnull
            public ItemStack extractItem(int slot, int amount, boolean simulate) {
                if (slot < patternInventory.getSlots()) {
                    return patternInventory.extractItem(slot, amount, simulate);
                }
                return bufferInventory.extractItem(slot - patternInventory.getSlots(), amount, simulate);
            }

            @Override
            public int getSlotLimit(int slot) {
                // A flat 64 for every slot, matching the buffer's own limit.
                return 64;
            }

            @Override
            public boolean isItemValid(int slot, @Nonnull ItemStack stack) {
                // Every item is reported valid, though inserts are still refused above.
                return true;  // Allow anything to drop
            }
        };
    }
}
