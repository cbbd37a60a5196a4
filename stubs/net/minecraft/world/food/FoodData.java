// Stand-in for Minecraft's net.minecraft.world.food.FoodData (BravaNo test host): only the members the mod calls.
package net.minecraft.world.food;

/** A player's hunger: food level 0..20 and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int foodLevel) { this.foodLevel = foodLevel; }

    /** Eating: food and saturation added, food capped at 20 and saturation at the food level. */
    public void eat(int nutrition, float saturation) {
        foodLevel = Math.min(foodLevel + nutrition, 20);
        saturationLevel = Math.min(saturationLevel + saturation, foodLevel);
    }
}
