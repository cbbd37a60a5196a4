package com.bravano.module.modules.player;

import com.bravano.mixin.LivingEntityAccessor;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.util.Self;

import net.minecraft.world.entity.player.Player;

/**
 * Removes the built-in timers on player actions. Each piece is independently
 * toggleable (all on by default):
 *
 * <ul>
 *   <li><b>Attack</b> -- attack cooldown.</li>
 *   <li><b>Items</b> -- item cooldowns (pearls / items, shields).</li>
 *   <li><b>RightClick</b> -- right-click delay (placing blocks, using items).</li>
 *   <li><b>Mining</b> -- the pause between breaking blocks.</li>
 *   <li><b>Jump</b> -- the jump delay.</li>
 *   <li><b>HitDelay</b> -- hit delay.</li>
 *   <li><b>SpearHits</b> -- spear hit cooldown.</li>
 * </ul>
 *
 * <p>Attack, Items, HitDelay and SpearHits are exposed as static flags for code outside
 * this class; the rest are applied directly every tick.</p>
 */
public class NoCooldown extends Module {

    private final BooleanSetting attack = new BooleanSetting("Attack", true);
    private final BooleanSetting items = new BooleanSetting("Items", true);
    private final BooleanSetting rightClick = new BooleanSetting("RightClick", true);
    private final BooleanSetting mining = new BooleanSetting("Mining", true);
    private final BooleanSetting jump = new BooleanSetting("Jump", true);
    private final BooleanSetting hitDelay = new BooleanSetting("HitDelay", true);
    private final BooleanSetting spearHits = new BooleanSetting("SpearHits", true);

    /** True while "Attack" is on. */
    public static volatile boolean attackOn = false;
    /** True while "Items" is on. */
    public static volatile boolean itemsOn = false;
    /** True while "HitDelay" is on. */
    public static volatile boolean hitDelayOn = false;
    /** True while "SpearHits" is on. */
    public static volatile boolean spearHitsOn = false;

    public NoCooldown() {
        super("NoCooldown",
                "No cooldown on anything: attacks, pearls/items, shields, placing, mining, jumping, hit delay, spear hits.",
                Category.PLAYER);
        addSettings(attack, items, rightClick, mining, jump, hitDelay, spearHits);
    }

    /**
     * True if {@code p} is OUR local player. Delegates to {@link Self#is}.
     */
    public static boolean isUs(Player p) {
        return Self.is(p);
    }

    @Override
    protected void onDisable() {
        // Clears the shared flags so readers outside this class see every piece as off.
        attackOn = false;
        itemsOn = false;
        hitDelayOn = false;
        spearHitsOn = false;
    }

    @Override
    public void onTick() {
        // Mirrored from the settings each tick, so toggling a piece takes effect on the next tick.
        attackOn = attack.get();
        itemsOn = items.get();
        hitDelayOn = hitDelay.get();
        spearHitsOn = spearHits.get();

        // Zeroed every tick because each use sets the delay again.
        if (rightClick.get()) {
            mc.rightClickDelay = 0;
        }

        // gameMode is null outside a world, so the write is skipped there.
        if (mining.get() && mc.gameMode != null) {
            mc.gameMode.destroyDelay = 0;
        }

        // Goes through the accessor because the entity exposes no public setter for the jump
        // delay.
        if (jump.get()) {
            ((LivingEntityAccessor) mc.player).bravano$setNoJumpDelay(0);
        }
    }
}
