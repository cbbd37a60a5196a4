/*
 * Builds the scenes the combat tests share on top of GameTest. add places any entity at a point
 * and registers it in the level; zombie and enemy use it to drop a mob or a remote player at
 * height 64. give fills a hotbar slot with a full stack, and set and on drive modules the way the
 * config file and the toggle would.
 */
package com.bravano.module.combat;

import com.bravano.module.Module;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;
import com.google.gson.JsonPrimitive;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Scene helpers shared by the combat tests. */
abstract class CombatTestBase extends GameTest {

    /** The motion the movement step leaves on a player standing still on the floor: gravity's pull. */
    static final Vec3 STANDING = new Vec3(0, -0.0784, 0);

    static <T extends Entity> T add(T e, double x, double y, double z) {
        e.setPos(x, y, z);
        // The old position is set to the new one so the entity's first tick does not start from
        // where it was constructed.
        e.setOldPosAndRot();
        level().addEntity(e);
        return e;
    }

    static Zombie zombie(double x, double z) {
        return add(new Zombie(level()), x, 64, z);
    }

    static RemotePlayer enemy(double x, double z) {
        return add(new RemotePlayer(level()), x, 64, z);
    }

    static ItemStack give(int slot, Item item) {
        ItemStack stack = new ItemStack(item);
        // A new stack holds one item; it is raised to the item's maximum before it goes in the
        // slot.
        stack.setCount(stack.getMaxStackSize());
        player().getInventory().setItem(slot, stack);
        return stack;
    }

    static int selected() {
        return player().getInventory().getSelectedSlot();
    }

    /** Sets a module setting as the config file would. */
    static void set(String module, String setting, Object value) {
        Module m = module(module);
        for (Setting s : m.getSettings()) {
            if (!s.name.equals(setting)) continue;
            // Booleans, numbers and strings each become the matching JSON primitive, and any other
            // type fails the String cast; only the first setting with the name is loaded.
            s.load(value instanceof Boolean b ? new JsonPrimitive(b)
                    : value instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive((String) value));
            return;
        }
        // Reached only when no setting has the name, so a misspelt setting fails the test instead
        // of leaving the old value in place.
        throw new IllegalArgumentException(setting);
    }

    static void on(String module) {
        module(module).setEnabled(true);
    }
}
