package com.raltelio.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * A mapping of logical controller inputs onto physical controller components.
 * The mapping is pure data and survives device reconnects; {@link Resolved} binds it to a specific
 * device by component name.
 * Every entry is a list of candidates separated by a pipe character, like "a:X|h:N:left";
 * resolving picks the first one that exists on the device and reads as zero if none of them do.
 */
public final class ControllerMapping {

    /**
     * These names match the GamepadButton and GamepadAxis constants, which are the keys Resolved
     * looks up.
     */
    public static final String[] KEYS = {"A", "B", "X", "Y", "LEFT_BUMPER", "RIGHT_BUMPER",
            "LEFT_TRIGGER", "RIGHT_TRIGGER", "BACK", "START", "GUIDE", "LEFT_STICK", "RIGHT_STICK",
            "DPAD_UP", "DPAD_DOWN", "DPAD_LEFT", "DPAD_RIGHT",
            "LEFT_X", "LEFT_Y", "RIGHT_X", "RIGHT_Y"};

    private final Map<String, String> sources = new HashMap<>();

    public ControllerMapping() {
    }

    public ControllerMapping(ControllerMapping other) {
        sources.putAll(other.sources);
    }

    public String get(String key) {
        // Missing keys read as the empty string, which resolves to NONE rather than failing.
        return sources.getOrDefault(key, "");
    }

    public ControllerMapping set(String key, String source) {
        // A null source is stored as empty, so get() never returns null.
        sources.put(key, source == null ? "" : source);
        return this;
    }

    /** A mapping bound to a specific device: sources resolved to component indices. */
    public static final class Resolved {
        private final Device device;
        private final InputSource[] buttons = new InputSource[GamepadButton.COUNT];
        private final InputSource[] axes = new InputSource[GamepadAxis.COUNT];

        public Resolved(ControllerMapping mapping, Device device) {
            // Component indices are fixed at construction, so a new Resolved is needed whenever
            // the device instance changes.
            this.device = device;
            for (GamepadButton b : GamepadButton.VALUES) {
                // Triggers stay unmapped as buttons: the trigger axes drive them.
                buttons[b.ordinal()] = b.isTrigger() ? InputSource.NONE
                        : InputSource.resolve(mapping.get(b.name()), device);
            }
            for (GamepadAxis a : GamepadAxis.VALUES) {
                axes[a.ordinal()] = InputSource.resolve(mapping.get(a.name()), device);
            }
        }

        public boolean isDown(GamepadButton button) {
            // Buttons and hats read 1 or 0; an axis source counts as pressed only above half
            // deflection.
            return buttons[button.ordinal()].read(device) > 0.5F;
        }

        /** Current value of a logical axis; triggers never read below 0. */
        public float getAxis(GamepadAxis axis) {
            float v = axes[axis.ordinal()].read(device);
            return axis.isTrigger() ? Math.max(0F, v) : v;
        }
    }
}
