package com.bravano.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Bridge for custom GUIs: subclass this and draw through {@link Gfx}.
 */
public abstract class CompatScreen extends Screen {

    protected CompatScreen(Component title) {
        super(title);
    }

    /** Custom rendering goes here. */
    protected abstract void draw(Gfx graphics, int mouseX, int mouseY, float partialTick);

    /** Screen render hook; forwards to {@link #draw}. */
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // A new Gfx wraps the extractor on each call, so draw gets a fresh wrapper every frame.
        draw(new Gfx(g), mouseX, mouseY, partialTick);
    }
}
