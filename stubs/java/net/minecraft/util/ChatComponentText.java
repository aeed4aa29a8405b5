// Stand-in for Minecraft 1.7.10's ChatComponentText, written for the Thumbstick host; not the game's code.
package net.minecraft.util;

public class ChatComponentText implements IChatComponent {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
