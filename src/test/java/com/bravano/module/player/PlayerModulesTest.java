/*
 * Drives the player modules inside a running game client. Each test builds a small scene of
 * inventory slots, blocks, entities and effects, switches a module on, and advances the game with
 * tick. It then asserts on the player and the world, or on what the client's game mode and
 * connection recorded: attacks, item uses, container clicks and sent packets. Settings are set by
 * type, and a mode setting is cycled until it matches. middleClick needs a real window: it presses
 * the mouse through the xdotool command and polls GLFW until the press reaches the game.
 */
package com.bravano.module.player;

import static org.junit.jupiter.api.Assertions.*;

import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/**
 * The asserts rely on a fixed start: the player stands at x 0.5, z 0.5 on the floor at y 64, faces
 * +z, and has hotbar slot 0 selected.
 */
class PlayerModulesTest extends GameTest {

    // ── scene helpers ────────────────────────────────────────────────────────

    private static Inventory inv() {
        return player().getInventory();
    }

    /**
     * Overwrites the slot and returns the very stack placed, so a test can assertSame on it after
     * a module has moved it.
     */
    private static ItemStack give(int slot, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        inv().setItem(slot, stack);
        return stack;
    }

    private static ItemStack damaged(Item item, int damage) {
        ItemStack stack = new ItemStack(item, 1);
        stack.setDamageValue(damage);
        return stack;
    }

    /**
     * The value is cast to what the setting expects: Boolean, any Number (taken as double), or
     * String for a mode. A wrong type throws ClassCastException. A mode is stepped with next until
     * is matches, so a name the mode lacks loops forever. A setting of another type with a
     * matching name returns unchanged. An unknown name fails the test.
     */
    private static void set(String module, String setting, Object value) {
        Module m = module(module);
        for (Setting s : m.getSettings()) {
            if (!s.name.equals(setting)) continue;
            if (s instanceof BooleanSetting b) b.set((Boolean) value);
            else if (s instanceof NumberSetting n) n.set(((Number) value).doubleValue());
            else if (s instanceof ModeSetting mode) while (!mode.is((String) value)) mode.next();
            return;
        }
        fail("no setting " + setting);
    }

    private static void on(String module) {
        module(module).setEnabled(true);
    }

    private static void off(String module) {
        module(module).setEnabled(false);
    }

    /**
     * The zombie is placed 2 blocks ahead along +z on the floor, and the view turns to its box
     * centre so the crosshair target is the zombie.
     */
    private static Zombie zombieAhead() {
        Zombie z = new Zombie(level());
        z.setPos(0.5, 64, 2.5);
        level().addEntity(z);
        look(z.getBoundingBox().getCenter());
        return z;
    }

    /** A stone at the position, and the view turned to the middle of its top face. */
    private static void aimAt(int x, int y, int z) {
        setBlock(x, y, z, Blocks.STONE);
        look(new Vec3(x + 0.5, y + 1, z + 0.5));
    }

    /**
     * Keeps the recorded order, so the last element is the latest rotation sent.
     */
    private static List<ServerboundMovePlayerPacket.Rot> rotPackets() {
        return mc().getConnection().sent.stream()
                .filter(p -> p instanceof ServerboundMovePlayerPacket.Rot)
                .map(p -> (ServerboundMovePlayerPacket.Rot) p).toList();
    }

    /**
     * Counts item entities, not items, so one thrown stack of 64 counts as 1.
     */
    private static long dropped(Item item) {
        return StreamSupport.stream(level().entitiesForRendering().spliterator(), false)
                .filter(e -> e instanceof ItemEntity ie && ie.getItem().is(item)).count();
    }

    /**
     * Only the player's own hook counts; null means none exists, as after a reel-in.
     */
    private static FishingHook hook() {
        return StreamSupport.stream(level().entitiesForRendering().spliterator(), false)
                .filter(e -> e instanceof FishingHook h && h.getPlayerOwner() == player())
                .map(e -> (FishingHook) e).findFirst().orElse(null);
    }

    /**
     * Scans slots 0 to 35, the hotbar and the main inventory, so armour and the offhand are never
     * found; -1 when absent.
     */
    private static int slotOf(Item item) {
        for (int i = 0; i < 36; i++) if (inv().getItem(i).is(item)) return i;
        return -1;
    }

    private static int selected() {
        return inv().getSelectedSlot();
    }

    // ── placing, clicking, using ─────────────────────────────────────────────

    @Test
    void airPlacePlacesTheHeldBlockInMidAirAhead() {
        give(0, Items.OBSIDIAN, 16);
        // Holding use is what makes AirPlace act; one tick places one block and takes one from the
        // stack, 16 down to 15.
        mc().options.keyUse.setDown(true);
        on("AirPlace");
        tick(1);
        // eyes at y 65.62 looking along +z: 3 blocks ahead is block (0, 65, 3)
        assertEquals(Blocks.OBSIDIAN, block(0, 65, 3));
        assertEquals(15, inv().getItem(0).getCount());
    }

