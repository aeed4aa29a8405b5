// Stand-in for Minecraft 1.7.10's player inventory container, written for the Thumbstick host: the 36 slots
// of the player's inventory, the 27 others above the 9 of the hotbar.
package net.minecraft.inventory;

import net.minecraft.entity.player.InventoryPlayer;

public class ContainerPlayer extends Container {
    public ContainerPlayer(InventoryPlayer inventory) {
        // Lacks Minecraft's crafting and armor slots, which come first there.
        for (int i = 9; i < 36; i++) func_75146_a(new Slot(inventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) func_75146_a(new Slot(inventory, i, 8 + i * 18, 142));
    }
}
