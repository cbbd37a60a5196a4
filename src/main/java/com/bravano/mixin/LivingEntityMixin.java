package com.bravano.mixin;

import com.bravano.module.modules.fun.Spider;
import com.bravano.module.modules.player.NoCooldown;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * LivingEntity hooks: (1) No spear hit cooldown — {@code wasRecentlyStabbed} is
 * reported false for our player. (2) Spider / wall-climb —
 * {@code onClimbable} lets the player climb solid walls like a ladder.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Inject(method = "wasRecentlyStabbed(Lnet/minecraft/world/entity/Entity;I)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$spearHits(Entity target, int cooldown, CallbackInfoReturnable<Boolean> cir) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (NoCooldown.spearHitsOn && self instanceof ServerPlayer sp && NoCooldown.isUs(sp)) {
            cir.setReturnValue(false);
        }
    }

    /** Walls act as ladders while pushing into them. */
    @Inject(method = "onClimbable()Z", at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$spider(CallbackInfoReturnable<Boolean> cir) {
        if (!Spider.enabled) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        LivingEntity self = (LivingEntity) (Object) this;
        if (self != mc.player) return;
        if (self.horizontalCollision) cir.setReturnValue(true);
    }
}
