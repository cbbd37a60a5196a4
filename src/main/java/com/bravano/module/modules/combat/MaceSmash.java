package com.bravano.module.modules.combat;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.util.TargetUtil;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.phys.Vec3;

/** Mace smash. Launch mode bounces you up, then smashes the target once the fall is deep enough; Packet mode fakes
 *  the fall with movement packets. */
public class MaceSmash extends Module {

    private enum Phase { IDLE, RISING, FALLING, RECOVER }

    private final ModeSetting mode = new ModeSetting("Mode", "Launch", "Launch", "Packet");
    private final ModeSetting targets = new ModeSetting("Targets", "Both", "Mobs", "Players", "Both");
    private final NumberSetting launchPower = new NumberSetting("LaunchPower", 1.2, 0.4, 3.0, 0.1);
    private final NumberSetting minFall = new NumberSetting("MinFall", 6.0, 1.5, 20.0, 0.5);
    private final NumberSetting range = new NumberSetting("Range", 4.0, 2.0, 6.0, 0.25);
    private final NumberSetting delay = new NumberSetting("Delay(ticks)", 10, 0, 60, 1);
    private final BooleanSetting noFallDamage = new BooleanSetting("NoFallDamage", true);
    private final BooleanSetting autoTrigger = new BooleanSetting("AutoTrigger", true);

    private Phase phase = Phase.IDLE;
    private int cooldown = 0;

    public MaceSmash() {
        super("MaceSmash", "Launches you up and lands a real mace smash.", Category.COMBAT);
        addSettings(mode, targets, launchPower, minFall, range, delay, noFallDamage, autoTrigger);
    }

    @Override protected void onEnable() { phase = Phase.IDLE; cooldown = 0; }
    @Override protected void onDisable() { phase = Phase.IDLE; }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null || mc.player.connection == null) return;
        if (mc.player.getMainHandItem().getItem() != Items.MACE) { phase = Phase.IDLE; return; }
        if (cooldown > 0) cooldown--;
        switch (phase) {
            case IDLE -> tickIdle();
            case RISING -> tickRising();
            case FALLING -> tickFalling();
            case RECOVER -> tickRecover();
        }
    }

    private void tickIdle() {
        if (cooldown > 0 || !mc.player.onGround()) return;
        if (!autoTrigger.get() && !(mc.options != null && mc.options.keyAttack.isDown())) return;
        if (TargetUtil.nearest(range.get(), targets.get()) == null) return;
        if (mode.is("Packet")) { packetSmash(); return; }
        // Launch: spring up, then let gravity drive the fall
        var v = mc.player.getDeltaMovement();
        mc.player.setDeltaMovement(v.x, launchPower.get(), v.z);
        phase = Phase.RISING;
    }

    private void tickRising() {
        if (mc.player.getDeltaMovement().y <= 0.0) phase = Phase.FALLING;
    }

    private void tickFalling() {
        // landed short of a smash (the fall too shallow, or the smash check never passed): re-arm
        if (mc.player.onGround()) { phase = Phase.IDLE; return; }
        if (mc.player.fallDistance < minFall.get()) return;
        if (!MaceItem.canSmashAttack(mc.player)) return;
        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) {
            // no target in range: land and re-arm
            if (mc.player.onGround()) phase = Phase.IDLE;
            else phase = Phase.RECOVER;
            return;
        }
        mc.gameMode.attack(mc.player, target);
        mc.player.swing(InteractionHand.MAIN_HAND);
        cooldown = delay.getInt();
        phase = Phase.RECOVER;
    }

    private void tickRecover() {
        if (noFallDamage.get() && !mc.player.onGround()) {
            mc.player.connection.send(new ServerboundMovePlayerPacket.StatusOnly(true, mc.player.horizontalCollision));
            mc.player.fallDistance = 0.0;
        }
        if (mc.player.onGround()) {
            phase = Phase.IDLE;
        }
    }

    private void packetSmash() {
        LivingEntity target = TargetUtil.nearest(range.get(), targets.get());
        if (target == null) return;
        Vec3 pos = mc.player.position();
        double total = Math.max(minFall.get(), 5.5);
        int stepCount = (int) Math.ceil(total / 0.4);
        for (int i = 1; i <= stepCount; i++)
            mc.player.connection.send(new ServerboundMovePlayerPacket.Pos(pos.x, pos.y + i * 0.4, pos.z, false, false));   // climb up
        for (int i = stepCount; i >= 1; i--)
            mc.player.connection.send(new ServerboundMovePlayerPacket.Pos(pos.x, pos.y + i * 0.4, pos.z, false, false));   // come back down
        // attack while still reported airborne
        mc.gameMode.attack(mc.player, target);
        mc.player.swing(InteractionHand.MAIN_HAND);
        // report landing at the original position
        mc.player.connection.send(new ServerboundMovePlayerPacket.StatusOnly(true, mc.player.horizontalCollision));
        mc.player.connection.send(new ServerboundMovePlayerPacket.Pos(pos.x, pos.y, pos.z, true, mc.player.horizontalCollision));
        mc.player.fallDistance = 0.0;
        cooldown = delay.getInt();
    }
}
