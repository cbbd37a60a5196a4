package com.bravano.util;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public final class ReachUtil {
    private ReachUtil() { }

    /** Player-effective block-interact reach (attribute base + modifiers), 4.5 as fallback. */
    public static double blockReach() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            // Falls back to 4.5 when there is no player or no attribute.
            return 4.5;
        }
        AttributeInstance attr = mc.player.getAttribute(Attributes.BLOCK_INTERACTION_RANGE);
        return attr == null ? 4.5 : attr.getValue();
    }

    /** True if the given block centre is within the player's reach with a small safety margin. */
    public static boolean canReachBlock(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return false;
        }
        double reach = blockReach();
        Vec3 eye = mc.player.getEyePosition();
        Vec3 target = Vec3.atCenterOf(pos);
        // Squared distances avoid a square root. The measurement is eye to block centre, minus
        // 0.15. With reach 4.5 the centre must lie within 4.35 (18.9225 squared).
        return eye.distanceToSqr(target) <= (reach - 0.15) * (reach - 0.15);
    }

    /** True when the player is allowed to break blocks instantly (creative). */
    public static boolean isCreative() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null && mc.player.getAbilities().instabuild;
    }
}
