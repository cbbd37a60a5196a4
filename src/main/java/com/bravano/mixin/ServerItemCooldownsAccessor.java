package com.bravano.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ServerItemCooldowns;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Lets {@link ItemCooldownsMixin} read the APPLYING player from a ServerItemCooldowns
 *  to scope cooldown removal to this player only. */
@Mixin(ServerItemCooldowns.class)
public interface ServerItemCooldownsAccessor {
    @Accessor("player")
    ServerPlayer bravano$getPlayer();
}
