// Stand-in for Forge 1.16.5: the event in which registries are filled.
package net.minecraftforge.event;

public class RegistryEvent {
    public static class Register {
    }
}
