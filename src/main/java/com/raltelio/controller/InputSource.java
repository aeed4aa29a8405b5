package com.raltelio.controller;

import java.util.Locale;

/**
 * A source definition understood by both input backends, serialized as {@code "<type>:<id>"}
 * (e.g. {@code "b:A"} or {@code "a:X"}) and optionally with a mode suffix ({@code "a:X:pos"}).
 */
public final class InputSource {

    public static final InputSource NONE = new InputSource('n', -1, Mode.FULL);

    public enum Mode {
        FULL(""),
        INVERTED("inv"),
        POSITIVE("pos"),
        NEGATIVE("neg"),
        /** 0..1 pressure derived from a full-range (-1..1) axis. */
        TRIGGER("trig"),
        /** Inverted variant of {@link #TRIGGER}. */
        TRIGGER_INVERTED("trigi"),
        UP("up"),
        DOWN("down"),
        LEFT("left"),
        RIGHT("right");

        final String id;

        Mode(String id) {
            this.id = id;
        }
    }

    private final char kind;
    private final int index;
    private final Mode mode;

    private InputSource(char kind, int index, Mode mode) {
        this.kind = kind;
        this.index = index;
        this.mode = mode;
    }

    /** Reads the current value: axes return their (mode transformed) value, buttons 1/0,
     * hats 1/0 for the selected direction. */
    public float read(Device d) {
        switch (kind) {
            case 'a': {
                float v = d.getAxisValue(index);
                switch (mode) {
                    case INVERTED:
                        return -v;
                    case POSITIVE:
                        return Math.max(0F, v);
                    case NEGATIVE:
                        return Math.max(0F, -v);
                    case TRIGGER:
                        // Maps -1..1 to 0..1: an axis at rest at -1 reads 0, centred reads 0.5,
                        // fully pressed reads 1.
                        return clamp01((v + 1F) / 2F);
                    case TRIGGER_INVERTED:
                        return clamp01((1F - v) / 2F);
                    default:
                        return v;
                }
            }
            case 'b':
                return d.isButtonDown(index) ? 1F : 0F;
            case 'h':
                switch (mode) {
                    case UP:
                        // Negative hat Y is treated as up, positive as down.
                        return d.getHatY(index) < 0 ? 1F : 0F;
                    case DOWN:
                        return d.getHatY(index) > 0 ? 1F : 0F;
                    case LEFT:
                        return d.getHatX(index) < 0 ? 1F : 0F;
                    case RIGHT:
                        return d.getHatX(index) > 0 ? 1F : 0F;
                    default:
                        return 0F;
                }
            default:
                return 0F; // unbound / empty source
        }
    }

    private static float clamp01(float v) {
        return v < 0F ? 0F : Math.min(v, 1F);
    }

    // --- (de)serialization ---

    /**
     * Resolves a stored source expression against a device: the expression is a list of
     * candidates separated by {@code |} and the first one that exists on the device wins,
     * or {@link #NONE} if none of them do.
     */
    public static InputSource resolve(String spec, Device device) {
        if (spec == null) {
            return NONE;
        }
        for (String candidate : spec.split("\\|")) {
            InputSource source = resolveSingle(candidate.trim(), device);
            if (source != NONE) {
                return source;
            }
        }
        return NONE;
    }

    private static InputSource resolveSingle(String spec, Device d) {
        // Needs at least a type letter, a colon and one id character, such as "b:A".
        if (spec.length() < 3 || spec.charAt(1) != ':') {
            return NONE;
        }
        char type = Character.toLowerCase(spec.charAt(0));
        String rest = spec.substring(2);
        Mode mode = Mode.FULL;
        // Only the last colon segment is tried as a mode; if it matches no mode id it stays part
        // of the component name, so names containing colons still resolve.
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            String id = rest.substring(colon + 1).toLowerCase(Locale.ROOT);
            for (Mode m : Mode.values()) {
                if (m.id.equals(id)) {
                    mode = m;
                    rest = rest.substring(0, colon);
                    break;
                }
            }
        }
        switch (type) {
            case 'a':
                for (int i = 0; i < d.getAxisCount(); i++) {
                    if (d.getAxisName(i).equalsIgnoreCase(rest)) {
                        return new InputSource('a', i, mode);
                    }
                }
                return NONE;
            case 'b':
                for (int i = 0; i < d.getButtonCount(); i++) {
                    if (d.getButtonName(i).equalsIgnoreCase(rest)) {
                        // Buttons ignore any mode suffix and always read as FULL.
                        return new InputSource('b', i, Mode.FULL);
                    }
                }
                return NONE;
            case 'h':
                // Relies on the mode order: only UP, DOWN, LEFT and RIGHT, declared last, are
                // valid hat modes.
                if (mode.ordinal() < Mode.UP.ordinal()) {
                    return NONE; // hats need an explicit direction mode
                }
                for (int i = 0; i < d.getHatCount(); i++) {
                    if (d.getHatName(i).equalsIgnoreCase(rest)) {
                        return new InputSource('h', i, mode);
                    }
                }
                return NONE;
            default:
                return NONE;
        }
    }

    public static String button(String name) {
        return "b:" + name;
    }

    public static String axis(String name, Mode mode) {
        return mode == Mode.FULL ? "a:" + name : "a:" + name + ":" + mode.id;
    }

    public static String hat(String name, Mode direction) {
        return "h:" + name + ":" + direction.id;
    }
}
