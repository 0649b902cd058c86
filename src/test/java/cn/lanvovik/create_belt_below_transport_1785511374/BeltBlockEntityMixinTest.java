/*
 * Runs the Forge path of Host.load, which builds @Mod classes with no arguments and registers no
 * subscriber classes, then checks carrying under the same three-segment, east-facing 48 RPM belt.
 * Each test gets a fresh server world in level. moved reads an entity's x shift over one tick,
 * where -0.1 is one carry.
 */
package cn.lanvovik.create_belt_below_transport_1785511374;

import static org.junit.jupiter.api.Assertions.*;
import static standin.Host.*;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.*;

class BeltBlockEntityMixinTest {
    Level level = world(false, 48);

    @BeforeAll
    static void loadMod() throws Exception {
        load("forge");
    }

    LivingEntity mob(double x) {
        return under(new LivingEntity(level, 0.6, 1.95), x);
    }

    double moved(Entity entity) {
        double x = entity.position().x;
        level.tick();
        return entity.position().x - x;
    }

    @Test
    void carriesOncePerTickUnderAnySegment() {
        // Three segments exist, so a shift of -0.3 would mean each segment moved it.
        assertEquals(-0.1, moved(mob(1.5)), 1e-6);
    }

    @Test
    void encasingForgetsPassengersUntilTheNextFifthTick() {
        BeltBlockEntity last = (BeltBlockEntity) level.m_7702_(new BlockPos(2, 64, 0));
        LivingEntity mob = mob(0.5);
        level.tick();
        last.casing = BeltBlockEntity.CasingType.ANDESITE;
        assertEquals(0, moved(mob));
        last.casing = BeltBlockEntity.CasingType.NONE;
        // Counting level ticks: one unasserted tick, then the cased tick, then these three plain
        // ticks all give no shift; only the sixth tick moves it again.
        for (int tick = 2; tick < 5; tick++) {
            assertEquals(0, moved(mob));
        }
        assertEquals(-0.1, moved(mob), 1e-6);
    }

    @Test
    void dropsLeaversAndKeepsHalfLeaversForTheGrace() {
        LivingEntity gone = mob(0.5), lifted = mob(1.5), swimmer = mob(2.5);
        level.tick();
        gone.setPos(0.5, 70, 0.5);
        lifted.setPos(1.5, 64.5, 0.5);
        swimmer.setPos(10.5, 63, 0.5);
        swimmer.setPose(Pose.SWIMMING);
        level.tick();
        level.tick();
        // lifted, at y=64.5 inside the belt's own block, is not carried, while the swimmer, far
        // off the belt, still moves 0.1 on each of two ticks (10.5 to 10.3) and then stops.
        assertEquals(1.5, lifted.position().x);
        assertEquals(10.3, swimmer.position().x, 1e-6);
        assertEquals(0, moved(swimmer));
        gone.setPos(0.5, 63, 0.5);
        lifted.setPos(1.5, 63, 0.5);
        assertEquals(0, moved(gone));
        assertEquals(1.5, lifted.position().x);
    }

    @Test
    void leavesSneakersOverAirAndNonPlayersOnTheClient() {
        LivingEntity mob = mob(0.5);
        mob.setShiftKeyDown(true);
        assertEquals(0, moved(mob));
        level.setBlock(new BlockPos(0, 62, 0), new Block().defaultBlockState());
        assertEquals(-0.1, moved(mob), 1e-6);
        // From here level is a client world, where a plain Player is carried but a plain mob is
        // not.
        level = world(true, 48);
        assertEquals(-0.1, moved(under(new Player(level), 0.5)), 1e-6);
        assertEquals(0, moved(mob(1.5)));
    }
}
