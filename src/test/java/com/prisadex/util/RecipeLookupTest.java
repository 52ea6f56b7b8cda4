/*
 * Checks how RecipeLookup.findRecipeForOutput turns a table recipe into a match. A match holds the
 * grid size and tier the recipe needs and a ghost grid with one ingredient stack per slot, laid
 * out row by row over a square grid, followed by one output slot. Each test uses its own world's
 * recipe list, and items are compared by identity.
 */
package com.prisadex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.blakebr0.extendedcrafting.crafting.recipe.ShapedTableRecipe;
import com.blakebr0.extendedcrafting.crafting.recipe.ShapelessTableRecipe;

import java.util.Collections;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import org.junit.Test;

public class RecipeLookupTest {
    private static final Item IRON = new Item(new Item.Properties()), GOLD = new Item(new Item.Properties());
    private static final Item OUT = new Item(new Item.Properties()), OTHER = new Item(new Item.Properties());
    /**
     * E is the empty ingredient: it leaves its slot empty in a shaped layout and is skipped in a
     * shapeless one.
     */
    private static final Ingredient I = Ingredient.of(new ItemStack(IRON)), G = Ingredient.of(new ItemStack(GOLD)), E = Ingredient.EMPTY;

    private final World world = new World(false);

    private static ResourceLocation id(String path) {
        return new ResourceLocation("test", path);
    }

    private static Item ghost(RecipeLookup.RecipeMatch match, int slot) {
        return match.ghostGrid.getStackInSlot(slot).func_77973_b();
    }

    @Test
    public void shapedRecipesArePlacedRowByRowIntoTheGridTheirSizeNeeds() {
        // The 2x2 recipe goes into a 3x3 grid, tier 1, with 9 input slots and the output at 9. Row
        // 0 (I, G) fills slots 0 and 1. Row 1 (E, I) starts at slot 3, leaving 3 empty and putting
        // iron at 4, and slot 2 is the unused third column.
        world.func_199532_z().add(new ShapedTableRecipe(id("small"), 2, 2, NonNullList.of(I, G, E, I), new ItemStack(OUT), 0));
        world.func_199532_z().add(new ShapedTableRecipe(id("wide"), 4, 2, NonNullList.of(I, E, E, G, G, E, E, I), new ItemStack(OTHER), 0));

        RecipeLookup.RecipeMatch small = RecipeLookup.findRecipeForOutput(world, new ItemStack(OUT));
        assertEquals(3, small.gridSize);
        assertEquals(1, small.tier);
        assertEquals(10, small.ghostGrid.getSlots());
        assertSame(IRON, ghost(small, 0));
        assertSame(GOLD, ghost(small, 1));
        assertTrue(small.ghostGrid.getStackInSlot(2).func_190926_b());
        assertTrue(small.ghostGrid.getStackInSlot(3).func_190926_b());
        assertSame(IRON, ghost(small, 4));
        assertSame(OUT, ghost(small, 9));

        // The 4-wide recipe needs a 5x5 grid, tier 2, with the output at 25. Row 0 (I, E, E, G)
        // fills slots 0 to 3, and row 1 (G, E, E, I) starts at slot 5, putting iron at 8.
        RecipeLookup.RecipeMatch wide = RecipeLookup.findRecipeForOutput(world, new ItemStack(OTHER));
        assertEquals(5, wide.gridSize);
        assertEquals(2, wide.tier);
        assertSame(GOLD, ghost(wide, 3));
        assertSame(GOLD, ghost(wide, 5));
        assertSame(IRON, ghost(wide, 8));
        assertSame(OTHER, ghost(wide, 25));
    }

    @Test
    public void shapelessIngredientsArePackedIntoConsecutiveSlots() {
        world.func_199532_z().add(new ShapelessTableRecipe(id("loose"), NonNullList.of(I, E, G, E, I), new ItemStack(OUT), 0));

        RecipeLookup.RecipeMatch match = RecipeLookup.findRecipeForOutput(world, new ItemStack(OUT));
        assertEquals(3, match.gridSize);
        assertSame(IRON, ghost(match, 0));
        assertSame(GOLD, ghost(match, 1));
        assertSame(IRON, ghost(match, 2));
        assertTrue(match.ghostGrid.getStackInSlot(3).func_190926_b());
        assertSame(OUT, ghost(match, 9));
    }

    @Test
    public void inputHintsPickTheRecipeTheySatisfyAndTheHintedVariant() {
        Ingredient either = Ingredient.of(new ItemStack(IRON), new ItemStack(GOLD));
        world.func_199532_z().add(new ShapedTableRecipe(id("iron"), 1, 1, NonNullList.of(I), new ItemStack(OUT), 0));
        world.func_199532_z().add(new ShapedTableRecipe(id("either"), 1, 1, NonNullList.of(either), new ItemStack(OUT), 0));

        // Without hints the iron-only recipe is chosen. A hint of seven gold rules it out and
        // picks the recipe whose ingredient accepts gold, and the ghost slot shows that gold as a
        // single item.
        assertEquals(id("iron"), RecipeLookup.findRecipeForOutput(world, new ItemStack(OUT)).recipe.func_199560_c());
        RecipeLookup.RecipeMatch hinted = RecipeLookup.findRecipeForOutput(world, new ItemStack(OUT),
                Collections.singletonList(new ItemStack(GOLD, 7)));
        assertEquals(id("either"), hinted.recipe.func_199560_c());
        assertSame(GOLD, ghost(hinted, 0));
        assertEquals(1, hinted.ghostGrid.getStackInSlot(0).func_190916_E());
    }

    @Test
    public void anOutputThatNoRecipeMakesGivesNull() {
        world.func_199532_z().add(new ShapedTableRecipe(id("small"), 1, 1, NonNullList.of(I), new ItemStack(OUT), 0));
        // When no recipe makes the requested item, the lookup returns null rather than an empty
        // match.
        assertNull(RecipeLookup.findRecipeForOutput(world, new ItemStack(OTHER)));
    }
}
