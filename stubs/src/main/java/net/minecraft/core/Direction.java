// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    /**
     * Minecraft's has six directions.
     */
    WEST(-1, 0), EAST(1, 0);

    private final Vec3i normal;

    Direction(int x, int z) {
        normal = new Vec3i(x, 0, z);
    }

    public Vec3i m_122436_() { return normal; }

    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
}
