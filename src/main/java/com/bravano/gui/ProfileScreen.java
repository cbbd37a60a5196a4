/*
 * Draws a two-pane editor for saved profiles and turns clicks, drags, scrolls and keys into calls
 * on ProfileManager. Every frame, draw clears the hit list and rebuilds it while painting the left
 * profile list, the right module grid or the open module's settings. The input handlers then act
 * only on those rectangles, so a click always matches what was last drawn. Shared fields hold the
 * rename and delete state, the open settings view, the filter and the scroll offsets. These fields
 * decide which pane is drawn and which keys go where.
 */
package com.bravano.gui;

import com.bravano.BravaNo;
import com.bravano.compat.Compat;
import com.bravano.compat.CompatScreen;
import com.bravano.compat.Gfx;
import com.bravano.config.ProfileManager;
import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.BooleanSetting;
import com.bravano.setting.ModeSetting;
import com.bravano.setting.NumberSetting;
import com.bravano.setting.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * The profiles editor. Two halves:
 *
 *   • left  — the list of saved setups. Each has its own mod selection AND
 *             its own settings.
 *             “LOAD” turns on exactly a profile's selection with exactly its
 *             settings — anything it doesn't list is turned off;
 *             “SAVE current” recaptures the on/off states into it.
 *
 *   • right — the modules as a checkbox list. A tick remembers "on" for that
 *             profile; the [+] next to a row opens that mod's settings
 *             inside this profile.
 */
public class ProfileScreen extends CompatScreen {

    /**
     * Layout sizes in GUI pixels: the left column's position and width, the row height for list
     * entries and buttons, and the size of one cell in the module grid.
     */
    private static final int LEFT_X = 12;
    private static final int LEFT_W = 150;
    private static final int ROW_H = 14;
    private static final int CELL_W = 122;
    private static final int CELL_H = 11;

    private static final int COL_ACCENT = 0xFF9A7BFF;
    private static final int COL_TEXT = 0xFFFFFFFF;
    private static final int COL_DIM = 0xFFB8B8C8;
    private static final int COL_ROW = 0xC8262636;
    private static final int COL_ROW_ON = 0xD83A6EA5;
    private static final int COL_BUTTON = 0xD0303048;
    private static final int COL_ON = 0xFF66DD66;

    /**
     * Each clickable rectangle carries one of these kinds, and mouseClicked switches on it to pick
     * the action.
     */
    private enum Type {BACK, NEW, ROW, LOAD, SAVE, RENAME, DELETE, MOD, CLEAR, GEAR, SET, SLIDER, SET_DONE, SET_CURRENT}

    /**
     * A clickable rectangle recorded during drawing, together with the profile, module and setting
     * it acts on, any of which may be null.
     */
    private record Hit(Type type, int x, int y, int w, int h, ProfileManager.Profile profile,
                       Module module, Setting setting) {
        /**
         * Shorter form for hits that carry no setting, which covers everything except the SET and
         * SLIDER rows.
         */
        Hit(Type type, int x, int y, int w, int h, ProfileManager.Profile profile, Module module) {
            this(type, x, y, w, h, profile, module, null);
        }

        /**
         * Edges are inclusive, so a point on the far edge (x + w or y + h) still counts as inside.
         */
        boolean contains(double mx, double my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }
    }

    /**
     * Rebuilt from empty on every draw and read by mouseClicked; it is empty until the first frame
     * is drawn.
     */
    private final List<Hit> hits = new ArrayList<>();

    private ProfileManager.Profile selected;
    private ProfileManager.Profile editing;   // the one being renamed, if any
    private Module settingsFor;              // the mod whose settings in this profile are open, if any
    private String nameBuffer = "";
    private String filter = "";
    /**
     * Set by a first click on DELETE; the second click only deletes if it is still this profile.
     */
    private ProfileManager.Profile armedDelete;
    private int scroll;
    /**
     * Vertical bounds of the scrolled area, recorded by drawRight and also used by mouseScrolled
     * to decide whether the wheel applies.
     */
    private int gridTop, gridBottom;
    private String message = "";
    private long messageUntil;

