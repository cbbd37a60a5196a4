package com.bravano.mixin;

import com.bravano.module.modules.player.NoCooldown;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Removes attack cooldowns and hit delays. The item-cooldown gate
 * (ItemCooldowns.addCooldown/isOnCooldown) is intercepted by {@code ItemCooldownsMixin}.
 * Here: (1) full attack strength on every swing, and (2) no hit delay — the
 * target's i-frames are cleared after our attack.
 */
@Mixin(Player.class)
public abstract class PlayerMixin {

    /** Force full attack strength. */
    @Inject(method = "getAttackStrengthScale(F)F", at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$fullStrength(float partialTick, CallbackInfoReturnable<Float> cir) {
        if (NoCooldown.attackOn && NoCooldown.isUs((Player) (Object) this)) cir.setReturnValue(1.0F);
    }

    /** No hit delay: clear the target's hurt grace after the attack. */
    @Inject(method = "attack(Lnet/minecraft/world/entity/Entity;)V", at = @At("TAIL"), require = 0)
    private void bravano$noHitDelay(Entity target, CallbackInfo ci) {
        Player self = (Player) (Object) this;
        if (!NoCooldown.hitDelayOn || !(self instanceof ServerPlayer sp) || !NoCooldown.isUs(sp)) return;
        if (target instanceof LivingEntity living) living.invulnerableTime = 0;
    }
}
