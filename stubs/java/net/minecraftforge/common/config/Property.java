// Stand-in for Forge's config Property (Minecraft 1.7.10), written for the Thumbstick host; not Forge's code.
package net.minecraftforge.common.config;

public class Property {
    /** 'S' for text (and numbers), 'B' for booleans: written before the name in the file. */
    final char type;
    String comment;
    boolean changed;
    private String value;

    Property(char type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getString() {
        return value;
    }

    /** Counts as a change only when the value differs. */
    public void set(String value) {
        // Forge marks a change even when the value is the same.
        if (!value.equals(this.value)) {
            this.value = value;
            changed = true;
        }
    }
}
