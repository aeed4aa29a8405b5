// Stand-in for Minecraft 1.7.10's EntityRenderer, written for the Thumbstick host: rendering is not rebuilt.
package net.minecraft.client.renderer;

public class EntityRenderer {
    /** Sets up the 2D projection for overlays: nothing is drawn here. */
    public void func_78478_c() {
    }
}