    /**
     * Preselects the active profile if ProfileManager can find it by name; otherwise it falls back
     * to the first profile, or to none when the list is empty.
     */
    public ProfileScreen() {
        super(Component.literal("PvE Profiles"));
        // preselect whatever is loaded, so re-opening lands on your active one
        String active = ProfileManager.active();
        if (active != null) selected = ProfileManager.find(active);
        if (selected == null && !ProfileManager.all().isEmpty()) {
            selected = ProfileManager.all().get(0);
        }
    }

    /**
     * Returns false, so the game is not paused while this screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void draw(Gfx g, int mouseX, int mouseY, float partialTick) {
        // Hits from the previous frame are dropped here, so only what this frame paints can be
        // clicked.
        hits.clear();
        g.fill(0, 0, g.guiWidth(), g.guiHeight(), 0xA0000000);
        g.text(font, "Profiles", LEFT_X + 56, 4, COL_ACCENT, true);
        g.text(font, "LOAD a profile (or double-click it) to turn on exactly its ticked mods "
                + "with its own settings", LEFT_X + 56 + font.width("Profiles") + 8, 4,
                COL_DIM, false);
        button(g, "< BACK", LEFT_X, 2, 48, Type.BACK, null);

        drawLeft(g);
        drawRight(g);

        // Status text from say() is shown until its deadline passes; nothing clears message
        // itself, it simply stops being drawn.
        if (!message.isEmpty() && System.currentTimeMillis() < messageUntil) {
            g.text(font, message, LEFT_X, g.guiHeight() - 12, 0xFFFFDD55, true);
        }
    }

    /**
     * Paints the profile rows with their module counts and, when a profile is selected, its action
     * buttons below the list.
     */
    private void drawLeft(Gfx g) {
        int y = 20;
        button(g, "+ NEW PROFILE", LEFT_X, y, LEFT_W, Type.NEW, null);
        y += ROW_H + 4;

        List<ProfileManager.Profile> all = ProfileManager.all();
        // Reserves two rows of space for the hint so the buttons below keep their spacing.
        if (all.isEmpty()) {
            g.text(font, "No profiles yet.", LEFT_X + 2, y + 3, COL_DIM, false);
            g.text(font, "Press + NEW PROFILE.", LEFT_X + 2, y + 14, COL_DIM, false);
            y += ROW_H * 2;
        }
        for (ProfileManager.Profile p : all) {
            boolean isSel = p == selected;
            g.fill(LEFT_X, y, LEFT_X + LEFT_W, y + ROW_H - 1, isSel ? COL_ROW_ON : COL_ROW);
            String label;
            if (p == editing) {
                // the caret blinks while you type the name
                label = nameBuffer + (System.currentTimeMillis() / 400 % 2 == 0 ? "_" : " ");
            } else {
                String marker = p.name.equals(ProfileManager.active()) ? "  (on)" : "";
                label = p.name + marker;
            }
            g.text(font, label, LEFT_X + 4, y + 3, p == editing ? 0xFFFFDD55 : COL_TEXT, false);
            String count = String.valueOf(p.modules.size());
            g.text(font, count, LEFT_X + LEFT_W - font.width(count) - 4, y + 3, COL_DIM, false);
            hits.add(new Hit(Type.ROW, LEFT_X, y, LEFT_W, ROW_H - 1, p, null));
            y += ROW_H;
        }

        // The LOAD, SAVE, RENAME and DELETE buttons need a target profile, so they are left out
        // when nothing is selected.
        if (selected == null) return;
        y += 6;
        button(g, "LOAD", LEFT_X, y, LEFT_W, Type.LOAD, selected);
        y += ROW_H + 2;
        button(g, "SAVE CURRENT MODS", LEFT_X, y, LEFT_W, Type.SAVE, selected);
        y += ROW_H + 2;
        // The same RENAME hit either starts a rename or finishes one, depending on whether this
        // profile is already being edited.
        button(g, editing == selected ? "ENTER = DONE" : "RENAME", LEFT_X, y, LEFT_W, Type.RENAME, selected);
        y += ROW_H + 2;
        button(g, armedDelete == selected ? "CLICK AGAIN TO DELETE" : "DELETE", LEFT_X, y, LEFT_W, Type.DELETE, selected);
    }

