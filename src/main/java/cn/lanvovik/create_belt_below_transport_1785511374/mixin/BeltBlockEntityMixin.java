/*
 * Hooks the end of each belt block entity tick so that the controller of a moving belt chain with
 * no casing pushes living and item entities that sit just under its segments. The push is sideways
 * and runs against the belt's movement facing. Every fifth pass, each segment's box is scanned,
 * and each matching entity is stored in two maps with the same keys: one holds its transport info
 * and one holds the segment it was found under. Every pass then walks the passengers, drops the
 * ones that no longer qualify, and moves the rest. If any segment has casing, all tracking is
 * cleared.
 */
package cn.lanvovik.create_belt_below_transport_1785511374.mixin;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.transport.BeltMovementHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BeltBlockEntity.class, remap = false)
public abstract class BeltBlockEntityMixin {

    /**
     * Detection runs when the counter modulo this value is zero, so at counter values 0, 5, 10 and
     * so on.
     */
    private static final int DETECTION_INTERVAL_TICKS = 5;
    /**
     * A passenger that is out of place is dropped once its info reports more than 2 ticks since
     * the last collision.
     */
    private static final int REMOVE_GRACE_TICKS = 2;
    /**
     * Sets how many blocks below each segment the scan boxes reach, and where the accepted band
     * starts for non-players.
     */
    private static final int BELOW_BELT_SCAN_DEPTH = 1;
    /**
     * Gives players a deeper band: under a segment at y=64 their band starts at 62 rather than 63.
     */
    private static final int PLAYER_BELOW_BELT_SCAN_DEPTH = 2;
    /**
     * Sets the exclusive upper bound of the band as an offset above the segment's Y.
     */
    private static final float BELOW_BELT_FEET_THRESHOLD = 0.25F;

    /**
     * Created lazily on the first pass that gets past the early exits. Entries are always removed
     * together with the matching segmentPos entry.
     */
    @Unique
    private Map<Entity, BeltMovementHandler.TransportedEntityInfo> createBeltBelow$passengers;

    /**
     * Holds the segment each passenger was last detected under. A passenger with no entry here is
     * dropped on the next walk.
     */
    @Unique
    private Map<Entity, BlockPos> createBeltBelow$segmentPos;

    /**
     * After the counter overflows, the remainder can be negative, so detection still fires only
     * when the remainder is exactly zero.
     */
    @Unique
    private int createBeltBelow$detectionTick;

