// Stand-in for a gamepad, written for the Thumbstick host: a JInput ControllerEnvironment plugin (named with
// -Djinput.plugins=host.VirtualPad) that lists one virtual pad with Linux component names, set from the
// console. A disconnected pad's poll() fails for good, and environments created afterwards leave it out;
// connecting makes a new pad that new environments list.
package host;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class VirtualPad extends ControllerEnvironment {
    public static final String DEFAULT_NAME = "Microsoft X-Box 360 pad";
    private static final String[] BUTTONS = {"A", "B", "X", "Y", "LEFT_THUMB", "RIGHT_THUMB", "SELECT", "START",
            "MODE", "LEFT_THUMB3", "RIGHT_THUMB3"};
    private static final String[] AXES = {"X", "Y", "RX", "RY", "Z", "RZ"};

    /** JInput 2.0.5 names no Start button, so the pad's has its own identifier. */
    private static final Component.Identifier.Button START = new Component.Identifier.Button("Start") {
    };

    private static Pad pad = new Pad(DEFAULT_NAME);

    private final Controller[] controllers;

    public VirtualPad() {
        controllers = pad == null ? new Controller[0] : new Controller[]{pad};
    }

    @Override
    public Controller[] getControllers() {
        return controllers;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /** The connected pad, or null. */
    public static Pad pad() {
        return pad;
    }

    public static void connect(String name) {
        if (pad != null) pad.unplugged = true;
        pad = new Pad(name);
    }

    public static void disconnect() {
        if (pad != null) pad.unplugged = true;
        pad = null;
    }

    public static final class Pad extends AbstractController {
        private final Map<String, Input> inputs;
        private boolean unplugged;

        private Pad(String name, Map<String, Input> inputs) {
            super(name, inputs.values().toArray(new Component[0]), new Controller[0], new Rumbler[0]);
            this.inputs = inputs;
        }

        private Pad(String name) {
            this(name, createInputs());
        }

        private static Map<String, Input> createInputs() {
            Map<String, Input> inputs = new LinkedHashMap<>();
            try {
                for (String b : BUTTONS) {
                    inputs.put(b, new Input(b.equals("START") ? START
                            : (Component.Identifier) Component.Identifier.Button.class.getField(b).get(null), false, 0));
                }
                for (String a : AXES) {
                    inputs.put(a.toLowerCase(), new Input((Component.Identifier) Component.Identifier.Axis.class.getField(a).get(null), true,
                            a.endsWith("Z") ? -1 : 0));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            inputs.put("pov", new Input(Component.Identifier.Axis.POV, false, 0));
            return inputs;
        }

        /** Sets a button (by JInput's identifier constant), an axis (x, y, rx, ry, z, rz) or the hat (pov). */
        public boolean set(String name, float value) {
            Input input = inputs.get(name);
            if (input == null) return false;
            input.value = value;
            return true;
        }

        /** The inputs away from rest, for the console. */
        public String describe() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Input> e : inputs.entrySet()) {
                if (e.getValue().value != e.getValue().rest) sb.append(' ').append(e.getKey()).append('=').append(e.getValue().value);
            }
            return sb.length() == 0 ? " at rest" : sb.toString();
        }

        @Override
        protected void pollDevice() throws IOException {
            if (unplugged) throw new IOException("the pad was unplugged");
        }

        @Override
        protected boolean getNextDeviceEvent(Event event) {
            // No events are queued, so only polled values show changes; JInput's own plugins also
            // report each change as an event.
            return false;
        }

        @Override
        public Type getType() {
            return Type.GAMEPAD;
        }
    }

    private static final class Input extends AbstractComponent {
        private final boolean analog;
        private final float rest;
        private float value;

        Input(Component.Identifier id, boolean analog, float rest) {
            super(id.getName(), id);
            this.analog = analog;
            this.rest = rest;
            this.value = rest;
        }

        @Override
        protected float poll() {
            return value;
        }

        @Override
        public boolean isAnalog() {
            return analog;
        }

        @Override
        public boolean isRelative() {
            return false;
        }
    }
}
