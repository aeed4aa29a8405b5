package com.raltelio.controller;

import com.raltelio.Thumbstick;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Persists per-device mappings in a properties file, keyed by {@code <deviceName>/<action>}.
 * Actions without an entry fall back to {@link MappingProfiles}.
 */
public final class MappingStore {
    private static final Properties PROPERTIES = new Properties();
    private static File file;

    private MappingStore() {}

    public static void init(File mappingFile) {
        file = mappingFile;
        // Cleared before loading, so calling init again drops old entries even when the file is
        // missing. A read failure is only logged.
        PROPERTIES.clear();
        if (!file.isFile()) return;
        try (InputStream in = new FileInputStream(file)) {
            PROPERTIES.load(in);
        } catch (Exception e) {
            Thumbstick.LOG.error("Failed to read controller mappings from {}", file, e);
        }
    }

    /** Whether {@code device} has any saved bindings at all. */
    public static boolean hasCustomMapping(Device device) {
        // Keys are grouped by device name, so devices with the same name share saved bindings.
        String prefix = device.getName() + "/";
        for (String key : PROPERTIES.stringPropertyNames()) if (key.startsWith(prefix)) return true;
        return false;
    }

    /** The effective mapping for {@code device}: profile defaults overlaid with saved rebinds. */
    public static ControllerMapping getMapping(Device device) {
        ControllerMapping mapping = MappingProfiles.forDevice(device);
        for (String key : ControllerMapping.KEYS) {
            // Only actions in ControllerMapping.KEYS are read; other keys in the file are ignored.
            String value = PROPERTIES.getProperty(device.getName() + "/" + key);
            if (value != null) mapping.set(key, value);
        }
        return mapping;
    }

    public static void saveMapping(Device device, ControllerMapping mapping) {
        for (String key : ControllerMapping.KEYS)
            PROPERTIES.setProperty(device.getName() + "/" + key, mapping.get(key));
        write();
    }

    /** Drops every saved binding for {@code device}, reverting to the profile defaults. */
    public static void resetMapping(Device device) {
        String prefix = device.getName() + "/";
        for (String key : PROPERTIES.stringPropertyNames()) if (key.startsWith(prefix)) PROPERTIES.remove(key);
        write();
    }

    private static void write() {
        // Before init, nothing is written and changes stay in memory only.
        if (file == null) return;
        try {
            File parent = file.getParentFile();
            // Missing parent directories are created before the file is opened.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs())
                throw new IllegalStateException("Could not create " + parent);
            try (OutputStream out = new FileOutputStream(file)) {
                PROPERTIES.store(out, "Thumbstick controller mappings (edit in-game: Controller Settings > Controller Mapping)");
            }
        } catch (Exception e) {
            Thumbstick.LOG.error("Failed to save controller mappings to {}", file, e);
        }
    }
}
