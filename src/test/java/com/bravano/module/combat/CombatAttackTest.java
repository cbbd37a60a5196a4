package com.bravano.module.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.gizmos.CuboidGizmo;
import net.minecraft.gizmos.Gizmo;
import net.minecraft.gizmos.LineGizmo;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Combat modules that hit, aim at, shield from or dodge entities, and the spear and bow helpers. */
class CombatAttackTest extends CombatTestBase {

    @Test
    void killAuraHitsTheNearestTargetInRange() {
        Zombie far = zombie(4.5, 0.5);
        Zombie near = zombie(0.5, 2.5);
        zombie(7.5, 0.5);
        on("KillAura");
        tick(1);
        assertEquals(List.of(near), mc().gameMode.attacks.stream().map(a -> a.target()).toList());
        assertTrue(near.getHealth() < near.getMaxHealth());
        assertEquals(far.getMaxHealth(), far.getHealth());
        assertEquals(0f, player().getYRot(), 1f);   // turned toward +z
    }

    @Test
    void killAuraTargetsModeAndPassiveMobs() {
        add(new Cow(level()), 1.5, 64, 0.5);
        Zombie z = zombie(2.5, 0.5);
        RemotePlayer p = enemy(0.5, 3.5);
        set("KillAura", "Targets", "Players");
        on("KillAura");
        tick(1);
        assertEquals(p, mc().gameMode.attacks.get(0).target());
        set("KillAura", "Targets", "Mobs");
        tick(1);
        assertEquals(z, mc().gameMode.attacks.get(1).target());
    }

