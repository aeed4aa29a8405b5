// Stand-in for launchwrapper's Launch (Minecraft 1.7.10), written for the Thumbstick host. The stand-in game
// runs on the application class loader, so there is no class transformation here.
package net.minecraft.launchwrapper;

public class Launch {
    public static LaunchClassLoader classLoader = new LaunchClassLoader();
}
