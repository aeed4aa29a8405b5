// Stand-in for Minecraft 1.7.10's GuiSleepMP (chat while in bed), written for the Thumbstick host.
package net.minecraft.client.gui;

/**
 * No leave-bed button, unlike Minecraft's sleep screen.
 */
public class GuiSleepMP extends GuiChat {
}
