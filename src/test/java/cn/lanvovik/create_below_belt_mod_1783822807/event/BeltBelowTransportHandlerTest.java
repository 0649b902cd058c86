/*
 * Runs the NeoForge path of Host.load and checks which entities standing in the block under a
 * three-segment, east-facing belt get carried. Each case puts one entity at x=0.5, y=63 in a fresh
 * world and reads its x shift over one tick. 48 RPM gives 48/480 = 0.1 blocks a tick, and the
 * tests expect that as -0.1, against the facing.
 */
package cn.lanvovik.create_below_belt_mod_1783822807.event;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;

import com.simibubi.create.content.kinetics.belt.BeltBlock;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.*;

class BeltBelowTransportHandlerTest {
    @BeforeAll
    static void loadMod() throws Exception {
        load("neoforge");
    }

    static double moved(Entity entity) {
        under(entity, 0.5).level().tick();
        return entity.position().x - 0.5;
    }

    @Test
    void carriesMobAgainstTheSurface() {
        LivingEntity mob = new LivingEntity(world(false, 48), 0.6, 1.95);
        // Set above zero so the test can see carrying reset it to 0.
        mob.fallDistance = 3;
        assertEquals(-0.1, moved(mob), 1e-6);
        assertTrue(mob.onGround());
        assertEquals(0, mob.fallDistance);
    }

    @Test
    void leavesEncasedAndSlowBelts() {
        Level encased = world(false, 48);
        BlockPos belt = new BlockPos(0, 64, 0);
        // Only the level's state gains CASING; the segment's block entity keeps the state it was
        // built with.
        encased.setBlock(belt, encased.getBlockState(belt).setValue(BeltBlock.CASING, true));
        assertEquals(0, moved(new LivingEntity(encased, 0.6, 1.95)));
        // 0.5 RPM would be 0.5/480, about 0.001 blocks a tick, yet no move at all is expected.
        assertEquals(0, moved(new LivingEntity(world(false, 0.5f), 0.6, 1.95)));
    }

    @Test
    void eachSideMovesItsOwnEntities() {
        // The client side carries local players and items but not plain mobs; the server carries
        // mobs but not players.
        assertEquals(-0.1, moved(new LocalPlayer(world(true, 48))), 1e-6);
        assertEquals(-0.1, moved(new ItemEntity(world(true, 48))), 1e-6);
        assertEquals(0, moved(new LivingEntity(world(true, 48), 0.6, 1.95)));
        assertEquals(0, moved(new Player(world(false, 48))));
    }

    @Test
    void sneakingPlayerNeedsABlockUnderTheBelt() {
        Level solid = world(true, 48);
        solid.setBlock(new BlockPos(0, 62, 0), new Block().defaultBlockState());
        LocalPlayer overAir = new LocalPlayer(world(true, 48)), overBlock = new LocalPlayer(solid);
        overAir.setShiftKeyDown(true);
        overBlock.setShiftKeyDown(true);
        assertEquals(0, moved(overAir));
        assertEquals(-0.1, moved(overBlock), 1e-6);
    }
}
