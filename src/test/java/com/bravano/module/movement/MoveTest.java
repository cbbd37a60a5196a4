/*
 * Shared toolkit for the movement tests, built on GameTest: modules switched on and off by name,
 * number and on/off settings set directly, the player lifted into the air or into an elytra glide,
 * and motion compared to within 1e-6 on each axis. After every test the chat is scanned, and any
 * line mentioning a crash fails it with the whole chat as the message.
 */
package com.bravano.module.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;

/** Scene helpers shared by the movement and fun module tests. */
abstract class MoveTest extends GameTest {

    /** A module that threw is disabled and says so in chat; a quiet scene would then pass for the wrong reason. */
    @AfterEach
    void nothingCrashed() {
        // The supplier builds the failure message only when the check fails, and then lists every
        // chat line.
        assertTrue(chat().stream().noneMatch(line -> line.contains("crashed")), () -> chat().toString());
    }

    /**
     * The type parameter lets a caller take the module back as its own class without a cast.
     */
    static <T extends Module> T on(String name) {
        T m = module(name);
        m.setEnabled(true);
        return m;
    }

    static void off(String name) {
        module(name).setEnabled(false);
    }

    /** Sets a number or on/off setting of the module. */
    static void set(String module, String setting, Object value) {
        for (Setting s : module(module).getSettings()) {
            if (!s.name.equals(setting)) continue;
            // Any number type is widened to double; any other setting is cast to BooleanSetting,
            // so value must then be a Boolean. Every setting with the name is set, and a name none
            // has changes nothing.
            if (s instanceof NumberSetting n) n.set(((Number) value).doubleValue());
            else ((BooleanSetting) s).set((Boolean) value);
        }
    }

    /** Lifts the player into mid-air, six blocks above the floor. */
    static void air() {
        player().setPos(player().getX(), 70, player().getZ());
        // setPos leaves the on-ground flag from the floor, so it is cleared by hand.
        player().setOnGround(false);
    }

    static double vy() {
        return player().getDeltaMovement().y;
    }

    static void move(double x, double y, double z) {
        player().setDeltaMovement(x, y, z);
    }

    static void assertMotion(double x, double y, double z) {
        assertVec(player().getDeltaMovement(), x, y, z);
    }

    static void assertVec(Vec3 v, double x, double y, double z) {
        assertEquals(x, v.x, 1e-6, "x");
        assertEquals(y, v.y, 1e-6, "y");
        assertEquals(z, v.z, 1e-6, "z");
    }

    static void openScreen() {
        // An empty anonymous Screen is enough to count as an open screen.
        mc().gui.setScreen(new Screen(Component.literal("Inventory")) { });
    }

    /** Elytra worn and open, in the air. */
    static void glide() {
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        air();
        // The elytra is worn and the player lifted off the ground before startFallFlying is
        // called.
        player().startFallFlying();
    }
}
