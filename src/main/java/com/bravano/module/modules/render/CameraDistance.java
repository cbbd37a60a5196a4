/*
 * While enabled, each tick sets the base value of the local player's camera-distance attribute to
 * Distance. It remembers the base value that attribute had the first time it saw the current
 * player object. On disable, it writes the remembered value back, but only if that same player
 * object is still the current one.
 */
package com.bravano.module.modules.render;

import com.bravano.module.Category;
import com.bravano.module.Module;
import com.bravano.setting.NumberSetting;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Pulls the third-person camera further out by overriding the
 * {@code CAMERA_DISTANCE} attribute. Restores the original base value on disable.
 */
public class CameraDistance extends Module {

    private final NumberSetting distance = new NumberSetting("Distance", 8, 1, 32, 0.5);
    /**
     * The player object whose attribute was changed, compared by identity. When mc.player becomes
     * a different object, onTick captures a new original from it.
     */
    private LocalPlayer touched;
    /**
     * Meaningful only while touched is non-null, because it belongs to that particular player
     * object.
     */
    private double original;

    public CameraDistance() {
        super("CameraDistance", "Pulls the third-person camera further out.", Category.RENDER);
        addSettings(distance);
    }

    @Override
    protected void onEnable() {
        touched = null;
    }

    @Override
    protected void onDisable() {
        // If the player object has changed since the value was captured, nothing is restored,
        // because original belongs to the old object.
        if (touched != null && touched == mc.player) {
            AttributeInstance a = touched.getAttribute(Attributes.CAMERA_DISTANCE);
            if (a != null) a.setBaseValue(original);
        }
        touched = null;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) return;
        AttributeInstance a = mc.player.getAttribute(Attributes.CAMERA_DISTANCE);
        if (a == null) return;               // attribute absent on this entity — nothing to change
        // The original value must be captured before the first overwrite. Otherwise it would
        // record this module's own setting.
        if (touched != mc.player) {
            touched = mc.player;
            original = a.getBaseValue();
        }
        double wanted = distance.get();
        // Writes only when the value differs, so steady ticks leave the attribute alone.
        if (a.getBaseValue() != wanted) a.setBaseValue(wanted);
    }
}
