// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player: a named living entity whose hands and armour are its {@link Inventory}'s slots (the selected
 * hotbar slot, 36-39 armour feet..head, 40 off-hand), with abilities, food, item cooldowns, the
 * inventory menu, and the attack-strength timer behind {@link #attack}.
 */
public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = createItemCooldowns();
    public final InventoryMenu inventoryMenu;
    /** The open container's menu; the inventory menu when none is open. */
    public AbstractContainerMenu containerMenu;
    /** The player's bobber while one is out (cast by a fishing rod), else null; the hook clears it when it goes. */
    public net.minecraft.world.entity.projectile.FishingHook fishing;
    protected int attackStrengthTicker;
    private boolean spectator;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    protected Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
        this.eyeHeight = 1.62F;
        setUUID(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    /** A player's own base values where they differ from the attribute defaults. */
    @Override
    protected double defaultBase(Holder<Attribute> attribute) {
        if (attribute == Attributes.ATTACK_DAMAGE) return 1.0;
        if (attribute == Attributes.MOVEMENT_SPEED) return 0.1;
        return super.defaultBase(attribute);
    }

    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    /** Sent to the server in the game; nothing to do here. */
    public void onUpdateAbilities() { }

    @Override
    public boolean isSpectator() { return spectator; }

    public void startFallFlying() { setFallFlying(true); }
    public void stopFallFlying() { setFallFlying(false); }

    public Optional<GlobalPos> getLastDeathLocation() { return lastDeathLocation; }

    // ── equipment lives in the inventory ──────────────────────────────────────

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            case FEET, LEGS, CHEST, HEAD -> inventory.getItem(36 + slot.getIndex());
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.getSelectedSlot(), stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.setItem(36 + slot.getIndex(), stack);
            default -> { }
        }
    }

    // ── attacking ─────────────────────────────────────────────────────────────

    /** Ticks between full-strength attacks: 20 / attack speed. */
    public float getCurrentItemAttackStrengthDelay() {
        return (float) (1.0 / getAttributeValue(Attributes.ATTACK_SPEED) * 20.0);
    }

    /** How recharged the attack is, 0..1 (1 = full strength). */
    public float getAttackStrengthScale(float partialTick) {
        float scale = (attackStrengthTicker + partialTick) / getCurrentItemAttackStrengthDelay();
        return Math.max(0.0F, Math.min(1.0F, scale));
    }

    public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }

    /**
     * Hits the target with the attack damage scaled by the attack strength (0.2 + 0.8 * strength², as in
     * the game; no weapon bonus, crits or sweep), then starts recharging.
     */
    public void attack(Entity target) {
        float strength = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + strength * strength * 0.8F);
        resetAttackStrengthTicker();
        target.hurt(new DamageSource("player", this, this), damage);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Every damage is refused here while invulnerable, unlike the game, where damage that
        // bypasses invulnerability (such as falling into the void) still hurts an invulnerable
        // player.
        if (abilities.invulnerable) return false;
        return super.hurt(source, amount);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        lastDeathLocation = Optional.of(new GlobalPos(level().dimension(), blockPosition()));
    }

    /**
     * Throws the stack from the eyes as an item entity in the level (null for an empty stack), flying off
     * along the view at 0.3 a tick, with the game's 40-tick pickup delay.
     */
    public net.minecraft.world.entity.item.ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        var item = new net.minecraft.world.entity.item.ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        if (level() instanceof net.minecraft.client.multiplayer.ClientLevel client) client.addEntity(item);
        return item;
    }

    /** Eating fills the food bar by the food's nutrition and saturation. */
    @Override
    protected void completeUsingItem() {
        FoodProperties food = getUseItem().get(DataComponents.FOOD);
        if (food != null) foodData.eat(food.nutrition(), food.saturation());
        super.completeUsingItem();
    }

    /** Leaves the open container: back to the inventory menu. */
    public void closeContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }

    @Override
    public void tick() {
        super.tick();
        attackStrengthTicker++;
        cooldowns.tick();
    }
}
