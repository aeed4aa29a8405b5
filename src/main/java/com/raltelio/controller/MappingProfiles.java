/*
 * Chooses the starting bindings for a device. LWJGL devices get one fixed numeric layout. JInput
 * devices outside Windows get named buttons with numeric fallbacks, and on Windows the layout
 * follows the family that detectFamily guesses from the device name. Bindings read like "b:0",
 * "a:x:trig" or "h:pov:up", with '|' between alternatives, and of turns the "ACTION=binding" pairs
 * into a ControllerMapping.
 */
package com.raltelio.controller;

import java.util.Locale;

/**
 * Default controller profiles by backend and device family, plus matching for common
 * controller names.
 */
public final class MappingProfiles {
    public enum Family { XBOX, PLAYSTATION, SWITCH, UNKNOWN }

    private MappingProfiles() {}

    private static boolean has(String name, String... parts) {
        for (String p : parts) if (name.contains(p)) return true;
        return false;
    }

    public static Family detectFamily(String deviceName) {
        // Families are tested in order and the first match wins, so "Xbox Wireless Controller" is
        // XBOX even though it also contains "wireless controller".
        String n = deviceName.toLowerCase(Locale.ROOT);
        if (has(n, "xbox","x-box","xinput") || n.startsWith("controller (")) return Family.XBOX;
        if (has(n, "wireless controller","dualshock","dualsense","playstation","ps3","ps4","ps5","sony"))
            return Family.PLAYSTATION;
        if (has(n, "pro controller", "switch", "joy-con")) return Family.SWITCH;
        return Family.UNKNOWN;
    }

    /**
     * The starting profile for a device, chosen by its backend, the platform and
     * {@link #detectFamily}.
     */
    public static ControllerMapping forDevice(Device device) {
        // Passes false to of, so the D-pad keeps its button-or-hat alternatives instead of being
        // replaced by hat-only bindings.
        if ("lwjgl".equals(device.getBackendId()))
            return of(false, "A=b:0","B=b:1","X=b:2","Y=b:3","LEFT_BUMPER=b:4","RIGHT_BUMPER=b:5",
                    "BACK=b:6","START=b:7","GUIDE=b:8","LEFT_STICK=b:9","RIGHT_STICK=b:10",
                    "DPAD_UP=b:11|h:pov:up","DPAD_RIGHT=b:12|h:pov:right","DPAD_DOWN=b:13|h:pov:down",
                    "DPAD_LEFT=b:14|h:pov:left","LEFT_X=a:axis0","LEFT_Y=a:axis1","RIGHT_X=a:axis2",
                    "RIGHT_Y=a:axis3","LEFT_TRIGGER=a:axis4:trig","RIGHT_TRIGGER=a:axis5:trig");
        // Outside Windows, JInput exposes named buttons and axes.
        if (!JInputBackend.isWindows()) {
            // The duplicate trigger bindings accept either the analogue axis or the button.
            return of(true, "A=b:A|b:0", "B=b:B|b:1", "X=b:X|b:2", "Y=b:Y|b:3",
                    "LEFT_BUMPER=b:Left Thumb|b:4", "RIGHT_BUMPER=b:Right Thumb|b:5",
                    "BACK=b:Select|b:6", "START=b:Start|b:7", "GUIDE=b:Mode|b:8",
                    "LEFT_STICK=b:Left Thumb 3|b:9", "RIGHT_STICK=b:Right Thumb 3|b:10",
                    "LEFT_X=a:x", "LEFT_Y=a:y", "RIGHT_X=a:rx", "RIGHT_Y=a:ry",
                    "LEFT_TRIGGER=a:z:trig|b:Left Thumb 2", "RIGHT_TRIGGER=a:rz:trig|b:Right Thumb 2");
        }
        // Only reached for JInput on Windows. XBOX has no case of its own, so it shares the
        // default layout with UNKNOWN.
        switch (detectFamily(device.getName())) {
            // Here X is button 0 and A is button 1, and the triggers prefer the rx and ry axes,
            // falling back to buttons 6 and 7.
            case PLAYSTATION: return of(true,
                "A=b:1","B=b:2","X=b:0","Y=b:3","LEFT_BUMPER=b:4","RIGHT_BUMPER=b:5",
                "BACK=b:8","START=b:9","LEFT_STICK=b:10","RIGHT_STICK=b:11","GUIDE=b:12",
                "LEFT_X=a:x","LEFT_Y=a:y","RIGHT_X=a:z","RIGHT_Y=a:rz",
                "LEFT_TRIGGER=a:rx:trig|b:6","RIGHT_TRIGGER=a:ry:trig|b:7");
            // Triggers are buttons only, and each right-stick axis accepts either z/rz or rx/ry.
            case SWITCH: return of(true,
                "A=b:0","B=b:1","X=b:2","Y=b:3","LEFT_BUMPER=b:4","RIGHT_BUMPER=b:5",
                "BACK=b:8","START=b:9","LEFT_STICK=b:10","RIGHT_STICK=b:11","GUIDE=b:12",
                "LEFT_X=a:x","LEFT_Y=a:y","RIGHT_X=a:z|a:rx","RIGHT_Y=a:rz|a:ry",
                "LEFT_TRIGGER=b:6","RIGHT_TRIGGER=b:7");
            // Both triggers bind axis z, separated by the pos and neg suffixes, and GUIDE is left
            // unbound.
            default: return of(true,
                "A=b:0","B=b:1","X=b:2","Y=b:3","LEFT_BUMPER=b:4","RIGHT_BUMPER=b:5",
                "BACK=b:6","START=b:7","LEFT_STICK=b:8","RIGHT_STICK=b:9","GUIDE=",
                "LEFT_X=a:x","LEFT_Y=a:y","RIGHT_X=a:rx","RIGHT_Y=a:ry",
                "LEFT_TRIGGER=a:z:pos","RIGHT_TRIGGER=a:z:neg");
        }
    }

    /** Builds a profile from "ACTION=binding" pairs; {@code hatDpad} binds the D-pad to the pov hat. */
    private static ControllerMapping of(boolean hatDpad, String... pairs) {
        ControllerMapping m = new ControllerMapping();
        // Splits at the first '=', so a pair without one makes substring throw
        // StringIndexOutOfBoundsException.
        for (String p : pairs) m.set(p.substring(0, p.indexOf('=')), p.substring(p.indexOf('=') + 1));
        // Runs after the pairs, so hat bindings overwrite any DPAD_ entries from them; for
        // example, UP becomes "h:pov:up".
        if (hatDpad) {
            for (String dir : new String[]{"UP","DOWN","LEFT","RIGHT"})
                m.set("DPAD_" + dir, "h:pov:" + dir.toLowerCase(Locale.ROOT));
        }
        return m;
    }
}
