package com.bravano.compat;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Minecraft/Fabric API surface this mod touches, in one place.
 *
 * <p>Concentrating these references here keeps a future upstream rename down to
 * an edit in this class.
 */
public final class Compat {

    /** The mc version this tree's names are written against. */
    public static final String MC_VERSION = "26.2";

    private Compat() {}

    private static Minecraft mc() {
        return Minecraft.getInstance();
    }

    // ── client state ──────────────────────────────────────────────────────────

    public static Camera camera() {
        return mc().gameRenderer.mainCamera();
    }

    public static Screen screen() {
        return mc().gui.screen();
    }

    public static void setScreen(Screen screen) {
        mc().gui.setScreen(screen);
    }

    public static boolean hudHidden() {
        return mc().gui.hud.isHidden();
    }

    /**
     * Send a local chat message (the "[PvE] ..." notifications).
     */
    public static void chat(Component message) {
        // Does nothing without a player, so notifications raised outside a world are dropped.
        if (mc().player != null) {
            mc().player.sendSystemMessage(message);
        }
    }

    // ── inventory actions ─────────────────────────────────────────────────────

    public static void click(int containerId, int slot, int button, SlotAction action, Player player) {
        mc().gameMode.handleContainerInput(containerId, slot, button, map(action), player);
    }

    private static ContainerInput map(SlotAction action) {
        // A switch expression over the enum must be exhaustive, so a new SlotAction constant fails
        // to compile until it gets a case here.
        return switch (action) {
            case PICKUP -> ContainerInput.PICKUP;
            case QUICK_MOVE -> ContainerInput.QUICK_MOVE;
            case SWAP -> ContainerInput.SWAP;
            case THROW -> ContainerInput.THROW;
        };
    }

    // ── entity interaction ────────────────────────────────────────────────────

    /** Interacts through an EntityHitResult placed at the target's position. */
    public static InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        // The hit location is the target's position, not the point where the crosshair meets it.
        return mc().gameMode.interact(player, target,
                new EntityHitResult(target, target.position()), hand);
    }

    // ── packet fields ─────────────────────────────────────────────────────────

    /**
     * Typed accessor for ClientboundSetEntityMotionPacket's entity id field,
     * pinned here so modules never depend on the accessor's name.
     */
    public static int entityId(ClientboundSetEntityMotionPacket packet) {
        return packet.id();
    }

    // ── fabric api ────────────────────────────────────────────────────────────

    public static KeyMapping registerKey(KeyMapping key) {
        // Returns the registered mapping; callers keep that reference to poll consumeClick.
        return KeyMappingHelper.registerKeyMapping(key);
    }

    public static InputConstants.Key boundKey(KeyMapping key) {
        return KeyMappingHelper.getBoundKeyOf(key);
    }

    public static void registerHud(Identifier id, Consumer<Gfx> renderer) {
        // addLast places this after every HUD element already registered; the tick counter is
        // dropped, and graphics are wrapped in a new Gfx on each call.
        HudElementRegistry.addLast(id, (graphics, tickCounter) -> renderer.accept(new Gfx(graphics)));
    }

    /**
     * Runs the task at the start of the main level render pass each frame.
     */
    public static void onFrame(Runnable task) {
        // The render context is ignored, so tasks read whatever state they need themselves.
        LevelRenderEvents.START_MAIN.register(context -> task.run());
    }
}
