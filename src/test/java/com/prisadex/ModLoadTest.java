/*
 * Checks what loading the mod leaves behind: the block, its item bound to that block, the tile
 * type, the screen factory, and a node factory that rebuilds an Extended Crafter node from data
 * holding a UUID under "CrafterUUID" and a position. The second test checks that registering
 * without the Refined Storage API returns normally.
 */
package com.prisadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prisadex.block.ExtendedCrafterBlock;
import com.prisadex.example.ExampleHost;
import com.prisadex.network.ExtendedCrafterNetworkNode;
import com.prisadex.tile.ExtendedCrafterTile;
import com.refinedmods.refinedstorage.api.IRSAPI;
import com.refinedmods.refinedstorage.apiimpl.API;
import com.refinedmods.refinedstorage.apiimpl.network.node.NetworkNode;

import java.util.UUID;

import net.minecraft.client.gui.ScreenManager;
import net.minecraft.item.BlockItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import org.junit.Test;

public class ModLoadTest {
    @Test
    public void loadingRegistersTheEntriesTheNodeFactoryAndTheScreen() throws Exception {
        ExampleHost.loadMod();

        assertTrue(RSECRegistry.EXTENDED_CRAFTER_BLOCK.get() instanceof ExtendedCrafterBlock);
        assertSame(RSECRegistry.EXTENDED_CRAFTER_BLOCK.get(), ((BlockItem) RSECRegistry.EXTENDED_CRAFTER_ITEM.get()).getBlock());
        assertTrue(RSECRegistry.EXTENDED_CRAFTER_TILE.get().create() instanceof ExtendedCrafterTile);
        assertNotNull(ScreenManager.getFactory(RSECRegistry.EXTENDED_CRAFTER_CONTAINER.get()));

        // A freshly chosen UUID and an arbitrary position must both come back unchanged from the
        // factory, proving it reads the "CrafterUUID" key rather than making a new id.
        UUID uuid = UUID.randomUUID();
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_186854_a("CrafterUUID", uuid);
        BlockPos pos = new BlockPos(1, 2, 3);
        NetworkNode node = API.instance().getNetworkNodeRegistry().get(RSECNetworkNodes.EXTENDED_CRAFTER_ID)
                .create(nbt, new World(false), pos);
        assertTrue(node instanceof ExtendedCrafterNetworkNode);
        assertEquals(uuid, ((ExtendedCrafterNetworkNode) node).getUuid());
        assertEquals(pos, node.getPos());
    }

    @Test
    public void withoutTheApiRegisteringLogsAndReturns() throws Exception {
        ExampleHost.loadMod();
        // rsAPI is set to null and restored in finally, so later tests sharing the once-loaded mod
        // still see the real API even if register throws; the test passes when register returns
        // without an exception.
        IRSAPI api = RSECNetworkNodes.rsAPI;
        RSECNetworkNodes.rsAPI = null;
        try {
            RSECNetworkNodes.register();
        } finally {
            RSECNetworkNodes.rsAPI = api;
        }
    }
}
