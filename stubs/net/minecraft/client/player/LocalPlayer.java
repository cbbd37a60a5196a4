// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (BravaNo test host): only the members the mod calls.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The player this client controls. Each tick it reads the movement keys of the client's options into its
 * movement input (forward/back = zza, left/right = xxa), sneaking, jumping and sprinting, then moves by the
 * game's movement step ({@link #travel}). System messages are kept in {@link #chat}.
 */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    /** Where this player's packets go. */
    public ClientPacketListener connection;
    /** Every system/client message shown to this player, oldest first. */
    public final List<Component> chat = new ArrayList<>();

    /** A player named "Player" using the client's connection. */
    public LocalPlayer(Level level) {
        this(level, "Player");
    }

    public LocalPlayer(Level level, String name) {
        super(level, name);
        // The game hands the connection to the constructor, but this stub reads it from
        // Minecraft.getInstance() at construction time, so it stays null unless the field is set
        // later.
        this.connection = Minecraft.getInstance().getConnection();
    }

    public void sendSystemMessage(Component message) {
        // The game adds the message to the chat window; this stub shows nothing and only appends
        // it to the list.
        chat.add(message);
    }

    /** Back to life at full health (the game asks the server to respawn). */
    public void respawn() {
        setHealth(getMaxHealth());
        deathTime = 0;
    }

    @Override
    public void tick() {
        aiStep();
        super.tick();
        // Riding and swimming have movement of their own, which the stand-in leaves out.
        if (!isPassenger() && !isInWater()) travel();
    }

    /**
     * Movement input from the keys; sneaking slows it to the sneaking speed, using an item to a fifth.
     * Flying, jump rises and sneak sinks by three times the flying speed.
     */
    public void aiStep() {
        Options options = Minecraft.getInstance().options;
        if (options == null) return;
        zza = (options.keyUp.isDown() ? 1.0F : 0.0F) - (options.keyDown.isDown() ? 1.0F : 0.0F);
        xxa = (options.keyLeft.isDown() ? 1.0F : 0.0F) - (options.keyRight.isDown() ? 1.0F : 0.0F);
        setShiftKeyDown(options.keyShift.isDown());
        if (isShiftKeyDown() && !getAbilities().flying) {
            zza *= (float) getAttributeValue(Attributes.SNEAKING_SPEED);
            xxa *= (float) getAttributeValue(Attributes.SNEAKING_SPEED);
        }
        if (isUsingItem()) {
            zza *= 0.2F;
            xxa *= 0.2F;
        }
        setJumping(options.keyJump.isDown());
        if (zza <= 0.0F) setSprinting(false);
        else if (options.keySprint.isDown()) setSprinting(true);
        int rise = (options.keyJump.isDown() ? 1 : 0) - (options.keyShift.isDown() ? 1 : 0);
        if (getAbilities().flying && rise != 0) {
            setDeltaMovement(getDeltaMovement().add(0, rise * getAbilities().getFlyingSpeed() * 3, 0));
        }
    }

    /**
     * The movement step: the input turned by the yaw into acceleration (the movement speed, sprinting
     * 1.3 times, on the ground; 0.02, sprinting 0.026, in the air; the flying speed, sprinting twice, when
     * flying), held to a climbable block's limits, the move against the blocks (sneaking on the ground
     * stops at an edge), then gravity and drag (ground friction 0.6 * 0.91, air 0.91; flying, the
     * vertical speed falls to 0.6 a tick with no gravity; under Levitation, in gravity's place, it moves a
     * fifth of the way toward 0.05 * (amplifier + 1)).
     */
    private void travel() {
        boolean flying = getAbilities().flying;
        double friction = onGround() ? 0.6 * 0.91 : 0.91;
        double speed = onGround() ? getAttributeValue(Attributes.MOVEMENT_SPEED) * (isSprinting() ? 1.3 : 1.0)
                : flying ? getAbilities().getFlyingSpeed() * (isSprinting() ? 2.0 : 1.0) : isSprinting() ? 0.026 : 0.02;
        Vec3 input = new Vec3(xxa, 0, zza);
        Vec3 v = getDeltaMovement();
        if (input.lengthSqr() > 1.0E-7) {
            Vec3 in = (input.lengthSqr() > 1 ? input.normalize() : input).scale(speed);
            double sin = Math.sin(Math.toRadians(getYRot())), cos = Math.cos(Math.toRadians(getYRot()));
            v = v.add(in.x * cos - in.z * sin, 0, in.z * cos + in.x * sin);
        }
        if (onClimbable()) {
            fallDistance = 0;
            // a sneaking climber holds on instead of sliding down
            double y = v.y < 0 && isShiftKeyDown() ? 0 : Math.max(v.y, -0.15);
            v = new Vec3(Math.max(-0.15, Math.min(0.15, v.x)), y, Math.max(-0.15, Math.min(0.15, v.z)));
        }
        setDeltaMovement(v);
        move(isShiftKeyDown() && onGround() && !flying ? backOffFromEdge(v) : v);
        v = getDeltaMovement();
        if ((horizontalCollision || jumping) && onClimbable()) v = new Vec3(v.x, 0.2, v.z);
        MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
        double y = flying ? v.y * 0.6 : (levitation != null ? v.y + (0.05 * (levitation.getAmplifier() + 1) - v.y) * 0.2
                : isNoGravity() ? v.y : v.y - getAttributeValue(Attributes.GRAVITY)) * 0.98;
        setDeltaMovement(v.x * friction, y, v.z * friction);
    }

    /** Sneaking: each horizontal part is cut back by 0.05 until the move no longer leaves the ground under it. */
    private Vec3 backOffFromEdge(Vec3 m) {
        double x = m.x, z = m.z, drop = -getAttributeValue(Attributes.STEP_HEIGHT);
        while (x != 0 && level().noCollision(getBoundingBox().move(x, drop, 0))) x = towardZero(x);
        while (z != 0 && level().noCollision(getBoundingBox().move(0, drop, z))) z = towardZero(z);
        while (x != 0 && z != 0 && level().noCollision(getBoundingBox().move(x, drop, z))) {
            x = towardZero(x);
            z = towardZero(z);
        }
        return new Vec3(x, m.y, z);
    }

    private static double towardZero(double d) {
        return Math.abs(d) <= 0.05 ? 0 : d - Math.signum(d) * 0.05;
    }
}
