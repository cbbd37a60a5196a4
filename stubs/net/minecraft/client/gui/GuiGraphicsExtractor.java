// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor (BravaNo test host): only the members the mod calls.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

/** GUI drawing, done with Java2D onto an ARGB image of the GUI's size. Colours are ARGB. */
public class GuiGraphicsExtractor {
    /**
     * Glyphs come from AWT's monospaced font at a fixed 6-pixel advance, so the pixels differ from
     * those of the game's own bitmap font.
     */
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10);

    private final BufferedImage image;
    private final Graphics2D g;
    private final Deque<Rectangle> scissors = new ArrayDeque<>();

    public GuiGraphicsExtractor(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setFont(AWT_FONT);
    }

    public int guiWidth() {
        return image.getWidth();
    }

    public int guiHeight() {
        return image.getHeight();
    }

    /** Fills the rectangle between the two corners (either order), right and bottom edges exclusive. */
    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text with its top-left corner at (x, y); the shadow is the colour at a quarter brightness, 1 px down-right. */
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        if (text == null || text.isEmpty()) return;
        if (shadow) {
            int dark = (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
            drawString(text, x + 1, y + 1, dark);
        }
        drawString(text, x, y, argb);
    }

    private void drawString(String text, int x, int y, int argb) {
        g.setColor(new Color(argb, true));
        int cx = x;
        for (int i = 0; i < text.length(); ) {
            // Each code point is drawn as it is, § formatting codes included, which the game's
            // font applies rather than shows.
            int cp = text.codePointAt(i);
            g.drawString(new String(Character.toChars(cp)), cx, y + 8);
            cx += Font.CHAR_WIDTH;
            i += Character.charCount(cp);
        }
    }

    /** Clips drawing to the rectangle (within any clip already set) until {@link #disableScissor}. */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = scissors.peek();
        if (outer != null) r = r.intersection(outer);
        if (r.isEmpty()) r = new Rectangle(x1, y1, 0, 0);
        scissors.push(r);
        g.setClip(r);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("disableScissor without enableScissor");
        scissors.pop();
        g.setClip(scissors.peek());
    }

    /** The image drawn onto. */
    public BufferedImage image() {
        return image;
    }

    /** Ends drawing (the Minecraft stand-in calls this after the frame). */
    public void close() {
        g.dispose();
    }
}
