// Stand-in for Minecraft 1.7.10's chat window, written for the Thumbstick host: chat lines are printed.
package net.minecraft.client.gui;

import net.minecraft.util.IChatComponent;

public class GuiNewChat {
    public void func_146227_a(IChatComponent message) {
        // Printed only; the game also keeps the line in its chat history.
        System.out.println("[CHAT] " + message.func_150260_c());
    }
}
