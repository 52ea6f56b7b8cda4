// Stand-in for Minecraft 1.16.5: a block in the world (no properties here).
package net.minecraft.block;

public class BlockState {
    /** What stands where no block is. */
    public static final BlockState AIR = new BlockState(null);

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block func_177230_c() {
        return block;
    }

    public boolean func_203425_a(Block other) {
        return block == other;
    }
}
