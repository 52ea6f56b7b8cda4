/*
 * Serves as the mod entry point: the constructor attaches the deferred registers and two lifecycle
 * listeners to the mod event bus. Common setup registers the Refined Storage network node through
 * RSECNetworkNodes. Client setup binds ExtendedCrafterScreen to the registered menu type. Both
 * listeners run after registry events, so the RegistryObjects they read are already filled.
 */
package com.prisadex;

import com.prisadex.screen.ExtendedCrafterScreen;

import net.minecraft.client.gui.ScreenManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(RSExtendedCrafting.MOD_ID)
public class RSExtendedCrafting {
    public static final String MOD_ID = "rsec";
    public static final Logger LOGGER = LogManager.getLogger();

    public RSExtendedCrafting() {
        LOGGER.info("RS Extended Crafting initializing...");

        // Register Deferred Registers
        RSECRegistry.init(FMLJavaModLoadingContext.get().getModEventBus());

        // Add Setup Listeners
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onCommonSetup);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onClientSetup);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void onCommonSetup(final FMLCommonSetupEvent event) {
        // This message is logged before the node registration runs, so it appears even when
        // register() then throws.
        LOGGER.info("RS Extended Crafting common setup complete");
        // Runs during FMLCommonSetupEvent, the timing RSECNetworkNodes.register expects for the
        // injected API.
        RSECNetworkNodes.register();
    }

    private void onClientSetup(final FMLClientSetupEvent event) {
        // Without this binding the client has no screen to show when the server opens this menu
        // type.
        ScreenManager.func_216911_a(
            RSECRegistry.EXTENDED_CRAFTER_CONTAINER.get(),
            (container, inventory, title) -> new ExtendedCrafterScreen(container, inventory, title)
        );
        LOGGER.info("RS Extended Crafting client setup complete");
    }
}
