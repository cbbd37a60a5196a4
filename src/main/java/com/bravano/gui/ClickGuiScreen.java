/*
 * Draws a dimmed overlay with a search box, a reset button, a profile button and one movable panel
 * per category, each listing its modules with a key box, an expand handle and optional setting
 * rows. Each draw call rebuilds the hits list and records each panel's rectangle in panelRects.
 * The mouse handlers then act on that last frame's layout, walking hits from newest to oldest so
 * the widget drawn last wins. Panel positions and scroll offsets live in PanelLayout, and the
 * query lives in a static field, so both outlast this screen instance. A pending bind gets key
 * presses before search editing and closing, and charTyped drops the one character that follows a
 * bound key. Toggles, binds, setting clicks and drag releases write through ConfigManager.save.
 */
package com.bravano.gui;

import com.mojang.blaze3d.platform.InputConstants;
import com.bravano.BravaNo;
import com.bravano.compat.Compat;
import com.bravano.compat.CompatScreen;
import com.bravano.compat.Gfx;
import com.bravano.config.ConfigManager;
import com.bravano.config.ProfileManager;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.module.modules.player.ResetAll;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * Floating, draggable, scrollable and searchable click GUI. Every category is
 * its own movable panel. The mouse wheel scrolls a panel's module list; the
 * keyboard filters modules by name, description, category or setting name.
 * Every module has a description shown while hovering it. All drawing goes
 * through the {@code Gfx} compat layer.
 */
public class ClickGuiScreen extends CompatScreen {
    /**
     * Layout sizes in GUI pixels. measureContent assumes every module row and every setting row is
     * exactly ROW_H tall, so changing row heights in draw also means changing that method.
     */
    private static final int PANEL_WIDTH = 116;
    private static final int ROW_H = 13;
    private static final int HEADER_H = 15;
    private static final int KEYBOX_W = 26;
    private static final int ARROW_W = 11;

    private static final int COL_HEADER = 0xE01B1B2A;
    private static final int COL_ROW = 0xC8262636;
    private static final int COL_ROW_ON = 0xD83A6EA5;
    private static final int COL_SETTING = 0xC81E1E2C;
    private static final int COL_TRACK = 0x80000000;
    private static final int COL_SLIDER = 0xFF66CCFF;
    private static final int COL_TEXT = 0xFFFFFFFF;
    private static final int COL_TEXT_DIM = 0xFFB8B8C8;
    private static final int COL_ACCENT = 0xFF9A7BFF;

    /** The search query; static so it survives reopening the screen. */
    private static String search = "";

    /** The handful of widgets the most recent frame produced, for hit testing. */
    private final List<Hit> hits = new ArrayList<>();
    /** Last rendered rect of each category's panel (incl. header), for scroll. */
    private final Map<Category, int[]> panelRects = new EnumMap<>(Category.class);

    /**
     * Module whose key box was left-clicked and is waiting for a key. While it is set, its key box
     * shows "..." and keyPressed sends the next key here instead of to search or close.
     */
    private Module binding = null;
    /** A bind just took the key whose character may follow. */
    private boolean bindKeyTyped;

    /**
     * The number setting being dragged and the hit that started the drag. The hit's x and w stay
     * fixed for the whole drag, even though later frames rebuild hits, so the value keeps mapping
     * against the track where the press began.
     */
    private NumberSetting dragging = null;
    private Hit draggingHit = null;

    /**
     * Category whose header is held. The offsets are the cursor's distance from the panel's
     * top-left corner at the press, so the panel moves with the cursor instead of snapping its
     * corner to it.
     */
    private Category draggingPanel = null;
    private int dragOffsetX;
    private int dragOffsetY;

    public ClickGuiScreen() {
        super(Component.literal("PvE Client"));
    }

    /**
     * Returning false keeps the game running underneath the overlay.
     */
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void draw(Gfx g, int mouseX, int mouseY, float partialTick) {
        // Hits must describe only this frame. Stale entries from earlier frames would let clicks
        // land on widgets at old positions.
        hits.clear();

        // Dim the world but keep it visible so the screen floats over gameplay.
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0x99000000);
        g.text(this.font, "PvE Client  (26.2)", 12, 4, COL_ACCENT, true);

