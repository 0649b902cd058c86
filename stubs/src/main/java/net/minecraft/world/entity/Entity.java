// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class Entity {
    private final Level level;
    private final double width, height;
    private double x, y, z;
    private boolean onGround, shiftKeyDown;
    private Pose pose = Pose.STANDING;
    public float fallDistance;
    public boolean f_19812_;

    public Entity(Level level, double width, double height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() { return new Vec3(x, y, z); }
    public Level level() { return level; }
    // No entity dies or is removed here.
    public boolean m_213877_() { return false; }
    public boolean isAlive() { return true; }
    public boolean m_6084_() { return isAlive(); }

    public AABB getBoundingBox() {
        return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public AABB m_20191_() { return getBoundingBox(); }
    public double m_20186_() { return y; }

    /**
     * No collision here: the position shifts by the full movement and onGround stays as it was;
     * Minecraft's move collides and updates it.
     */
    public void move(MoverType type, Vec3 movement) {
        setPos(x + movement.x, y + movement.y, z + movement.z);
    }

    public void m_6478_(MoverType type, Vec3 movement) { move(type, movement); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public Pose m_20089_() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean m_6144_() { return isShiftKeyDown(); }
    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
}
