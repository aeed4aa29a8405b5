// Stand-in for Minecraft 1.7.10's I18n, written for the Thumbstick host: reads assets/<domain>/lang/en_US.lang
// from the classpath and formats the arguments; a missing key comes back as the key.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void load(List<String> domains) {
        try {
            for (String domain : domains) {
                Enumeration<URL> files = I18n.class.getClassLoader().getResources("assets/" + domain + "/lang/en_US.lang");
                while (files.hasMoreElements()) {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(files.nextElement().openStream(),
                            StandardCharsets.UTF_8))) {
                        for (String line; (line = in.readLine()) != null; ) {
                            int eq = line.indexOf('=');
                            // Values are kept as read; Minecraft's loader also turns %d and %f
                            // placeholders into %s, so such values can format differently here.
                            if (!line.startsWith("#") && eq > 0) TRANSLATIONS.put(line.substring(0, eq), line.substring(eq + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String func_135052_a(String key, Object... args) {
        String text = TRANSLATIONS.get(key);
        if (text == null) return key;
        try {
            return String.format(text, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + text;
        }
    }
}
