// Stand-in for Create's BeltMovementHandler.
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BeltMovementHandler {
    public static class TransportedEntityInfo {
        private int ticksSinceLastCollision;

        public TransportedEntityInfo(BlockPos pos, BlockState state) {
            refresh(pos, state);
        }

        /**
         * Ignores pos and state; Create's stores them as last contact.
         */
        public void refresh(BlockPos pos, BlockState state) {
            ticksSinceLastCollision = 0;
        }

        public void tick() { ticksSinceLastCollision++; }

        public int getTicksSinceLastCollision() { return ticksSinceLastCollision; }
    }
}
