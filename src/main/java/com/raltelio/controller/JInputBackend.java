/*
 * Finds game controllers through JInput and wraps each one as a Device. A scan reads either the
 * default environment (scanDefault) or a newly built DirectInput plugin (scanDirectInput). Both
 * paths flatten nested controllers in collect, drop keyboards and pointing devices, and keep only
 * devices with at least four buttons plus two analogue axes or a hat. Each ScanResult carries a
 * name signature for comparing scans, and only DirectInput scans keep their environment, which
 * release later tears down by reflection. hidDeviceSignature lists Raw Input devices separately,
 * caching its reflected methods in static fields and disabling itself after the first failure.
 */
package com.raltelio.controller;

import com.raltelio.Thumbstick;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;

/** JInput glue behind plain Java types. */
final class JInputBackend {
    private static final String DIRECT_INPUT_PLUGIN = "net.java.games.input.DirectInputEnvironmentPlugin";
    /**
     * Held in a static field because java.util.logging keeps loggers only weakly, so an
     * unreferenced logger could be collected and lose the WARNING level set below.
     */
    private static final Logger JINPUT_LOGGER = Logger.getLogger("net.java.games.input");
    /**
     * Looked up on the first hidDeviceSignature call and reused afterwards; all three are null
     * until that call succeeds in resolving them.
     */
    private static Method enumerateRawDevices, rawDeviceHandle, rawDeviceType;
    /**
     * Set after any failure in hidDeviceSignature, so every later call returns null at once
     * instead of retrying the reflection.
     */
    private static boolean rawUnavailable;

    static {
        // Silence JInput's log output below WARNING.
        JINPUT_LOGGER.setLevel(Level.WARNING);
    }

    private JInputBackend() {}

    /** A device list plus a signature built from the device names. */
    static final class ScanResult {
        final List<Device> devices;
        /**
         * Each device name is followed by a newline, so "Pad A" then "Pad B" gives "Pad A\nPad
         * B\n"; the result depends on both the names and their order.
         */
        final String signature;
        /**
         * Null for default scans, which makes release return without doing anything for them.
         */
        private final ControllerEnvironment environment;

        ScanResult(List<Device> devices, ControllerEnvironment environment) {
            this.devices = devices;
            this.environment = environment;
            StringBuilder sb = new StringBuilder();
            for (Device d : devices) sb.append(d.getName()).append('\n');
            this.signature = sb.toString();
        }
    }

    static boolean isWindows() {
        // Lowercased with the root locale so the test does not depend on the default locale's case
        // rules.
        return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("win");
    }

    /** Whether this is Windows and the DirectInput plugin class can be loaded. */
    static boolean canUseDirectInput() {
        // Throwable is caught, so linkage errors while loading or initialising the plugin class
        // also give false instead of propagating.
        try {
            if (!isWindows()) return false;
            Class.forName(DIRECT_INPUT_PLUGIN);
            return true;
        }
        catch (Throwable t) { return false; }
    }

    /**
     * Calls the class's no-argument constructor, made accessible first, so every call returns a
     * new environment instance.
     */
    private static ControllerEnvironment create(String className) throws Exception {
        Constructor<?> c = Class.forName(className).getDeclaredConstructor();
        c.setAccessible(true);
        return (ControllerEnvironment) c.newInstance();
    }

    static ScanResult scanDirectInput() throws Exception {
        // A new plugin is built on each call, so the caller owns it and should pass the result to
        // release when it is done.
        ControllerEnvironment env = create(DIRECT_INPUT_PLUGIN);
        return new ScanResult(collect(env), env);
    }

