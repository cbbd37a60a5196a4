// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (BravaNo test host): only the members the mod calls.
package net.minecraft.world.effect;

/** A kind of status effect. */
public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() { return descriptionId; }
}
