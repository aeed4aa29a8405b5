// Stand-in for Forge's ConfigCategory (Minecraft 1.7.10), written for the Thumbstick host; not Forge's code.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;

/** The properties of one category, by name, in the order they were read or added. */
public class ConfigCategory extends LinkedHashMap<String, Property> {
    String comment;
    boolean changed;

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public Property remove(Object key) {
        Property removed = super.remove(key);
        if (removed != null) changed = true;
        return removed;
    }

    boolean hasChanged() {
        if (changed) return true;
        for (Property p : values()) {
            if (p.changed) return true;
        }
        return false;
    }
}
