// Stand-in for Minecraft 1.16.5: the base of blocks, with the properties a block is built from.
package net.minecraft.block;

import net.minecraft.block.material.Material;

/**
 * Properties here keep only material, hardness, resistance, sound and a solid flag, far fewer than
 * Minecraft's.
 */
public abstract class AbstractBlock {
    protected final Properties properties;

    protected AbstractBlock(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public final Material material;
        public float hardness, resistance;
        public SoundType sound;
        public boolean solid = true;

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties func_200945_a(Material material) {
            return new Properties(material);
        }

        public Properties func_200948_a(float hardness, float resistance) {
            this.hardness = hardness;
            this.resistance = resistance;
            return this;
        }

        public Properties func_200947_a(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties func_226896_b_() {
            this.solid = false;
            return this;
        }
    }
}
