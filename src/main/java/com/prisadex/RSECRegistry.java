/*
 * Declares the mod's four deferred registers and one "extended_crafter" entry in each: a block,
 * its item, a tile entity type and a menu type. The suppliers run only when Forge fires the
 * matching registry events after init(modBus) has attached the registers. The item and tile
 * suppliers call EXTENDED_CRAFTER_BLOCK.get(), so they rely on the block already being registered
 * at that point. The menu factory is the client-side half of opening the GUI: it rebuilds
 * ExtendedCrafterContainer from the position that ExtendedCrafterBlock sends.
 */
package com.prisadex;

import com.prisadex.block.ExtendedCrafterBlock;
import com.prisadex.container.ExtendedCrafterContainer;
import com.prisadex.tile.ExtendedCrafterTile;

import net.minecraft.block.Block;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.item.BlockItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityType;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.extensions.IForgeContainerType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class RSECRegistry {
    /**
     * All four registers share the MOD_ID namespace; reusing the path "extended_crafter" does not
     * clash, because each register targets a different registry.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, RSExtendedCrafting.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, RSExtendedCrafting.MOD_ID);
    public static final DeferredRegister<TileEntityType<?>> TILES = DeferredRegister.create(ForgeRegistries.TILE_ENTITIES, RSExtendedCrafting.MOD_ID);
    public static final DeferredRegister<ContainerType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.CONTAINERS, RSExtendedCrafting.MOD_ID);

    // Block
    public static final RegistryObject<Block> EXTENDED_CRAFTER_BLOCK = BLOCKS.register("extended_crafter", ExtendedCrafterBlock::new);
    /**
     * The block is looked up inside the supplier, not when the field is set, because the block
     * object does not exist until its own registration has run.
     */
    public static final RegistryObject<Item> EXTENDED_CRAFTER_ITEM = ITEMS.register("extended_crafter",
            () -> new BlockItem(EXTENDED_CRAFTER_BLOCK.get(), new Item.Properties().func_200916_a(ItemGroup.field_78028_d)));

    // Tile Entity (Null means no DataFixer)
    public static final RegistryObject<TileEntityType<ExtendedCrafterTile>> EXTENDED_CRAFTER_TILE =
            TILES.register("extended_crafter", () -> TileEntityType.Builder.func_223042_a(ExtendedCrafterTile::new, EXTENDED_CRAFTER_BLOCK.get()).func_206865_a(null));

    // Container with error handling
    public static final RegistryObject<ContainerType<ExtendedCrafterContainer>> EXTENDED_CRAFTER_CONTAINER =
            CONTAINERS.register("extended_crafter",
                    () -> IForgeContainerType.create((windowId, playerInventory, data) -> {
                        // The position is the extra data passed as pos to NetworkHooks.openGui in
                        // ExtendedCrafterBlock.
                        BlockPos pos = data.func_179259_c();
                        TileEntity te = playerInventory.field_70458_d.field_70170_p.func_175625_s(pos);

                        // A missing tile or one of another type makes the factory log the actual
                        // class name and return null, so no container is built.
                        if (!(te instanceof ExtendedCrafterTile)) {
                            RSExtendedCrafting.LOGGER.error("Invalid tile entity at {} - expected ExtendedCrafterTile, got {}",
                                pos, te != null ? te.getClass().getName() : "null");
                            return null;
                        }

                        ExtendedCrafterTile tile = (ExtendedCrafterTile) te;
                        // Uses the same constructor as the server side in ExtendedCrafterBlock, so
                        // both sides build matching slot layouts.
                        return new ExtendedCrafterContainer(tile, playerInventory.field_70458_d, windowId);
                    }));

    /**
     * Must be called once with the mod event bus before registry events fire; if it is not called,
     * every RegistryObject in this class stays unfilled.
     */
    public static void init(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TILES.register(modBus);
        CONTAINERS.register(modBus);
    }
}