    /** Handles and types of the Raw Input devices, or null when Raw Input listing is unavailable. */
    static String hidDeviceSignature() {
        if (rawUnavailable) return null;
        try {
            // The reflective lookup runs only on the first successful call; later calls go
            // straight to enumeration.
            if (enumerateRawDevices == null) {
                Class<?> device = Class.forName("net.java.games.input.RawDevice");
                enumerateRawDevices = Class.forName("net.java.games.input.RawInputEnvironmentPlugin")
                        .getDeclaredMethod("enumerateDevices", Class.forName("net.java.games.input.RawInputEventQueue"), List.class);
                rawDeviceHandle = device.getDeclaredMethod("getHandle");
                rawDeviceType = device.getDeclaredMethod("getType");
                enumerateRawDevices.setAccessible(true); rawDeviceHandle.setAccessible(true); rawDeviceType.setAccessible(true);
            }
            List<Object> devices = new ArrayList<Object>();
            // enumerateDevices is static, so the target is null; the event-queue argument is also
            // null, and the method fills the given list in place.
            enumerateRawDevices.invoke(null, null, devices);
            StringBuilder sb = new StringBuilder();
            // Each device adds "<handle in hex>:<type> ", so a handle of 0x1a2b with a type
            // printing as 2 contributes "1a2b:2 ".
            for (Object d : devices)
                sb.append(Long.toHexString(((Long) rawDeviceHandle.invoke(d)).longValue()))
                        .append(':').append(rawDeviceType.invoke(d)).append(' ');
            return sb.toString();
        } catch (Throwable t) {
            Thumbstick.LOG.debug("Raw Input device listing is unavailable", t);
            // Any failure, including a missing class or a failed cast of the handle to Long, turns
            // off Raw Input listing for the rest of the process.
            rawUnavailable = true;
            return null;
        }
    }

    /**
     * getDeclaredMethod only searches the target's own runtime class, so a method inherited from a
     * superclass raises NoSuchMethodException.
     */
    private static Object call(Object target, String method) throws Exception {
        Method m = target.getClass().getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(target);
    }

    /**
     * Releases the devices of a DirectInput scan and destroys its environment's window; the
     * fields and methods are not public, hence the reflection.
     */
    static void release(ScanResult result) {
        if (result.environment == null) return;
        try {
            Class<?> clazz = result.environment.getClass();
            Field devicesField = clazz.getDeclaredField("active_devices");
            devicesField.setAccessible(true);
            List<?> devices = (List<?>) devicesField.get(result.environment);
            // Devices are released first, and then the list is emptied so the environment no
            // longer refers to them.
            for (Object d : devices) call(d, "release");
            devices.clear();
            Field windowField = clazz.getDeclaredField("window");
            windowField.setAccessible(true);
            Object window = windowField.get(result.environment);
            // The window is destroyed only after its devices have been released.
            if (window != null) call(window, "destroy");
        } catch (Throwable t) {
            Thumbstick.LOG.debug("Could not release a DirectInput scan", t);
        }
    }

    /**
     * With fresh set, a new DefaultControllerEnvironment is built reflectively. If that fails, or
     * fresh is false, the shared default environment is used instead, and the result never holds
     * the environment.
     */
    static ScanResult scanDefault(boolean fresh) {
        ControllerEnvironment env = null;
        if (fresh) {
            try { env = create("net.java.games.input.DefaultControllerEnvironment"); }
            catch (Throwable t) { Thumbstick.LOG.warn("Could not create a fresh JInput environment", t); }
        }
        if (env == null) env = ControllerEnvironment.getDefaultEnvironment();
        return new ScanResult(collect(env), null);
    }

    private static List<Device> collect(ControllerEnvironment env) {
        List<Device> devices = new ArrayList<Device>();
        for (Controller c : env.getControllers()) collect(c, devices);
        return devices;
    }

    private static void collect(Controller c, List<Device> out) {
        Controller[] children = c.getControllers();
        // Only leaf controllers become devices; a controller that has children is replaced by
        // them, recursively.
        if (children.length > 0) { for (Controller child : children) collect(child, out); return; }
        Controller.Type t = c.getType();
        // Skip keyboards and pointing devices.
        if (t == Controller.Type.KEYBOARD || t == Controller.Type.MOUSE
                || t == Controller.Type.TRACKBALL || t == Controller.Type.TRACKPAD) return;
        JInputDevice d = new JInputDevice(c);
        // A pad with 10 buttons, no axes and one hat is kept; one with 3 buttons and 6 axes is
        // dropped.
        if (d.buttons.length >= 4 && (d.axes.length >= 2 || d.hats.length >= 1)) out.add(d);
    }

