package com.prisadex.util;

import com.blakebr0.cucumber.inventory.BaseItemStackHandler;
import com.blakebr0.extendedcrafting.api.crafting.ITableRecipe;
import com.blakebr0.extendedcrafting.api.crafting.RecipeTypes;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapedTableRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessTableRecipe;
import com.prisadex.RSExtendedCrafting;

import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/**
 * Utility class for looking up Extended Crafting table recipes.
 * Provides methods to find recipes by output item and build ghost grids.
 *
 * Ghost grids are sized based on the recipe's own tier, or on its dimensions when no tier is set.
 */
public class RecipeLookup {

    /**
     * Wrapper class for ShapedTableRecipe/ShapelessTableRecipe matches
     */
    public static class RecipeMatch {
        public final ITableRecipe recipe;
        /**
         * For tier 0 this is derived from gridSize; the shaped builder also resets tiers outside
         * 0-4 to 0 first.
         */
        public final int tier;        // 1=3x3, 2=5x5, 3=7x7, 4=9x9
        public final int gridSize;    // 3, 5, 7, or 9
        public final ItemStack output;
        /**
         * For example, a 9x9 grid has 82 slots, with the output in slot 81.
         */
        public final BaseItemStackHandler ghostGrid;  // gridSize * gridSize slots + 1 output

        public RecipeMatch(ITableRecipe recipe, int tier, int gridSize, ItemStack output, BaseItemStackHandler ghostGrid) {
            this.recipe = recipe;
            this.tier = tier;
            this.gridSize = gridSize;
            this.output = output;
            this.ghostGrid = ghostGrid;
        }
    }

    /**
     * Find a table recipe that produces the given output item.
     * Uses the recipe's natural tier for the ghost grid size.
     */
    @Nullable
    public static RecipeMatch findRecipeForOutput(World world, ItemStack output) {
        // With no hints, the first buildable recipe for the output is returned.
        return findRecipeForOutput(world, output, null);
    }

    /**
     * Find a table recipe that produces the given output item AND matches the given input items.
     * When multiple recipes produce the same output, this picks the one whose ingredients
     * match the actual input items in the grid.
     *
     * @param world The world to look up recipes in
     * @param output The desired output item
     * @param inputHints The items in the crafting grid (used to disambiguate ambiguous recipes)
     * @return RecipeMatch with the best-matching recipe, or null if not found
     */
    @Nullable
    public static RecipeMatch findRecipeForOutput(World world, ItemStack output, @Nullable List<ItemStack> inputHints) {
        // An empty output returns null before any recipe is scanned.
        if (world == null || output == null || output.func_190926_b()) {
            return null;
        }

        // Get all TABLE recipes from the world's recipe manager with null safety
        Collection<IRecipe<?>> allRecipes;
        try {
            allRecipes = (Collection<IRecipe<?>>) (Collection<?>) world.func_199532_z().func_241447_a_(RecipeTypes.TABLE);
            if (allRecipes == null) {
                RSExtendedCrafting.LOGGER.warn("Recipe manager returned null for TABLE recipes");
                return null;
            }
        } catch (ClassCastException e) {
            RSExtendedCrafting.LOGGER.error("Failed to cast recipe collection", e);
            return null;
        }

        // Try to find a recipe whose ingredients match the inputs.
        // Fall back to first output match if no input match found.
        RecipeMatch firstOutputMatch = null;
        RecipeMatch inputMatch = null;

        // Recipes are taken in the collection's iteration order, which decides both the fallback
        // and which input match wins.
        for (IRecipe<?> raw : allRecipes) {
            if (!(raw instanceof ITableRecipe)) continue;

            ITableRecipe tableRecipe = (ITableRecipe) raw;

            // Check if this recipe produces the desired output
            ItemStack recipeOutput = tableRecipe.func_77571_b();

            // Skip recipes without a usable output
            if (recipeOutput == null || recipeOutput.func_190926_b()) {
                RSExtendedCrafting.LOGGER.warn("Recipe {} has null/empty output, skipping",
                    tableRecipe.func_199560_c());
                continue;
            }

            // Both ItemStack comparisons must hold for the recipe to count as producing the
            // requested output.
            if (ItemStack.func_179545_c(recipeOutput, output) &&
                ItemStack.func_77970_a(recipeOutput, output)) {
                // Build RecipeMatch from whatever EC recipe type was matched
                RecipeMatch match = buildRecipeMatch(tableRecipe, inputHints);
                // A recipe that cannot be built (unknown type or bad dimensions) is skipped and
                // never becomes the fallback.
                if (match == null) continue;

                // Track first output match for fallback
                if (firstOutputMatch == null) {
                    firstOutputMatch = match;
                }

                // No input hints provided — accept any output match
                if (inputHints == null || inputHints.isEmpty()) {
                    RSExtendedCrafting.LOGGER.debug("Found EC recipe for {}: {} ({}x{} grid)",
                        output.func_200301_q().getString(),
                        tableRecipe.func_199560_c(),
                        match.gridSize, match.gridSize);
                    return match;
                }

                // Check if this recipe's ingredients match the provided inputs
                if (recipeMatchesInputs(tableRecipe, inputHints)) {
                    inputMatch = match;
                    RSExtendedCrafting.LOGGER.debug("Found EC recipe for {} with input match: {} ({}x{} grid)",
                        output.func_200301_q().getString(),
                        tableRecipe.func_199560_c(),
                        match.gridSize, match.gridSize);
                    // The first recipe whose ingredients all find an input is taken; later ones
                    // are not examined.
                    break; // Input match found, stop searching
                }
            }
        }

        // Prefer input-matched recipe, fall back to first output match
        if (inputMatch != null) return inputMatch;
        if (firstOutputMatch != null) {
            RSExtendedCrafting.LOGGER.debug("No input-matched EC recipe for {}, using first output match",
                output.func_200301_q().getString());
            return firstOutputMatch;
        }

        RSExtendedCrafting.LOGGER.warn("No EC table recipe found for output: {}",
            output.func_200301_q().getString());
        return null;
    }

