// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An entity with health, effects, attributes, equipment, hurt/death timers and item use. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final EnumMap<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<Integer, Integer> recentlyStabbed = new HashMap<>();
    private float health;
    private DamageSource lastDamageSource;

    /** Movement input: strafe, forward (-1..1). */
    public float xxa, zza;
    protected boolean jumping;
    private int noJumpDelay;
    public int hurtTime;
    public int invulnerableTime;
    public int deathTime;

    public boolean swinging;
    public int swingTime;

    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private boolean fallFlying;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        health = getMaxHealth();
    }

    // ── attributes ────────────────────────────────────────────────────────────

    /** The entity's instance of the attribute, made at the base value {@link #defaultBase} gives on first use. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        // The instance is created on first request for any attribute here; in the game, an entity
        // has only the attributes its type registers, and asking for any other gives null.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, defaultBase(a)));
    }

    /** Base value of an attribute this kind of entity starts with: the attribute's default. */
    protected double defaultBase(Holder<Attribute> attribute) {
        return attribute.value().getDefaultValue();
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return getAttribute(attribute).getValue(); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return getAttribute(attribute).getBaseValue(); }

    // ── health ────────────────────────────────────────────────────────────────

    public float getHealth() { return health; }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }

    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean isAlive() { return !isRemoved() && health > 0.0F; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    /**
     * Takes the damage unless still in the grace time after the last hit (invulnerableTime > 10, as in the
     * game); a hit starts 20 ticks of grace and 10 of hurt animation. At 0 health the entity dies.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // While grace time is above 10, this stub refuses every hit, unlike the game, where a
        // stronger hit still deals the amount beyond the last one.
        if (isDeadOrDying() || isRemoved() || invulnerableTime > 10) return false;
        lastDamageSource = source;
        invulnerableTime = 20;
        hurtTime = 10;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Called on reaching 0 health; the body is removed 20 ticks later (a player stays until respawn). */
    public void die(DamageSource source) {
    }

    public boolean isBaby() { return false; }

    @Override
    public boolean isPickable() { return !isRemoved(); }

    /** Gliding with an elytra. */
    public boolean isFallFlying() { return fallFlying; }
    protected void setFallFlying(boolean fallFlying) { this.fallFlying = fallFlying; }

    // ── effects ───────────────────────────────────────────────────────────────

    public boolean addEffect(MobEffectInstance effect) {
        // Any effect replaces the one held for its kind, and the call always returns true; the
        // game merges a new instance into an existing one and can refuse it.
        activeEffects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean removeEffect(Holder<MobEffect> effect) { return activeEffects.remove(effect) != null; }

    // ── equipment ─────────────────────────────────────────────────────────────

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    // ── actions ───────────────────────────────────────────────────────────────

    /** Starts the arm swing animation (6 ticks). */
    public void swing(InteractionHand hand) {
        // The hand is ignored here; the game also records which arm is swinging.
        swinging = true;
        swingTime = 0;
    }

    public void setJumping(boolean jumping) { this.jumping = jumping; }

    /** A jump's take-off: upward motion of the jump strength. */
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        // The raw jump strength attribute is used here; the game's jump power also counts Jump
        // Boost and the block's jump factor, and a sprint adds a forward push.
        setDeltaMovement(v.x, getAttributeValue(Attributes.JUMP_STRENGTH), v.z);
    }

    /** Ladders, vines, scaffolding and other climbable blocks at the feet. */
    public boolean onClimbable() {
        return level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE);
    }

    /** Whether this entity stabbed the target (spear jab) within the last {@code cooldown} ticks. */
    public boolean wasRecentlyStabbed(Entity target, int cooldown) {
        Integer at = recentlyStabbed.get(target.getId());
        return at != null && tickCount - at < cooldown;
    }

    public void rememberStabbedEntity(Entity target) {
        recentlyStabbed.put(target.getId(), tickCount);
    }

    // ── using items ───────────────────────────────────────────────────────────

    /** Starts using (eating, drinking, drawing...) the item in the hand for its use duration. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        int duration = stack.isEmpty() || isUsingItem() ? 0 : stack.getUseDuration(this);
        if (duration <= 0) return;
        useItem = stack;
        useItemRemaining = duration;
    }

    public boolean isUsingItem() { return !useItem.isEmpty(); }
    public ItemStack getUseItem() { return useItem; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** Lets go before the use is complete (a bow shoots here in the game). */
    public void releaseUsingItem() { stopUsingItem(); }

    /** The use ran its full time: a potion's effects apply, and one of the stack is used up. */
    protected void completeUsingItem() {
        // Only potion contents take effect here; in the game the item's own finish-use step
        // decides what happens, such as food restoring hunger.
        PotionContents potion = useItem.get(DataComponents.POTION_CONTENTS);
        if (potion != null) {
            for (MobEffectInstance e : potion.getAllEffects()) {
                addEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier()));
            }
        }
        useItem.shrink(1);
        stopUsingItem();
    }

    // ── tick ──────────────────────────────────────────────────────────────────

    /**
     * Counters only: hurt and grace time, jump delay, swing, item use, effect durations, death. Held jump
     * on the ground takes off when the jump delay allows, then waits 10 ticks for the next.
     */
    @Override
    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (noJumpDelay > 0) noJumpDelay--;
        if (!jumping) {
            noJumpDelay = 0;
        } else if (onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        if (isUsingItem() && --useItemRemaining <= 0) completeUsingItem();
        if (fallFlying && (onGround() || isPassenger())) fallFlying = false;
        for (Iterator<MobEffectInstance> it = activeEffects.values().iterator(); it.hasNext(); ) {
            if (!it.next().tick()) it.remove();
        }
        if (isDeadOrDying() && ++deathTime >= 20 && !(this instanceof net.minecraft.world.entity.player.Player)) {
            discard();
        }
    }
}
