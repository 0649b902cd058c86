// Stand-in for the game with NeoForge or Forge.
package standin;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.belt.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.neoforge.common.NeoForge;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;

public class Host {
    // Reads annotations before loading classes, as the loaders do.
    public static void load(String loader) throws Exception {
        boolean neoForge = loader.equals("neoforge");
        Path root = Path.of(Host.class.getResource(neoForge ? "/META-INF/neoforge.mods.toml" : "/META-INF/mods.toml").toURI()).getParent().getParent();
        String mod = Type.getDescriptor(neoForge ? Mod.class : net.minecraftforge.fml.common.Mod.class);
        Map<String, String> mods = new HashMap<>(), subscribers = new HashMap<>();
        for (Path file : Files.walk(root).filter(p -> p.toString().endsWith(".class")).toList()) {
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                String value = (String) annotation.values.get(1), className = node.name.replace('/', '.');
                if (annotation.desc.equals(mod)) {
                    mods.put(value, className);
                } else if (neoForge && annotation.desc.equals(Type.getDescriptor(EventBusSubscriber.class))) {
                    subscribers.put(className, value);
                }
            }
        }
        for (String className : mods.values()) {
            Class<?> modClass = Class.forName(className);
            if (neoForge) {
                // Each NeoForge mod gets a new bus that nothing posts to, so no lifecycle event
                // reaches it, unlike NeoForge's mod bus.
                modClass.getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
            } else {
                modClass.getConstructor().newInstance();
            }
        }
        // Only NeoForge subscribers are registered, all on the game bus with no side check;
        // NeoForge also filters them by side, and Forge registers its @Mod.EventBusSubscriber
        // classes too.
        for (Map.Entry<String, String> subscriber : subscribers.entrySet()) {
            if (mods.containsKey(subscriber.getValue())) {
                NeoForge.EVENT_BUS.register(Class.forName(subscriber.getKey()));
            }
        }
    }

    // Segments at x=0..2, y=64, facing east; 48 RPM runs 0.1 blocks a tick.
    public static Level world(boolean client, float rpm) {
        Level level = new Level(client);
        var state = AllBlocks.BELT.defaultBlockState().setValue(BeltBlock.HORIZONTAL_FACING, Direction.EAST);
        for (int x = 0; x < 3; x++) {
            BeltBlockEntity segment = new BeltBlockEntity(new BlockPos(x, 64, 0), state);
            segment.setController(new BlockPos(0, 64, 0));
            segment.setSpeed(rpm);
            level.setBlock(segment.getBlockPos(), state);
            level.setBlockEntity(segment);
        }
        return level;
    }

    public static <T extends Entity> T under(T entity, double x) {
        entity.setPos(x, 63, 0.5);
        entity.level().addFreshEntity(entity);
        return entity;
    }

    public static void main(String[] args) throws Exception {
        load(args[0]);
        Level level = world(false, 48);
        List<Entity> entities = List.of(under(new LivingEntity(level, 0.6, 1.95), 1.5), under(new ItemEntity(level), 0.5), under(new Player(level), 2.5));
        for (int tick = 1; tick <= 5; tick++) {
            level.tick();
            System.out.print("tick " + tick + ":");
            for (Entity entity : entities) {
                System.out.printf(" %s (%.2f, %.2f, %.2f)", entity.getClass().getSimpleName(), entity.position().x, entity.position().y, entity.position().z);
            }
            System.out.println();
        }
    }
}