    /**
     * Check if a recipe's ingredients are compatible with the given inputs.
     * For each non-empty ingredient, at least one of its matching variants
     * must match one of the provided input items.
     */
    private static boolean recipeMatchesInputs(ITableRecipe recipe, List<ItemStack> inputs) {
        // Order and counts are ignored: one input can satisfy several ingredients, and an empty
        // ingredient list passes.
        NonNullList<Ingredient> ingredients = recipe.func_192400_c();
        if (ingredients == null) {
            RSExtendedCrafting.LOGGER.warn("Recipe {} has null ingredients", recipe.func_199560_c());
            return false;
        }

        for (Ingredient ingredient : ingredients) {
            if (ingredient.func_203189_d()) continue; // Skip empty slots

            boolean found = false;
            ItemStack[] matching = ingredient.func_193365_a();
            // Ingredients without matching stacks are not checked
            if (matching == null || matching.length == 0) {
                // Such an ingredient counts as satisfied, so a recipe made only of these always
                // passes.
                continue;
            }
            for (ItemStack alt : matching) {
                for (ItemStack input : inputs) {
                    if (ItemStack.func_179545_c(alt, input)) {
                        found = true;
                        break;
                    }
                }
                if (found) break;
            }

            if (!found) return false; // This ingredient has no matching input
        }
        return true;
    }

    /**
     * Build a RecipeMatch wrapper from an ITableRecipe (either Shaped or Shapeless)
     */
    @Nullable
    private static RecipeMatch buildRecipeMatch(ITableRecipe tableRecipe, @Nullable List<ItemStack> inputHints) {
        if (tableRecipe instanceof ShapedTableRecipe) {
            return buildShapedMatch((ShapedTableRecipe) tableRecipe, inputHints);
        } else if (tableRecipe instanceof ShapelessTableRecipe) {
            return buildShapelessMatch((ShapelessTableRecipe) tableRecipe, inputHints);
        } else {
            // Unknown recipe type - skip it
            RSExtendedCrafting.LOGGER.warn("Unknown recipe type: {}", tableRecipe.getClass().getName());
            return null;
        }
    }

