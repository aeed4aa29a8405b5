// Stand-in for Minecraft 1.7.10's EntityPlayer, written for the Thumbstick host; not the game's code.
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;

public class EntityPlayer extends Entity {
    public InventoryPlayer field_71071_by = new InventoryPlayer();

    public ItemStack func_70694_bm() {
        return field_71071_by.func_70448_g();
    }

    /** Throws a stack into the world: printed, as there is no world here. */
    public void func_71019_a(ItemStack stack) {
        System.out.println("[game] Dropped " + stack);
    }
}
