package com.bravano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.testutil.GameTest;

import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The start as the launcher does it, and a mixin applied through it. */
class StartTest extends GameTest {

    @Test
    void launcherStartsTheModWithEveryModule() {
        assertEquals(159, BravaNo.modules().getModules().size());
        tick(1);
        assertTrue(mc().getWindow().handle() != 0);
    }

    @Test
    void spiderMixinMakesAWallClimbable() {
        setBlock(1, 64, 0, Blocks.STONE);
        player().horizontalCollision = true;
        assertFalse(player().onClimbable());
        module("Spider").setEnabled(true);
        tick(1);
        assertTrue(player().onClimbable());
    }
}
