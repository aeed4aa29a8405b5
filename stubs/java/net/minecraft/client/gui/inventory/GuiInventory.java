// Stand-in for Minecraft 1.7.10's inventory screen, written for the Thumbstick host: the player's 36 slots.
package net.minecraft.client.gui.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ContainerPlayer;

public class GuiInventory extends GuiContainer {
    public GuiInventory(EntityPlayer player) {
        // A new container on each opening; Minecraft reuses the player's own container.
        super(new ContainerPlayer(player.field_71071_by));
    }
}
