// Stand-in for Minecraft's net.minecraft.world.food.FoodProperties (BravaNo test host): only the members the mod calls.
package net.minecraft.world.food;

/** The food component: hunger and saturation restored when eaten. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
}
