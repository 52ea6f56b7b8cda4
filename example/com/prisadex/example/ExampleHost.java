/*
 * Performs the host's steps for the mod outside a running game, in an order callers must keep.
 * loadMod registers the items, constructs the mod, hands over the Refined Storage API and posts
 * the registry and setup events. newWorld and placeBlocks then build a world with one beacon
 * recipe, an Auto Table and the crafter above it, connect joins the crafter's node to a network,
 * and tick advances nodes and tiles. The static items and the two positions are shared by every
 * test and by main, which walks through the GUI, a shift-click, a status report, a craft, a save
 * and load, and breaking the block.
 */
package com.prisadex.example;

import com.blakebr0.extendedcrafting.crafting.recipe.ShapedTableRecipe;
import com.blakebr0.extendedcrafting.tileentity.AutoTableTileEntity;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.prisadex.RSECNetworkNodes;
import com.prisadex.RSECRegistry;
import com.prisadex.RSExtendedCrafting;
import com.prisadex.container.ExtendedCrafterContainer;
import com.prisadex.network.ExtendedCrafterNetworkNode;
import com.prisadex.tile.ExtendedCrafterTile;
import com.refinedmods.refinedstorage.api.util.Action;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.Network;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;
import com.refinedmods.refinedstorage.item.PatternItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.BlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScreenManager;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Hand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Plays the host's part, in steps that the tests call too: Forge loading the mod, the world with its
 * Auto Table and Extended Crafter, the player, and the Refined Storage network.
 */
public class ExampleHost {
    /**
     * Each item is created once per JVM and registered by loadMod, so every world, pattern and
     * test compares against these same instances, which is why the tests can use assertSame on
     * items.
     */
    public static final Item IRON = new Item(new Item.Properties());
    public static final Item DIAMOND = new Item(new Item.Properties());
    public static final Item BEACON = new Item(new Item.Properties());
    public static final Item PATTERN = new PatternItem();
    /**
     * The crafter stands one block above the table, which is where it looks for its Auto Table, as
     * the sneak-click report line "No Auto Table detected below" shows once the table is removed.
     */
    public static final BlockPos TABLE_POS = new BlockPos(0, 64, 0);
    public static final BlockPos CRAFTER_POS = new BlockPos(0, 65, 0);
    /**
     * Set on the first call so registration, mod construction and event posting happen once per
     * JVM even though every test's setup calls loadMod.
     */
    private static boolean loaded;

