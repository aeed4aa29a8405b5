// Stand-in for Minecraft 1.7.10's IInventory, written for the Thumbstick host; not the game's code.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public interface IInventory {
    ItemStack func_70301_a(int index);

    void func_70299_a(int index, ItemStack stack);
}
