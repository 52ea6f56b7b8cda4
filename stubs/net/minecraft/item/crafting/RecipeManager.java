// Stand-in for Minecraft 1.16.5: the world's loaded recipes.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class RecipeManager {
    private final List<IRecipe<?>> recipes = new ArrayList<>();

    /**
     * Recipes are added by hand in this stub; Minecraft's manager loads them from data packs.
     */
    public void add(IRecipe<?> recipe) {
        recipes.add(recipe);
    }

    @SuppressWarnings("unchecked")
    public <T extends IRecipe<?>> List<T> func_241447_a_(IRecipeType<T> type) {
        return recipes.stream().filter(r -> r.getType() == type).map(r -> (T) r).collect(Collectors.toList());
    }
}
