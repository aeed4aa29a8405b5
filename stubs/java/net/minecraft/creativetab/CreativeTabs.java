// Stand-in for Minecraft 1.7.10's creative tabs, written for the Thumbstick host: a few tabs, each with a
// list of made-up items, and the survival inventory tab.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;

public class CreativeTabs {
    /**
     * Four tabs with their own indexes, unlike Minecraft's twelve, where the inventory tab is 11.
     */
    public static final CreativeTabs[] field_78032_a = new CreativeTabs[4]; // every tab, by index
    public static final CreativeTabs field_78030_b = new CreativeTabs(0, "Building Blocks", 90);
    public static final CreativeTabs field_78031_c = new CreativeTabs(1, "Decoration Blocks", 30);
    public static final CreativeTabs field_78040_i = new CreativeTabs(2, "Tools", 12);
    public static final CreativeTabs field_78036_m = new CreativeTabs(3, "Survival Inventory", 0); // inventory

    private final int index;
    private final String label;
    private final int itemCount;

    private CreativeTabs(int index, String label, int itemCount) {
        this.index = index;
        this.label = label;
        this.itemCount = itemCount;
        field_78032_a[index] = this;
    }

    public int func_78021_a() {
        return index;
    }

    /** The page of the tab bar the tab is on: ten tabs a page. */
    public int getTabPage() {
        return index / 10;
    }

    public String func_78013_b() {
        return label;
    }

    public List<ItemStack> items() {
        List<ItemStack> items = new ArrayList<>();
        for (int i = 1; i <= itemCount; i++) {
            items.add(new ItemStack(index == 2 ? new Item(label + " " + i) : new ItemBlock(label + " " + i), 1));
        }
        return items;
    }
}
