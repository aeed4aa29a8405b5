// Stand-in for Minecraft 1.7.10's MovementInput, written for the Thumbstick host; not the game's code.
package net.minecraft.util;

public class MovementInput {
    public float field_78902_a; // strafe
    public float field_78900_b; // forward
    public boolean field_78901_c; // jump
    public boolean field_78899_d; // sneak

    /** Updates the values; the base input has none to read. */
    public void func_78898_a() {
    }
}
