/*
 * Checks what the HUD modules paint onto the GUI image after a tick: the armour durability list,
 * the info lines and the radar. Text rows are checked by drawing the expected string into a fresh
 * image of the same size and comparing only the pixels of the text colour, so other colours in the
 * same area never affect the result. Radar markers are checked by reading single pixels at offsets
 * worked out from the radar's centre and scale. Modules are switched on through the shared on
 * helper, which applies settings before enabling.
 */
package com.bravano.module.render;

import static com.bravano.module.render.RenderModulesTest.add;
import static com.bravano.module.render.RenderModulesTest.on;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.bravano.testutil.GameTest;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The HUD modules: what each draws onto the GUI image. */
class HudModulesTest extends GameTest {

    /**
     * Opaque ARGB values with the alpha byte full, so they compare equal to pixels read back from
     * an ARGB image.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GREEN = 0xFF55FF55;
    private static final int RED = 0xFFFF5555;

    /** Which pixels of the row at (x, y) have exactly the text colour, as a string of 0/1. */
    private static String mask(BufferedImage img, int x, int y, int argb) {
        // Covers a window 120 pixels wide and 9 high from (x, y), read row by row, so the result
        // is always 1080 characters. Text wider than 120 pixels is not compared past that edge,
        // and a window that runs off the image makes getRGB throw.
        StringBuilder sb = new StringBuilder();
        for (int py = y; py < y + 9; py++)
            for (int px = x; px < x + 120; px++) sb.append(img.getRGB(px, py) == argb ? '1' : '0');
        return sb.toString();
    }

    /** The GUI image shows {@code text} in colour {@code argb} at (x, y), and nothing else of that colour in the row. */
    private static void assertRow(String text, int x, int y, int argb) {
        // The reference image has the GUI image's size so the same coordinates are valid in both.
        // An empty string draws nothing, which turns the check into "no pixel of this colour
        // anywhere in the window".
        BufferedImage ref = new BufferedImage(mc().guiWidth(), mc().guiHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphicsExtractor g = new GuiGraphicsExtractor(ref);
        g.text(mc().font, text, x, y, argb, false);
        g.close();
        assertEquals(mask(ref, x, y, argb), mask(mc().getGuiImage(), x, y, argb), "row \"" + text + "\"");
    }

    /**
     * Reads one pixel of the current GUI image as ARGB, for exact comparison with the radar
     * colours.
     */
    private static int px(int x, int y) {
        return mc().getGuiImage().getRGB(x, y);
    }

    @Test
    void armorHudShowsDurabilityOfWornPieces() {
        player().setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        ItemStack boots = new ItemStack(Items.DIAMOND_BOOTS);
        boots.setDamageValue(386); // 43 of 429 left
        player().setItemSlot(EquipmentSlot.FEET, boots);
        on("ArmorHud");
        tick(1);
        // 429 durability with 386 damage leaves 43, and 43/429 is about 10%, shown in red. The
        // undamaged helmet shows 100% in green. Rows start at y 40 and are 11 pixels apart.
        assertRow("Helmet 100%", 4, 40, GREEN);
        assertRow("Boots 10%", 4, 51, RED); // no chestplate or leggings: no empty rows
        // A third row at y 62 must hold no red pixels at all.
        assertRow("", 4, 62, RED);
    }

    @Test
    void infoHudShowsCoordsFpsSpeedAndFacing() {
        on("InfoHud");
        tick(1);
        // The first tick at the start position gives the module an earlier position. Moving 0.2
        // blocks in x before the next tick is what yields the speed line: 0.2 blocks per tick
        // times 20 ticks per second is 4.00 b/s.
        player().setPos(0.7, 64, 0.5);
        tick(1);
        assertRow("XYZ 0.7 64.0 0.5", 4, 4, WHITE);
        assertRow("FPS " + mc().getFps(), 4, 15, WHITE);
        assertRow("Speed 4.00 b/s", 4, 26, WHITE);
        // Yaw 0 is reported as South. The four lines sit 11 pixels apart, starting at y 4.
        assertRow("Facing South", 4, 37, WHITE);
    }

    @Test
    void infoHudDrawsOnlyTheLinesTurnedOn() {
        // With coordinates and FPS off and the block moved to (20, 100), speed takes the top slot
        // and facing the next one, 11 pixels lower.
        on("InfoHud", "ShowCoords", false, "ShowFps", false, "X", 20, "Y", 100);
        player().setYRot(90);
        tick(1);
        assertRow("Speed 0.00 b/s", 20, 100, WHITE);
        assertRow("Facing West", 20, 111, WHITE);
        // Nothing is drawn in a third row.
        assertRow("", 20, 122, WHITE);
    }

    @Test
    void radarPlotsMobsAheadOfThePlayer() {
        // The zombie is 10 blocks along +z and the cow 10 blocks along +x. Markers are red for the
        // mob and green for the animal.
        add(new Zombie(level()), 0.5, 64, 10.5);
        add(new Cow(level()), 10.5, 64, 0.5);
        on("Radar");
        // Ahead is drawn upwards, so 9 px above the centre is y 96. A mob to the side moves x by
        // the same 9 px.
        tick(1);
        // Size 90 at (4, 60): centre (49, 105); 45 px for 48 blocks, so 10 blocks are 9 px.
        assertEquals(0xFFFFFFFF, px(49, 105));
        assertEquals(RED, px(49, 96));    // zombie 10 blocks ahead (player faces +z)
        assertEquals(GREEN, px(40, 105)); // cow 10 blocks east: on the left when facing south
    }

    @Test
    void radarTurnsWithThePlayerAndKeepsToRangeAndGroups() {
        Zombie z = add(new Zombie(level()), 0.5, 64, 10.5);
        // Player markers are off, so only the mob's colour is in play.
        on("Radar", "Players", false);
        player().setYRot(90); // facing -x: +z is on the left
        tick(1);
        assertEquals(RED, px(40, 105));
        // 60 blocks is past the 48 blocks the radius covers, so no red pixel may remain anywhere
        // in the image.
        z.setPos(0.5, 64, 60.5);
        tick(1);
        assertFalse(hasColour(RED));
        z.setPos(0.5, 64, 10.5);
        // on is called again only to change the setting. The zombie is back in range, so its
        // absence comes from Mobs being off.
        on("Radar", "Mobs", false);
        tick(1);
        assertFalse(hasColour(RED));
    }

    /**
     * Scans every pixel of the GUI image and stops at the first exact match. It is used where a
     * marker must be absent everywhere, not just at one spot.
     */
    private static boolean hasColour(int argb) {
        BufferedImage img = mc().getGuiImage();
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) if (img.getRGB(x, y) == argb) return true;
        return false;
    }
}
