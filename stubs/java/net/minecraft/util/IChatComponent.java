// Stand-in for Minecraft 1.7.10's IChatComponent, written for the Thumbstick host; not the game's code.
package net.minecraft.util;

public interface IChatComponent {
    /** The text without formatting. */
    String func_150260_c();
}
