package com.bravano.module.modules.world;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.bravano.setting.NumberSetting;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;

/** Right-clicks the nearest adult animal that accepts the held food. */
public class AutoBreed extends com.bravano.module.Module {

    private final NumberSetting range = new NumberSetting("Range", 4, 2, 6, 0.5);
    private final NumberSetting delay = new NumberSetting("Delay", 10, 0, 40, 1);

    private int cooldown = 0;

    public AutoBreed() {
        super("AutoBreed", "Feeds held food to nearby animals to breed them.", Category.WORLD);
        addSettings(range, delay);
    }

    @Override
    protected void onEnable() {
        cooldown = 0;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (cooldown > 0) {
            cooldown--;
            return;
        }

        ItemStack held = mc.player.getMainHandItem();
        if (held.isEmpty()) return;

        double max = range.get();
        double maxSq = max * max;

        Animal best = null;
        double bestSq = Double.MAX_VALUE;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof Animal animal) || !animal.isAlive() || animal.isRemoved()) continue;
            if (animal.isBaby()) continue;                 // already a baby
            if (!animal.isFood(held)) continue;            // wrong food
            if (animal.isInLove() || animal.getAge() > 0) continue; // just fed, or on breeding cooldown
            double d = mc.player.distanceToSqr(animal);
            if (d > maxSq || d >= bestSq) continue;
            best = animal;
            bestSq = d;
        }

        if (best == null) return;
        Compat.interact(mc.player, best, InteractionHand.MAIN_HAND);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = delay.getInt();
    }
}
