// Stand-in for Minecraft's net.minecraft.world.item.ItemCooldowns (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * Per-player item cooldowns (ender pearl, shield after an axe hit...), kept by cooldown group
 * (the item's id) and counted in this object's own ticks.
 */
public class ItemCooldowns {
    private final Map<Identifier, int[]> cooldowns = new HashMap<>(); // group -> {start tick, end tick}
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        return getCooldownPercent(stack, 0.0F) > 0.0F;
    }

    /** Share of the cooldown still left, 1 just after it started, 0 when none. */
    public float getCooldownPercent(ItemStack stack, float partialTick) {
        int[] cooldown = cooldowns.get(getCooldownGroup(stack));
        if (cooldown == null) return 0.0F;
        float total = cooldown[1] - cooldown[0];
        float left = cooldown[1] - (tickCount + partialTick);
        return Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void tick() {
        tickCount++;
        cooldowns.entrySet().removeIf(e -> {
            if (e.getValue()[1] > tickCount) return false;
            onCooldownEnded(e.getKey());
            return true;
        });
    }

    public Identifier getCooldownGroup(ItemStack stack) {
        // Always the item's id in this stub; the game first uses the stack's use_cooldown
        // component group when it has one.
        return stack.getItem().id();
    }

    public void addCooldown(ItemStack stack, int ticks) {
        addCooldown(getCooldownGroup(stack), ticks);
    }

    public void addCooldown(Identifier group, int ticks) {
        cooldowns.put(group, new int[] {tickCount, tickCount + ticks});
        onCooldownStarted(group, ticks);
    }

    protected void onCooldownStarted(Identifier group, int ticks) {
    }

    protected void onCooldownEnded(Identifier group) {
    }
}
