// Stand-in for Minecraft 1.16.5: a kind of recipe, by name.
package net.minecraft.item.crafting;

public interface IRecipeType<T extends IRecipe<?>> {
    static <T extends IRecipe<?>> IRecipeType<T> register(String name) {
        return new IRecipeType<T>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
