// Stand-in for Minecraft 1.7.10's Tessellator, written for the Thumbstick host: rendering is not rebuilt.
package net.minecraft.client.renderer;

public class Tessellator {
    public static final Tessellator field_78398_a = new Tessellator();
}
