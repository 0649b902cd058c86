/*
 * Before each entity tick, looks above every block the entity's box covers for a running belt
 * segment without casing, and moves the entity along that belt's surface motion reversed. The
 * server handles non-player entities, and the client handles its local player and item entities. A
 * sneaking player is left alone when both blocks below the belt are empty. After a move, the
 * entity counts as grounded and its fall distance is cleared.
 */
package cn.lanvovik.create_below_belt_mod_1783822807.event;

import cn.lanvovik.create_below_belt_mod_1783822807.CreateBelowBeltMod;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltHelper;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * 传送带下方输送处理器
 * 当实体站在传送带下方时，使其跟随传送带移动（反向）
 */
@EventBusSubscriber(modid = CreateBelowBeltMod.MODID)
public class BeltBelowTransportHandler {

    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();

        // 基本条件检查
        if (!entity.isAlive()) {
            return;
        }

        // Item entities pass on both sides, players only as the local client player, and other
        // entities only on the server.
        Level level = entity.level();

        // 服务端：处理除玩家外的实体
        // 客户端：处理本地玩家和物品实体
        if (level.isClientSide) {
            // 允许本地玩家和物品实体执行传送带下方逻辑
            if (!(entity instanceof LocalPlayer) && !(entity instanceof ItemEntity)) {
                return;
            }
        } else {
            // 服务端：跳过玩家
            if (entity instanceof Player) {
                return;
            }
        }

        // 获取实体的碰撞边界框
        AABB entityBox = entity.getBoundingBox();

        // 计算边界框覆盖的方块范围
        BlockPos minBlockPos = BlockPos.containing(entityBox.minX, entityBox.minY, entityBox.minZ);
        // The 1.0E-7 shrink keeps a box edge lying exactly on a block boundary from reaching the
        // next block: maxY 65.0 gives block 64, not 65.
        BlockPos maxBlockPos = BlockPos.containing(entityBox.maxX - 1.0E-7, entityBox.maxY - 1.0E-7, entityBox.maxZ - 1.0E-7);

        // 在实体占据的方块上方查找任意一个可用的传送带
        BlockState beltState = null;
        BeltBlockEntity beltBE = null;

        // Iteration is inclusive at both corners, and the first qualifying belt wins.
        for (BlockPos checkPos : BlockPos.betweenClosed(minBlockPos, maxBlockPos)) {
            // 传送带位于检查位置的上方一格
            BlockPos beltPos = checkPos.above();

            // 获取该位置的传送带段方块实体
            BeltBlockEntity be = BeltHelper.getSegmentBE(level, beltPos);
            if (be == null) {
                continue;
            }

            // 获取传送带方块状态
            BlockState bs = level.getBlockState(beltPos);

            // 检查是否是可搬运物品的传送带，排除 casing 状态和静止的传送带
            if (BeltBlock.canTransportObjects(bs)
                && !bs.getValue(BeltBlock.CASING)
                && !(Math.abs(be.getSpeed()) < 1.0f)) {
                // A speed magnitude under 1 counts as stopped, so a speed of -0.5 is skipped.
                beltState = bs;
                beltBE = be;
                break;
            }
        }

        // No usable belt above means the entity is not touched.
        if (beltBE == null) {
            return;
        }

        // 检查玩家是否按住Shift键
        if (entity instanceof Player) {
            Player player = (Player) entity;
            // 检测shift键是否按下
            if (player.isShiftKeyDown()) {
                // 传送带下方两格均为空气时跳过逻辑
                if (level.isEmptyBlock(beltBE.getBlockPos().below())
                    && level.isEmptyBlock(beltBE.getBlockPos().below(2))) {
                    // A sneaking player with air in the two blocks under the belt gets no push
                    // this tick.
                    return;
                }
            }
        }

        // 获取传送带的移动向量
        Vec3 beltMovementVec = BeltHelper.getBeltVector(beltState);
        // The belt vector scaled by this signed speed and then negated gives the move: vector
        // (0,0,1) at speed 0.25 becomes (0,0,-0.25).
        float beltSpeed = beltBE.getDirectionAwareBeltMovementSpeed();

        // 计算传送带表面的移动向量
        Vec3 surfaceMoveVec = beltMovementVec.scale(beltSpeed);

        // 跟随传送带移动 (反向)
        Vec3 reversedVec = surfaceMoveVec.scale(-1.0); // * 反向 *

        // 使用移动向量移动
        entity.move(MoverType.SELF, reversedVec);

        // 标记为着地并清除下落距离
        entity.setOnGround(true);
        // Clearing the fall distance stops fall damage building up while the entity is carried.
        entity.fallDistance = 0f;
    }
}
