// Stand-in for Forge 1.16.5: one game registry, names to entries and back.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> names = new IdentityHashMap<>();

    /**
     * Takes the name as an argument; Forge's register reads it from the entry.
     */
    public void register(ResourceLocation name, T entry) {
        names.remove(entries.put(name, entry));
        names.put(entry, name);
    }

    public T getValue(ResourceLocation name) {
        return entries.get(name);
    }

    public ResourceLocation getKey(T entry) {
        return names.get(entry);
    }
}
