// Stand-in for Minecraft's net.minecraft.client.gui.Gui (BravaNo test host): only the members the mod calls.
package net.minecraft.client.gui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The in-game GUI: the open screen (null when playing) and the HUD's hidden flag (F1). */
public class Gui {
    private final Minecraft minecraft;
    public final Hud hud = new Hud();
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /**
     * Opens the screen (null closes the open one): the old screen is told it was removed, the keys held
     * for playing are released, and the new screen is initialised with the GUI size.
     */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        // Null always just closes here; the game's setScreen opens the title screen with no level,
        // or the death screen for a dead player.
        this.screen = screen;
        if (screen != null) {
            KeyMapping.releaseAll();
            screen.init(minecraft.guiWidth(), minecraft.guiHeight());
        }
    }

    public static final class Hud {
        private boolean hidden;

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
