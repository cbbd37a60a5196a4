package com.bravano.util;

import com.bravano.compat.Compat;
import com.bravano.compat.GizmoPipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;

/**
 * World rendering.
 */
public final class RenderUtil {
    private static final double LABEL_BASE = 1.15;
    private static final double LABEL_STEP = 0.30;

    /**
     * Shared by all lerp helpers. It starts at 1.0, which means current-tick positions, until the
     * first frameScope call sets it.
     */
    private static float partialTick = 1.0f;

    private RenderUtil() {
    }

    public static Gizmos.TemporaryCollection scope() {
        return GizmoPipe.scope();
    }

    public static void endTick() {
        GizmoPipe.endTick();
    }

    public static void clear() {
        GizmoPipe.clear();
    }

    public static Gizmos.TemporaryCollection frameScope(float frameTick) {
        // Must run before the frame's lerp and ESP calls so they interpolate with this frame's
        // tick.
        partialTick = frameTick;
        return GizmoPipe.frameScope();
    }

    public static void endFrame() {
        GizmoPipe.endFrame();
    }

    public static float partialTick() {
        return partialTick;
    }

    public static Vec3 lerpPos(Entity entity) {
        return entity.getPosition(partialTick);
    }

    public static AABB lerpBox(Entity entity) {
        AABB box = entity.getBoundingBox();
        // Offset is interpolated position minus current position. With partialTick 0.25, xo 10 and
        // x 11, the interpolated x is 10.25, so dx is -0.75.
        double dx = Mth.lerp(partialTick, entity.xo, entity.getX()) - entity.getX();
        double dy = Mth.lerp(partialTick, entity.yo, entity.getY()) - entity.getY();
        double dz = Mth.lerp(partialTick, entity.zo, entity.getZ()) - entity.getZ();
        return box.move(dx, dy, dz);
    }

    public static void box(AABB b, int color) {
        Gizmos.cuboid(b, GizmoStyle.stroke(color, 2.0f)).setAlwaysOnTop();
    }

    /**
     * Styled cuboid. {@code outline} draws the edges, {@code filled} draws a body in the same hue
     * with {@code fillAlpha} (0-255) as its alpha; when only {@code outline} or neither is set, the
     * edges are drawn. {@code throughWalls} draws the cuboid always on top.
     */
    public static void styledBox(AABB b, int color, boolean outline, boolean filled,
                                 int fillAlpha, boolean throughWalls) {
        // Replaces the alpha byte of color with fillAlpha. Color 0xFF55FF55 with fillAlpha 64
        // gives 0x4055FF55.
        int fillColor = (color & 0x00FFFFFF) | ((fillAlpha & 0xFF) << 24);
        GizmoStyle style;
        if (outline && filled) {
            style = GizmoStyle.strokeAndFill(color, 2.0f, fillColor);
        } else if (filled) {
            style = GizmoStyle.fill(fillColor);
        } else {
            style = GizmoStyle.stroke(color, 2.0f);
        }
        GizmoProperties properties =
                Gizmos.cuboid(b, style);
        if (throughWalls) {
            properties.setAlwaysOnTop();
        }
    }

    public static void tracer(Vec3 from, Vec3 to, int color) {
        Gizmos.line(from, to, color, 1.5f).setAlwaysOnTop();
    }

    public static void text(String text, Vec3 pos, int color, float scale) {
        Gizmos.billboardText(text, pos, TextGizmo.Style.forColorAndCentered(color).withScale(scale)).setAlwaysOnTop();
    }

    public static Vec3 crosshairOrigin() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return Vec3.ZERO;
        }
        Camera camera = Compat.camera();
        // The origin sits half a block ahead of the camera along its forward vector. Without an
        // initialised camera, the interpolated eye and view vector are used instead. Without a
        // player, ZERO is returned.
        if (camera != null && camera.isInitialized()) {
            Vector3fc f = camera.forwardVector();
            return camera.position().add(f.x() * 0.5, f.y() * 0.5, f.z() * 0.5);
        }
        return mc.player.getEyePosition(partialTick).add(mc.player.getViewVector(partialTick).scale(0.5));
    }

    public static void entityEsp(Entity entity, Vec3 origin, int color,
                                 boolean box, boolean tracer, boolean health, boolean item, boolean armor) {
        // The interpolated box keeps the box and tracer aligned with where the entity is drawn
        // this frame.
        AABB entityBox = lerpBox(entity);

        if (box) {
            box(entityBox, color);
        }
        if (tracer) {
            tracer(origin, entityBox.getCenter(), color);
        }

        // Non-living entities get only the box and tracer, with no labels.
        if (!(entity instanceof LivingEntity living)) {
            return;
        }

        List<String> lines = new ArrayList<>();
        // colors runs parallel to lines: the same index holds the same label.
        List<Integer> colors = new ArrayList<>();
        if (health) {
            float hp = living.getHealth();
            float max = living.getMaxHealth();
            lines.add(String.format("%.0f / %.0f HP", hp, max));
            // max is clamped to at least 1 to avoid dividing by zero. hp 10 of 20 gives 0.5, which
            // is orange.
            colors.add(healthColor(hp / Math.max(max, 1.0f)));
        }
        if (item) {
            String held = describeStack(living.getMainHandItem());
            if (held != null) {
                lines.add(held);
                colors.add(0xFFFFFFFF);
            }
        }
        if (armor) {
            String worn = describeArmor(living);
            if (worn != null) {
                lines.add(worn);
                colors.add(0xFF9AD8FF);
            }
        }

        // Labels sit above the box top and stack upward, with the first line lowest. For height
        // 1.8 the lines are at +2.95, +3.25 and +3.55.
        Vec3 anchor = lerpPos(entity).add(0.0, entity.getBbHeight() + LABEL_BASE, 0.0);
        for (int i = 0; i < lines.size(); i++) {
            text(lines.get(i), anchor.add(0.0, i * LABEL_STEP, 0.0), colors.get(i), 0.45f);
        }
    }

    private static String describeStack(ItemStack stack) {
        if (stack.isEmpty()) {
            return null;
        }
        String name = stack.getHoverName().getString();
        if (stack.isDamageableItem()) {
            // Remaining durability, e.g. max 250 with damage 50 gives "name 200/250".
            int left = stack.getMaxDamage() - stack.getDamageValue();
            return name + " " + left + "/" + stack.getMaxDamage();
        }
        return name;
    }

    private static String describeArmor(LivingEntity living) {
        EquipmentSlot[] slots = {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        // Tags line up with slots by index.
        String[] tags = {"H", "C", "L", "B"};
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < slots.length; i++) {
            ItemStack stack = living.getItemBySlot(slots[i]);
            if (stack.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(tags[i]);
            // The max > 0 check avoids dividing by zero. Max 363 with damage 0 gives 100%.
            if (stack.isDamageableItem() && stack.getMaxDamage() > 0) {
                int pct = Math.round(100f * (stack.getMaxDamage() - stack.getDamageValue()) / stack.getMaxDamage());
                out.append(pct).append('%');
            } else {
                // '*' marks a worn item that has no durability.
                out.append('*');
            }
        }
        // Returns null when nothing is worn, so no empty label line is drawn.
        return out.length() == 0 ? null : out.toString();
    }

    private static int healthColor(float fraction) {
        // Thresholds are strict: exactly 0.6 is orange and exactly 0.3 is red.
        if (fraction > 0.6f) {
            return 0xFF55FF55;
        }
        if (fraction > 0.3f) {
            return 0xFFFFAA00;
        }
        return 0xFFFF5555;
    }

}
