// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (BravaNo test host): only the members the mod calls.
package net.minecraft.world.effect;

/** A kind of status effect. */
public class MobEffect {
    private final String descriptionId;
    private final boolean beneficial;

    public MobEffect(String descriptionId, boolean beneficial) {
        this.descriptionId = descriptionId;
        this.beneficial = beneficial;
    }

    public String getDescriptionId() { return descriptionId; }
    public boolean isBeneficial() { return beneficial; }
}
