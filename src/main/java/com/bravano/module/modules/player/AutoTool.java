package com.bravano.module.modules.player;

import com.bravano.module.Category;
import com.bravano.setting.BooleanSetting;
import com.bravano.util.InventoryUtil;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Switches to the fastest tool in the hotbar for the block being mined:
 * picks the hotbar slot with the best mining speed for whatever block is
 * under the crosshair.
 */
public class AutoTool extends com.bravano.module.Module {

    private final BooleanSetting onlyWhileMining = new BooleanSetting("OnlyWhileMining", true);

    public AutoTool() {
        super("AutoTool", "Swaps to the fastest tool for the block you are breaking.",
                Category.PLAYER);
        addSettings(onlyWhileMining);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.options == null) return;

        // With the setting on, swaps only while the attack key is held. The check runs every tick
        // with no delay.
        if (onlyWhileMining.get() && !mc.options.keyAttack.isDown()) return;

        HitResult hit = mc.hitResult;
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) return;
        if (!(hit instanceof BlockHitResult blockHit)) return;

        BlockState state = mc.level.getBlockState(blockHit.getBlockPos());
        if (state.isAir()) return;

        int current = InventoryUtil.getSelectedSlot(mc.player.getInventory());
        if (current < 0 || current > 8) return; // selected slot must be the hotbar

        int bestSlot = current;
        // Starting from the current slot with a strict comparison keeps the held item on ties, so
        // equal tools never cause a switch.
        float bestSpeed = speedOf(current, state);
        for (int i = 0; i < Inventory.SELECTION_SIZE; i++) {
            if (i == current) continue;
            float speed = speedOf(i, state);
            if (speed > bestSpeed) {
                bestSpeed = speed;
                bestSlot = i;
            }
        }

        if (bestSlot != current) {
            InventoryUtil.setSelectedSlot(mc.player.getInventory(), bestSlot);
        }
    }

    /** Mining speed of the hotbar stack at {@code slot} for {@code state} (empty hand = 1). */
    private float speedOf(int slot, BlockState state) {
        ItemStack stack = mc.player.getInventory().getItem(slot);
        // An empty hand scores 1.0.
        if (stack.isEmpty()) return 1.0f;
        return stack.getDestroySpeed(state);
    }
}
