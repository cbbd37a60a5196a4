package com.bravano.mixin;

import com.bravano.module.modules.player.InstaEat;
import com.bravano.util.Self;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes a consumable eat instantly: report a 1-tick use duration instead of the
 * item's real one, so eating finishes (and a drink applies its effect) immediately.
 * No per-stack state, so nothing to reset on toggle off.
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Inject(method = "getUseDuration(Lnet/minecraft/world/entity/LivingEntity;)I",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$instaEat(LivingEntity user, CallbackInfoReturnable<Integer> cir) {
        if (!InstaEat.foodOn && !InstaEat.drinksOn) return;
        if (!(user instanceof Player p) || !Self.is(p)) return; // self's eat only
        ItemStack self = (ItemStack) (Object) this;
        if (!self.has(DataComponents.CONSUMABLE)) return;
        boolean isFood = self.has(DataComponents.FOOD);
        if (isFood ? InstaEat.foodOn : InstaEat.drinksOn) cir.setReturnValue(1);
    }
}
