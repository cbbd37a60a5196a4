// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu (BravaNo test host): only the members the mod calls.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.Equippable;

/**
 * The player's own inventory screen (always open underneath, container id 0). Menu slots:
 * 0 crafting result, 1-4 crafting grid, 5-8 armour (head, chest, legs, feet), 9-35 main,
 * 36-44 hotbar, 45 off-hand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final int ARMOR_SLOT_START = 5;
    public static final int INV_SLOT_START = 9;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;
    public static final int SHIELD_SLOT = 45;
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(CONTAINER_ID);
        SimpleContainer crafting = new SimpleContainer(5); // no recipes here: the grid only holds items
        addSlot(new Slot(crafting, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 4; i++) addSlot(new Slot(crafting, 1 + i, 98 + i % 2 * 18, 18 + i / 2 * 18));
        for (int i = 0; i < 4; i++) {
            EquipmentSlot wanted = ARMOR[i];
            // These armour slots make no curse-of-binding check, unlike the game, where a bound
            // piece cannot be taken off outside creative mode.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
                    return equippable != null && equippable.slot() == wanted;
                }

                @Override
                public int getMaxStackSize() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, 8 + col * 18, 84 + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    /** Menu slot of the armour piece worn in {@code slot}: HEAD 5 .. FEET 8. */
    private static int armorMenuSlot(EquipmentSlot slot) {
        return ARMOR_SLOT_START + 3 - slot.getIndex();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        EquipmentSlot worn = equippable == null ? EquipmentSlot.MAINHAND : equippable.slot();
        boolean moved;
        if (index < INV_SLOT_START || index == SHIELD_SLOT) {
            // crafting, armour and off-hand go back into the inventory
            moved = moveItemStackTo(stack, INV_SLOT_START, SHIELD_SLOT, false);
        } else if (worn.getType() == EquipmentSlot.Type.HUMANOID_ARMOR && !slots.get(armorMenuSlot(worn)).hasItem()) {
            int target = armorMenuSlot(worn);
            moved = moveItemStackTo(stack, target, target + 1, false);
        } else if (worn == EquipmentSlot.OFFHAND && !slots.get(SHIELD_SLOT).hasItem()) {
            moved = moveItemStackTo(stack, SHIELD_SLOT, SHIELD_SLOT + 1, false);
        } else if (index < USE_ROW_SLOT_START) {
            moved = moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
        } else {
            moved = moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_START, false);
        }
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        return original;
    }
}
