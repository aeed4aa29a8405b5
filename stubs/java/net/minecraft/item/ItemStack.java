// Stand-in for Minecraft 1.7.10's ItemStack, written for the Thumbstick host; not the game's code.
package net.minecraft.item;

public class ItemStack {
    private final Item item;
    public int field_77994_a; // stack size

    public ItemStack(Item item, int size) {
        this.item = item;
        this.field_77994_a = size;
    }

    public Item func_77973_b() {
        return item;
    }

    @Override
    public String toString() {
        return field_77994_a + " x " + item.getName();
    }
}
