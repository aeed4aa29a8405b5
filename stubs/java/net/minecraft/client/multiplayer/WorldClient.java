// Stand-in for Minecraft 1.7.10's client world, written for the Thumbstick host: not rebuilt, only present.
package net.minecraft.client.multiplayer;

public class WorldClient {
}
