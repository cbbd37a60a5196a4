/*
 * Builds a goal a set horizontal distance along the player's view direction and hands it to
 * TravelBot, announcing the distance and compass facing.
 */
package com.bravano.module.modules.pathing;

import com.bravano.setting.NumberSetting;
import com.bravano.util.path.Goal;

import net.minecraft.world.phys.Vec3;

/** Walk a chosen distance in the horizontal direction you're looking. */
public class ThisWay extends TravelBot {

    private final NumberSetting distance = new NumberSetting("Distance", 200, 20, 2000, 20);

    public ThisWay() {
        super("ThisWay", "Travels the chosen distance in the direction you're facing, around/over/through obstacles.", false, true);
        addSettings(distance);
        addPathSettings();
    }

    @Override
    protected Goal makeGoal() {
        Vec3 look = mc.player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // Flattening leaves almost nothing when looking straight up or down, so a vector under
        // 1.0E-4 squared length (0.01 long) gives no usable direction.
        if (flat.lengthSqr() < 1.0E-4) {
            finish("look somewhere other than straight up or down.");
            return null;
        }
        // Normalising before scaling keeps the whole distance horizontal. For example, a look of
        // (0.6, -0.64, 0.48) flattens to (0.6, 0, 0.48), about 0.768 long, and at Distance 200
        // becomes roughly (156, 0, 125).
        flat = flat.normalize().scale(distance.get());
        say("heading " + distance.getInt() + " blocks " + mc.player.getDirection().getName() + ".");
        return Goal.xz(mc.player.getX() + flat.x, mc.player.getZ() + flat.z, 3);
    }
}
