package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ColorUtil;
import com.bravano.util.RenderUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

/**
 * Draws the predicted flight path of whatever you're holding (bow, ranged weapon, throwable),
 * stepping the projectile tick by tick until it hits a non-air block.
 */
public class Trajectories extends Module {

    /** Per-tick motion damping in air (fraction of velocity retained each tick). */
    private static final double DRAG = 0.99;

    private final NumberSetting steps = new NumberSetting("Steps", 120.0, 20.0, 400.0, 20.0);
    private final ModeSetting color = new ModeSetting("Color", "Green", ColorUtil.NAMES);

    public Trajectories() {
        super("Trajectories", "Shows where your projectile will land.", Category.RENDER);
        addSettings(steps, color);
    }

    @Override
    public void onRender(float partialTick) {
        if (mc.player == null || mc.level == null) return;
        Item held = mc.player.getMainHandItem().getItem();
        double gravity = gravityFor(held);
        // Items without a gravity entry return 0 and draw no path.
        if (gravity <= 0.0D) return;
        double power = powerFor(held);

        int argb = ColorUtil.argbByName(color.get());
        Vec3 pos = mc.player.getEyePosition(partialTick);
        // Speed is the item's fixed power along the look direction, so a bow is always predicted
        // at full draw, 3.0 blocks per tick.
        Vec3 velocity = mc.player.getViewVector(partialTick).scale(power);

        // The path stops after steps ticks even if nothing was hit.
        for (int i = 0; i < steps.getInt(); i++) {
            Vec3 next = pos.add(velocity);
            if (!mc.level.getBlockState(BlockPos.containing(next)).isAir()) {
                // The segment that reaches the block is still drawn before stopping.
                RenderUtil.tracer(pos, next, argb);
                return;
            }
            RenderUtil.tracer(pos, next, argb);
            pos = next;
            // Drag is applied before gravity: for a bow, a vertical speed of 0 becomes -0.05 after
            // one tick.
            velocity = velocity.scale(DRAG).subtract(0.0, gravity, 0.0);
        }
    }

    private double gravityFor(Item item) {
        if (item == Items.BOW || item == Items.CROSSBOW || item == Items.TRIDENT) return 0.05D;
        if (item == Items.SNOWBALL || item == Items.EGG
         || item == Items.ENDER_PEARL || item == Items.SPLASH_POTION
         || item == Items.LINGERING_POTION || item == Items.EXPERIENCE_BOTTLE) return 0.03D;
        return 0.0D;
    }

    private double powerFor(Item item) {
        if (item == Items.BOW)               return 3.0D;
        if (item == Items.CROSSBOW)          return 3.15D;
        if (item == Items.TRIDENT)           return 2.5D;
        if (item == Items.EXPERIENCE_BOTTLE) return 0.7D;
        return 1.5D;
    }
}
