// Stand-in for Forge 1.16.5: a fluid inventory (none is used here).
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
}