        // Search box.
        int searchW = 150;
        g.fill(12, 14, 12 + searchW, 14 + 12, 0xC0101018);
        g.fill(12, 14, 12 + searchW, 14 + 1, COL_ACCENT);
        // An empty query shows a placeholder; otherwise a trailing underscore stands in for a
        // caret.
        String shown = search.isEmpty() ? "type to search modules..." : search + "_";
        g.text(this.font, shown, 16, 17, search.isEmpty() ? COL_TEXT_DIM : COL_TEXT, false);
        if (!search.isEmpty()) {
            // Re-filters every category each frame while a query exists, and the count turns red
            // at zero.
            int matchCount = totalMatches();
            String count = matchCount + (matchCount == 1 ? " match" : " matches");
            g.text(this.font, count, 12 + searchW + 6, 17, matchCount == 0 ? 0xFFFF6666 : COL_TEXT_DIM, false);
            // "x" clear button.
            int clearX = 12 + searchW - 10;
            g.text(this.font, "x", clearX, 17, 0xFFFF8888, true);
            // The clear button is registered only while there is a query. Its box starts 2 px left
            // of the "x" glyph and covers a 12×12 square.
            hits.add(Hit.clear(clearX - 2, 14, 12, 12));
        }

        // Reset-all button.
        int resetX = 12 + searchW + 8;
        int resetW = this.font.width("RESET ALL") + 10;
        g.fill(resetX, 14, resetX + resetW, 14 + 12, 0xD0902020);
        g.text(this.font, "RESET ALL", resetX + 5, 17, COL_TEXT, true);
        // Added before any panel hits, so a panel dragged over this button takes the click,
        // because clicks scan hits newest-first.
        hits.add(Hit.reset(resetX, 14, resetW, 12));

        g.text(this.font, "drag header = move   scroll   [+] = settings   [key] = bind   type to search   Esc/RShift = close",
                resetX + resetW + 8, 17, COL_TEXT_DIM, false);

