// Stand-in for Create's BeltHelper.
package com.simibubi.create.content.kinetics.belt;

import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class BeltHelper {
    public static BeltBlockEntity getSegmentBE(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof BeltBlockEntity segment ? segment : null;
    }

    /**
     * Flat only; Create's adds a vertical part for sloped belts.
     */
    public static Vec3 getBeltVector(BlockState state) {
        Vec3i n = state.getValue(BeltBlock.HORIZONTAL_FACING).m_122436_();
        return new Vec3(n.m_123341_(), n.m_123342_(), n.m_123343_());
    }
}
