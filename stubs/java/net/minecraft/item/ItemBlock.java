// Stand-in for Minecraft 1.7.10's ItemBlock (an item that places a block), for the Thumbstick host.
package net.minecraft.item;

public class ItemBlock extends Item {
    public ItemBlock(String name) {
        super(name);
    }
}