        // Panels are drawn and registered in enum order, so where two panels overlap, the later
        // category is drawn on top and also receives the clicks.
        for (Category category : Category.values()) {
            // Keep panels reachable even if the guiscale changed or the window
            // shrank since they were last moved.
            int maxX = Math.max(0, g.guiWidth() - PANEL_WIDTH);
            // Only the right edge is corrected here. For example, with guiWidth 400, maxX is 284,
            // so a panel stored at x 390 is moved back to 284; y is left unchanged.
            if (PanelLayout.x(category) > maxX) {
                PanelLayout.set(category, maxX, PanelLayout.y(category));
            }
            int x = PanelLayout.x(category);
            int panelY = PanelLayout.y(category);
            // Header slab.
            g.fill(x, panelY, x + PANEL_WIDTH, panelY + HEADER_H, COL_HEADER);
            g.text(this.font, category.title, x + 5, panelY + 4, COL_ACCENT, true);
            // The header hit is added before its rows, so a row hit that overlaps the header wins
            // the click.
            hits.add(Hit.header(x, panelY, PANEL_WIDTH, HEADER_H, category));

            int contentTop = panelY + HEADER_H;
            // The height of a fully unrolled list, which must match the rows the loop below
            // actually draws.
            int total = measureContent(category);
            // The window grows to fit the category, capped to the screen height.
            int visible = Math.max(ROW_H, Math.min(total, height - contentTop - 6));
            // The maximum is clamped here rather than when the wheel turns, because expanding
            // modules or editing the query changes total. Writing the clamped value back makes the
            // next wheel step start from a valid offset.
            int scroll = clamp(PanelLayout.scroll(category), 0, Math.max(0, total - visible));
            PanelLayout.setScroll(category, scroll);
            // The header is included, so the wheel also scrolls a panel while the cursor is over
            // its title.
            panelRects.put(category, new int[]{x, panelY, PANEL_WIDTH, HEADER_H + visible});

            int clipTop = contentTop;
            int clipBottom = contentTop + visible;
            // The scissor hides pixels only; hits are not clipped, which is why onScreen guards
            // registration below.
            g.enableScissor(x, clipTop, x + PANEL_WIDTH, clipBottom);
            // Content starts shifted up by the scroll offset, so the first scrolled rows land
            // above clipTop and are cut off.
            int y = contentTop - scroll;
            for (Module module : visibleModules(category)) {
                g.fill(x, y, x + PANEL_WIDTH, y + ROW_H, module.isEnabled() ? COL_ROW_ON : COL_ROW);
                g.text(this.font, module.name, x + 5, y + 3, COL_TEXT, true);

                int keyX = x + PANEL_WIDTH - KEYBOX_W;
                g.fill(keyX, y + 1, x + PANEL_WIDTH - 1, y + ROW_H - 1, 0x80000000);
                String keyName = binding == module ? "..." : keyName(module.key);
                g.text(this.font, keyName, keyX + 3, y + 3, COL_TEXT_DIM, false);

                // Tiny expand handle so clutter stays hidden until asked for.
                boolean hasSettings = !module.getSettings().isEmpty();
                int arrowX = keyX - ARROW_W;
                if (hasSettings) {
                    g.text(this.font, module.expanded ? "-" : "+", arrowX + 3, y + 3, COL_ACCENT, true);
                }

                // A row that is even partly inside the clip counts as on screen, and its hits keep
                // the full row rectangle.
                boolean onScreen = y + ROW_H > clipTop && y < clipBottom;
                if (onScreen) {
                    if (hasSettings) {
                        hits.add(Hit.expand(arrowX, y, ARROW_W, ROW_H, module));
                    }
                    // The module hit stops before the key box and, when present, the arrow, so
                    // those areas get their own hits. With settings the width is 116 − 26 − 11 =
                    // 79 px; without settings it is 90 px.
                    hits.add(Hit.module(x, y, PANEL_WIDTH - KEYBOX_W - (hasSettings ? ARROW_W : 0), ROW_H, module));
                    hits.add(Hit.keyBox(keyX, y, KEYBOX_W, ROW_H, module));
                }
                // Settings are laid out even when off screen, so y advances in step with
                // measureContent.
                y += ROW_H;
                if (module.expanded) {
                    for (Setting setting : module.getSettings()) {
                        y = renderSetting(g, x, y, setting, clipTop, clipBottom);
                    }
                }
            }
            g.disableScissor();
        }

        // Profile manager button, anchored to the bottom-right corner.
        String profLabel = ProfileManager.active() == null ? "PROFILES" : "PROFILES: " + ProfileManager.active();
        int profW = this.font.width(profLabel) + 14;
        int profX = g.guiWidth() - profW - 8;
        int profY = g.guiHeight() - 22;
        g.fill(profX, profY, profX + profW, profY + 16, 0xE0305080);
        g.fill(profX, profY, profX + profW, profY + 1, COL_ACCENT);
        g.text(this.font, profLabel, profX + 7, profY + 4, COL_TEXT, true);
        hits.add(Hit.profiles(profX, profY, profW, 16));

