// Stand-in for Minecraft 1.16.5: a named tag holding typed values and nested tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundNBT {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> keySet() {
        return values.keySet();
    }

    public boolean func_74764_b(String key) {
        return values.containsKey(key);
    }

    public void func_218657_a(String key, CompoundNBT value) {
        values.put(key, value);
    }

    public CompoundNBT func_74775_l(String key) {
        Object value = values.get(key);
        return value instanceof CompoundNBT ? (CompoundNBT) value : new CompoundNBT();
    }

    public void func_74757_a(String key, boolean value) {
        values.put(key, value);
    }

    public boolean func_74767_n(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public int func_74762_e(String key) {
        Object value = values.get(key);
        // A value stored by func_74757_a reads as 0 here, whereas the game stores booleans as
        // bytes that read back as 0 or 1.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    public String func_74779_i(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void func_186854_a(String key, UUID value) {
        values.put(key, value);
    }

    public boolean func_186855_b(String key) {
        return values.get(key) instanceof UUID;
    }

    public UUID func_186857_a(String key) {
        return (UUID) values.get(key);
    }

    public CompoundNBT copy() {
        CompoundNBT copy = new CompoundNBT();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundNBT ? ((CompoundNBT) v).copy() : v));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundNBT && values.equals(((CompoundNBT) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
