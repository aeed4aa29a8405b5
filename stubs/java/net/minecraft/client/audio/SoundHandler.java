// Stand-in for Minecraft 1.7.10's SoundHandler, written for the Thumbstick host: sound is not rebuilt.
package net.minecraft.client.audio;

public class SoundHandler {
    /**
     * Plays nothing here; the game's handler plays the sound.
     */
    public void func_147682_a(PositionedSoundRecord sound) {
    }
}
