// Stand-in for Minecraft 1.7.10's InventoryPlayer, written for the Thumbstick host; not the game's code.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class InventoryPlayer implements IInventory {
    public ItemStack[] field_70462_a = new ItemStack[36]; // 0-8 hotbar, 9-35 the rest
    public int field_70461_c; // selected hotbar slot
    private ItemStack carried;

    public ItemStack func_70448_g() {
        return field_70462_a[field_70461_c];
    }

    /** Moves the selection one slot against the sign of the direction, wrapping within the hotbar. */
    public void func_70453_c(int direction) {
        field_70461_c = Math.floorMod(field_70461_c - Integer.signum(direction), 9);
    }

    /** The stack carried by the cursor in a container screen. */
    public ItemStack func_70445_o() {
        return carried;
    }

    public void func_70437_b(ItemStack stack) {
        carried = stack;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        // Index 36 and up throws here; Minecraft maps 36 to 39 to armor.
        return field_70462_a[index];
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        field_70462_a[index] = stack;
    }
}
