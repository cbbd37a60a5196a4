package com.bravano.module.modules.pathing;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.KeyUtil;
import com.bravano.util.RotationUtil;
import com.bravano.util.path.PathBot;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * Base for the pathing family: owns a PathBot and handles the boilerplate —
 * chat messaging, rendering, shutdown cleanup — and the
 * smooth-look helper worth having in all of them.
 */
public abstract class PathModule extends com.bravano.module.Module {

    /**
     * Each module owns its own walker; onEnable and onDisable always stop it.
     */
    protected final PathBot bot = new PathBot();

    protected final BooleanSetting allowBreak;
    protected final BooleanSetting allowPlace;
    protected final BooleanSetting showPath = new BooleanSetting("ShowPath", true);
    protected final ModeSetting pathColor = new ModeSetting("PathColor", "Cyan", ColorUtil.NAMES);

    private boolean looking;
    private Vec3 lookTarget;
    /**
     * Used until the first lookAt() call sets a speed.
     */
    private float lookSpeed = 30f;

    protected PathModule(String name, String description, boolean breakByDefault, boolean placeByDefault) {
        super(name, description, Category.PATHING);
        // Built here because their defaults come from the subclass; they reach the settings list
        // only through addPathSettings().
        this.allowBreak = new BooleanSetting("DigThrough", breakByDefault);
        this.allowPlace = new BooleanSetting("BuildBridges", placeByDefault);
    }

    /** Journeys end: re-enabling should launch a fresh one, not resume a finished bot. */
    @Override
    public boolean persistsEnabled() {
        // Never restored as on after a restart.
        return false;
    }

    /** Append the standard path settings; call at the end of subclass constructors. */
    protected void addPathSettings() {
        addSettings(allowBreak, allowPlace, showPath, pathColor);
    }

    /** Push the movement settings into the bot's options before it plans. */
    protected void syncOptions() {
        // Subclasses call this before each goTo, so setting changes take effect at the next plan.
        bot.options.allowBreak = allowBreak.get();
        bot.options.allowPlace = allowPlace.get();
    }

    @Override
    protected void onEnable() {
        // Stopped before start() so a path left from the last run can't carry on.
        bot.stop();
        looking = false;
        start();
    }

    @Override
    protected void onDisable() {
        bot.stop();
        looking = false;
        // Every movement key is released so none stays held after the module turns off.
        if (mc.player != null) {
            KeyUtil.release(mc.options.keyUp);
            KeyUtil.release(mc.options.keyDown);
            KeyUtil.release(mc.options.keyLeft);
            KeyUtil.release(mc.options.keyRight);
            KeyUtil.release(mc.options.keyJump);
            KeyUtil.release(mc.options.keySprint);
            KeyUtil.release(mc.options.keyShift);
        }
        // Subclass teardown runs after the shared teardown.
        cleanup();
    }

    /** Called when toggled on — set the goal / pick targets here. */
    protected void start() {}

    /** Called when toggled off — drop anything not covered by bot.stop(). */
    protected void cleanup() {}

    /** Smoothly turn the camera toward a point at degPerFrame; applied each frame while the bot isn't busy. */
    protected void lookAt(Vec3 point, float degPerFrame) {
        looking = true;
        lookTarget = point;
        lookSpeed = degPerFrame;
    }

    protected void stopLooking() {
        looking = false;
    }

    @Override
    public void onRender(float partialTick) {
        bot.render(partialTick, ColorUtil.argbByName(pathColor.get()), showPath.get());
        // Turning is applied per frame, and only while the walker isn't busy, so the walker's own
        // facing takes priority.
        if (looking && lookTarget != null && !bot.busy()) {
            float[] rot = RotationUtil.getRotationsTo(mc.player.getEyePosition(partialTick), lookTarget);
            RotationUtil.frameTurn(mc.player, rot[0], rot[1], lookSpeed, true);
        }
        renderExtra(partialTick);
    }

    /** Hook for extra overlays (selection boxes, etc.). Default: nothing. */
    protected void renderExtra(float partialTick) {}

    // ── chat ─────────────────────────────────────────────────────────────────

    protected void say(String text) {
        // Every message carries a "[PvE] <module name>: " prefix in yellow.
        Compat.chat(Component.literal("[PvE] " + name + ": " + text).withStyle(ChatFormatting.YELLOW));
    }

    /** Report and turn off — one-shot modules call this when their job is done. */
    protected void finish(String text) {
        say(text);
        // Turns the module off; callers return straight after and do nothing more this tick.
        setEnabled(false);
    }
}
