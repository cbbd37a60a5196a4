/*
 * Starts the client once per JVM through Launcher.setup. Before each test it rebuilds one fixed
 * scene: modules, screen and keys are reset, then a new ClientLevel and LocalPlayer replace the
 * previous ones. Tests then advance the game only through tick, which runs Launcher.tick. The
 * static helpers reach the game through Minecraft.getInstance(), so player() and level() always
 * return what freshScene installed last.
 */
package com.bravano.testutil;

import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import com.bravano.BravaNo;
import com.bravano.module.Module;
import com.bravano.setting.Setting;
import com.bravano.util.RotationUtil;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Base of the tests: the mod started exactly as the launcher starts it (mixins applied by the agent,
 * client and window created, client entrypoint called, small world joined), once per JVM. Tests
 * build their scene through the stand-in's own world calls and advance with {@link #tick(int)}.
 */
public abstract class GameTest {

    private static boolean started;

    @BeforeAll
    static void startGame() {
        start();
    }

    /** Starts the game once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        Launcher.setup();
        started = true;
    }

    /**
     * Every test starts from the same state: all modules off with default settings and no keys, no
     * screen, no keys held, and a new world joined: a stone floor (top at y = 63) from -16 to 15 and
     * the local player standing at (0.5, 64, 0.5) with an empty inventory, after the two ticks in which
     * the game's movement step settles it on the floor (gravity's pull, then landing).
     */
    @BeforeEach
    void freshScene() {
        Minecraft mc = mc();
        // Each module is disabled before its settings are reset. Its key is set to -1 and its GUI
        // entry collapsed, so nothing one test sets carries into the next.
        for (Module m : BravaNo.modules().getModules()) {
            m.setEnabled(false);
            for (Setting s : m.getSettings()) s.reset();
            m.key = -1;
            m.expanded = false;
        }
        mc.gui.setScreen(null);
        // Sends a release for every code from 32 (space) up to GLFW_KEY_LAST, so no key a previous
        // test pressed is still held. GLFW has no key codes between 0 and 31.
        for (int key = 32; key <= org.lwjgl.glfw.GLFW.GLFW_KEY_LAST; key++) {
            mc.keyboardHandler.keyPress(mc.getWindow().handle(), key, 0, InputConstants.RELEASE, 0);
        }
        KeyMapping.releaseAll();
        // The level is installed in mc.level before the floor loop, because setBlock writes
        // through level(). The floor covers x and z from -16 to 15, which is 32 by 32 blocks.
        ClientLevel level = new ClientLevel();
        mc.level = level;
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) {
                setBlock(x, 63, z, Blocks.STONE);
            }
        }
        mc.player = new LocalPlayer(level);
        mc.player.setPos(0.5, 64, 0.5);
        level.addEntity(mc.player);
        mc.gameMode = new MultiPlayerGameMode(mc);
        // Empties the connection's sent list, so a test sees only what it sent itself.
        mc.getConnection().sent.clear();
        // Clears the target, right-click delay and picked entity left over from the previous
        // world.
        mc.hitResult = null;
        mc.rightClickDelay = 0;
        mc.crosshairPickEntity = null;
        tick(2);
    }

    /** Turns the player's view toward the point, so the crosshair's pick finds what is there. */
    public static void look(Vec3 at) {
        // RotationUtil returns yaw, then pitch, measured from the eye position rather than the
        // feet.
        float[] r = RotationUtil.getRotationsTo(player().getEyePosition(), at);
        player().setYRot(r[0]);
        player().setXRot(r[1]);
    }

    public static void setBlock(int x, int y, int z, Block block) {
        // Flag 3 is Minecraft's UPDATE_NEIGHBORS (1) plus UPDATE_CLIENTS (2).
        level().setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3);
    }

    public static Block block(int x, int y, int z) {
        return level().getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /** The module ModuleManager holds under that name. */
    @SuppressWarnings("unchecked")
    public static <T extends Module> T module(String name) {
        // The cast is unchecked, so asking for the wrong module type fails with a
        // ClassCastException where the caller assigns the result.
        return (T) BravaNo.modules().getByName(name);
    }

    /** Chat lines the local player has received, as text. */
    public static List<String> chat() {
        return player().chat.stream().map(Component::getString).toList();
    }

    /** Presses (true) or releases (false) a key on the window, as GLFW reports it. */
    public static void key(int key, boolean down) {
        // Takes the same keyboardHandler.keyPress path as a window event, with scancode and
        // modifiers both 0.
        mc().keyboardHandler.keyPress(mc().getWindow().handle(), key, 0,
                down ? InputConstants.PRESS : InputConstants.RELEASE, 0);
    }

    /** Runs n client ticks, each with its frame and HUD, as the launcher's loop does. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            Launcher.tick();
        }
    }

    public static Minecraft mc() {
        return Minecraft.getInstance();
    }

    public static LocalPlayer player() {
        return mc().player;
    }

    public static ClientLevel level() {
        return mc().level;
    }
}