    /**
     * Sorts a controller's components once into buttons, axes and hats, with a parallel array of
     * unique names for each kind, so that indexes stay stable between polls.
     */
    private static final class JInputDevice implements Device {
        private final Controller controller;
        private final Component[] buttons, axes, hats;
        private final String[] buttonNames, axisNames, hatNames;

        JInputDevice(Controller controller) {
            this.controller = controller;
            List<Component> b = new ArrayList<Component>(), a = new ArrayList<Component>(), h = new ArrayList<Component>();
            for (Component c : controller.getComponents()) {
                Component.Identifier id = c.getIdentifier();
                // POV is tested first so a hat never lands among the buttons or axes. Key
                // identifiers count as buttons, and digital components that fit no kind are
                // dropped.
                if (id == Component.Identifier.Axis.POV) h.add(c);
                else if (id instanceof Component.Identifier.Button || id instanceof Component.Identifier.Key) b.add(c);
                else if (c.isAnalog()) a.add(c);
            }
            buttons = b.toArray(new Component[0]); axes = a.toArray(new Component[0]); hats = h.toArray(new Component[0]);
            buttonNames = uniqueNames(buttons); axisNames = uniqueNames(axes); hatNames = uniqueNames(hats);
        }

        /**
         * Later repeats of a name get "#n" suffixes, so identifiers x, x, y, x become x, x#1, y,
         * x#2.
         */
        private static String[] uniqueNames(Component[] components) {
            String[] names = new String[components.length]; Map<String, Integer> seen = new HashMap<String, Integer>();
            for (int i = 0; i < components.length; i++) {
                String name = components[i].getIdentifier().getName();
                Integer count = seen.get(name);
                seen.put(name, count == null ? 1 : count + 1);
                names[i] = count == null ? name : name + "#" + count;
            }
            return names;
        }

        public String getName() { return controller.getName().trim(); }
        public String getBackendId() { return "jinput"; }
        public boolean poll() { return controller.poll(); }
        public int getButtonCount() { return buttons.length; }
        public String getButtonName(int index) { return buttonNames[index]; }
        /**
         * A button counts as pressed only when its polled value is above 0.5, so 1.0 is down and
         * 0.0 is up.
         */
        public boolean isButtonDown(int index) { return buttons[index].getPollData() > 0.5f; }
        public int getAxisCount() { return axes.length; }
        public String getAxisName(int index) { return axisNames[index]; }
        public float getAxisValue(int index) { return axes[index].getPollData(); }
        public int getHatCount() { return hats.length; }
        public String getHatName(int index) { return hatNames[index]; }
        /**
         * Compares the polled POV value with JInput's direction constants: the three right-hand
         * directions give 1, the three left-hand ones give -1, and anything else, centre included,
         * gives 0.
         */
        public int getHatX(int index) {
            float v = hats[index].getPollData();
            if (is(v, Component.POV.UP_RIGHT) || is(v, Component.POV.RIGHT) || is(v, Component.POV.DOWN_RIGHT)) return 1;
            return is(v, Component.POV.UP_LEFT) || is(v, Component.POV.LEFT) || is(v, Component.POV.DOWN_LEFT) ? -1 : 0;
        }
        /**
         * Up directions give -1 and down directions give 1, so y grows downwards.
         */
        public int getHatY(int index) {
            float v = hats[index].getPollData();
            if (is(v, Component.POV.UP_LEFT) || is(v, Component.POV.UP) || is(v, Component.POV.UP_RIGHT)) return -1;
            return is(v, Component.POV.DOWN_LEFT) || is(v, Component.POV.DOWN) || is(v, Component.POV.DOWN_RIGHT) ? 1 : 0;
        }
        /**
         * Uses a 0.01 tolerance so the float poll value matches the constants despite rounding.
         */
        private static boolean is(float value, float expected) { return Math.abs(value - expected) < .01f; }
    }
}
