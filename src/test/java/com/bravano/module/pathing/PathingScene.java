/*
 * Static helpers for the pathing tests. fill sets every block in a box. field reads a private
 * field by reflection, which bot and exec use to reach through the module to its PathBot and that
 * bot's PathExecutor. set loads a setting through Gson's JSON tree. route ticks until the executor
 * exists.
 */
package com.bravano.module.pathing;

import com.bravano.module.Module;
import com.bravano.module.modules.pathing.PathModule;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;
import com.bravano.util.path.PathBot;
import com.bravano.util.path.PathExecutor;
import com.bravano.util.path.PathNode;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.world.level.block.Block;

/** Scene helpers of the pathing tests: blocks, settings, and the module's route. */
abstract class PathingScene extends GameTest {

    /**
     * Both corners are inclusive and each axis only counts up, so a coordinate above its partner
     * sets nothing; (0,0,0) to (1,0,2) sets 2*1*3 = 6 blocks.
     */
    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block b) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) setBlock(x, y, z, b);
    }

    /**
     * The field is looked up on c, not on o's runtime class, so a private field of a superclass
     * resolves. Any reflective failure fails the test. The unchecked cast only fails at the
     * caller's assignment.
     */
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

    /**
     * Stops at the first exact name match; an unknown name fails with that name.
     */
    static void set(Module m, String setting, Object value) {
        for (Setting s : m.getSettings()) if (s.name.equals(setting)) { s.load(new com.google.gson.Gson().toJsonTree(value)); return; }
        throw new AssertionError(setting);
    }

    /** Ticks until the module's executor has a route (at most n ticks) and returns it. */
    static List<PathNode> route(Module m, int n) {
        // Gives null, not an empty list, when no executor appears within n ticks; n of 0 returns
        // null at once.
        for (int i = 0; i < n; i++) {
            tick(1);
            if (exec(m) != null) return exec(m).path();
        }
        return null;
    }
}
