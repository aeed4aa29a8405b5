// Stand-in for Minecraft 1.7.10's EnumChatFormatting, written for the Thumbstick host; not the game's code.
package net.minecraft.util;

public enum EnumChatFormatting {
    GRAY('7'), RED('c'), YELLOW('e'), WHITE('f');

    private final String code;

    EnumChatFormatting(char code) {
        this.code = "\u00a7" + code;
    }

    @Override
    public String toString() {
        return code;
    }
}
