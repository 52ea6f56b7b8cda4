// Stand-in for Forge 1.16.5: posted on the mod bus for client-only setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
