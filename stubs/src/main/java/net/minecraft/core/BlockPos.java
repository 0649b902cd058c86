// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import java.util.*;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Gives fresh positions, and nothing if from exceeds to; Minecraft's reuses one mutable
     * position and orders both corners.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = from.x; x <= to.x; x++) {
            for (int y = from.y; y <= to.y; y++) {
                for (int z = from.z; z <= to.z; z++) {
                    all.add(new BlockPos(x, y, z));
                }
            }
        }
        return all;
    }

    public BlockPos relative(Direction direction) {
        Vec3i n = direction.m_122436_();
        return new BlockPos(x + n.x, y, z + n.z);
    }

    public BlockPos above() { return new BlockPos(x, y + 1, z); }
    public BlockPos below() { return below(1); }
    public BlockPos below(int n) { return new BlockPos(x, y - n, z); }
    public BlockPos m_7495_() { return below(); }
    public BlockPos m_6625_(int n) { return below(n); }
}