    /**
     * Paints either the filterable, scrolled checkbox grid of modules or, when a gear was clicked,
     * that module's settings panel.
     */
    private void drawRight(Gfx g) {
        int x0 = LEFT_X + LEFT_W + 18;
        int width = g.guiWidth() - x0 - 12;

        if (selected == null) {
            g.text(font, "Create or select a profile to choose its mods.", x0, 24, COL_DIM, false);
            return;
        }
        g.text(font, "Mods in '" + selected.name + "'  (" + selected.modules.size() + " on)",
                x0, 22, COL_ACCENT, true);

        // search box plus a one-click clear
        int searchW = 150;
        g.fill(x0, 34, x0 + searchW, 46, 0xC0101018);
        g.fill(x0, 34, x0 + searchW, 35, COL_ACCENT);
        // while a profile name is being typed the search box says so, since
        // the keys go to the name and not to the filter
        boolean typingName = editing != null;
        String shown = filter.isEmpty()
                ? (typingName ? "(typing the name...)" : "type to filter mods...") : filter + "_";
        g.text(font, shown, x0 + 4, 37, filter.isEmpty() ? COL_DIM : COL_TEXT, false);
        int untickW = font.width("UNTICK ALL") + 10;
        button(g, "UNTICK ALL", x0 + searchW + 6, 34, untickW, Type.CLEAR, selected);
        g.text(font, "click a name = tick it   [+] = this profile's settings for that mod",
                x0 + searchW + untickW + 14, 37, COL_DIM, false);

        gridTop = 52;
        gridBottom = g.guiHeight() - 18;
        // The settings view replaces the grid but keeps the header, search box and grid bounds set
        // above.
        if (settingsFor != null) {
            drawSettings(g, x0, width);
            return;
        }
        // The number of columns is how many whole cells fit, but never fewer than one; for
        // example, a width of 400 gives 400 / 122 = 3 columns.
        int columns = Math.max(1, width / CELL_W);
        List<Module> modules = BravaNo.modules().getModules();
        int row = 0;
        // Each entry holds a Module or Category, then its column, then its row index, counted from
        // the top of the grid before scrolling.
        List<Object[]> cells = new ArrayList<>(); // [Module or Category, col, row]
        for (Category category : Category.values()) {
            List<Module> inCat = new ArrayList<>();
            for (Module m : modules) {
                // Momentary modules are never listed, so they can never be ticked into a profile
                // here.
                if (m.category == category && matches(m) && !m.isMomentary()) inCat.add(m);
            }
            if (inCat.isEmpty()) continue;
            // Each non-empty category gets a header line in column 0, then its modules fill the
            // next rows left to right.
            cells.add(new Object[]{category, 0, row});
            row++;
            for (int i = 0; i < inCat.size(); i++) {
                cells.add(new Object[]{inCat.get(i), i % columns, row + i / columns});
            }
            // Rounds the row count up: 7 modules in 3 columns take (7 + 2) / 3 = 3 rows.
            row += (inCat.size() + columns - 1) / columns;
        }

        // The scroll limit is total content height minus the visible height; for example, 40 rows
        // of 11 px against 300 px visible gives 140. Clamping here also corrects an overshoot left
        // by mouseScrolled.
        int maxScroll = Math.max(0, row * CELL_H - (gridBottom - gridTop));
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        g.enableScissor(x0, gridTop, x0 + width, gridBottom);
        for (Object[] c : cells) {
            int cx = x0 + (int) c[1] * CELL_W;
            int cy = gridTop + (int) c[2] * CELL_H - scroll;
            // Cells wholly outside the visible band are skipped; partly visible ones are drawn and
            // clipped by the scissor.
            if (cy + CELL_H < gridTop || cy > gridBottom) continue;
            if (c[0] instanceof Category cat) {
                g.text(font, "— " + cat.title + " —", cx, cy + 1, COL_ACCENT, false);
                continue;
            }
            Module m = (Module) c[0];
            boolean on = selected.modules.contains(m.name);
            g.text(font, on ? "[x]" : "[ ]", cx, cy + 1, on ? COL_ON : COL_DIM, false);
            g.text(font, m.name, cx + 18, cy + 1, on ? COL_TEXT : COL_DIM, false);
            // settings gear on every mod that has any settings
            boolean gear = ProfileManager.hasSettings(m);
            if (gear) {
                g.text(font, "[+]", cx + CELL_W - 22, cy + 1, COL_ACCENT, false);
            }
            // Only fully visible cells get hits, so a half-clipped row cannot be clicked through
            // the area outside the scissor.
            if (cy >= gridTop && cy + CELL_H <= gridBottom) {
                // When a gear is present, the MOD hit is shortened by 26 px so it stops before the
                // 20 px GEAR hit and the two never overlap.
                hits.add(new Hit(Type.MOD, cx, cy, CELL_W - (gear ? 26 : 4), CELL_H,
                        selected, m));
                if (gear) hits.add(new Hit(Type.GEAR, cx + CELL_W - 24, cy, 20, CELL_H,
                        selected, m));
            }
        }
        g.disableScissor();
        if (maxScroll > 0) {
            g.text(font, "scroll for more",
                    x0 + width - font.width("scroll for more"), gridBottom + 3, COL_DIM, false);
        }
    }

