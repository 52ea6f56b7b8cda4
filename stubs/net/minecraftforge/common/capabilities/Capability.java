// Stand-in for Forge 1.16.5: a kind of capability that tiles can expose.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
