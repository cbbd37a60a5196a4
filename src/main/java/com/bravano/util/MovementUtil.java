package com.bravano.util;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class MovementUtil {
    private MovementUtil() { }

    /** Есть ли ввод движения (стрейф или вперёд/назад) по {@code xxa}/{@code zza}. */
    public static boolean hasMovementInput(Player player) {
        return player.xxa != 0.0f || player.zza != 0.0f;
    }

    /**
     * Нормализованное горизонтальное направление движения по вводу игрока в мировых
     * координатах с учётом его поворота; {@link Vec3#ZERO} без ввода.
     */
    public static Vec3 inputDirection(Player player) {
        float strafe = player.xxa;
        float forward = player.zza;
        if (forward == 0.0f && strafe == 0.0f) {
            return Vec3.ZERO;
        }
        float camYaw = player.getYRot();
        double sin = Mth.sin(camYaw * ((float) Math.PI / 180.0f));
        double cos = Mth.cos(camYaw * ((float) Math.PI / 180.0f));
        // Rotates the local (strafe, forward) input by yaw. At yaw 0, forward 1 gives (0, 0, 1).
        // At yaw 90, forward 1 gives dx -1.
        double dx = strafe * cos - forward * sin;
        double dz = forward * cos + strafe * sin;
        Vec3 dir = new Vec3(dx, 0.0, dz);
        // Normalising keeps diagonal input (1, 1) at length 1, the same as straight input.
        // Near-zero vectors are left as they are.
        if (dir.lengthSqr() > 1.0E-6) {
            dir = dir.normalize();
        }
        return dir;
    }

    /**
     * Sets a chosen horizontal speed in the input direction while keeping the current
     * vertical velocity. A no-op without movement input.
     */
    public static void setHorizontalSpeed(Player player, double speed) {
        Vec3 dir = inputDirection(player);
        // This identity check works because inputDirection returns the Vec3.ZERO constant itself
        // when there is no input.
        if (dir == Vec3.ZERO) {
            return;
        }
        Vec3 v = player.getDeltaMovement();
        // Vertical velocity is kept, so jumps and falls are not affected.
        player.setDeltaMovement(dir.x * speed, v.y, dir.z * speed);
    }
}
