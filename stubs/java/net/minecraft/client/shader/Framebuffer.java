// Stand-in for Minecraft 1.7.10's Framebuffer, written for the Thumbstick host: the Display's own buffer.
package net.minecraft.client.shader;

public class Framebuffer {
}
