// Stand-in for Minecraft 1.16.5: a list that holds no nulls.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Accepts null, unlike the game's list, which rejects it.
 */
public class NonNullList<E> extends ArrayList<E> {
    @SafeVarargs
    public static <E> NonNullList<E> of(E... elements) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(Arrays.asList(elements));
        return list;
    }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        NonNullList<E> list = new NonNullList<>();
        list.addAll(Collections.nCopies(size, fill));
        return list;
    }
}
