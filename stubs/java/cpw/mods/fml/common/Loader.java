// Stand-in for FML's mod loader (Minecraft 1.7.10 Forge), written for the Thumbstick host; not FML's code.
// Finds the @Mod classes in the classpath roots that hold an mcmod.info, fills their @SidedProxy fields with
// the client side and calls their @Mod.EventHandler methods with pre-init, init and post-init.
package cpw.mods.fml.common;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;

public class Loader {
    private static final Loader INSTANCE = new Loader();
    private static final String MOD_DESCRIPTOR = "Lcpw/mods/fml/common/Mod;";

    private final Map<String, Object> mods = new LinkedHashMap<>();
    private final Map<String, IModGuiFactory> guiFactories = new LinkedHashMap<>();

    public static Loader instance() {
        return INSTANCE;
    }

    public void loadMods(Minecraft mc, File gameDir) throws Exception {
        // Only classpath roots holding an mcmod.info are searched, and any class whose bytes
        // contain the @Mod descriptor counts as a mod. FML also loads mods from the game's mods
        // folder.
        for (Enumeration<URL> e = Loader.class.getClassLoader().getResources("mcmod.info"); e.hasMoreElements(); ) {
            for (String name : classNames(e.nextElement())) {
                Class<?> c = Class.forName(name, false, Loader.class.getClassLoader());
                Mod mod = c.getAnnotation(Mod.class);
                if (mod == null) continue;
                Object instance = c.getDeclaredConstructor().newInstance();
                for (Field f : c.getDeclaredFields()) {
                    SidedProxy proxy = f.getAnnotation(SidedProxy.class);
                    if (proxy != null) {
                        f.setAccessible(true);
                        f.set(Modifier.isStatic(f.getModifiers()) ? null : instance,
                                Class.forName(proxy.clientSide()).getDeclaredConstructor().newInstance());
                    }
                }
                mods.put(mod.modid(), instance);
                System.out.println("[game] Loading mod " + mod.modid() + " " + mod.version());
            }
        }
        // Only pre-init, init and post-init are sent here; FML also sends other lifecycle events,
        // such as construction and load-complete.
        dispatch(new FMLPreInitializationEvent(new File(gameDir, "config")));
        List<String> domains = new ArrayList<>(mods.keySet());
        domains.add(0, "minecraft");
        I18n.load(domains);
        dispatch(new FMLInitializationEvent());
        // Gui factories are kept here, by mod id; in FML the client handler holds a mod's gui
        // factory.
        for (Map.Entry<String, Object> m : mods.entrySet()) {
            String factory = m.getValue().getClass().getAnnotation(Mod.class).guiFactory();
            if (factory.isEmpty()) continue;
            IModGuiFactory f = (IModGuiFactory) Class.forName(factory).getDeclaredConstructor().newInstance();
            f.initialize(mc);
            guiFactories.put(m.getKey(), f);
        }
        dispatch(new FMLPostInitializationEvent());
    }

    /** The gui factories of the loaded mods, by mod id, for the Mods list's Config button. */
    public Map<String, IModGuiFactory> getGuiFactories() {
        return guiFactories;
    }

    private void dispatch(Object event) throws Exception {
        for (Object mod : mods.values()) {
            for (Method m : mod.getClass().getMethods()) {
                if (m.isAnnotationPresent(Mod.EventHandler.class) && m.getParameterTypes().length == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    m.invoke(mod, event);
                }
            }
        }
    }

    /** Classes under the root holding this mcmod.info whose bytes name the @Mod annotation. */
    private static List<String> classNames(URL info) throws Exception {
        List<String> names = new ArrayList<>();
        if ("jar".equals(info.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) info.openConnection()).getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    JarEntry entry = e.nextElement();
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        if (namesMod(readAll(in))) names.add(className(entry.getName()));
                    }
                }
            }
            return names;
        }
        Path root = Paths.get(info.toURI()).getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                if (p.toString().endsWith(".class") && namesMod(Files.readAllBytes(p))) {
                    names.add(className(root.relativize(p).toString().replace(File.separatorChar, '/')));
                }
            }
        }
        return names;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static boolean namesMod(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