    /**
     * One mod's settings, but the values on offer are THIS profile's — what
     * you set here is what LOAD hands back. Bools and modes click-cycle,
     * numbers drag.
     */
    private void drawSettings(Gfx g, int x0, int width) {
        // The list height is summed first, with 18 px for number rows and 14 px for others, so the
        // scroll offset can be clamped before drawing, the same way the grid does it.
        Module m = settingsFor;
        int pw = Math.min(width, 300);
        int y = gridTop;
        g.text(font, m.name + " — settings in '" + selected.name + "'", x0, y, COL_ACCENT, true);
        y += 12;
        boolean on = selected.modules.contains(m.name);
        g.text(font, on ? "ticked: turns on with these settings when you LOAD this profile"
                        : "not ticked: these settings are applied on LOAD, but the mod stays off",
                x0, y, COL_DIM, false);
        y += 14;

        // scrolled, like the mod grid
        int listTop = y;
        int listBottom = gridBottom - 20;
        int contentH = 0;
        for (Setting s : m.getSettings()) contentH += s instanceof NumberSetting ? 18 : 14;
        settingsScroll = Math.max(0, Math.min(settingsScroll,
                Math.max(0, contentH - (listBottom - listTop))));
        g.enableScissor(x0, listTop, x0 + pw, listBottom);
        // Rows start above listTop by the scroll offset; the scissor hides whatever falls outside
        // listTop..listBottom.
        y = listTop - settingsScroll;
        for (Setting s : m.getSettings()) {
            boolean number = s instanceof NumberSetting;
            int rowH = number ? 18 : 14;
            if (y + rowH > listTop && y < listBottom) {
                g.fill(x0, y, x0 + pw, y + rowH - 1, COL_ROW);
                g.text(font, s.name, x0 + 4, y + 3, COL_DIM, false);
                // The value text and the bar fill come from ProfileManager for this profile, not
                // read straight from the live setting.
                String v = ProfileManager.display(selected, m, s);
                g.text(font, v, x0 + pw - font.width(v) - 4, y + 3, COL_TEXT, false);
                boolean visible = y >= listTop && y + rowH <= listBottom;
                if (s instanceof NumberSetting n) {
                    int bx = x0 + 4, bw = pw - 8, by = y + 13;
                    g.fill(bx, by, bx + bw, by + 2, 0x80000000);
                    // The fill width is the bar width times the fraction; for example, a 292 px
                    // bar at 0.5 fills 146 px.
                    int filled = (int) (bw * ProfileManager.fraction(selected, m, n));
                    g.fill(bx, by, bx + filled, by + 2, 0xFF66CCFF);
                    // Number rows get a SLIDER hit over the bar width; booleans and modes get a
                    // SET hit across the whole row. As in the grid, only fully visible rows are
                    // clickable.
                    if (visible) hits.add(new Hit(Type.SLIDER, bx, y, bw, rowH - 1, selected, m, s));
                } else if (visible) {
                    hits.add(new Hit(Type.SET, x0, y, pw, rowH - 1, selected, m, s));
                }
            }
            y += rowH;
        }
        g.disableScissor();
        if (contentH > listBottom - listTop) {
            g.text(font, "scroll", x0 + pw + 4, listBottom - 10, COL_DIM, false);
        }

        int by = gridBottom - 16;
        int currentW = font.width("USE MY CURRENT SETTINGS") + 10;
        button(g, "USE MY CURRENT SETTINGS", x0, by, currentW, Type.SET_CURRENT, selected);
        button(g, "DONE", x0 + currentW + 6, by, 60, Type.SET_DONE, selected);
        g.text(font, "left/right-click = cycle   drag = slide   Esc = back to the list",
                x0 + currentW + 72, by + 3, COL_DIM, false);
    }

