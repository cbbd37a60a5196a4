// Stand-in for Minecraft's net.minecraft.world.item.Item (BravaNo test host): only the members the mod calls.
package net.minecraft.world.item;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.equipment.Equippable;

/**
 * An item kind: its id and the default components every new stack of it starts with
 * (stack size, durability, food, equippable slot, tool speeds...). One shared instance per kind
 * (see {@link Items}), so items compare by identity.
 */
public class Item {
    private final Identifier id;
    private final Map<DataComponentType<?>, Object> components;
    private final int useDuration;

    public Item(Properties properties) {
        this.id = Identifier.withDefaultNamespace(properties.id);
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(properties.components));
        this.useDuration = properties.useDuration;
    }

    public Identifier id() {
        return id;
    }

    /** The default components a new stack of this item gets. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    /** The English name the game shows, e.g. "Golden Apple". */
    public Component getName() {
        // Built from the id's path in this stub, capitalising each underscore-separated word
        // (totem_of_undying gives "Totem Of Undying"); the game returns a translatable name
        // instead.
        StringBuilder sb = new StringBuilder();
        for (String word : id.toString().substring(id.toString().indexOf(':') + 1).split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.literal(sb.toString());
    }

    /** Ticks a use lasts: a consumable's eating/drinking time, else the item's own (bow, shield...), 0 = not held in use. */
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : useDuration;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /** Builder of an item's default components, named like the game's Item.Properties. */
    public static class Properties {
        /**
         * Falls back to air in this stub when setId is never called; the game's Item constructor
         * fails if no id was set.
         */
        String id = "air";
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        int useDuration;

        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
        }

        /** The registry path ("golden_apple"); Items sets it. */
        public Properties setId(String id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }

        /** Breaks after {@code maxDamage} uses; such items do not stack. */
        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        /** Edible: eaten over the default 1.6 s. */
        public Properties food(FoodProperties food) {
            component(DataComponents.FOOD, food);
            return component(DataComponents.CONSUMABLE, new Consumable(Consumable.DEFAULT_CONSUME_SECONDS));
        }

        public Properties equippable(EquipmentSlot slot) {
            return component(DataComponents.EQUIPPABLE, new Equippable(slot));
        }

        /** Held in use up to {@code ticks} (bow, shield, spear...). */
        public Properties useDuration(int ticks) {
            this.useDuration = ticks;
            return this;
        }
    }
}