    /** Forge's part: the game's items, the mod's construction, Refined Storage's injection, the registry and setup events. */
    public static synchronized void loadMod() throws IllegalAccessException {
        // With the method synchronized, a second caller waits for the first load to finish and
        // then returns here at once.
        if (loaded) return;
        loaded = true;
        // Registered before the mod is built so recipes, patterns and lookups resolve these ids;
        // they also appear in ItemStack's string form, for example "8 minecraft:iron_ingot".
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:iron_ingot"), IRON);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:diamond"), DIAMOND);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft:beacon"), BEACON);
        ForgeRegistries.ITEMS.register(new ResourceLocation("refinedstorage:pattern"), PATTERN);
        // The mod is constructed before any event is posted, so whatever its constructor
        // subscribes to the mod bus receives the three events below.
        new RSExtendedCrafting();
        // Delivers the API to the classes that take it by injection, including RSECNetworkNodes,
        // whose rsAPI field ModLoadTest briefly sets to null.
        API.deliver(RSExtendedCrafting.class, RSECRegistry.class, RSECNetworkNodes.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Posted registry first, then common setup, then client setup; after the last one, main
        // and ModLoadTest expect the node factory and the screen factory to be bound.
        modBus.post(new RegistryEvent.Register());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
    }

    /** A server world whose recipes hold a 3x3 table recipe: eight iron around a diamond make a beacon. */
    public static World newWorld() {
        World world = new World(false);
        // Each world gets its own recipe list. The shaped 3x3 recipe lists its nine ingredients
        // row by row, so the diamond at index 4 is the centre, and tier 0 is the value
        // ITableRecipe uses for a recipe any table may craft.
        Ingredient iron = Ingredient.of(new ItemStack(IRON)), diamond = Ingredient.of(new ItemStack(DIAMOND));
        world.func_199532_z().add(new ShapedTableRecipe(new ResourceLocation("example:beacon"), 3, 3,
                NonNullList.of(iron, iron, iron, iron, diamond, iron, iron, iron, iron), new ItemStack(BEACON), 0));
        return world;
    }

    /** A Basic Auto Table with the Extended Crafter placed above it. */
    public static void placeBlocks(World world) {
        // The Basic Auto Table is the 3x3 table, reported by the sneak-click status as "Basic Auto
        // Table (3x3)".
        world.setTileEntity(TABLE_POS, new AutoTableTileEntity.Basic());
        // node(world) afterwards reads the crafter tile at this position, so this call is what
        // gives a world its crafter tile and node.
        world.setBlockState(CRAFTER_POS, new BlockState(RSECRegistry.EXTENDED_CRAFTER_BLOCK.get()));
    }

    /** A processing pattern for the beacon recipe: iron in eight input slots, a diamond in the centre. */
    public static ItemStack beaconPattern() {
        List<ItemStack> iron = Collections.singletonList(new ItemStack(IRON)), diamond = Collections.singletonList(new ItemStack(DIAMOND));
        ItemStack pattern = new ItemStack(PATTERN);
        // The boolean marks a processing pattern. The nine input lists follow the recipe's
        // row-by-row order, putting the diamond in slot 4, and the single output is one beacon.
        PatternItem.encode(pattern, true, Arrays.asList(iron, iron, iron, iron, diamond, iron, iron, iron, iron),
                Collections.singletonList(new ItemStack(BEACON)));
        return pattern;
    }

    /** A player standing next to the crafter. */
    public static ServerPlayerEntity newPlayer(World world) {
        ServerPlayerEntity player = new ServerPlayerEntity(world, "Steve");
        // At x 1.5 the player is next to the crafter at (0, 65, 0) and close enough for the
        // container's usability check; the GUI test moves the player to x 9.5 to make that check
        // fail.
        player.setPosition(1.5, 65, 0.5);
        return player;
    }

    /** The player right-clicks the crafter; returns the container the server opened, if any. */
    public static ExtendedCrafterContainer rightClick(World world, PlayerEntity player) {
        BlockState state = world.getBlockState(CRAFTER_POS);
        // Calls the block's right-click handler directly with an empty ray-trace result; the cast
        // on the next line throws if the open container is of another type.
        state.func_177230_c().func_225533_a_(state, world, CRAFTER_POS, player, Hand.MAIN_HAND, new BlockRayTraceResult());
        return (ExtendedCrafterContainer) player.openContainer;
    }

    /**
     * Reaches the node through the crafter tile; this throws when no crafter tile stands at
     * CRAFTER_POS, because getNode is then called on null.
     */
    public static ExtendedCrafterNetworkNode node(World world) {
        return ((ExtendedCrafterTile) world.func_175625_s(CRAFTER_POS)).getNode();
    }

    /** A network (capacity -1 for no limit) with the crafter connected. */
    public static Network connect(World world, int capacity) {
        // Capacity -1 gives unlimited storage, while the capacity 0 used in the craft test gives a
        // network that takes nothing in.
        Network network = new Network(capacity);
        network.connect(node(world));
        return network;
    }

    /** One game tick: every Refined Storage node of the world, then the tickable tiles. */
    public static void tick(World world) {
        // Nodes update before the world ticks its tiles, so the Auto Table acts within the same
        // tick on whatever the crafter put into it.
        API.instance().getNetworkNodeManager(world).all().forEach(NetworkNode::update);
        world.tick();
    }

    public static void main(String[] args) throws IllegalAccessException {
        loadMod();
        System.out.println("Registered block " + RSECRegistry.EXTENDED_CRAFTER_BLOCK.getId() + ", item " + RSECRegistry.EXTENDED_CRAFTER_ITEM.getId()
                + ", tile type " + RSECRegistry.EXTENDED_CRAFTER_TILE.getId() + ", container type " + RSECRegistry.EXTENDED_CRAFTER_CONTAINER.getId());
        System.out.println("Node factory registered for " + RSECNetworkNodes.EXTENDED_CRAFTER_ID + ": "
                + (API.instance().getNetworkNodeRegistry().get(RSECNetworkNodes.EXTENDED_CRAFTER_ID) != null));
        System.out.println("Screen factory bound to " + RSECRegistry.EXTENDED_CRAFTER_CONTAINER.getId() + ": "
                + (ScreenManager.getFactory(RSECRegistry.EXTENDED_CRAFTER_CONTAINER.get()) != null));

        World world = newWorld();
        placeBlocks(world);
        ServerPlayerEntity player = newPlayer(world);
        // Inventory slot 9 is the first main-inventory slot above the hotbar; with nine pattern
        // slots first in the container, container slot 9 holds it, which the shift-click further
        // down uses.
        player.field_71071_by.setInventorySlotContents(9, beaconPattern());
        ExtendedCrafterContainer server = rightClick(world, player);
        System.out.println("\nRight-click: server container with " + server.field_75151_b.size() + " slots");
        ExtendedCrafterNetworkNode node = node(world);
        ExtendedCrafterContainer client = (ExtendedCrafterContainer) Minecraft.getInstance().currentScreen.container;
        // Identity of the item handler behind the client's first slot tells whether the client
        // container was built for this node: it must be the very object the server node holds as
        // its pattern inventory.
        boolean sameNode = ((SlotItemHandler) client.field_75151_b.get(0)).getItemHandler() == node.getPatternInventory();
        System.out.println("Client container built for " + (sameNode ? node.getPosition() : "another position") + "; screen draws:");
        Minecraft.getInstance().currentScreen.func_230430_a_(new MatrixStack(), 0, 0, 0);
        server.func_82846_b(player, 9);
        System.out.println("Shift-click: pattern slot 0 holds " + node.getPatternInventory().getStackInSlot(0)
                + ", player slot 9 holds " + player.field_71071_by.getStackInSlot(9));
        // Sneaking turns the right-click from opening the GUI into a status report written to the
        // player's chat, printed line by line below.
        player.setSneaking(true);
        rightClick(world, player);
        System.out.println("Sneak-right-click:");
        player.chat.forEach(line -> System.out.println("  " + line.getString()));

        Network network = connect(world, -1);
        // 64 iron and 8 diamonds; one beacon uses 8 iron and 1 diamond, leaving 56 and 7.
        network.insertItem(new ItemStack(IRON), 64, Action.PERFORM);
        network.insertItem(new ItemStack(DIAMOND), 8, Action.PERFORM);
        System.out.println("\nStorage before: " + network.getStorage());
        System.out.println("Request one beacon: " + network.getCraftingManager().request(new ItemStack(BEACON)));
        String status = "";
        // Ticks until a beacon reaches storage, for at most 100 ticks; the status is printed only
        // when it changes, so each phase of the craft shows once with the tick it began on.
        for (int t = 1; t <= 100 && network.count(new ItemStack(BEACON)) == 0; t++) {
            tick(world);
            if (!node.getJobStatus().equals(status)) System.out.println("  tick " + t + ": " + (status = node.getJobStatus()));
        }
        System.out.println("Storage after: " + network.getStorage() + "; crafter locked: " + node.isLocked());

        // A second request followed by one tick leaves the crafter mid-craft, so the saved node
        // data carries its buffered inputs and the "Programming table..." status.
        network.getCraftingManager().request(new ItemStack(BEACON));
        tick(world);
        List<CompoundNBT> saved = API.instance().getNetworkNodeManager(world).save();
        System.out.println("\nSaved mid-craft: " + node.getUuid() + ", " + node.getJobStatus());
        World loaded = newWorld();
        // Nodes are loaded into the fresh world's manager before its blocks are placed, so the
        // crafter placed there takes over the saved node and keeps its UUID.
        API.instance().getNetworkNodeManager(loaded).load(saved);
        placeBlocks(loaded);
        ExtendedCrafterNetworkNode again = node(loaded);
        System.out.println("Loaded: " + again.getUuid() + ", " + again.getPatterns().size() + " pattern(s), " + again.getJobStatus());
        // Breaking the block drops the pattern and buffered items into droppedItems, and leaves no
        // tile at the position.
        loaded.removeBlock(CRAFTER_POS);
        System.out.println("Broken: dropped " + loaded.droppedItems + "; tile left: " + loaded.func_175625_s(CRAFTER_POS));
    }
}
