/*
 * Wraps LWJGL's Controllers as Devices. scan creates the Controllers subsystem on first use, skips
 * controllers with fewer than four buttons, sets every axis dead zone to zero and wraps the rest.
 * Button, axis and hat names are synthesised as "0", "axis0" and "pov", which is the form the
 * LWJGL profile in MappingProfiles binds to.
 */
package com.raltelio.controller;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Controller;
import org.lwjgl.input.Controllers;

/** Device backend built on LWJGL's Controllers. */
final class LwjglBackend {
    private LwjglBackend() {}

    static List<Device> scan() throws Exception {
        // Creation happens only once; later scans reuse the existing controller list.
        if (!Controllers.isCreated()) Controllers.create();
        List<Device> devices = new ArrayList<Device>();
        for (int i = 0; i < Controllers.getControllerCount(); i++) {
            Controller c = Controllers.getController(i);
            // Only the button count is checked here, with no axis or hat requirement.
            if (c.getButtonCount() < 4) continue;
            // Disable LWJGL's per-axis dead zones.
            for (int axis = 0; axis < c.getAxisCount(); axis++) c.setDeadZone(axis, 0f);
            devices.add(new LwjglDevice(c));
        }
        return devices;
    }

    private static final class LwjglDevice implements Device {
        private final Controller c;
        LwjglDevice(Controller c) { this.c = c; }
        public String getName() { return c.getName().trim(); }
        public String getBackendId() { return "lwjgl"; }
        /**
         * Queued events are discarded because state is read directly; the method always reports
         * true.
         */
        public boolean poll() { c.poll(); Controllers.clearEvents(); return true; }
        public int getButtonCount() { return c.getButtonCount(); }
        public String getButtonName(int index) { return String.valueOf(index); }
        public boolean isButtonDown(int index) { return c.isButtonPressed(index); }
        public int getAxisCount() { return c.getAxisCount(); }
        public String getAxisName(int index) { return "axis" + index; }
        public float getAxisValue(int index) { return c.getAxisValue(index); }
        /**
         * Always one hat, so every device exposes the "pov" hat whether or not it has one.
         */
        public int getHatCount() { return 1; }
        public String getHatName(int index) { return "pov"; }
        /**
         * signum reduces the POV reading to -1, 0 or 1.
         */
        public int getHatX(int index) { return (int) Math.signum(c.getPovX()); }
        public int getHatY(int index) { return (int) Math.signum(c.getPovY()); }
    }
}
