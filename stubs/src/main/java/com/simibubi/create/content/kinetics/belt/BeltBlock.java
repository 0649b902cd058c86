// Stand-in for Create's BeltBlock.
package com.simibubi.create.content.kinetics.belt;

import com.simibubi.create.AllBlocks;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BeltBlock extends Block {
    public static final Property<Boolean> CASING = new Property<>();
    public static final Property<Direction> HORIZONTAL_FACING = new Property<>();

    @Override
    public BlockState defaultBlockState() {
        return super.defaultBlockState().setValue(CASING, false);
    }

    public boolean has(BlockState state) { return state.is(this); }

    /**
     * This stub has no slope property, so every belt state can carry; Create's also refuses
     * vertical and sideways slopes.
     */
    public static boolean canTransportObjects(BlockState state) { return AllBlocks.BELT.has(state); }

    public static List<BlockPos> getBeltChain(Level level, BlockPos controller) {
        List<BlockPos> chain = new ArrayList<>();
        BlockPos pos = controller;
        BeltBlockEntity segment;
        while ((segment = BeltHelper.getSegmentBE(level, pos)) != null && segment.getController().equals(controller)) {
            chain.add(pos);
            pos = pos.relative(level.getBlockState(pos).getValue(HORIZONTAL_FACING));
        }
        return chain;
    }
}
