/*
 * Builds and reads the scene for the world and building module tests on top of GameTest. Settings
 * are written by module and setting name, stacks are put into inventory slots, and wheat is
 * planted at y 64 and read back. Every helper acts through level() and player(), so it works only
 * after the per-test setup has installed them.
 */
package com.bravano.module.world;

import com.bravano.setting.BooleanSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;
import com.bravano.testutil.GameTest;

import com.google.gson.JsonPrimitive;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Scene helpers shared by the world and building module tests. */
abstract class WorldTestBase extends GameTest {

    /**
     * The setting is matched by exact name. A number setting takes any Number, so 3 and 3.0 both
     * work. A boolean setting needs a Boolean. Every other kind is loaded as if read from a JSON
     * string, so the value must then be a String.
     */
    static void set(String module, String setting, Object value) {
        for (Setting s : module(module).getSettings()) {
            if (!s.name.equals(setting)) continue;
            if (s instanceof NumberSetting n) n.set(((Number) value).doubleValue());
            else if (s instanceof BooleanSetting b) b.set((Boolean) value);
            else s.load(new JsonPrimitive((String) value));
            return;
        }
        // An unknown name fails with "module.setting" as the message, so the test does not run on
        // defaults.
        throw new IllegalArgumentException(module + "." + setting);
    }

    static ItemStack give(int slot, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player().getInventory().setItem(slot, stack);
        return stack;
    }

    static int selected() {
        return player().getInventory().getSelectedSlot();
    }

    /** Wheat of the given age on farmland, the crop at y 64. */
    static void wheat(int x, int z, int age) {
        setBlock(x, 63, z, Blocks.FARMLAND);
        level().setBlock(new BlockPos(x, 64, z), ((CropBlock) Blocks.WHEAT).getStateForAge(age), 3);
    }

    static int age(int x, int z) {
        BlockState s = level().getBlockState(new BlockPos(x, 64, z));
        // Returns -1 for anything but wheat, for example once the crop has been broken.
        return s.getBlock() == Blocks.WHEAT ? ((CropBlock) Blocks.WHEAT).getAge(s) : -1;
    }

    static <T extends Entity> T spawn(T e, double x, double z) {
        e.setPos(x, 64, z);
        level().addEntity(e);
        return e;
    }
}