    /**
     * Choose the best ingredient variant for ghost grid display.
     * If input hints are provided, prefer the variant that matches an actual input item.
     * Otherwise fall back to the first variant.
     */
    private static ItemStack pickMatchingVariant(Ingredient ingredient, @Nullable List<ItemStack> inputHints) {
        ItemStack[] matchingStacks = ingredient.func_193365_a();
        // No variants available - nothing to display
        if (matchingStacks == null || matchingStacks.length == 0) {
            return ItemStack.field_190927_a;
        }

        // If we have input hints, find the variant that matches an actual input
        if (inputHints != null) {
            // Hints are tried in list order and the first one the ingredient accepts is used.
            for (ItemStack hint : inputHints) {
                if (hint != null && !hint.func_190926_b() && ingredient.test(hint)) {
                    // Built from the hint's item with count 1, so nothing else on the hint stack
                    // is carried over.
                    return new ItemStack(hint.func_77973_b(), 1);
                }
            }
        }

        // Fall back to first variant
        ItemStack ghost = matchingStacks[0].func_77946_l();
        ghost.func_190920_e(1);
        return ghost;
    }

    /**
     * Build a RecipeMatch from a ShapedTableRecipe.
     * Ghost grid is sized based on recipe's actual dimensions and tier.
     * When the tier is 0 (unspecified), the pattern dimensions determine the grid size.
     */
    @Nullable
    private static RecipeMatch buildShapedMatch(ShapedTableRecipe recipe, @Nullable List<ItemStack> inputHints) {
        int width = recipe.getWidth();
        int height = recipe.getHeight();
        NonNullList<Ingredient> ingredients = recipe.func_192400_c();
        ItemStack output = recipe.func_77571_b();
        int tier = recipe.getTier();

        // Validate recipe dimensions (1 to 9 in each direction)
        if (width <= 0 || width > 9) {
            RSExtendedCrafting.LOGGER.warn("Recipe {} has invalid width: {}",
                recipe.func_199560_c(), width);
            return null;
        }
        if (height <= 0 || height > 9) {
            RSExtendedCrafting.LOGGER.warn("Recipe {} has invalid height: {}",
                recipe.func_199560_c(), height);
            return null;
        }

        // Reconcile tier with pattern-derived grid size
        // If tier is 0 (unspecified), determine from pattern
        if (tier < 0 || tier > 4) {
            RSExtendedCrafting.LOGGER.warn("Recipe {} has invalid tier: {} (expected 0-4)",
                recipe.func_199560_c(), tier);
            tier = 0; // Will be determined from pattern below
        }

        if (ingredients == null) {
            RSExtendedCrafting.LOGGER.warn("Recipe {} has null ingredients",
                recipe.func_199560_c());
            return null;
        }

        // Determine grid size:
        // - If tier is specified (1-4), use tier mapping
        // - If tier is 0 (unspecified), derive from pattern dimensions
        int gridSize = getGridSizeForRecipe(tier, width, height);

        // Create ghost grid sized for this recipe's tier (+1 for output)
        BaseItemStackHandler ghostGrid = new BaseItemStackHandler(gridSize * gridSize + 1);

        // Place ingredients into correct positions
        // Recipe may be smaller (e.g., 3x3 in a 9x9 grid)
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Source index uses the pattern's own width; for width 3, (x=1, y=2) is index 7.
                int ingredientIndex = y * width + x;
                // Guards against an ingredient list shorter than width * height.
                if (ingredientIndex < ingredients.size()) {
                    Ingredient ingredient = ingredients.get(ingredientIndex);
                    if (!ingredient.func_203189_d()) { // Not empty
                        ItemStack ghost = pickMatchingVariant(ingredient, inputHints);

                        if (!ghost.func_190926_b()) {
                            // Place in ghost grid at position adjusted for actual gridSize
                            // Row-major order: slot = y * gridSize + x
                            int gridSlot = y * gridSize + x;
                            ghostGrid.setStackInSlot(gridSlot, ghost);
                        }
                    }
                }
            }
        }

        // Output goes into the last slot
        if (output != null && !output.func_190926_b()) {
            // The output slot is always gridSize * gridSize, for example 25 for a 5x5 grid.
            ghostGrid.setStackInSlot(gridSize * gridSize, output.func_77946_l());
        } else {
            // Output is null or empty - this shouldn't happen for valid recipes
            // but we handle it defensively to prevent crashes
            RSExtendedCrafting.LOGGER.warn("Shaped recipe has null/empty output, using empty stack");
            ghostGrid.setStackInSlot(gridSize * gridSize, ItemStack.field_190927_a);
        }

        // A tier-0 recipe gets its tier back from the grid size; for example, a 4x2 pattern gives
        // a 5x5 grid and tier 2.
        return new RecipeMatch(recipe, tier == 0 ? getTierFromGridSize(gridSize) : tier, gridSize, output, ghostGrid);
    }

    /**
     * Build a RecipeMatch from a ShapelessTableRecipe.
     * Arranges ingredients in a grid of appropriate size.
     *
     * For shapeless recipes, determine grid size based on ingredient count, not width/height.
     * Shapeless ingredients can be in any order, so we arrange them in a compact grid.
     */
    @Nullable
    private static RecipeMatch buildShapelessMatch(ShapelessTableRecipe recipe, @Nullable List<ItemStack> inputHints) {
        NonNullList<Ingredient> ingredients = recipe.func_192400_c();
        ItemStack output = recipe.func_77571_b();
        int tier = recipe.getTier();

        if (ingredients == null) {
            RSExtendedCrafting.LOGGER.warn("Shapeless recipe {} has null ingredients",
                recipe.func_199560_c());
            return null;
        }

        // Determine grid size based on tier and ingredient count
        int gridSize = getGridSizeForShapeless(tier, ingredients.size());

        // Create ghost grid sized for this recipe's tier (+1 for output)
        BaseItemStackHandler ghostGrid = new BaseItemStackHandler(gridSize * gridSize + 1);

        // Place ingredients in grid (row-major order)
        int slot = 0;
        // Ingredients are packed into consecutive slots with no gaps, because slot only advances
        // after a placement.
        for (Ingredient ingredient : ingredients) {
            if (ingredient.func_203189_d()) continue; // Skip empty ingredients

            ItemStack ghost = pickMatchingVariant(ingredient, inputHints);

            // Once the grid is full, any further ingredients are dropped from the ghost grid.
            if (!ghost.func_190926_b() && slot < gridSize * gridSize) {
                ghostGrid.setStackInSlot(slot, ghost);
                slot++;
            }
        }

        // Output goes into the last slot
        if (output != null && !output.func_190926_b()) {
            ghostGrid.setStackInSlot(gridSize * gridSize, output.func_77946_l());
        } else {
            // Output is null or empty - this shouldn't happen for valid recipes
            // but we handle it defensively to prevent crashes
            RSExtendedCrafting.LOGGER.warn("Shapeless recipe has null/empty output, using empty stack");
            ghostGrid.setStackInSlot(gridSize * gridSize, ItemStack.field_190927_a);
        }

        return new RecipeMatch(recipe, tier == 0 ? getTierFromGridSize(gridSize) : tier, gridSize, output, ghostGrid);
    }

    /**
     * Get the grid size for a shaped recipe.
     * If tier is specified, use tier mapping. Otherwise derive from pattern dimensions.
     */
    private static int getGridSizeForRecipe(int tier, int width, int height) {
        // A given tier wins even when the pattern is larger than that tier's grid.
        if (tier > 0) {
            return tierToGridSize(tier);
        }
        // Derive from pattern
        int maxDim = Math.max(width, height);
        // The largest side is rounded up to the next odd size; for example, 4 gives 5 and 8 gives
        // 9.
        if (maxDim <= 3) return 3;
        else if (maxDim <= 5) return 5;
        else if (maxDim <= 7) return 7;
        else return 9;
    }

    /**
     * Get the grid size for a shapeless recipe based on tier and ingredient count.
     * If tier is specified, use tier mapping. Otherwise derive from ingredient count.
     */
    private static int getGridSizeForShapeless(int tier, int ingredientCount) {
        if (tier > 0) {
            return tierToGridSize(tier);
        }
        // Derive from ingredient count
        if (ingredientCount <= 9) return 3;
        else if (ingredientCount <= 25) return 5;
        else if (ingredientCount <= 49) return 7;
        else return 9;
    }

    /**
     * Convert tier number to grid size.
     */
    private static int tierToGridSize(int tier) {
        switch (tier) {
            case 1: return 3;
            case 2: return 5;
            case 3: return 7;
            case 4: return 9;
            // Unknown tiers fall back to the smallest grid.
            default: return 3;
        }
    }

    /**
     * Convert grid size to tier number.
     */
    private static int getTierFromGridSize(int gridSize) {
        switch (gridSize) {
            case 3: return 1;
            case 5: return 2;
            case 7: return 3;
            case 9: return 4;
            // Unknown sizes map to tier 1; for 3, 5, 7 and 9 this is the inverse of
            // tierToGridSize.
            default: return 1;
        }
    }
}
