// Stand-in for Minecraft 1.16.5: the bytes sent with an opened GUI.
package net.minecraft.network;

import java.nio.ByteBuffer;

import net.minecraft.util.math.BlockPos;

public class PacketBuffer {
    private final ByteBuffer bytes = ByteBuffer.allocate(256);
    private int readIndex;

    public PacketBuffer writeBlockPos(BlockPos pos) {
        // Writes three ints (12 bytes); the game packs the position into one long.
        bytes.putInt(pos.func_177958_n()).putInt(pos.func_177956_o()).putInt(pos.func_177952_p());
        return this;
    }

    public BlockPos func_179259_c() {
        BlockPos pos = new BlockPos(bytes.getInt(readIndex), bytes.getInt(readIndex + 4), bytes.getInt(readIndex + 8));
        readIndex += 12;
        return pos;
    }
}
