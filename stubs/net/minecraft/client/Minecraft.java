// Stand-in for Minecraft's net.minecraft.client.Minecraft (BravaNo test host): only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The client. One instance ({@link #getInstance()}); the launcher calls {@link #createWindow()}, then
 * {@link #tick()} and {@link #renderFrame()} in its loop, and {@link #stop()} at the end.
 * {@link #hitResult} is what the crosshair points at, picked from the player's view every tick.
 */
public class Minecraft {
    public static final int DEFAULT_WIDTH = 854;
    public static final int DEFAULT_HEIGHT = 480;
    /** The flat colour the level is "drawn" as behind the GUI while in a world. */
    private static final int SKY = 0xFF78A7FF;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final DeltaTracker deltaTracker = new DeltaTracker();
    /**
     * Made once with the client, so getConnection never gives null, unlike the game, where it is
     * null while no world is joined.
     */
    private final ClientPacketListener connection = new ClientPacketListener(this);
    public MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Entity crosshairPickEntity;
    /** Ticks before holding the use key uses again. */
    public int rightClickDelay;
    private boolean singleplayerServer;
    private Window window;
    private BufferedImage guiImage;
    private int frames;
    private int fps;
    private long fpsSecondStart = System.nanoTime();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The run directory (system property bravano.runDir, default "run"). */
    public static Path runDir() {
        return Paths.get(System.getProperty("bravano.runDir", "run"));
    }

    /** Opens the GLFW window (needs an X display; Xvfb will do). */
    public void createWindow() {
        if (window != null) throw new IllegalStateException("the window already exists");
        window = new Window(this, DEFAULT_WIDTH, DEFAULT_HEIGHT, "Minecraft 26.2 (BravaNo test host)");
    }

    /** Null until {@link #createWindow()}. */
    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer;
    }

    /** Whether the world joined is hosted by this client (singleplayer / own LAN). */
    public void setSingleplayerServer(boolean singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }

    /** Frames rendered during the last whole second. */
    public int getFps() {
        return fps;
    }

    public int guiWidth() {
        return window == null ? DEFAULT_WIDTH : window.getGuiScaledWidth();
    }

    public int guiHeight() {
        return window == null ? DEFAULT_HEIGHT : window.getGuiScaledHeight();
    }

    /** The window changed size: the open screen is laid out again. */
    public void resizeDisplay() {
        Screen screen = gui.screen();
        if (screen != null) screen.init(guiWidth(), guiHeight());
    }

    // ── tick ──────────────────────────────────────────────────────────────────

    /**
     * One client tick: the use cooldown counts down, the crosshair target is picked, the open screen ticks,
     * with no screen the attack and use keys act on {@link #hitResult} and the chat key opens the chat, the
     * level's entities tick (the player moves), then END_CLIENT_TICK fires.
     */
    public void tick() {
        if (rightClickDelay > 0) rightClickDelay--;
        if (player != null && level != null) pick();
        Screen screen = gui.screen();
        if (screen != null) {
            screen.tick();
        } else if (player != null && gameMode != null) {
            handleKeybinds();
        }
        if (level != null) level.tickEntities();
        // Only the end-of-tick event fires, while Fabric API also fires START_CLIENT_TICK at the
        // beginning of each tick, which never happens here.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * What the crosshair is on, from the player's eyes along its view: the nearest pickable entity on the
     * line within the entity reach and nearer than the block, else the block within the block reach, else
     * a miss. Both reaches are the player's attributes.
     */
    private void pick() {
        double blockReach = player.getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE);
        double entityReach = player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
        HitResult block = player.pick(Math.max(blockReach, entityReach), 1.0F, false);
        Vec3 eye = player.getEyePosition(1.0F);
        Vec3 end = block.getLocation();
        hitResult = block instanceof BlockHitResult hit && end.distanceTo(eye) > blockReach
                ? BlockHitResult.miss(end, hit.getDirection(), hit.getBlockPos()) : block;
        crosshairPickEntity = null;
        double nearest = entityReach;
        for (Entity e : level.entitiesForRendering()) {
            if (e == player || !e.isPickable() || e.isSpectator()) continue;
            Vec3 at = e.getBoundingBox().clip(eye, end).orElse(null);
            if (at == null || at.distanceTo(eye) > nearest) continue;
            nearest = at.distanceTo(eye);
            hitResult = new EntityHitResult(e, at);
            crosshairPickEntity = e;
        }
    }

    /**
     * Only the attack, use and chat keys act here, while the game's handler also covers the
     * inventory, hotbar, drop, swap-hands and pick-block keys, which do nothing in this stub.
     */
    private void handleKeybinds() {
        if (player.isUsingItem()) {
            if (!options.keyUse.isDown()) gameMode.releaseUsingItem(player);
            while (options.keyAttack.consumeClick()) { }
            while (options.keyUse.consumeClick()) { }
        } else {
            while (options.keyAttack.consumeClick()) startAttack();
            while (options.keyUse.consumeClick()) startUseItem();
        }
        if (options.keyUse.isDown() && rightClickDelay == 0 && !player.isUsingItem()) startUseItem();
        if (options.keyChat.consumeClick()) gui.setScreen(new ChatScreen(""));
        if (options.keyAttack.isDown() && !player.isUsingItem()
                && hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                && !level.getBlockState(hit.getBlockPos()).isAir()
                && gameMode.continueDestroyBlock(hit.getBlockPos(), hit.getDirection())) {
            player.swing(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * No miss cooldown is kept, so every queued click attacks, while the game makes a survival
     * player wait ten ticks after swinging at nothing before the next attack.
     */
    private void startAttack() {
        if (hitResult instanceof EntityHitResult hit) {
            gameMode.attack(player, hit.getEntity());
        } else if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                && !level.getBlockState(hit.getBlockPos()).isAir()) {
            gameMode.startDestroyBlock(hit.getBlockPos(), hit.getDirection());
        } else {
            player.resetAttackStrengthTicker();
        }
        player.swing(InteractionHand.MAIN_HAND);
    }

    private void startUseItem() {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            if (hitResult instanceof EntityHitResult hit) {
                if (gameMode.interact(player, hit.getEntity(), hit, hand).consumesAction()) {
                    player.swing(hand);
                    return;
                }
            } else if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
                InteractionResult result = gameMode.useItemOn(player, hand, hit);
                if (result.consumesAction()) {
                    player.swing(hand);
                    return;
                }
                if (result == InteractionResult.FAIL) return;
            }
            if (!player.getItemInHand(hand).isEmpty() && gameMode.useItem(player, hand).consumesAction()) {
                return;
            }
        }
    }

    // ── frame ─────────────────────────────────────────────────────────────────

    /**
     * One frame: the camera is set at the player's eyes, the level's gizmos are cleared and
     * LevelRenderEvents.START_MAIN fires (in a world), then the HUD elements and the open screen draw
     * onto a new GUI image ({@link #getGuiImage()}).
     */
    public void renderFrame() {
        countFrame();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        Camera camera = gameRenderer.mainCamera();
        levelRenderer.beginFrame();
        if (player != null) camera.setup(player, partialTick);
        if (level != null) {
            LevelRenderEvents.START_MAIN.invoker().startMain(new LevelRenderContext());
        }

        BufferedImage image = new BufferedImage(guiWidth(), guiHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image);
        try {
            graphics.fill(0, 0, image.getWidth(), image.getHeight(), level != null ? SKY : 0xFF000000);
            HudElementRegistry.render(graphics, deltaTracker);
            Screen screen = gui.screen();
            if (screen != null) {
                screen.extractRenderState(graphics, (int) mouseHandler.guiX(), (int) mouseHandler.guiY(), partialTick);
            }
        } finally {
            graphics.close();
        }
        guiImage = image;
    }

    private void countFrame() {
        frames++;
        long now = System.nanoTime();
        if (now - fpsSecondStart >= 1_000_000_000L) {
            fps = frames;
            frames = 0;
            fpsSecondStart = now;
        }
    }

    /** The GUI image of the last frame (null before the first). */
    public BufferedImage getGuiImage() {
        return guiImage;
    }

    /** Writes the last frame's GUI image as a PNG into &lt;runDir&gt;/screenshots and returns its path (F2). */
    public Path takeScreenshot() {
        if (guiImage == null) renderFrame();
        try {
            Path dir = runDir().resolve("screenshots");
            Files.createDirectories(dir);
            String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
            Path file = dir.resolve(name + ".png");
            for (int i = 1; Files.exists(file); i++) {
                file = dir.resolve(name + "_" + i + ".png");
            }
            // Only the GUI image is saved, with the level as a flat sky colour, while the game's
            // screenshot captures the whole rendered frame including the world.
            ImageIO.write(guiImage, "png", file.toFile());
            System.out.println("[Minecraft] Saved screenshot as " + file);
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot save the screenshot", e);
        }
    }

    // ── stop ──────────────────────────────────────────────────────────────────

    /** Shuts the client down: CLIENT_STOPPING fires, then the window closes. */
    public void stop() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
        if (window != null) {
            window.close();
            window = null;
        }
    }
}
