// Stand-in for Minecraft 1.7.10's Slot, written for the Thumbstick host; not the game's code.
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {
    public final IInventory field_75224_c; // inventory
    private final int index;
    public int field_75222_d; // number in the container
    public int field_75223_e; // x
    public int field_75221_f; // y

    public Slot(IInventory inventory, int index, int x, int y) {
        this.field_75224_c = inventory;
        this.index = index;
        this.field_75223_e = x;
        this.field_75221_f = y;
    }

    public int getSlotIndex() {
        return index;
    }

    public ItemStack func_75211_c() {
        return field_75224_c.func_70301_a(index);
    }

    public void func_75215_d(ItemStack stack) {
        field_75224_c.func_70299_a(index, stack);
    }

    public boolean func_75216_d() {
        return func_75211_c() != null;
    }
}
