// Stand-in for Minecraft 1.7.10's in-game HUD, written for the Thumbstick host: only the chat window.
package net.minecraft.client.gui;

public class GuiIngame {
    private final GuiNewChat chat = new GuiNewChat();

    public GuiNewChat func_146158_b() {
        return chat;
    }
}
