/*
 * Starts the client as the launcher would and checks that every module is registered and a real
 * window exists after one tick.
 */
package com.bravano;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bravano.testutil.GameTest;

import org.junit.jupiter.api.Test;

/** The start as the launcher does it. */
class StartTest extends GameTest {

    @Test
    void launcherStartsTheModWithEveryModule() {
        // An exact count, so adding or removing a module means changing this number.
        assertEquals(159, BravaNo.modules().getModules().size());
        tick(1);
        assertTrue(mc().getWindow().handle() != 0);
    }
}
