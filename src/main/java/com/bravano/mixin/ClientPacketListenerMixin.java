package com.bravano.mixin;

import com.bravano.compat.Compat;
import com.bravano.module.modules.combat.AntiKnockback;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client packet hooks. {@code handleSetEntityMotion} fires on every entity-motion
 * packet — we scale the local player's resulting velocity for anti-knockback.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPacketListenerMixin {

    @Inject(method = "handleSetEntityMotion", at = @At("TAIL"), require = 0)
    private void bravano$antiKnockback(ClientboundSetEntityMotionPacket packet, CallbackInfo ci) {
        if (!AntiKnockback.enabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (Compat.entityId(packet) != mc.player.getId()) return;

        double h = AntiKnockback.horizontalScale();
        double v = AntiKnockback.verticalScale();
        if (h == 1 && v == 1) return;
        Vec3 current = mc.player.getDeltaMovement();
        mc.player.setDeltaMovement(current.x * h, current.y * v, current.z * h);
    }
}
