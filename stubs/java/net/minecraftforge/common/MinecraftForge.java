// Stand-in for Forge's MinecraftForge (Minecraft 1.7.10), written for the Thumbstick host; not Forge's code.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    /** The Forge bus: screen and overlay render events. */
    public static final EventBus EVENT_BUS = new EventBus();
}
