package com.bravano.mixin;

import com.bravano.module.modules.player.NoCooldown;

import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ServerItemCooldowns;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hook the ItemCooldowns ENTRY points (set and query a cooldown) rather than the
 * tick. We only SUPPRESS applying a cooldown / report it as never on
 * cooldown, so the stored data is left untouched (never mutated). Server-side
 * cooldowns are scoped to our own player.
 */
@Mixin(ItemCooldowns.class)
public abstract class ItemCooldownsMixin {

    /** addCooldown sets an item's cooldown — skip setting it for us. */
    @Inject(method = {"addCooldown(Lnet/minecraft/world/item/ItemStack;I)V",
                      "addCooldown(Lnet/minecraft/resources/Identifier;I)V"},
            at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$noCooldown(CallbackInfo ci) {
        if (NoCooldown.itemsOn && ours()) ci.cancel();
    }

    /** isOnCooldown reports whether an item is cooling down — report false. */
    @Inject(method = "isOnCooldown(Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"), cancellable = true, require = 0)
    private void bravano$neverOnCooldown(CallbackInfoReturnable<Boolean> cir) {
        if (NoCooldown.itemsOn && ours()) cir.setReturnValue(false);
    }

    private boolean ours() {
        ItemCooldowns self = (ItemCooldowns) (Object) this;
        if (self instanceof ServerItemCooldowns server) {
            return NoCooldown.isUs(((ServerItemCooldownsAccessor) server).bravano$getPlayer());
        }
        return true; // client cooldown map — always ours
    }
}