    /**
     * Offset into the settings list; GEAR resets it to 0 so each module's settings open at the
     * top.
     */
    private int settingsScroll;

    /**
     * The number setting being dragged, plus its bar's left edge and width, remembered at press
     * time so later drag events can work out a fraction.
     */
    private NumberSetting dragging;
    private int dragX, dragW;

    /**
     * A module matches when the filter appears, ignoring case, in its name, category title or
     * description. Locale.ROOT keeps lowercasing the same whatever the system language is.
     */
    private boolean matches(Module m) {
        if (filter.isEmpty()) return true;
        String f = filter.toLowerCase(Locale.ROOT);
        return m.name.toLowerCase(Locale.ROOT).contains(f)
                || m.category.title.toLowerCase(Locale.ROOT).contains(f)
                || m.description.toLowerCase(Locale.ROOT).contains(f);
    }

    /**
     * Draws a centred-label button and registers its hit in the same call, so every button drawn
     * is also clickable.
     */
    private void button(Gfx g, String label, int x, int y, int w, Type type,
                        ProfileManager.Profile p) {
        int color = type == Type.DELETE ? 0xD0902020 : type == Type.LOAD ? 0xD0306030 : COL_BUTTON;
        g.fill(x, y, x + w, y + ROW_H - 2, color);
        g.text(font, label, x + (w - font.width(label)) / 2, y + 3, COL_TEXT, true);
        hits.add(new Hit(type, x, y, w, ROW_H - 2, p, null));
    }

