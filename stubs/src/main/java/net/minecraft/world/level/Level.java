// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class Level {
    private static final BlockState AIR = new BlockState(null, Map.of());
    public final boolean isClientSide, f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Level(boolean clientSide) {
        isClientSide = clientSide;
        f_46443_ = clientSide;
    }

    public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public void addFreshEntity(Entity entity) { entities.add(entity); }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public BlockState m_8055_(BlockPos pos) { return getBlockState(pos); }
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).m_60795_(); }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && e.getBoundingBox().m_82381_(box)).toList();
    }

    /**
     * Posts only EntityTickEvent.Pre for each entity, with no entity tick of its own and no Post
     * event as in NeoForge; block entities tick afterwards.
     */
    public void tick() {
        for (Entity entity : entities) {
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity));
        }
        for (BlockEntity blockEntity : blockEntities.values()) {
            blockEntity.tick();
        }
    }
}
