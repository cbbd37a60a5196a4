package com.bravano.module.modules.player;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;
import com.bravano.util.ReachUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Place blocks in mid-air: while you hold right-click aiming at nothing, the
 * block in your main hand is placed {@code Distance} blocks ahead along your
 * look direction.
 */
public class AirPlace extends com.bravano.module.Module {

    /**
     * Distance in blocks from the eyes along the look vector, 1 to 5 in half-block steps.
     */
    private final NumberSetting distance = new NumberSetting("Distance", 3.0, 1.0, 5.0, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 4, 0, 20, 1);

    /**
     * Ticks left before another placement is allowed.
     */
    private int cooldown = 0;

    public AirPlace() {
        super("AirPlace", "Hold right-click aimed at nothing to place your block in mid-air.", Category.PLAYER);
        addSettings(distance, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    protected void onDisable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        // The countdown runs before the screen and key checks, so the delay also passes while
        // nothing is being placed.
        if (cooldown > 0) {
            cooldown--;
        }

        // Don't place while a screen is open.
        if (Compat.screen() != null) return;
        if (!mc.options.keyUse.isDown()) return;

        // Only a block item in the main hand qualifies.
        if (!(mc.player.getMainHandItem().getItem() instanceof BlockItem)) return;

        // Only place when aiming at nothing — otherwise vanilla handles the click.
        HitResult hit = mc.hitResult;
        if (hit != null && hit.getType() != HitResult.Type.MISS) return;

        // Checked after the aim checks, since the countdown above has already run this tick.
        if (cooldown > 0) return;

        // The free-floating target block: distance along the look vector.
        Vec3 eyes = mc.player.getEyePosition();
        Vec3 point = eyes.add(mc.player.getLookAngle().scale(distance.get()));
        // Each coordinate is floored; for example, the point (2.7, 64.2, -0.3) lands in block (2,
        // 64, -1).
        BlockPos target = BlockPos.containing(point);
        BlockState state = mc.level.getBlockState(target);
        // Placement is only tried into air or a replaceable block.
        if (!state.isAir() && !state.canBeReplaced()) return;

        // Stay within normal interaction reach of the far point.
        if (!ReachUtil.canReachBlock(target)) return;

        // Don't drop it on the player.
        if (mc.player.getBoundingBox().intersects(new AABB(target))) return;

        // Build a click that targets the empty target block directly so vanilla places
        // against the right spot (block center, UP face is arbitrary — it's floating).
        BlockHitResult result = new BlockHitResult(Vec3.atCenterOf(target), Direction.UP, target, false);
        // The hit face (UP) and the centre point are both inside the empty target block; no
        // neighbouring block is involved.
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, result);
        mc.player.swing(InteractionHand.MAIN_HAND);
        // A delay of 0 allows one placement every tick while the key is held.
        cooldown = delay.getInt();
    }
}
