// Stand-in for Create's BeltBlockEntity.
package com.simibubi.create.content.kinetics.belt;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BeltBlockEntity extends BlockEntity {
    public CasingType casing = CasingType.NONE;
    private float speed;
    private BlockPos controller;

    public BeltBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        controller = pos;
    }

    public void setSpeed(float speed) { this.speed = speed; }
    public void setController(BlockPos controller) { this.controller = controller; }
    public float getSpeed() { return speed; }

    // Blocks per tick, from RPM.
    public float getBeltMovementSpeed() { return speed / 480; }
    /**
     * Unsigned here; Create's flips the sign by facing.
     */
    public float getDirectionAwareBeltMovementSpeed() { return getBeltMovementSpeed(); }

    public Direction getMovementFacing() {
        Direction facing = m_58900_().getValue(BeltBlock.HORIZONTAL_FACING);
        return speed < 0 ? facing.getOpposite() : facing;
    }

    public boolean isController() { return controller.equals(getBlockPos()); }
    public BlockPos getController() { return controller; }

    /**
     * Empty here; Create's tick moves the belt's items and passengers.
     */
    @Override
    public void tick() {
    }

    public enum CasingType { NONE, ANDESITE }
}