    @Inject(method = "tick()V", at = @At("TAIL"), remap = false )
    private void createBeltBelow$onTick(final CallbackInfo ci) {
        BeltBlockEntity self = (BeltBlockEntity)(Object)this;
        Level level = self.m_58904_();

        if (level == null) {
            return;
        }
        // Only the controller does this work, so each chain is handled once per tick rather than
        // once per segment.
        if (!self.isController()) {
            return;
        }
        if (self.getSpeed() == 0.0F) {
            return;
        }
        if (!AllBlocks.BELT.has(self.m_58900_())) {
            return;
        }

        // New entities are only searched for every few ticks; known passengers are moved every tick
        boolean dueDetection = createBeltBelow$detectionTick++ % DETECTION_INTERVAL_TICKS == 0;
        boolean hasPassengers = createBeltBelow$passengers != null && !createBeltBelow$passengers.isEmpty();
        if (!hasPassengers && !dueDetection) {
            return;
        }

        List<BlockPos> chain = BeltBlock.getBeltChain(level, self.getController());
        if (chain.isEmpty()) {
            return;
        }

        // Builds one box around the whole chain, reaching one block down, with +1 on the maxima to
        // cover full blocks. For example, segments at x=10..12, y=64 give a box from x 10 to 13
        // and y 63 to 65.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        boolean encased = false;

        // A single segment with casing, seen either on its block entity or on its block state,
        // marks the whole chain as encased.
        for (BlockPos pos : chain) {
            BlockState segState = level.m_8055_(pos);
            if (level.m_7702_(pos) instanceof BeltBlockEntity beltSegment) {
                if (beltSegment.casing != BeltBlockEntity.CasingType.NONE
                        || segState.m_61145_(BeltBlock.CASING).orElse(false)) {
                    encased = true;
                }
            }

            minX = Math.min(minX, pos.m_123341_());
            minY = Math.min(minY, pos.m_123342_() - BELOW_BELT_SCAN_DEPTH);
            minZ = Math.min(minZ, pos.m_123343_());
            maxX = Math.max(maxX, pos.m_123341_() + 1);
            maxY = Math.max(maxY, pos.m_123342_() + 1);
            maxZ = Math.max(maxZ, pos.m_123343_() + 1);
        }

        // Encased belts do not carry anything underneath them
        if (encased) {
            if (createBeltBelow$passengers != null) {
                createBeltBelow$passengers.clear();
                createBeltBelow$segmentPos.clear();
            }
            return;
        }

        Map<Entity, BeltMovementHandler.TransportedEntityInfo> passengers = createBeltBelow$passengers;
        Map<Entity, BlockPos> segmentPos = createBeltBelow$segmentPos;
        if (passengers == null) {
            createBeltBelow$passengers = passengers = new HashMap<>();
            createBeltBelow$segmentPos = segmentPos = new HashMap<>();
        }

        // Later keeps a passenger tracked while it is still near any part of the chain, even after
        // it leaves its own segment's band.
        AABB zone = new AABB(minX, minY, minZ, maxX, maxY, maxZ);

        if (dueDetection) {
            for (BlockPos segPos : chain) {
                AABB segZone = new AABB(
                        segPos.m_123341_(),
                        segPos.m_123342_() - BELOW_BELT_SCAN_DEPTH,
                        segPos.m_123343_(),
                        segPos.m_123341_() + 1,
                        segPos.m_123342_() + 1,
                        segPos.m_123343_() + 1
                );

                // Each segment is scanned separately, so every candidate is checked against the
                // band of the segment it was found under.
                for (Entity candidate : level.m_45933_(null, segZone)) {
                    if (!isBelowBelt(candidate, segPos)) {
                        continue;
                    }

                    // An existing entry is refreshed in place, so its info object is kept. An
                    // entity found under several segments ends up assigned to the last one in
                    // chain order.
                    BeltMovementHandler.TransportedEntityInfo info = passengers.get(candidate);
                    if (info != null) {
                        info.refresh(segPos, level.m_8055_(segPos));
                    } else {
                        passengers.put(candidate, new BeltMovementHandler.TransportedEntityInfo(segPos, level.m_8055_(segPos)));
                    }
                    segmentPos.put(candidate, segPos);
                }
            }
        }

        // Uses an explicit iterator so entries can be removed while walking.
        Iterator<Map.Entry<Entity, BeltMovementHandler.TransportedEntityInfo>> iterator = passengers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Entity, BeltMovementHandler.TransportedEntityInfo> entry = iterator.next();
            Entity entity = entry.getKey();
            BeltMovementHandler.TransportedEntityInfo info = entry.getValue();

            if (entity.m_213877_() || !entity.m_6084_()) {
                iterator.remove();
                segmentPos.remove(entity);
                continue;
            }

            if (entity instanceof Player player && player.m_5833_()) {
                iterator.remove();
                segmentPos.remove(entity);
                continue;
            }

            BlockPos beltPos = segmentPos.get(entity);
            if (beltPos == null) {
                iterator.remove();
                segmentPos.remove(entity);
                continue;
            }

            // When both checks are true the entity is moved; when both are false it is dropped.
            // When only one holds, the entity enters the grace countdown below.
            boolean stillBelowBelt = isBelowBelt(entity, beltPos);
            boolean stillInZone = entity.m_20191_().m_82381_(zone);
            if (!stillBelowBelt && !stillInZone) {
                iterator.remove();
                segmentPos.remove(entity);
                continue;
            }

            if (stillBelowBelt && stillInZone) {
                transportBelow(self, entity, beltPos);
                continue;
            }

            // Only passes where exactly one check held reach this point, so this is what advances
            // the counter toward REMOVE_GRACE_TICKS.
            info.tick();
            if (info.getTicksSinceLastCollision() > REMOVE_GRACE_TICKS) {
                iterator.remove();
                segmentPos.remove(entity);
                continue;
            }

            // During the grace period, only entities in the SWIMMING pose that are still inside
            // the band keep being pushed.
            if (entity.m_20089_() == Pose.SWIMMING && stillBelowBelt) {
                transportBelow(self, entity, beltPos);
            }
        }
    }

    /**
     * Accepts only living and item entities that are not spectator players and whose value lies in
     * the band. For a segment at y=64, that is [63, 64.25) for most entities and [62, 64.25) for
     * players.
     */
    private static boolean isBelowBelt(Entity entity, BlockPos beltPos) {
        if (entity.m_213877_() || !entity.m_6084_()) {
            return false;
        }
        if (!(entity instanceof LivingEntity) && !(entity instanceof ItemEntity)) {
            return false;
        }
        if (entity instanceof Player player && player.m_5833_()) {
            return false;
        }

        return entity.m_20186_() >= beltPos.m_123342_() - belowBeltDepth(entity)
                && entity.m_20186_() < beltPos.m_123342_() + BELOW_BELT_FEET_THRESHOLD;

    }

    private static double belowBeltDepth(Entity entity) {
        return entity instanceof Player ? PLAYER_BELOW_BELT_SCAN_DEPTH : BELOW_BELT_SCAN_DEPTH;
    }

    private static void transportBelow(BeltBlockEntity belt, Entity entity, BlockPos beltPos) {
        Level level = belt.m_58904_();
        if (level == null) {
            return;
        }
        // When the level's f_46443_ flag is set, only players are moved.
        if (level.f_46443_ && !(entity instanceof Player)) {
            return;
        }

        float speed = belt.getBeltMovementSpeed();
        if (speed == 0.0F) {
            return;
        }

        // A non-swimming entity for which m_6144_ returns true is moved only when hasSupportBelow
        // passes.
        if (entity.m_20089_() != Pose.SWIMMING && entity.m_6144_() && !hasSupportBelow(level, beltPos)) {
            return;
        }

        // Entities below the belt move opposite to the belt's surface direction
        Vec3i normal = belt.getMovementFacing().m_122436_();
        // The sign of the speed is dropped, so direction comes only from the movement facing. A
        // normal of (1,0,0) with speed -0.1 gives a movement of (-0.1, 0, 0).
        Vec3 movement = new Vec3(-normal.m_123341_() * Math.abs(speed), 0.0, -normal.m_123343_() * Math.abs(speed));

        entity.m_6478_(MoverType.SELF, movement);
        if (!(entity instanceof Player)) {
            entity.f_19812_ = true;
        }
    }

    /**
     * Returns true when either the block state one below the segment or the one two below fails
     * m_60795_.
     */
    private static boolean hasSupportBelow(Level level, BlockPos beltPos) {
        BlockState oneBelow = level.m_8055_(beltPos.m_7495_());
        BlockState twoBelow = level.m_8055_(beltPos.m_6625_(2));
        return !oneBelow.m_60795_() || !twoBelow.m_60795_();
    }
}
