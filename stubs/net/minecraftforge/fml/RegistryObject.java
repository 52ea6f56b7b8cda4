// Stand-in for Forge 1.16.5: a registry entry that is filled when the registry event runs.
package net.minecraftforge.fml;

import net.minecraft.util.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    private T value;

    public RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }

    public void set(T value) {
        this.value = value;
    }

    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