    /**
     * Shows text along the bottom edge for 3.5 seconds; a newer message replaces it at once.
     */
    private void say(String text) {
        message = text;
        messageUntil = System.currentTimeMillis() + 3500L;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Walks the hits backwards so the last-drawn rectangle wins where hits overlap, and
        // handles only the first one the point falls in.
        for (int i = hits.size() - 1; i >= 0; i--) {
            Hit hit = hits.get(i);
            if (!hit.contains(event.x(), event.y())) continue;
            // Any click on something other than DELETE disarms a pending delete, so deleting needs
            // two DELETE clicks in a row.
            if (hit.type != Type.DELETE) armedDelete = null;
            switch (hit.type) {
                case BACK -> back();
                case NEW -> {
                    // A pending rename is committed first, so moving to a new profile does not
                    // throw away the typed name.
                    commitName();
                    selected = ProfileManager.create(BravaNo.modules());
                    editing = selected;
                    nameBuffer = "";
                    say("New profile made from the mods that are on now — type its name, then Enter.");
                }
                case ROW -> {
                    // Clicking the profile already being renamed keeps the rename open; clicking
                    // another one commits it first.
                    if (editing != null && editing != hit.profile) commitName();
                    selected = hit.profile;
                    scroll = 0;
                    // A double-click selects and loads in one action.
                    if (doubled) load(selected);
                }
                case LOAD -> load(hit.profile);
                case SAVE -> {
                    ProfileManager.capture(hit.profile, BravaNo.modules());
                    say("Saved the " + hit.profile.modules.size() + " mods that are on now into '"
                            + hit.profile.name + "'.");
                }
                case RENAME -> {
                    if (editing == hit.profile) {
                        commitName();
                    } else {
                        commitName();
                        editing = hit.profile;
                        nameBuffer = hit.profile.name;
                    }
                }
                case DELETE -> {
                    if (armedDelete == hit.profile) {
                        ProfileManager.delete(hit.profile);
                        say("Deleted '" + hit.profile.name + "'.");
                        if (editing == hit.profile) editing = null;
                        // After a delete, the selection falls back to the first remaining profile,
                        // or to null, which hides the action buttons and the grid.
                        selected = ProfileManager.all().isEmpty() ? null : ProfileManager.all().get(0);
                        armedDelete = null;
                    } else armedDelete = hit.profile;
                }
                case MOD -> ProfileManager.toggle(hit.profile, hit.module);
                case CLEAR -> {
                    hit.profile.modules.clear();
                    // The tick list is emptied in place, then persisted right away with
                    // ProfileManager.save.
                    ProfileManager.save();
                }
                case GEAR -> {
                    settingsFor = hit.module;
                    settingsScroll = 0;
                }
                case SET -> {
                    // The button is read before the lambda; button 1 (the right button in GLFW)
                    // steps a mode backwards and any other button steps it forwards. Booleans
                    // toggle whatever the button.
                    int button = event.button();
                    ProfileManager.edit(hit.profile, hit.module, hit.setting, () -> {
                        Setting s = hit.setting;
                        if (s instanceof BooleanSetting b) b.toggle();
                        else if (s instanceof ModeSetting mode) {
                            if (button == 1) mode.previous();
                            else mode.next();
                        }
                    });
                }
                case SLIDER -> {
                    dragging = (NumberSetting) hit.setting;
                    dragX = hit.x;
                    dragW = hit.w;
                    // Applies the value at the press point at once, so a plain click without
                    // dragging also sets it.
                    slide(event.x());
                }
                case SET_DONE -> settingsFor = null;
                case SET_CURRENT -> {
                    // settingsFor is non-null here because SET_CURRENT hits only exist while the
                    // settings view is drawn.
                    ProfileManager.useCurrent(hit.profile, settingsFor);
                    say("Copied your current " + settingsFor.name + " settings into '" + hit.profile.name + "'.");
                }
            }
            // Any hit consumes the click, even one that changed nothing.
            return true;
        }
        return super.mouseClicked(event, doubled);
    }

    private void load(ProfileManager.Profile p) {
        // Commits a pending rename first, so the message and ProfileManager see the profile's
        // final name.
        commitName();
        ProfileManager.apply(p, BravaNo.modules());
        say("Loaded '" + p.name + "' — " + p.modules.size()
                + " mods on, everything else off.");
    }

    /** Finishes renaming. A blank name backs out; a used one stays open so it can be fixed. */
    private void commitName() {
        // There are three outcomes: no rename in progress does nothing, a blank buffer cancels,
        // and a name that rename refuses leaves editing set so typing can go on.
        if (editing == null) return;
        if (nameBuffer.isBlank()) {
            editing = null;
            return;
        }
        if (!ProfileManager.rename(editing, nameBuffer)) {
            say("'" + nameBuffer.trim() + "' is already used — pick another name.");
            return;
        }
        editing = null;
    }

