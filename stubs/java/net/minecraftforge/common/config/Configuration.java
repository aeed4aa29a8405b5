// Stand-in for Forge's Configuration (Minecraft 1.7.10), written for the Thumbstick host; not Forge's code.
// Reads and writes a settings file of categories ("name {" ... "}") holding typed properties ("S:key=value").
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Configuration {
    private final File file;
    private final Map<String, ConfigCategory> categories = new TreeMap<>();

    /**
     * Unlike Forge, whose file constructor already reads the file, this stub reads nothing until
     * load() is called.
     */
    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        categories.clear();
        if (!file.isFile()) return;
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ConfigCategory category = null;
        for (String raw : lines) {
            String line = raw.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.endsWith("{")) {
                category = getCategory(line.substring(0, line.length() - 1).trim());
            } else if (line.equals("}")) {
                category = null;
            } else if (category != null && eq > 2 && line.charAt(1) == ':') {
                category.put(line.substring(2, eq), new Property(line.charAt(0), line.substring(eq + 1)));
            }
        }
        for (ConfigCategory c : categories.values()) clearChanged(c);
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name.toLowerCase(Locale.ROOT));
        if (category == null) {
            category = new ConfigCategory();
            category.changed = true;
            categories.put(name.toLowerCase(Locale.ROOT), category);
        }
        return category;
    }

    /** The property, created with the default value when missing. */
    public Property get(String category, String key, String defaultValue) {
        return get(category, key, defaultValue, 'S');
    }

    private Property get(String category, String key, String defaultValue, char type) {
        ConfigCategory c = getCategory(category);
        Property p = c.get(key);
        if (p == null) {
            p = new Property(type, defaultValue);
            p.changed = true;
            c.put(key, p);
        }
        return p;
    }

    public String getString(String name, String category, String defaultValue, String comment) {
        Property p = get(category, name, defaultValue, 'S');
        p.comment = (comment + " [default: " + defaultValue + "]").trim();
        return p.getString();
    }

    public boolean getBoolean(String name, String category, boolean defaultValue, String comment) {
        Property p = get(category, name, Boolean.toString(defaultValue), 'B');
        p.comment = (comment + " [default: " + defaultValue + "]").trim();
        String value = p.getString().trim();
        return value.equalsIgnoreCase("true") || !value.equalsIgnoreCase("false") && defaultValue;
    }

    /** The value clamped to the range; an unreadable value gives the default. */
    public float getFloat(String name, String category, float defaultValue, float minValue, float maxValue,
            String comment) {
        Property p = get(category, name, Float.toString(defaultValue), 'S');
        p.comment = comment + " [range: " + minValue + " ~ " + maxValue + ", default: " + defaultValue + "]";
        try {
            return Math.max(minValue, Math.min(maxValue, Float.parseFloat(p.getString().trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean hasChanged() {
        for (ConfigCategory c : categories.values()) {
            if (c.hasChanged()) return true;
        }
        return false;
    }

    public void save() {
        List<String> out = new ArrayList<>();
        out.add("# Configuration file");
        for (Map.Entry<String, ConfigCategory> c : categories.entrySet()) {
            out.add("");
            if (c.getValue().comment != null) out.add("# " + c.getValue().comment);
            out.add(c.getKey() + " {");
            for (Map.Entry<String, Property> p : c.getValue().entrySet()) {
                if (p.getValue().comment != null) out.add("    # " + p.getValue().comment);
                out.add("    " + p.getValue().type + ":" + p.getKey() + "=" + p.getValue().getString());
            }
            out.add("}");
            clearChanged(c.getValue());
        }
        try {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(file.toPath(), out, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void clearChanged(ConfigCategory category) {
        category.changed = false;
        for (Property p : category.values()) p.changed = false;
    }
}
