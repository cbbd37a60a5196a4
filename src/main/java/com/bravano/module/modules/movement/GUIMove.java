package com.bravano.module.modules.movement;

import com.bravano.compat.Compat;
import com.bravano.module.Category;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

/**
 * Keeps you moving while a screen (inventory, container, this mod's GUI) is open: the
 * movement keys follow the physical keys, which the game stops passing on behind a screen.
 */
public class GUIMove extends com.bravano.module.Module {
    public GUIMove() {
        super("GUIMove", "Keep moving while a screen is open.", Category.MOVEMENT);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.options == null) return;
        Screen screen = Compat.screen();
        // Without a screen the game reads the keys itself. In chat the letters are typing, not
        // moving.
        if (screen == null || screen instanceof ChatScreen) return;
        Window window = mc.getWindow();
        if (window == null) return;
        for (KeyMapping key : new KeyMapping[]{mc.options.keyUp, mc.options.keyDown, mc.options.keyLeft,
                mc.options.keyRight, mc.options.keyJump, mc.options.keySprint}) {
            InputConstants.Key bound = Compat.boundKey(key);
            // Only keyboard bindings can be read as keys; a key bound to a mouse button is left
            // as it is.
            if (bound.getType() != InputConstants.Type.KEYSYM) continue;
            key.setDown(InputConstants.isKeyDown(window, bound.getValue()));
        }
    }
}
