// Stand-in for Minecraft 1.7.10's Item, written for the Thumbstick host: a name only.
package net.minecraft.item;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
