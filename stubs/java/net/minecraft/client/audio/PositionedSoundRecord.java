// Stand-in for Minecraft 1.7.10's PositionedSoundRecord, written for the Thumbstick host: sound is not rebuilt.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public class PositionedSoundRecord {
    public final ResourceLocation location;

    private PositionedSoundRecord(ResourceLocation location) {
        this.location = location;
    }

    /** A user-interface sound. */
    public static PositionedSoundRecord func_147674_a(ResourceLocation location, float pitch) {
        // The pitch is ignored here; the game's record keeps it.
        return new PositionedSoundRecord(location);
    }
}
