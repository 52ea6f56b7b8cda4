// Stand-in for Forge 1.16.5: posted on the mod bus for setup on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
