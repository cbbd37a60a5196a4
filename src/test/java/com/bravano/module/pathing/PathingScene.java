package com.bravano.module.pathing;

import com.bravano.module.Module;
import com.bravano.module.modules.pathing.PathModule;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;
import com.bravano.util.RotationUtil;
import com.bravano.util.path.PathBot;
import com.bravano.util.path.PathExecutor;
import com.bravano.util.path.PathNode;
import com.bravano.util.path.PathWorld;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;

/** Scene helpers of the pathing tests: floor, aiming, settings, and walking the player along a route. */
abstract class PathingScene extends GameTest {

    @BeforeEach
    void standing() {
        player().setOnGround(true);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block b) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) setBlock(x, y, z, b);
    }

    static void look(double x, double y, double z) {
        float[] r = RotationUtil.getRotationsTo(player().getEyePosition(), new Vec3(x, y, z));
        player().setYRot(r[0]);
        player().setXRot(r[1]);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static PathBot bot(Module m) {
        return field(m, PathModule.class, "bot");
    }

    static PathExecutor exec(Module m) {
        return field(bot(m), PathBot.class, "exec");
    }

    static void set(Module m, String setting, Object value) {
        for (Setting s : m.getSettings()) if (s.name.equals(setting)) { s.load(new com.google.gson.Gson().toJsonTree(value)); return; }
        throw new AssertionError(setting);
    }

    /** Ticks until the module's executor has a route (at most n ticks) and returns it. */
    static List<PathNode> route(Module m, int n) {
        for (int i = 0; i < n; i++) {
            tick(1);
            if (exec(m) != null) return exec(m).path();
        }
        return null;
    }

    /** Moves the player onto each next node once its breaks and place are done, as walking would. */
    static void walk(Module m, int n) {
        for (int i = 0; i < n && m.isEnabled(); i++) {
            tick(1);
            PathExecutor e = exec(m);
            if (e == null || e.index() + 1 >= e.path().size()) continue;
            PathNode next = e.path().get(e.index() + 1);
            if (next.breaks.stream().anyMatch(b -> !PathWorld.passable(b))) continue;
            if (next.place != null && !PathWorld.solidGround(next.place)) continue;
            player().setPos(Vec3.atBottomCenterOf(next.pos));
        }
    }
}
