// Stand-in for Minecraft 1.7.10's Entity, written for the Thumbstick host: facing and sneaking only.
package net.minecraft.entity;

public class Entity {
    public float field_70177_z; // yaw
    public float field_70125_A; // pitch
    protected boolean sneaking;

    /** Turns by the given amounts, scaled by 0.15; pitch stays within +-90. */
    public void func_70082_c(float yaw, float pitch) {
        field_70177_z += yaw * 0.15F;
        field_70125_A = Math.max(-90F, Math.min(90F, field_70125_A - pitch * 0.15F));
    }

    public boolean func_70093_af() {
        return sneaking;
    }
}
