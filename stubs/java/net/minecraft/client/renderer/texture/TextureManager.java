// Stand-in for Minecraft 1.7.10's TextureManager, written for the Thumbstick host: nothing is drawn, but a
// texture missing from the classpath is logged as an error, once.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;

public class TextureManager {
    private final Set<String> checked = new HashSet<>();

    public void func_110577_a(ResourceLocation location) {
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        if (checked.add(path) && TextureManager.class.getClassLoader().getResource(path) == null) {
            LogManager.getLogger("Minecraft").error("Failed to load texture: {}", location);
        }
    }
}