        // Drawn last so the tooltip sits above the panels, and it uses the hits collected in this
        // same frame.
        drawHoverInfo(g, mouseX, mouseY);
    }

    /** Draws the hovered module's name and description as a tooltip at the bottom. */
    private void drawHoverInfo(Gfx g, int mouseX, int mouseY) {
        Module hovered = null;
        // Only MODULE, KEYBOX and EXPAND hits carry a module, so hovering a setting row or a
        // header shows no tooltip. Searching newest-first matches the click priority.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            if (hit.module != null && hit.contains(mouseX, mouseY)) {
                hovered = hit.module;
                break;
            }
        }
        if (hovered == null) {
            return;
        }
        String title = hovered.name;
        String desc = hovered.description;
        int lineH = this.font.lineHeight;
        // The box is wide enough for the longer of the two lines plus 10 px, and tall enough for
        // two lines plus padding.
        int boxW = Math.max(this.font.width(title), this.font.width(desc)) + 10;
        int boxH = lineH * 2 + 11;
        int x = 6;
        int y = g.guiHeight() - boxH - 6;
        g.fill(x, y, x + boxW, y + boxH, 0xE812121C);
        g.fill(x, y, x + boxW, y + 1, COL_ACCENT);
        g.text(this.font, title, x + 5, y + 5, COL_ACCENT, true);
        g.text(this.font, desc, x + 5, y + 6 + lineH, COL_TEXT_DIM, false);
    }

    /** Modules of a category, filtered by the active search query. */
    private List<Module> visibleModules(Category category) {
        // With no query the registry's own list is returned unchanged; otherwise a new filtered
        // list is built.
        List<Module> all = BravaNo.modules().getByCategory(category);
        if (search.isEmpty()) {
            return all;
        }
        // Both sides are lower-cased with the default locale, so matching ignores case.
        String needle = search.toLowerCase();
        List<Module> out = new ArrayList<>();
        for (Module m : all) {
            if (matches(m, category, needle)) {
                out.add(m);
            }
        }
        return out;
    }

    /**
     * A module matches if the needle is a substring of its name, its description, its category
     * title or any of its setting names. A query that hits a category title therefore shows that
     * whole category.
     */
    private boolean matches(Module m, Category category, String needle) {
        if (m.name.toLowerCase().contains(needle)) {
            return true;
        }
        if (m.description.toLowerCase().contains(needle)) {
            return true;
        }
        if (category.title.toLowerCase().contains(needle)) {
            return true;
        }
        for (Setting s : m.getSettings()) {
            if (s.name.toLowerCase().contains(needle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the filtered size of every category, which means filtering all modules again each time
     * it is called.
     */
    private int totalMatches() {
        int n = 0;
        for (Category c : Category.values()) {
            n += visibleModules(c).size();
        }
        return n;
    }

    /** Total pixel height of a category's content (module rows + open settings). */
    private int measureContent(Category category) {
        // Mirrors the draw loop: one row per module plus one row per setting when it is expanded.
        // Example: 5 modules, one expanded with 3 settings, gives 8 × 13 = 104 px.
        int total = 0;
        for (Module module : visibleModules(category)) {
            total += ROW_H;
            if (module.expanded) {
                total += module.getSettings().size() * ROW_H;
            }
        }
        return total;
    }

    /**
     * Draws one setting row at y and returns the next row's y. The row always advances by ROW_H,
     * but a hit is only added when the row intersects the clip area.
     */
    private int renderSetting(Gfx g, int panelX, int y, Setting setting, int clipTop, int clipBottom) {
        boolean visible = y + ROW_H > clipTop && y < clipBottom;
        int sx = panelX + 3;
        int sw = PANEL_WIDTH - 6;
        g.fill(panelX, y, panelX + PANEL_WIDTH, y + ROW_H, COL_SETTING);
        g.text(this.font, setting.name, sx + 2, y + 3, COL_TEXT_DIM, false);
        String value = setting.displayValue();
        int vw = this.font.width(value);
        g.text(this.font, value, panelX + PANEL_WIDTH - vw - 4, y + 3, COL_TEXT, false);

        if (setting instanceof NumberSetting number) {
            int barY = y + ROW_H - 2;
            g.fill(sx, barY, sx + sw, barY + 1, COL_TRACK);
            // The filled width is the track width times the fraction, truncated. For example, 0.5
            // on the 110 px track fills 55 px.
            g.fill(sx, barY, sx + (int) (sw * number.getFraction()), barY + 1, COL_SLIDER);
            if (visible) {
                // The slider hit spans only the track (sx to sx+sw), not the full row, so click
                // fractions are measured against the track itself.
                hits.add(Hit.slider(sx, y, sw, ROW_H, number));
            }
        } else if (visible) {
            hits.add(Hit.setting(panelX, y, PANEL_WIDTH, ROW_H, setting));
        }
        return y + ROW_H;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The edges are inclusive. Positive scrollY (wheel away) lowers the offset by one row, 13
        // px, per notch. setScroll only floors the value at 0; the upper limit is applied on the
        // next draw.
        for (Category category : Category.values()) {
            int[] r = panelRects.get(category);
            if (r != null && mouseX >= r[0] && mouseX <= r[0] + r[2] && mouseY >= r[1] && mouseY <= r[1] + r[3]) {
                PanelLayout.setScroll(category, PanelLayout.scroll(category) - (int) (scrollY * ROW_H));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Only the first hit under the cursor, newest-first, is handled, and every matched hit
        // consumes the click.
        double mouseX = event.x();
        double mouseY = event.y();
        int button = event.button();
        // Iterate newest-first so panels/widgets drawn on top are hit first.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            if (!hit.contains(mouseX, mouseY)) {
                continue;
            }
            switch (hit.type) {
                case HEADER -> {
                    // Any button on a header is consumed, but only the left button starts a drag.
                    if (button == 0) {
                        draggingPanel = hit.category;
                        dragOffsetX = (int) (mouseX - PanelLayout.x(hit.category));
                        dragOffsetY = (int) (mouseY - PanelLayout.y(hit.category));
                    }
                    return true;
                }
                case MODULE -> {
                    // Left toggles, right expands; any other button changes nothing, yet the
                    // config is still saved.
                    if (button == 0) {
                        hit.module.toggle();
                    } else if (button == 1) {
                        hit.module.expanded = !hit.module.expanded;
                    }
                    save();
                    return true;
                }
                case KEYBOX -> {
                    // Only the left button starts a bind; other buttons on the key box are
                    // consumed and do nothing.
                    if (button == 0) {
                        binding = hit.module;
                    }
                    return true;
                }
                case EXPAND -> {
                    // Expanding through the arrow changes only display state and does not save.
                    hit.module.expanded = !hit.module.expanded;
                    return true;
                }
                case SETTING -> {
                    applySettingClick(hit.setting, button);
                    save();
                    return true;
                }
                case SLIDER -> {
                    // SLIDER hits are created only for NumberSetting in renderSetting, so this
                    // cast holds.
                    dragging = (NumberSetting) hit.setting;
                    draggingHit = hit;
                    // The press sets the value at once. For example, clicking 55 px into a 110 px
                    // track gives a fraction of 0.5.
                    dragging.setFromFraction((mouseX - hit.x) / hit.w);
                    return true;
                }
                case RESET -> {
                    // No save follows here, unlike the other edits.
                    ResetAll.resetEverything();
                    return true;
                }
                case CLEAR -> {
                    search = "";
                    return true;
                }
                case PROFILES -> {
                    // Opens the profile screen in place of this one.
                    Compat.setScreen(new ProfileScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubled);
    }

    /**
     * A boolean flips on any button; a mode steps forward on left-click and backward on any other
     * button. Other setting types are ignored, though the caller still saves.
     */
    private void applySettingClick(Setting setting, int button) {
        if (setting instanceof BooleanSetting b) {
            b.toggle();
        } else if (setting instanceof ModeSetting m) {
            if (button == 0) {
                m.next();
            } else {
                m.previous();
            }
        }
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        // A panel drag takes precedence over a slider drag.
        if (draggingPanel != null) {
            // Clamp so the panel's header is never lost off-screen.
            int nx = clamp((int) event.x() - dragOffsetX, 0, Math.max(0, width - PANEL_WIDTH));
            // Keeps the panel inside the screen's width and height fields: x stays in [0, width −
            // 116] and y in [0, height − 15], so the header can always be grabbed again.
            int ny = clamp((int) event.y() - dragOffsetY, 0, Math.max(0, height - HEADER_H));
            PanelLayout.set(draggingPanel, nx, ny);
            return true;
        }
        if (dragging != null && draggingHit != null) {
            // The cursor may leave the track during a drag, so the fraction passed here can fall
            // below 0 or above 1.
            dragging.setFromFraction((event.x() - draggingHit.x) / draggingHit.w);
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing ends whichever drag is active and saves; a release with no drag goes to the
        // superclass.
        if (draggingPanel != null) {
            draggingPanel = null;
            save();
            return true;
        }
        if (dragging != null) {
            dragging = null;
            draggingHit = null;
            save();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The flag is recomputed on every key press, so a flag left set by a key that produced no
        // character is cleared by the next press.
        int keyCode = event.key();
        // The character that follows a key captured by a bind is not search input.
        bindKeyTyped = binding != null;
        // While binding, every key is captured before the search and close handling, including
        // Backspace and Right Shift. Escape keeps the old bind.
        if (binding != null) {
            // Every outcome clears binding, so only one key is ever captured per click on the key
            // box.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { // ESC cancels the bind
                binding = null;
            } else if (keyCode == GLFW.GLFW_KEY_DELETE || keyCode == GLFW.GLFW_KEY_BACKSPACE) {
                // −1 means unbound, which keyName shows as "-".
                binding.key = -1; // clear bind
                binding = null;
            } else {
                binding.key = keyCode;
                binding = null;
            }
            // Saves even when Esc cancels and nothing changed.
            save();
            return true;
        }
        // Backspace deletes from the search query when there is one.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            search = search.substring(0, search.length() - 1);
            return true;
        }
        // Esc clears the query first; a second Esc closes the screen.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            if (!search.isEmpty()) {
                search = "";
                return true;
            }
            onClose();
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int codepoint = event.codepoint();
        // Drops exactly one character after a captured bind key, so binding a letter does not also
        // type it into the query.
        if (bindKeyTyped) {
            bindKeyTyped = false;
            return true;
        }
        // Accepts code points from 32 up, except 127. Character.toChars handles supplementary
        // characters, which take two chars.
        if (codepoint >= 32 && codepoint != 127) {
            search = search + new String(Character.toChars(codepoint));
            return true;
        }
        return super.charTyped(event);
    }

    /**
     * Callers pass an upper bound of at least 0, so max is never below min; if it were, min would
     * be returned.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void save() {
        ConfigManager.save(BravaNo.modules());
    }

    /**
     * Turns a key code into its display name through InputConstants KEYSYM lookup; −1 gives "-",
     * and any exception from the lookup gives "?".
     */
    private static String keyName(int key) {
        if (key == -1) {
            return "-";
        }
        try {
            return InputConstants.Type.KEYSYM.getOrCreate(key).getDisplayName().getString();
        } catch (Exception e) {
            return "?";
        }
    }

    /** A clickable region recorded during the most recent frame. */
    private static final class Hit {
        /**
         * Immutable. Only the fields its type needs are set: module for MODULE, KEYBOX and EXPAND;
         * setting for SETTING and SLIDER; category for HEADER. All other fields stay null.
         */
        final Type type;
        final int x;
        final int y;
        final int w;
        final int h;
        final Module module;
        final Setting setting;
        final Category category;

        /**
         * Selects the branch in mouseClicked; RESET, CLEAR and PROFILES carry no reference at all.
         */
        enum Type { HEADER, MODULE, KEYBOX, EXPAND, SETTING, SLIDER, RESET, CLEAR, PROFILES }

        private Hit(Type type, int x, int y, int w, int h, Module module, Setting setting, Category category) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.module = module;
            this.setting = setting;
            this.category = category;
        }

        static Hit header(int x, int y, int w, int h, Category c) {
            return new Hit(Type.HEADER, x, y, w, h, null, null, c);
        }

        static Hit module(int x, int y, int w, int h, Module m) {
            return new Hit(Type.MODULE, x, y, w, h, m, null, null);
        }

        static Hit keyBox(int x, int y, int w, int h, Module m) {
            return new Hit(Type.KEYBOX, x, y, w, h, m, null, null);
        }

        static Hit expand(int x, int y, int w, int h, Module m) {
            return new Hit(Type.EXPAND, x, y, w, h, m, null, null);
        }

        static Hit clear(int x, int y, int w, int h) {
            return new Hit(Type.CLEAR, x, y, w, h, null, null, null);
        }

        static Hit reset(int x, int y, int w, int h) {
            return new Hit(Type.RESET, x, y, w, h, null, null, null);
        }

        static Hit profiles(int x, int y, int w, int h) {
            return new Hit(Type.PROFILES, x, y, w, h, null, null, null);
        }

        static Hit setting(int x, int y, int w, int h, Setting s) {
            return new Hit(Type.SETTING, x, y, w, h, null, s, null);
        }

        static Hit slider(int x, int y, int w, int h, Setting s) {
            return new Hit(Type.SLIDER, x, y, w, h, null, s, null);
        }

        /**
         * Both edges are inclusive, so stacked rows share a boundary pixel, and the later-added
         * lower row wins there because lookups scan newest-first.
         */
        boolean contains(double mx, double my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }
}
