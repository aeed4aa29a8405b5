// Stand-in for launchwrapper's LaunchClassLoader (Minecraft 1.7.10), written for the Thumbstick host. It only
// records the exclusions: every class here already comes from the parent (application) class loader.
package net.minecraft.launchwrapper;

import java.util.ArrayList;
import java.util.List;

public class LaunchClassLoader {
    private final List<String> exclusions = new ArrayList<>();

    public void addClassLoaderExclusion(String prefix) {
        exclusions.add(prefix);
    }
}
