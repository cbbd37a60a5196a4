// Stand-in for starting Minecraft with Fabric Loader installed (Knot's client launch) (BravaNo test host):
// checks MixinAgent has applied the mixins, creates the client and its window, calls the mod's client
// entrypoints from fabric.mod.json, joins a small world, and runs the client at 20 ticks a second.
package net.fabricmc.loader.impl.launch;

import java.util.List;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import sun.misc.Signal;

public final class Launcher {

    private static final long TICK_NANOS = 50_000_000L; // 20 ticks a second

    private static boolean setUp;
    private static volatile boolean stopRequested;

    private Launcher() {
    }

    /**
     * setup(), then 20 ticks a second until the window is closed, then the client stops (the mod saves
     * its config). Ctrl+C or a kill (SIGINT, SIGTERM) ends the loop the same way, as there may be no
     * window manager to close the window with (Xvfb).
     */
    public static void main(String[] args) throws InterruptedException {
        setup();
        Minecraft mc = Minecraft.getInstance();
        Window window = mc.getWindow();
        Signal.handle(new Signal("INT"), signal -> stopRequested = true);
        Signal.handle(new Signal("TERM"), signal -> stopRequested = true);
        long next = System.nanoTime();
        while (!window.shouldClose() && !stopRequested) {
            window.pollEvents();
            long now = System.nanoTime();
            if (now - next >= 0) {
                // A frame is rendered only after each tick, so the window redraws 20 times a
                // second, whereas the game renders as many frames as its frame limit allows
                // between ticks.
                tick();
                next += TICK_NANOS;
                if (now - next > 20 * TICK_NANOS) next = now; // far behind (a pause): don't catch up in a burst
            } else {
                Thread.sleep(Math.max(1, (next - now) / 1_000_000L));
            }
        }
        mc.stop();
    }

    /** Everything but the loop: client and window, the mod's client entrypoints, a small world joined. */
    public static synchronized void setup() {
        if (setUp) throw new IllegalStateException("Launcher.setup() already ran in this JVM");
        if (!MixinAgent.installed()) {
            throw new IllegalStateException("the mixins are not applied: start the JVM with "
                    + "-javaagent:target/bravano-1.2.5-agent.jar (the README's commands do)");
        }
        Minecraft mc = Minecraft.getInstance();
        mc.createWindow();

        // Only the "client" list is run here, while Fabric Loader first runs every "main"
        // entrypoint (ModInitializer) and then the "client" ones.
        for (String name : ModJson.entrypoints(ModJson.read(), "client")) {
            try {
                // Each value is always taken as a class name with a no-argument constructor, while
                // Fabric's default adapter also accepts Class::member forms, which fail here.
                Object entrypoint = Class.forName(name).getDeclaredConstructor().newInstance();
                ((ClientModInitializer) entrypoint).onInitializeClient();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create client entrypoint " + name, e);
            }
        }

        joinWorld(mc);
        setUp = true;
    }

    /** One client tick, then its frame with the HUD. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        mc.tick();
        mc.renderFrame();
    }

    /**
     * A flat stone floor (top at y = 63) of 64 x 64 blocks around the origin, a few blocks and ores on
     * and under it, a zombie, a cow, a sheep and a second player, and the local player on the floor
     * with a kit in the inventory.
     */
    private static void joinWorld(Minecraft mc) {
        ClientLevel level = new ClientLevel();
        for (int x = -32; x < 32; x++) {
            for (int z = -32; z < 32; z++) {
                set(level, x, 60, z, Blocks.BEDROCK);
                set(level, x, 61, z, Blocks.STONE);
                set(level, x, 62, z, Blocks.STONE);
                set(level, x, 63, z, Blocks.STONE);
            }
        }
        // ores under the floor
        set(level, 3, 62, 3, Blocks.COAL_ORE);
        set(level, -4, 62, 2, Blocks.IRON_ORE);
        set(level, 5, 61, -6, Blocks.GOLD_ORE);
        set(level, -2, 61, -5, Blocks.DIAMOND_ORE);
        // a few blocks on it
        set(level, 4, 64, 0, Blocks.DIRT);
        set(level, 4, 64, 1, Blocks.COBBLESTONE);
        set(level, 4, 65, 1, Blocks.COBBLESTONE);
        set(level, -5, 64, -5, Blocks.OAK_LOG);
        set(level, -5, 65, -5, Blocks.OAK_LOG);
        set(level, -5, 66, -5, Blocks.OAK_LOG);
        set(level, 0, 64, 6, Blocks.CHEST);

        mc.level = level;

        add(level, new Zombie(level), 6.5, 64, 6.5);
        add(level, new Cow(level), -6.5, 64, 4.5);
        add(level, new Sheep(level), -3.5, 64, 8.5);
        add(level, new RemotePlayer(level, "Alex"), 8.5, 64, -3.5);

        LocalPlayer player = new LocalPlayer(level);
        Inventory inventory = player.getInventory();
        List<ItemStack> kit = List.of(
                new ItemStack(Items.DIAMOND_SWORD, 1),
                new ItemStack(Items.DIAMOND_PICKAXE, 1),
                new ItemStack(Items.DIAMOND_AXE, 1),
                new ItemStack(Items.COBBLESTONE, 64),
                new ItemStack(Items.DIRT, 64),
                new ItemStack(Items.COOKED_BEEF, 32),
                new ItemStack(Items.TOTEM_OF_UNDYING, 1),
                new ItemStack(Items.BOW, 1),
                new ItemStack(Items.ARROW, 64));
        for (int slot = 0; slot < kit.size(); slot++) {
            inventory.setItem(slot, kit.get(slot));
        }
        mc.player = player;
        add(level, player, 0.5, 64, 0.5);
    }

    private static void set(ClientLevel level, int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    private static void add(ClientLevel level, Entity entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addEntity(entity);
    }
}