    @Test
    void airPlaceLeavesAimedBlocksToTheGame() {
        give(0, Items.OBSIDIAN, 16);
        // The stone two blocks ahead gives the crosshair a block hit. AirPlace must then place
        // nothing in mid air, and every recorded use-on must carry the game's own hitResult.
        aimAt(0, 63, 2);
        mc().options.keyUse.setDown(true);
        on("AirPlace");
        tick(1);
        assertEquals(Blocks.AIR, block(0, 65, 3));
        assertTrue(mc().gameMode.itemUsesOn.stream().allMatch(u -> u.hit() == mc().hitResult));
    }

    @Test
    void antiAfkTurnsAndHopsEachInterval() {
        set("AntiAFK", "Interval", 2);
        // With Interval 2 the turn comes on tick 40 and not on tick 39, which matches 2 seconds at
        // the game's 20 ticks per second. The upward speed 0.42 is the vanilla jump.
        on("AntiAFK");
        tick(39);
        assertEquals(0f, player().getYRot());
        tick(1);
        assertEquals(90f, player().getYRot());
        assertEquals(0.42, player().getDeltaMovement().y, 1e-9);
    }

    @Test
    void antiBlindStripsTheSightEffectsThatAreOn() {
        player().addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 200));
        player().addEffect(new MobEffectInstance(MobEffects.DARKNESS, 200));
        player().addEffect(new MobEffectInstance(MobEffects.NAUSEA, 200));
        set("AntiBlind", "Nausea", false);
        // Nausea is switched off in the module, so only blindness and darkness are removed.
        on("AntiBlind");
        tick(1);
        assertFalse(player().hasEffect(MobEffects.BLINDNESS));
        assertFalse(player().hasEffect(MobEffects.DARKNESS));
        assertTrue(player().hasEffect(MobEffects.NAUSEA));
    }

    @Test
    void attributeEditorWritesTheBaseValuesAndRestoresThemWhenOff() {
        var speed = player().getAttribute(Attributes.MOVEMENT_SPEED);
        // Off must restore this base value read before the module ran.
        double original = speed.getBaseValue();
        set("Attributes", "Speed", 0.3);
        on("Attributes");
        tick(1);
        assertEquals(0.3, speed.getBaseValue(), 1e-9);
        // Gravity is checked at 0.08, its vanilla base, although only Speed was set.
        assertEquals(0.08, player().getAttribute(Attributes.GRAVITY).getBaseValue(), 1e-9);
        off("Attributes");
        assertEquals(original, speed.getBaseValue(), 1e-9);
    }

    @Test
    void autoClickerAttacksTheEntityAtTheSetRate() {
        Zombie z = zombieAhead();
        mc().options.keyAttack.setDown(true);
        on("AutoClicker"); // 10 CPS: a click every 2 ticks
        tick(4);
        // Four ticks at one click per 2 ticks give exactly 2 attacks, the first on the zombie.
        assertEquals(2, mc().gameMode.attacks.size());
        assertSame(z, mc().gameMode.attacks.get(0).target());
        assertTrue(z.getHealth() < z.getMaxHealth());
    }

    @Test
    void autoClickerSwingsAtNothingOnlyWithOnlyEntitiesOff() {
        mc().options.keyAttack.setDown(true);
        on("AutoClicker");
        tick(2);
        // OnlyEntities starts on, so aiming at nothing gives no swing. Once it is off, the click
        // swings but records no attack, since no entity is hit.
        assertFalse(player().swinging);
        set("AutoClicker", "OnlyEntities", false);
        tick(2);
        assertTrue(player().swinging);
        assertTrue(mc().gameMode.attacks.isEmpty());
        mc().options.keyAttack.setDown(false);
    }

    @Test
    void autoFishCastsReelsInOnABiteAndCastsAgain() {
        give(0, Items.FISHING_ROD, 1);
        on("AutoFish");
        tick(1);
        FishingHook hook = hook(); // cast
        assertNotNull(hook);
        tick(30);
        assertSame(hook, hook()); // still bobbing: no bite
        // A sudden downward speed of the bobber serves as the bite, and one tick later the hook is
        // gone.
        hook.setDeltaMovement(0, -0.3, 0); // a bite
        tick(1);
        assertNull(hook()); // reeled in
        tick(10); // Delay 10
        assertNull(hook());
        // The recast comes on the 11th tick after the reel-in, once the 10-tick delay has run out.
        tick(1);
        assertNotNull(hook()); // cast again
    }

    @Test
    void autoGapEatsAGoldenAppleWhenLowAndPutsTheSlotBack() {
        give(3, Items.GOLDEN_APPLE, 4);
        // Health 8 is low, so within 2 ticks slot 3 with the apples is selected and eating begins.
        player().setHealth(8);
        on("AutoGap");
        tick(2);
        assertEquals(3, selected());
        assertTrue(player().isUsingItem());
        // Back at full health, eating stops, slot 0 is selected again and the use key is let go.
        player().setHealth(20);
        tick(1);
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoGapTakesEnchantedApplesOnlyWhenAllowed() {
        give(5, Items.ENCHANTED_GOLDEN_APPLE, 1);
        player().setHealth(10); // the threshold itself counts as low
        set("AutoGap", "AllowEnchanted", false);
        on("AutoGap");
        tick(1);
        // With AllowEnchanted off, the only apple is ignored and the slot stays 0.
        assertEquals(0, selected());
        set("AutoGap", "AllowEnchanted", true);
        tick(1);
        assertEquals(5, selected());
        // Disabling restores the slot and releases use by itself, without a tick.
        off("AutoGap");
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoMendHoldsTheMostDamagedMendingItem() {
        ItemStack pick = damaged(Items.DIAMOND_PICKAXE, 100);
        pick.enchant(Enchantments.holder(Enchantments.MENDING), 1);
        inv().setItem(4, pick);
        ItemStack sword = damaged(Items.DIAMOND_SWORD, 300); // more damaged, but no Mending
        inv().setItem(6, sword);
        ItemStack axe = damaged(Items.DIAMOND_AXE, 50);
        axe.enchant(Enchantments.holder(Enchantments.MENDING), 1);
        inv().setItem(2, axe);
        set("AutoMend", "Delay", 1);
        on("AutoMend");
        tick(2);
        // Slot 4 wins because the pickaxe, at damage 100, is the most worn item with Mending; the
        // axe at 50 is less worn.
        assertEquals(4, selected());
        pick.setDamageValue(0);
        axe.setDamageValue(0);
        tick(2);
        assertEquals(0, selected()); // all repaired: back to the player's slot
    }

    @Test
    void autoReplenishRefillsTheHeldStackFromTheFullestMatch() {
        give(0, Items.COBBLESTONE, 5);
        give(15, Items.COBBLESTONE, 30);
        give(20, Items.COBBLESTONE, 64);
        give(22, Items.DIRT, 99);
        on("AutoReplenish");
        // Slot 20 ends with the 5 from slot 0. The refill is therefore a swap with the fullest
        // matching stack (64 beats 30), not a merge, and the dirt never counts.
        tick(1);
        assertEquals(64, inv().getItem(0).getCount());
        assertEquals(5, inv().getItem(20).getCount());
    }

    @Test
    void autoReplenishWaitsUntilTheThresholdIsReached() {
        give(0, Items.COBBLESTONE, 9);
        give(20, Items.COBBLESTONE, 64);
        on("AutoReplenish");
        tick(1);
        // 9 is not yet low; one less, 8, starts the refill.
        assertEquals(9, inv().getItem(0).getCount());
        inv().getItem(0).shrink(1);
        tick(1);
        assertEquals(64, inv().getItem(0).getCount());
    }

    @Test
    void autoSwapArmorReplacesAPieceAboutToBreak() {
        ItemStack worn = damaged(Items.DIAMOND_CHESTPLATE, 520);
        player().setItemSlot(EquipmentSlot.CHEST, worn);
        inv().setItem(12, damaged(Items.DIAMOND_CHESTPLATE, 10));
        set("AutoSwapArmor", "Delay", 1);
        on("AutoSwapArmor");
        // With Delay 1 the swap spans several ticks: the fresh plate from slot 12 is worn, and the
        // worn one lands in slot 9 rather than slot 12.
        tick(4);
        assertEquals(10, player().getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        assertEquals(9, slotOf(Items.DIAMOND_CHESTPLATE)); // the worn one went back to the inventory
    }

    @Test
    void autoSwapArmorFillsEmptySlotsAndKeepsPiecesAboveTheThreshold() {
        ItemStack worn = damaged(Items.DIAMOND_CHESTPLATE, 420); // 20% left, threshold 10
        player().setItemSlot(EquipmentSlot.CHEST, worn);
        inv().setItem(12, new ItemStack(Items.DIAMOND_CHESTPLATE));
        give(13, Items.DIAMOND_HELMET, 1);
        set("AutoSwapArmor", "Delay", 1);
        on("AutoSwapArmor");
        // The empty head slot is filled from slot 13. assertSame shows the chestplate was never
        // moved, not merely replaced by an equal stack.
        tick(6);
        assertTrue(player().getItemBySlot(EquipmentSlot.HEAD).is(Items.DIAMOND_HELMET));
        assertSame(worn, player().getItemBySlot(EquipmentSlot.CHEST));
    }

    @Test
    void autoToolSelectsTheFastestToolWhileMining() {
        give(1, Items.DIAMOND_SHOVEL, 1);
        give(5, Items.DIAMOND_PICKAXE, 1);
        aimAt(0, 63, 2);
        on("AutoTool");
        tick(1);
        assertEquals(0, selected()); // OnlyWhileMining: not mining yet
        mc().options.keyAttack.setDown(true);
        tick(1);
        // Once attack is held on stone, the pickaxe in slot 5 wins over the shovel in slot 1.
        assertEquals(5, selected());
    }

    @Test
    void autoWeaponHoldsTheStrongestWeaponAndRestoresOnDisable() {
        give(2, Items.DIAMOND_SWORD, 1);
        give(4, Items.DIAMOND_AXE, 1);
        zombieAhead();
        mc().options.keyAttack.setDown(true);
        on("AutoWeapon");
        tick(1);
        // The axe in slot 4 is taken over the sword in slot 2.
        assertEquals(4, selected());
        off("AutoWeapon");
        // Disabling alone, with no tick, puts slot 0 back.
        assertEquals(0, selected());
    }

    @Test
    void chestSwapPutsOnTheElytraAndTurnsItselfOff() {
        ItemStack plate = new ItemStack(Items.DIAMOND_CHESTPLATE);
        player().setItemSlot(EquipmentSlot.CHEST, plate);
        ItemStack elytra = give(20, Items.ELYTRA, 1);
        ItemStack held = give(0, Items.DIRT, 3);
        on("ChestSwap");
        // One tick moves the elytra from slot 20 to the chest and the plate into slot 20, leaves
        // the held dirt as it is, and the module then turns itself off.
        tick(1);
        assertSame(elytra, player().getItemBySlot(EquipmentSlot.CHEST));
        assertSame(plate, inv().getItem(20));
        assertSame(held, inv().getItem(0));
        assertFalse(module("ChestSwap").isEnabled());
    }

    @Test
    void chestSwapTakesAChestplateBackFromTheHotbar() {
        // The reverse swap also searches the hotbar: the plate from slot 3 goes on, and the elytra
        // takes slot 3.
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        ItemStack plate = give(3, Items.IRON_CHESTPLATE, 1);
        on("ChestSwap");
        tick(1);
        assertSame(plate, player().getItemBySlot(EquipmentSlot.CHEST));
        assertTrue(inv().getItem(3).is(Items.ELYTRA));
    }

    /**
     * Builds a 27-slot chest menu with container id 1, makes it the player's open menu and shows a
     * screen over it, so modules see an open chest as they would in play.
     */
    private static SimpleContainer openChest() {
        SimpleContainer chest = new SimpleContainer(27);
        ChestMenu menu = ChestMenu.threeRows(1, inv(), chest);
        player().containerMenu = menu;
        mc().gui.setScreen(new AbstractContainerScreen<>(menu, inv(), Component.literal("Chest")) { });
        return chest;
    }

    @Test
    void chestTransferStealsEveryStackFromTheOpenChest() {
        SimpleContainer chest = openChest();
        chest.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        chest.setItem(5, new ItemStack(Items.COOKED_BEEF, 10));
        on("ChestTransfer");
        tick(6);
        assertTrue(chest.getItem(0).isEmpty() && chest.getItem(5).isEmpty());
        // Only presence in the inventory is checked, not the slot each stack landed in.
        assertTrue(slotOf(Items.DIAMOND_SWORD) >= 0);
        assertTrue(slotOf(Items.COOKED_BEEF) >= 0);
    }

    @Test
    void chestTransferStoresTheInventoryInStoreMode() {
        SimpleContainer chest = openChest();
        give(0, Items.COBBLESTONE, 32);
        set("ChestTransfer", "Direction", "Store");
        on("ChestTransfer");
        // Within 3 ticks all 32 cobblestone move into the chest's first slot.
        tick(3);
        assertTrue(inv().getItem(0).isEmpty());
        assertEquals(32, chest.getItem(0).getCount());
    }

    @Test
    void chestTransferSkipsAStackWithNowhereToGo() {
        // All 36 slots are full and slot 0 holds 32 dirt, so merging into that dirt is the only
        // way anything from the chest fits.
        for (int i = 0; i < 36; i++) give(i, Items.COBBLESTONE, 64);
        give(0, Items.DIRT, 32);
        SimpleContainer chest = openChest();
        chest.setItem(0, new ItemStack(Items.DIAMOND_SWORD));   // no free slot for it
        chest.setItem(1, new ItemStack(Items.DIRT, 10));        // merges into the dirt
        on("ChestTransfer");
        tick(4);
        // 32 + 10 = 42 shows the dirt merged. The sword stays in the chest because it cannot merge
        // and no slot is free.
        assertEquals(42, inv().getItem(0).getCount());
        assertFalse(chest.getItem(0).isEmpty());
    }

    @Test
    void chestTransferLeavesTheOwnInventoryScreenAlone() {
        give(0, Items.COBBLESTONE, 32);
        // This screen is over the player's own inventoryMenu, not a chest, so even in Store mode
        // the module must send no clicks.
        mc().gui.setScreen(new AbstractContainerScreen<>(player().inventoryMenu, inv(), Component.literal("Inventory")) { });
        set("ChestTransfer", "Direction", "Store");
        on("ChestTransfer");
        tick(3);
        assertTrue(mc().gameMode.containerClicks.isEmpty());
    }

    // ── rotation packets ─────────────────────────────────────────────────────

    @Test
    void derpSpinsTheHeadOthersSeeButNotTheCamera() {
        player().setYRot(10f);
        on("Derp");
        tick(2);
        List<ServerboundMovePlayerPacket.Rot> rots = rotPackets();
        // After two ticks the last yaw sent is 70, 60 past the real 10, while the camera's yaw is
        // untouched.
        assertEquals(70f, rots.get(rots.size() - 1).getYRot(0f), 1e-4);
        assertEquals(10f, player().getYRot());
        off("Derp");
        rots = rotPackets();
        assertEquals(10f, rots.get(rots.size() - 1).getYRot(0f)); // real rotation sent back
    }

    @Test
    void headRollNodsThePitchOthersSeeAndSendsTheRealOneWhenOff() {
        player().setXRot(5f);
        on("HeadRoll");
        tick(1);
        List<ServerboundMovePlayerPacket.Rot> rots = rotPackets();
        // After one tick the sent pitch is sin(0.3) * 60, about 17.73, while the real pitch stays
        // 5.
        assertEquals(Math.sin(0.3) * 60, rots.get(rots.size() - 1).getXRot(0f), 1e-3);
        assertEquals(5f, player().getXRot());
        off("HeadRoll");
        rots = rotPackets();
        assertEquals(5f, rots.get(rots.size() - 1).getXRot(0f));
    }

    @Test
    void rotationLockSnapsYawAndHoldsPitch() {
        player().setYRot(100f);
        on("RotationLock");
        tick(1);
        // With the default snap, yaw 100 ends at 90.
        assertEquals(90f, player().getYRot());
        set("RotationLock", "Snap", "90");
        set("RotationLock", "LockPitch", true);
        set("RotationLock", "Pitch", 30);
        player().setYRot(140f);
        tick(1);
        // Under the 90 snap, 140 goes to 180 because it is 40 from 180 but 50 from 90. LockPitch
        // then fixes the pitch at 30.
        assertEquals(180f, player().getYRot());
        assertEquals(30f, player().getXRot());
    }

    // ── inventory ────────────────────────────────────────────────────────────

    @Test
    void dropAllThrowsEveryStackKeepsArmourAndTurnsOff() {
        give(0, Items.DIAMOND_SWORD, 1);
        give(20, Items.COBBLESTONE, 64);
        player().setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        on("DropAll");
        tick(1);
        assertTrue(inv().getItem(0).isEmpty() && inv().getItem(20).isEmpty());
        // The cobblestone left as a single entity, so the stack was thrown whole; the chat counts
        // 2 stacks, the sword and the cobblestone.
        assertEquals(1, dropped(Items.COBBLESTONE));
        assertTrue(player().getItemBySlot(EquipmentSlot.HEAD).is(Items.DIAMOND_HELMET));
        assertTrue(chat().contains("[PvE] Dropped 2 stacks."));
        assertFalse(module("DropAll").isEnabled());
    }

    @Test
    void dropAllKeepsTheHotbarOrDropsArmourAsSet() {
        give(0, Items.DIAMOND_SWORD, 1);
        player().setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        set("DropAll", "KeepHotbar", true);
        set("DropAll", "KeepArmor", false);
        on("DropAll");
        tick(1);
        // KeepHotbar spares the sword in hotbar slot 0, and with KeepArmor off the helmet is
        // thrown as one entity.
        assertTrue(inv().getItem(0).is(Items.DIAMOND_SWORD));
        assertTrue(player().getItemBySlot(EquipmentSlot.HEAD).isEmpty());
        assertEquals(1, dropped(Items.DIAMOND_HELMET));
    }

    @Test
    void inventoryCleanerThrowsJunkOneStackAPass() {
        give(5, Items.ROTTEN_FLESH, 12);
        give(14, Items.FLINT, 3);
        give(12, Items.DIRT, 64);
        on("InventoryCleaner");
        // One stack per pass: the flesh goes on the first tick, while the flint waits for the next
        // pass.
        tick(1);
        assertTrue(inv().getItem(5).isEmpty());
        assertFalse(inv().getItem(14).isEmpty());
        tick(11); // Delay 10: the next pass
        assertTrue(inv().getItem(14).isEmpty());
        tick(11);
        assertEquals(64, inv().getItem(12).getCount()); // blocks only with DropBlocks
        set("InventoryCleaner", "DropBlocks", true);
        tick(11);
        assertTrue(inv().getItem(12).isEmpty());
        assertEquals(1, dropped(Items.DIRT));
        tick(66); // past the 40-tick pickup delay: the thrown flesh flew off and stays out of reach
        assertEquals(-1, slotOf(Items.ROTTEN_FLESH));
        // orElseThrow fails the test if the thrown flesh is no longer in the world.
        Entity flesh = StreamSupport.stream(level().entitiesForRendering().spliterator(), false)
                .filter(e -> e instanceof ItemEntity ie && ie.getItem().is(Items.ROTTEN_FLESH)).findFirst().orElseThrow();
        assertEquals(64.0, flesh.getY(), 1e-9); // on the floor
        assertTrue(flesh.getZ() > 2.0); // in front of the player, who faces +z from z 0.5
    }

    // ── timers ───────────────────────────────────────────────────────────────

    @Test
    void fastUseRepeatsRightClickEveryTick() {
        give(0, Items.SNOWBALL, 16);
        mc().options.keyUse.setDown(true);
        on("FastUse");
        tick(5);
        assertEquals(5, mc().gameMode.itemUses.size());
        off("FastUse");
        tick(5);
        assertEquals(5 + 2, mc().gameMode.itemUses.size()); // vanilla: a 4-tick delay between uses
    }

    @Test
    void noMiningCooldownBreaksBlocksBackToBack() {
        // Instabuild breaks any block in one hit, so only the mining delay stands between the two
        // breaks.
        player().getAbilities().instabuild = true;
        mc().options.keyAttack.setDown(true);
        on("NoMiningCooldown");
        aimAt(0, 63, 2);
        tick(1);
        aimAt(0, 63, 3);
        tick(1);
        // Two ticks and two aimed stones give two destroyed blocks, so the second break came on
        // the very next tick.
        assertEquals(2, mc().gameMode.destroyedBlocks.size());
    }

    @Test
    void fastMineRaisesBreakSpeedInCreativeAndResetsWhenOff() {
        player().getAbilities().instabuild = true;
        on("FastMine");
        tick(1);
        // In creative, break speed goes to 5 and efficiency to 3; off sets them back to the
        // vanilla bases 1 and 0.
        assertEquals(5.0, player().getAttribute(Attributes.BLOCK_BREAK_SPEED).getBaseValue());
        assertEquals(3.0, player().getAttribute(Attributes.MINING_EFFICIENCY).getBaseValue());
        off("FastMine");
        assertEquals(1.0, player().getAttribute(Attributes.BLOCK_BREAK_SPEED).getBaseValue());
        assertEquals(0.0, player().getAttribute(Attributes.MINING_EFFICIENCY).getBaseValue());
    }

    @Test
    void fastMineBreaksStoneSoonerInSurvivalOnlyWithSafeModeOff() {
        mc().options.keyAttack.setDown(true);
        on("FastMine");
        aimAt(0, 63, 2);
        tick(12);
        assertEquals(Blocks.STONE, block(0, 63, 2)); // SafeMode holds the vanilla speed: 45 ticks by hand
        // The idle warning appears exactly once over the 12 ticks, not once per tick.
        assertEquals(1, chat().stream().filter(s -> s.startsWith("[PvE] FastMine is idle")).count());
        set("FastMine", "SafeMode", false);
        aimAt(0, 63, 3);
        tick(12);
        assertEquals(Blocks.AIR, block(0, 63, 3)); // BreakSpeed 5: 10 ticks
    }

    @Test
    void noCooldownLiftsAttackRechargeAndTheUseAndMiningDelays() {
        on("NoCooldown");
        tick(1);
        // A fresh reset would drop the strength scale below 1, but with the module on it reads 1
        // at once.
        player().resetAttackStrengthTicker();
        assertEquals(1.0f, player().getAttackStrengthScale(0f));
        // Delays set by hand are cleared to 0 on the next tick.
        mc().rightClickDelay = 4;
        mc().gameMode.destroyDelay = 5;
        tick(1);
        assertEquals(0, mc().rightClickDelay);
        assertEquals(0, mc().gameMode.destroyDelay);
        off("NoCooldown");
        // After turning the module off, the reset just made leaves the scale below 1 again.
        assertTrue(player().getAttackStrengthScale(0f) < 1.0f);
    }

    @Test
    void noCooldownScopesServerSideHitsAndStabsToOurPlayer() {
        // A server player given the client player's UUID counts as ours, while Other does not.
        ServerPlayer us = new ServerPlayer(level(), "Player");
        us.setUUID(player().getUUID());
        ServerPlayer other = new ServerPlayer(level(), "Other");
        Zombie z = zombieAhead();
        ItemStack pearl = new ItemStack(Items.ENDER_PEARL);
        on("NoCooldown");
        tick(1);
        us.getCooldowns().addCooldown(pearl, 20);
        other.getCooldowns().addCooldown(pearl, 20);
        // The same calls give different results: ours gets no cooldown, no invulnerability ticks
        // (0 against 20) and no stab memory, while Other keeps the vanilla behaviour.
        assertFalse(us.getCooldowns().isOnCooldown(pearl));
        assertTrue(other.getCooldowns().isOnCooldown(pearl));
        us.attack(z);
        assertEquals(0, z.invulnerableTime);
        other.attack(z);
        assertEquals(20, z.invulnerableTime);
        us.rememberStabbedEntity(z);
        other.rememberStabbedEntity(z);
        assertFalse(us.wasRecentlyStabbed(z, 10));
        assertTrue(other.wasRecentlyStabbed(z, 10));
    }

    @Test
    void noCooldownLetsAHeldJumpGoEveryTick() {
        setBlock(0, 66, 0, Blocks.STONE); // a low ceiling: a jump is back on the floor within three ticks
        mc().options.keyJump.setDown(true);
        tick(4);
        assertEquals(64, player().getY(), 1e-9); // vanilla: 10-tick jump delay
        on("NoCooldown");
        tick(2);
        // With the module on, two ticks are enough for the held jump to leave the floor again.
        assertTrue(player().getY() > 64);
    }

    @Test
    void instaEatFinishesFoodInOneTickInAWorldYouHost() {
        // Marks the world as hosted here; the finally block undoes it so later tests see a server
        // again.
        mc().setSingleplayerServer(true);
        try {
            player().getFoodData().setFoodLevel(10);
            give(0, Items.COOKED_BEEF, 2);
            on("InstaEat");
            tick(1);
            mc().options.keyUse.setDown(true);
            tick(1);
            // Cooked beef restores 8 food, so 10 + 8 = 18 after one tick of use, and one of the 2
            // beef is gone.
            assertEquals(18, player().getFoodData().getFoodLevel());
            assertEquals(1, inv().getItem(0).getCount());
            off("InstaEat");
            // Off again, the beef's use time is back to the vanilla 32 ticks.
            assertEquals(32, inv().getItem(0).getUseDuration(player()));
        } finally {
            mc().setSingleplayerServer(false);
        }
    }

    @Test
    void instaEatKeepsDrinksNormalWhenOffAndWarnsOnServers() {
        ItemStack beef = new ItemStack(Items.COOKED_BEEF);
        ItemStack potion = new ItemStack(Items.POTION);
        on("InstaEat");
        tick(2);
        // Outside a hosted world the eat time stays 32, and the chat warning appears once across 2
        // ticks.
        assertEquals(32, beef.getUseDuration(player()));
        assertEquals(1, chat().stream().filter(s -> s.startsWith("[PvE] InstaEat only works")).count());
        mc().setSingleplayerServer(true);
        try {
            set("InstaEat", "Drinks", false);
            tick(1);
            // Hosted, food takes 1 tick, but with Drinks off a potion keeps its 32.
            assertEquals(1, beef.getUseDuration(player()));
            assertEquals(32, potion.getUseDuration(player()));
        } finally {
            mc().setSingleplayerServer(false);
        }
    }

    // ── camera, effects, keys ────────────────────────────────────────────────

    @Test
    void noHurtCamZeroesTheTiltAndRestoresTheUsersValue() {
        try {
            mc().options.damageTiltStrength().set(0.7);
            on("NoHurtCam");
            tick(1);
            assertEquals(0.0, mc().options.damageTiltStrength().get());
            mc().options.damageTiltStrength().set(0.4); // changed by the user while on
            tick(1);
            assertEquals(0.0, mc().options.damageTiltStrength().get());
            off("NoHurtCam");
            // Off writes back 0.4, the value the user set while the module ran, not the 0.7 from
            // before.
            assertEquals(0.4, mc().options.damageTiltStrength().get());
        } finally {
            // Resets the shared option so later tests start from a known tilt strength.
            mc().options.damageTiltStrength().set(1.0);
        }
    }

    @Test
    void noLevitationCancelsTheLiftOnlyUnderTheEffect() {
        player().setDeltaMovement(0.2, 0.5, 0.1);
        on("NoLevitation");
        tick(1);
        // Without levitation the motion is vanilla: one tick subtracts gravity 0.08 and applies
        // 0.98 drag, (0.5 - 0.08) * 0.98 = 0.4116.
        assertEquals((0.5 - 0.08) * 0.98, player().getDeltaMovement().y, 1e-6);
        player().addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100));
        tick(1);
        // Height is read one tick after the effect starts, so 20 more ticks with no change show
        // that the lift is cancelled.
        double y = player().getY();
        tick(20);
        assertEquals(y, player().getY(), 1e-9); // the effect does not lift
        off("NoLevitation");
        tick(20);
        // Once off, 20 ticks of levitation lift the player more than half a block.
        assertTrue(player().getY() > y + 0.5); // it lifts once the module is off
    }

    @Test
    void twerkTogglesSneakAndReleasesItWhenOff() {
        on("Twerk"); // Delay 2
        // Delay 2 trace: the sneak key is down at tick 2, the player sneaks by tick 3, and the key
        // is up at tick 4. Turning off then leaves it released.
        tick(2);
        assertTrue(mc().options.keyShift.isDown());
        tick(1);
        assertTrue(player().isShiftKeyDown());
        tick(1);
        assertFalse(mc().options.keyShift.isDown());
        tick(2);
        off("Twerk");
        assertFalse(mc().options.keyShift.isDown());
    }

    @Test
    void middleClickExtraThrowsAHotbarPearlAndASecondAtOnceOnlyWithNoCooldown() throws Exception {
        give(4, Items.ENDER_PEARL, 16);
        on("MiddleClickExtra");
        middleClick();
        assertEquals(1, mc().gameMode.itemUses.size()); // held: one press, one throw
        assertEquals(15, inv().getItem(4).getCount());
        // The hotbar pearl is thrown, yet slot 0 is selected again afterwards.
        assertEquals(0, selected());
        middleClick();
        // The second click records one more use, but the pearl cooldown keeps the stack at 15.
        assertEquals(2, mc().gameMode.itemUses.size());
        assertEquals(15, inv().getItem(4).getCount()); // on cooldown: not thrown
        on("NoCooldown");
        tick(1);
        middleClick();
        middleClick();
        // With NoCooldown on, two quick clicks throw two pearls, taking the stack from 15 to 13.
        assertEquals(13, inv().getItem(4).getCount());
    }

    @Test
    void middleClickExtraUsesARocketToSpeedUpAGlide() throws Exception {
        give(4, Items.FIREWORK_ROCKET, 3);
        player().setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        player().setPos(0.5, 80, 0.5);
        tick(1); // falling: off the ground
        player().startFallFlying();
        set("MiddleClickExtra", "Item", "Rocket");
        on("MiddleClickExtra");
        middleClick();
        // The glide uses one of the 3 rockets.
        assertEquals(2, inv().getItem(4).getCount());
        assertTrue(player().getDeltaMovement().z > 0.3); // pushed along the view (+z): 0.85 from rest
    }

    /** A real middle click on the window, held a few ticks past the use it brings, then let go. */
    private static void middleClick() throws Exception {
        // This count lets the wait below stop as soon as the click has produced a use.
        int uses = mc().gameMode.itemUses.size();
        // Takes the first window id the search prints.
        String window = xdotool("search", "--name", "BravaNo").trim().split("\\s+")[0];
        // Focuses the window and waits for it, then moves the pointer inside, so the press reaches
        // the game.
        xdotool("windowfocus", "--sync", window);
        xdotool("mousemove", "--window", window, "100", "100");
        xdotool("mousedown", "2");
        try {
            // Polls up to 20 times at 25 ms, about half a second, pumping GLFW events and ticking
            // until a use appears.
            for (int i = 0; i < 20 && mc().gameMode.itemUses.size() == uses; i++) {
                Thread.sleep(25);
                mc().getWindow().pollEvents();
                tick(1);
            }
            tick(3); // still held: one press, one use
        } finally {
            xdotool("mouseup", "2");
            // Waits, again for at most 20 polls, until GLFW itself reports the middle button
            // released.
            for (int i = 0; i < 20 && GLFW.glfwGetMouseButton(mc().getWindow().handle(), GLFW.GLFW_MOUSE_BUTTON_MIDDLE) == GLFW.GLFW_PRESS; i++) {
                Thread.sleep(25);
                mc().getWindow().pollEvents();
            }
            tick(1); // the module sees the button up
        }
    }

    /**
     * Runs xdotool with stderr merged into stdout, reading all output before waitFor so the
     * process is not left blocked on a full pipe. A non-zero exit fails the test and shows the
     * command and its output.
     */
    private static String xdotool(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "xdotool";
        System.arraycopy(args, 0, cmd, 1, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), "xdotool " + String.join(" ", args) + ": " + out);
        return out;
    }

    // ── smp ──────────────────────────────────────────────────────────────────

    @Test
    void autoEatEatsFoodWhenHungryAndStopsWhenItIsGone() {
        player().getFoodData().setFoodLevel(10);
        give(2, Items.COOKED_BEEF, 1);
        on("AutoEat");
        // Food 10 is below the threshold, so the beef slot is selected and use is held.
        tick(1);
        assertEquals(2, selected());
        assertTrue(mc().options.keyUse.isDown());
        // 40 ticks cover the 32-tick eat, giving 10 + 8 = 18. With the beef gone, slot 0 returns
        // and use is released.
        tick(40);
        assertEquals(18, player().getFoodData().getFoodLevel());
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoEatWaitsForTheThreshold() {
        player().getFoodData().setFoodLevel(17);
        give(2, Items.COOKED_BEEF, 5);
        on("AutoEat"); // EatBelow 16
        tick(1);
        assertEquals(0, selected());
        player().getFoodData().setFoodLevel(16);
        // 17 was above EatBelow 16, but 16 itself counts, so the switch happens now.
        tick(1);
        assertEquals(2, selected());
        off("AutoEat");
        assertEquals(0, selected());
        assertFalse(mc().options.keyUse.isDown());
    }

    @Test
    void autoRespawnRespawnsRightAfterDeath() {
        on("AutoRespawn");
        player().setHealth(0);
        tick(1);
        // One tick after health 0, the player is alive again at full health.
        assertFalse(player().isDeadOrDying());
        assertEquals(player().getMaxHealth(), player().getHealth());
    }

    @Test
    void autoTotemRefillsTheOffhandFromTheMainInventoryFirst() {
        ItemStack hotbarTotem = give(1, Items.TOTEM_OF_UNDYING, 1);
        ItemStack mainTotem = give(20, Items.TOTEM_OF_UNDYING, 1);
        ItemStack shield = new ItemStack(Items.SHIELD);
        player().setItemSlot(EquipmentSlot.OFFHAND, shield);
        on("AutoTotem");
        tick(1);
        // The totem in main slot 20 is taken before the one in hotbar slot 1, and the shield goes
        // into slot 20 in exchange.
        assertSame(mainTotem, player().getOffhandItem());
        assertSame(shield, inv().getItem(20));
        player().getOffhandItem().shrink(1); // the totem pops
        tick(1);
        // Once the offhand totem is used up, the hotbar totem in slot 1 is the only one left and
        // moves in.
        assertSame(hotbarTotem, player().getOffhandItem());
        // Clicks counted before two idle ticks show that the module stops clicking while a totem
        // is held.
        int clicks = mc().gameMode.containerClicks.size();
        tick(2);
        assertEquals(clicks, mc().gameMode.containerClicks.size()); // a totem in hand: no more clicks
    }
}