    /**
     * Commits any pending rename, then replaces this screen with the ClickGuiScreen.
     */
    private void back() {
        commitName();
        Compat.setScreen(new ClickGuiScreen());
    }

    private void slide(double mouseX) {
        // Does nothing unless a drag, a selected profile and an open settings view are all
        // present.
        if (dragging == null || selected == null || settingsFor == null) return;
        NumberSetting n = dragging;
        // This fraction is not clamped; for example, a bar at x 200 with width 292 and the mouse
        // at 346 gives 0.5, while dragging past either end gives values below 0 or above 1.
        // Math.max guards against a zero width.
        double fraction = (mouseX - dragX) / Math.max(1, dragW);
        ProfileManager.edit(selected, settingsFor, n, () -> n.setFromFraction(fraction));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        // While a slider is held, every drag event sets the value again from the pointer's x
        // alone.
        if (dragging != null) {
            slide(event.x());
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releasing ends any slider drag, wherever the pointer is.
        if (dragging != null) {
            dragging = null;
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel only scrolls when the pointer is within the grid's vertical band; the
        // horizontal position is not checked.
        if (mouseY < gridTop || mouseY > gridBottom) return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        if (settingsFor != null) {
            // A positive scrollY (wheel up) lowers the offset. It moves 18 px per notch in
            // settings and 22 px in the grid, and the next draw clamps the result.
            settingsScroll -= (int) (scrollY * 18);
        } else {
            scroll -= (int) (scrollY * CELL_H * 2);
        }
        return true;
    }

    // =========================================================================
    //  Keys
    // =========================================================================

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only control keys are handled here; printable text arrives through charTyped.
        int key = event.key();

        // a profile name is being typed: the search filter must not see a
        // single key of it, and backing out abandons the rename rather than
        // the whole screen
        if (editing != null) {
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
                commitName();
                return true;
            }
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                editing = null;
                return true;
            }
            if (key == GLFW.GLFW_KEY_BACKSPACE) {
                if (!nameBuffer.isEmpty()) nameBuffer = nameBuffer.substring(0, nameBuffer.length() - 1);
                return true;
            }
            // Every other key is swallowed while renaming, so nothing reaches the default handler.
            return true;
        }

        // Right Shift closes the screen, which still commits any rename through onClose.
        if (key == GLFW.GLFW_KEY_RIGHT_SHIFT) {
            onClose();
            return true;
        }
        // Backspace with an empty filter falls through to the default handler.
        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            if (!filter.isEmpty()) {
                filter = filter.substring(0, filter.length() - 1);
                scroll = 0;
                return true;
            }
        }
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            // backing out of the settings view returns to this profile's list,
            // then clears the filter, and only then leaves the screen
            if (settingsFor != null) {
                settingsFor = null;
                return true;
            }
            if (!filter.isEmpty()) {
                filter = "";
                return true;
            }
            back();
            return true;
        }
        // Keys not handled above go to the default screen handler.
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        int cp = event.codepoint();
        // Control codes below 32 and DEL (127) are passed on instead of being typed into the name
        // or filter.
        if (cp < 32 || cp == 127) return super.charTyped(event);
        // Character.toChars turns code points beyond the basic range into the two-char pair Java
        // needs.
        String ch = new String(Character.toChars(cp));
        if (editing != null) {
            // Names are capped at 24 chars; further characters are dropped without any message.
            if (nameBuffer.length() < 24) nameBuffer = nameBuffer + ch;
        } else {
            filter = filter + ch;
            // A changed filter resets the grid to the top, since the old offset may be past the
            // new, shorter list.
            scroll = 0;
        }
        return true;
    }

    @Override
    public void onClose() {
        // A pending rename is committed however the screen closes.
        commitName();
        super.onClose();
    }
}
