// Stand-in for Minecraft 1.7.10's MouseHelper, written for the Thumbstick host; the game loop fills in the
// mouse movement of each frame.
package net.minecraft.util;

public class MouseHelper {
    public int field_74377_a; // delta x
    public int field_74375_b; // delta y
}
