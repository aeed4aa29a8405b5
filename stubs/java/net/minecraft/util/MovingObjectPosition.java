// Stand-in for Minecraft 1.7.10's MovingObjectPosition (what the player aims at), for the Thumbstick host.
package net.minecraft.util;

public class MovingObjectPosition {
    public enum MovingObjectType { MISS, BLOCK, ENTITY }

    public MovingObjectType field_72313_a;

    public MovingObjectPosition(MovingObjectType typeOfHit) {
        this.field_72313_a = typeOfHit;
    }
}