    @Test
    void killAuraSwapsAttributesAndRestoresThemOnDisable() {
        on("KillAura");
        tick(1);
        assertEquals(20, player().getAttribute(Attributes.ATTACK_SPEED).getBaseValue());
        assertEquals(6, player().getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
        module("KillAura").setEnabled(false);
        assertEquals(4, player().getAttribute(Attributes.ATTACK_SPEED).getBaseValue());
        assertEquals(1, player().getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue());
    }

    @Test
    void aimAssistTurnsTowardTheTargetInView() {
        zombie(3.5, 3.5);
        on("AimAssist");
        tick(3);
        assertEquals(-45f, player().getYRot(), 1f);
    }

    @Test
    void aimAssistIgnoresTargetsOutsideFovAndRange() {
        zombie(0.5, -3.5);   // behind
        zombie(6.5, 0.5);    // beyond 5 blocks
        on("AimAssist");
        tick(3);
        assertEquals(0f, player().getYRot());
    }

    @Test
    void autoAttackHitsTheEntityUnderTheCrosshairOnceCharged() {
        Zombie z = zombie(0.5, 2.5);
        look(z.getBoundingBox().getCenter());
        on("AutoAttack");
        tick(2);
        assertTrue(mc().gameMode.attacks.isEmpty());     // RequireCharged: 5 ticks to recharge
        tick(3);
        assertEquals(1, mc().gameMode.attacks.size());
        assertTrue(z.getHealth() < z.getMaxHealth());
    }

    @Test
    void autoAttackSkipsPassiveMobs() {
        look(add(new Cow(level()), 0.5, 64, 2.5).getBoundingBox().getCenter());
        on("AutoAttack");
        tick(10);
        assertTrue(mc().gameMode.attacks.isEmpty());
    }

    @Test
    void antiKnockbackScalesTheMotionPacket() {
        on("AntiKnockback");
        set("AntiKnockback", "Horizontal", 0.25);
        tick(1);
        mc().getConnection().handleSetEntityMotion(new ClientboundSetEntityMotionPacket(player().getId(), new Vec3(0.8, 0.4, -0.8)));
        assertEquals(new Vec3(0.2, 0.4, -0.2), player().getDeltaMovement());
    }

    @Test
    void antiKnockbackLeavesOtherEntitiesAndStopsWhenOff() {
        Zombie z = zombie(2.5, 0.5);
        on("AntiKnockback");
        tick(1);
        mc().getConnection().handleSetEntityMotion(new ClientboundSetEntityMotionPacket(z.getId(), new Vec3(1, 0.5, 1)));
        assertEquals(new Vec3(1, 0.5, 1), z.getDeltaMovement());
        module("AntiKnockback").setEnabled(false);
        mc().getConnection().handleSetEntityMotion(new ClientboundSetEntityMotionPacket(player().getId(), new Vec3(1, 0.5, 1)));
        assertEquals(new Vec3(1, 0.5, 1), player().getDeltaMovement());
    }

    @Test
    void reachRaisesInteractionRangesAndRestoresThem() {
        set("Reach", "EntityReach", 6.0);
        on("Reach");
        tick(1);
        assertEquals(6.0, player().getAttribute(Attributes.ENTITY_INTERACTION_RANGE).getBaseValue());
        assertEquals(5.0, player().getAttribute(Attributes.BLOCK_INTERACTION_RANGE).getBaseValue());
        module("Reach").setEnabled(false);
        assertEquals(3.0, player().getAttribute(Attributes.ENTITY_INTERACTION_RANGE).getBaseValue());
        assertEquals(4.5, player().getAttribute(Attributes.BLOCK_INTERACTION_RANGE).getBaseValue());
    }

    @Test
    void antiFireballSwatsTheNearestFireballInRange() {
        LargeFireball near = add(new LargeFireball(level()), 0.5, 66, 4.5);
        add(new LargeFireball(level()), 0.5, 66, 12.5);
        near.setDeltaMovement(0, 0, -0.5);
        on("AntiFireball");
        tick(1);
        assertEquals(List.of(near), mc().gameMode.attacks.stream().map(a -> a.target()).toList());
        assertTrue(near.getDeltaMovement().z > 0);   // sent back the way we look
    }

    @Test
    void arrowDodgeSidestepsAnIncomingArrow() {
        Arrow arrow = add(new Arrow(level()), 0.5, 65.6, 8.5);
        arrow.setDeltaMovement(0, 0, -1.5);
        on("ArrowDodge");
        tick(1);
        Vec3 v = player().getDeltaMovement();
        assertEquals(0.4, Math.abs(v.x), 1e-6);
        assertEquals(0, v.z, 1e-6);
    }

    @Test
    void arrowDodgeIgnoresArrowsThatMissOrFlyAway() {
        add(new Arrow(level()), 4.5, 65.6, 8.5).setDeltaMovement(0, 0, -1.5);   // passes 4 blocks aside
        add(new Arrow(level()), 0.5, 65.6, 3.5).setDeltaMovement(0, 0, 1.5);    // flying away
        on("ArrowDodge");
        tick(2);
        assertEquals(STANDING, player().getDeltaMovement());
    }

    @Test
    void criticalsSendsAFakeFallWhileAttacking() {
        mc().options.keyAttack.setDown(true);
        on("Criticals");
        tick(6);
        List<?> moves = mc().getConnection().sent.stream().filter(p -> p instanceof ServerboundMovePlayerPacket.Pos).toList();
        assertEquals(4, moves.size());
        assertEquals(64.0625, ((ServerboundMovePlayerPacket.Pos) moves.get(0)).getY(0), 1e-9);
    }

    @Test
    void criticalsJumpModeHopsInsteadOfSendingPackets() {
        set("Criticals", "Mode", "Jump");
        on("Criticals");
        tick(6);
        assertEquals(STANDING, player().getDeltaMovement());   // not attacking: nothing
        mc().options.keyAttack.setDown(true);
        tick(1);
        assertEquals(0.1, player().getDeltaMovement().y);
        assertTrue(mc().getConnection().sent.isEmpty());
    }

    private static List<Gizmo> drawn() {
        return mc().levelRenderer.gizmos().stream().map(g -> g.gizmo()).toList();
    }

    @Test
    void entityEspDrawsBoxTracerAndHealthThroughWalls() {
        Zombie z = zombie(3.5, 0.5);
        z.setHealth(10);
        on("EntityESP");
        tick(1);
        List<Gizmo> g = drawn();
        assertTrue(g.contains(new CuboidGizmo(z.getBoundingBox(), ((CuboidGizmo) g.get(0)).style())));
        assertTrue(g.stream().anyMatch(x -> x instanceof LineGizmo l && l.end().equals(z.getBoundingBox().getCenter())));
        assertTrue(g.stream().anyMatch(x -> x instanceof TextGizmo t && t.text().equals("10 / 20 HP")));
    }

    @Test
    void entityEspSkipsNonTargetsAndFarEntities() {
        add(new Cow(level()), 2.5, 64, 2.5);
        zombie(0.5, 66.5);   // beyond the 64-block range
        on("EntityESP");
        tick(1);
        assertTrue(drawn().isEmpty());
        set("EntityESP", "Range", 128.0);
        tick(1);
        assertFalse(drawn().isEmpty());
    }

    @Test
    void crystalAuraPlacesACrystalOnObsidianByTheTargetThenBreaksIt() {
        zombie(2.5, 0.5);
        setBlock(3, 63, 0, Blocks.OBSIDIAN);
        give(4, Items.END_CRYSTAL);
        on("CrystalAura");
        tick(1);
        assertEquals(0, selected());
        EndCrystal crystal = null;
        for (var e : level().entitiesForRendering()) if (e instanceof EndCrystal c) crystal = c;
        assertEquals(new Vec3(3.5, 64, 0.5), crystal.position());
        tick(2);
        assertEquals(crystal, mc().gameMode.attacks.get(0).target());
        assertTrue(crystal.isRemoved());
    }

    @Test
    void crystalAuraNeedsATargetAndHonoursBreakOff() {
        add(new EndCrystal(level()), 1.5, 64, 1.5);
        on("CrystalAura");
        tick(2);
        assertTrue(mc().gameMode.attacks.isEmpty());   // no target
        zombie(2.5, 0.5);
        set("CrystalAura", "Break", false);
        tick(2);
        assertTrue(mc().gameMode.attacks.isEmpty());
    }

    @Test
    void maceSmashLaunchesThenSmashesAfterTheFall() {
        give(0, Items.MACE);
        Zombie z = zombie(2.5, 0.5);
        on("MaceSmash");
        tick(1);
        assertEquals(1.2, player().getDeltaMovement().y, 1e-9);
        for (int i = 0; i < 40 && mc().gameMode.attacks.isEmpty(); i++) tick(1);
        assertEquals(z, mc().gameMode.attacks.get(0).target());
        assertFalse(player().onGround());
        assertTrue(player().fallDistance >= 6);   // on the way down, once MinFall deep
        tick(1);   // recovering in the air: reports ground so the fall does no damage
        assertTrue(mc().getConnection().sent.get(0) instanceof ServerboundMovePlayerPacket.StatusOnly);
        assertEquals(0, player().fallDistance);
    }

    @Test
    void maceSmashLaunchesAgainAfterLandingShortOfMinFall() {
        give(0, Items.MACE);
        zombie(2.5, 0.5);
        set("MaceSmash", "LaunchPower", 0.4);
        on("MaceSmash");
        tick(2);
        boolean again = false;
        for (int i = 0; i < 40 && !again; i++) {
            tick(1);
            again = Math.abs(player().getDeltaMovement().y - 0.4) < 1e-9;
        }
        assertTrue(again, "re-armed on landing");
    }

    @Test
    void maceSmashPacketModeFakesTheFall() {
        give(0, Items.MACE);
        Zombie z = zombie(2.5, 0.5);
        set("MaceSmash", "Mode", "Packet");
        on("MaceSmash");
        tick(1);
        assertEquals(z, mc().gameMode.attacks.get(0).target());
        assertEquals(2 * 15 + 2, mc().getConnection().sent.size());   // 6 blocks up and down in 0.4 steps
        assertEquals(STANDING, player().getDeltaMovement());   // no launch
    }

    @Test
    void maceSmashNeedsAMaceAndATargetInRange() {
        Zombie z = zombie(2.5, 0.5);
        on("MaceSmash");
        tick(1);
        assertEquals(STANDING, player().getDeltaMovement());   // no mace
        give(0, Items.MACE);
        z.setPos(6.5, 64, 0.5);
        tick(1);
        assertEquals(STANDING, player().getDeltaMovement());   // out of range
    }

    @Test
    void bowAimbotAimsAboveADistantTargetAndShootsWhenDrawn() {
        give(0, Items.BOW);
        zombie(0.5, 20.5);
        on("BowAimbot");
        tick(1);
        assertEquals(0f, player().getYRot(), 0.01f);
        assertTrue(player().getXRot() < 0 && player().getXRot() > -10);   // above the line of sight
        assertTrue(mc().options.keyUse.isDown());
        for (int i = 0; i < 30 && mc().options.keyUse.isDown(); i++) tick(1);
        assertTrue(player().getTicksUsingItem() >= 20);   // released after a full draw
    }

    @Test
    void bowAimbotHoldsACrossbowUntilItIsCharged() {
        give(0, Items.CROSSBOW);
        zombie(0.5, 20.5);
        on("BowAimbot");
        tick(1);
        for (int i = 0; i < 40 && mc().options.keyUse.isDown(); i++) tick(1);
        assertTrue(player().getTicksUsingItem() >= 25);   // a crossbow loads only once charged
    }

    @Test
    void bowAimbotLeadsAMovingTargetOnlyWithPrediction() {
        give(0, Items.BOW);
        zombie(0.5, 20.5).setDeltaMovement(-0.3, 0, 0);
        on("BowAimbot");
        tick(1);
        assertTrue(player().getYRot() > 5);
        set("BowAimbot", "PredictMovement", false);
        tick(1);
        assertEquals(0f, player().getYRot(), 0.01f);
    }

    @Test
    void bowAimbotNeedsABowInHand() {
        zombie(0.5, 20.5);
        on("BowAimbot");
        tick(2);
        assertEquals(0f, player().getXRot());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoShieldRaisesTheShieldWhileATargetIsNear() {
        player().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        Zombie z = zombie(3.5, 0.5);
        on("AutoShield");
        tick(6);   // the client's right-click delay may still run from an earlier use
        assertTrue(mc().options.keyUse.isDown());
        assertTrue(player().isUsingItem());
        z.discard();
        tick(2);
        assertFalse(mc().options.keyUse.isDown());
        assertFalse(player().isUsingItem());
    }

    @Test
    void autoShieldOnlyWhenHurt() {
        player().setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        zombie(3.5, 0.5);
        set("AutoShield", "OnlyWhenHurt", true);
        on("AutoShield");
        tick(1);
        assertFalse(mc().options.keyUse.isDown());
        player().hurtTime = 5;
        tick(1);
        assertTrue(mc().options.keyUse.isDown());
        module("AutoShield").setEnabled(false);
        assertFalse(mc().options.keyUse.isDown());
    }

    /** Ticks until the spear jabs (at most 10); returns whether it did. */
    private static boolean tickUntilJab() {
        for (int i = 0; i < 10 && mc().gameMode.piercingAttacks.isEmpty(); i++) tick(1);
        return !mc().gameMode.piercingAttacks.isEmpty();
    }

    @Test
    void spearAuraJabsWithTheBestWeaponHeld() {
        give(0, Items.IRON_SPEAR);
        give(1, Items.DIAMOND_SWORD);
        zombie(3.5, 3.5);
        on("SpearAura");
        assertTrue(tickUntilJab());
        assertEquals(0, selected());   // jabbed with the spear...
        assertEquals(-45f, player().getYRot(), 1f);
        assertTrue(mc().getConnection().sent.get(0) instanceof ServerboundMovePlayerPacket.Rot);
        tick(1);
        assertEquals(1, selected());   // ...then back to the sword
    }

    @Test
    void spearAuraKeepsToTheSpearsRangeAndTrigger() {
        give(0, Items.IRON_SPEAR);
        zombie(0.5, 1.5);   // inside the spear's minimum range
        zombie(0.5, 6.5);   // beyond it
        set("SpearAura", "AttributeSwap", false);
        on("SpearAura");
        assertFalse(tickUntilJab());
        zombie(2.5, 2.5);
        set("SpearAura", "Trigger", "WhileClicking");
        assertFalse(tickUntilJab());
        mc().options.keyAttack.setDown(true);
        assertTrue(tickUntilJab());
    }

    @Test
    void spearChargeHoldsTheChargeAndReleasesBeforeItTires() {
        give(3, Items.IRON_SPEAR);
        on("SpearCharge");
        tick(6);   // the client's right-click delay may still run from an earlier use
        assertEquals(3, selected());
        assertTrue(player().isUsingItem());
        int released = -1;
        for (int i = 0; i < 130 && released < 0; i++) {
            tick(1);
            if (!mc().options.keyUse.isDown()) released = player().getTicksUsingItem();
        }
        assertEquals(115, released);   // let go as the charge reaches its dismount limit (delay 15 + 100)
        tick(3);
        assertTrue(player().isUsingItem());   // lowered again
        module("SpearCharge").setEnabled(false);
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void spearChargeOnlyNearMobs() {
        give(0, Items.IRON_SPEAR);
        set("SpearCharge", "OnlyNearMobs", true);
        on("SpearCharge");
        tick(2);
        assertFalse(mc().options.keyUse.isDown());
        zombie(5.5, 0.5);
        tick(1);
        assertTrue(mc().options.keyUse.isDown());
    }

    private static void chargeSpear() {
        give(0, Items.IRON_SPEAR);
        mc().options.keyUse.setDown(true);
        for (int i = 0; i < 6 && !player().isUsingItem(); i++) tick(1);
    }

    @Test
    void spearDamageDashesIntoTheTargetOnceCharged() {
        chargeSpear();
        zombie(0.5, 3.5);
        on("SpearDamage");
        tick(13);
        assertEquals(STANDING, player().getDeltaMovement());   // the last tick of the weapon's 15-tick delay
        tick(1);
        assertEquals(2.0, player().getDeltaMovement().length(), 0.05);
        assertTrue(player().getDeltaMovement().z > 1.9);
    }

    @Test
    void spearDamageOnlyBoostsTowardTargetsInFov() {
        chargeSpear();
        zombie(3.5, 0.5);   // 90 degrees to the side
        on("SpearDamage");
        tick(20);
        assertEquals(STANDING, player().getDeltaMovement());
    }

    @Test
    void noSlowKeepsFullSpeedWhileEatingButNotWhileSneakingUnlessIncluded() {
        player().getInventory().setItem(0, new ItemStack(Items.COOKED_BEEF, 8));
        mc().options.keyUse.setDown(true);
        key(GLFW.GLFW_KEY_W, true);
        tick(2);
        assertTrue(player().isUsingItem());
        assertEquals(0.2F, player().zza, 1e-6);
        module("NoSlow").setEnabled(true);
        tick(2);
        assertEquals(1.0F, player().zza, 1e-6);
        key(GLFW.GLFW_KEY_LEFT_SHIFT, true);
        tick(2);
        assertEquals(0.3F * 0.2F, player().zza, 1e-6);   // the sneaking speed, slowed by the use again
        set("NoSlow", "IncludeSneak", true);
        tick(2);
        assertEquals(0.3F, player().zza, 1e-6);
    }
}
