package com.bravano.mixin;

import com.bravano.module.modules.combat.NoSlow;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * NoSlow: the item-use check that slows the movement input is reported false while the module
 * is on, so eating, drinking or blocking keeps full speed. While sneaking only with IncludeSneak.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    @Redirect(method = "aiStep", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;isUsingItem()Z"), require = 0)
    private boolean bravano$noSlow(LocalPlayer self) {
        if (NoSlow.enabled && (!self.isShiftKeyDown() || NoSlow.allowWhileSneaking)) return false;
        return self.isUsingItem();
    }
}
