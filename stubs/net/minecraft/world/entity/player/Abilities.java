// Stand-in for Minecraft's net.minecraft.world.entity.player.Abilities (BravaNo test host): only the members the mod calls.
package net.minecraft.world.entity.player;

/** What a player may do: fly, build instantly (creative), take no damage; and the flying speed. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;

    public float getFlyingSpeed() { return flyingSpeed; }
    public void setFlyingSpeed(float flyingSpeed) { this.flyingSpeed = flyingSpeed; }
}
