package com.raltelio.controller;

import com.raltelio.Thumbstick;
import com.raltelio.ThumbstickConfig;
import com.raltelio.client.HudRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.resources.I18n;

/**
 * Backend-agnostic controller state. Owns the connected device list, runs device enumeration
 * and polling, and exposes button and stick state independent of the device backend
 * (JInput or the game's LWJGL).
 * With DirectInput available, enumeration runs on a background thread: the initial scan happens
 * during startup, and hot-plugged controllers are picked up by rescanning in the background
 * shortly after {@link JInputBackend#hidDeviceSignature()} changes.
 */
public final class ControllerManager {
    private static final int BUTTON_COUNT = GamepadButton.COUNT;

    public static final ControllerManager INSTANCE = new ControllerManager();

    public static final String NONE = "<none>";

    private List<Device> devices = Collections.emptyList();
    private Device active;

    private ControllerMapping.Resolved mapping;
    private final float[] axes = new float[GamepadAxis.COUNT];

    // Button state is buffered (raw -> latched -> tick -> down) so a button pressed
    // and released between ticks is not lost.
    private final boolean[] rawDown = new boolean[BUTTON_COUNT];
    private final boolean[] latched = new boolean[BUTTON_COUNT];
    private final boolean[] tickDown = new boolean[BUTTON_COUNT];
    private final boolean[] suppressed = new boolean[BUTTON_COUNT];
    private final boolean[] down = new boolean[BUTTON_COUNT];
    private final boolean[] prevDown = new boolean[BUTTON_COUNT];
    private final boolean[] prevRawDown = new boolean[BUTTON_COUNT];

    private int failedPolls;
    private boolean usingController;
    private boolean leftStickWasActive;
    private boolean rightStickWasActive;

    // --- threaded enumeration ---
    /** Delay between background ticks. */
    private static final long SCAN_INTERVAL_MS = 1000L;
    /** Rescans kept after the last HID change to catch slow OS enumeration. */
    private static final int FOLLOW_UP_SCANS = 2;
    /** Interval between automatic rescans after a controller was lost, when no background scanner runs. */
    private static final long RESCAN_INTERVAL_MS = 5000L;
    /** Cap on those automatic rescans (~5 min). */
    private static final int MAX_AUTO_RESCANS = 60;

    private ScheduledExecutorService scanner;
    /** The enumeration currently published (game thread only). */
    private JInputBackend.ScanResult currentScan;
    /** Handoff slot: the scanner thread parks a finished enumeration here. */
    private final AtomicReference<JInputBackend.ScanResult> pendingScan = new AtomicReference<>();
    /** Signature of the last enumeration handed to the game thread. */
    private volatile String publishedSignature;
    /** Last observed gamepad HID signature (set before the initial scan). */
    private String lastHidSignature;
    private int followUpScans;
    private int slowTicks;
    /** Lets the background thread skip its slow rescans while a controller is active. */
    private volatile boolean hasActiveController;
    private boolean lostController;
    private int autoRescans;
    private long lastRescan;

    private ControllerManager() {
    }

    public List<Device> getDevices() {
        return devices;
    }

    public Device getActiveDevice() {
        return active;
    }

    public boolean isConnected() {
        return mapping != null;
    }

    /** Initial enumeration; runs on the scanner thread when DirectInput is usable, waiting up to ten seconds for it. */
    public void start() {
        if (JInputBackend.canUseDirectInput()) {
            scanner = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "Thumbstick controller scanner");
                t.setDaemon(true);
                return t;
            });
            try {
                JInputBackend.ScanResult initial = scanner.submit(() -> {
                    // Recorded before the first enumeration so the first background tick does not
                    // treat the already-present controllers as a hot-plug.
                    lastHidSignature = JInputBackend.hidDeviceSignature();
                    JInputBackend.ScanResult result = JInputBackend.scanDirectInput();
                    publishedSignature = result.signature;
                    return result;
                }).get(10, TimeUnit.SECONDS);
                // The initial result is adopted on the calling thread, never through pendingScan,
                // so the first poll sees devices at once.
                adopt(initial);
                scanner.scheduleWithFixedDelay(this::backgroundTick,
                        SCAN_INTERVAL_MS, SCAN_INTERVAL_MS, TimeUnit.MILLISECONDS);
                return;
            } catch (Throwable t) {
                Thumbstick.LOG.warn("DirectInput scanning failed, controllers plugged in later will not be detected", t);
                scanner.shutdownNow();
                scanner = null;
            }
        }
        scan(false);
    }

    /** Runs on the background thread: watches the HID device list and rescans DirectInput
     * when it changes, plus a few follow-up scans. Without HID detection it rescans slowly
     * while no controller is active. */
    private void backgroundTick() {
        boolean hotPlug = false;
        String hid = JInputBackend.hidDeviceSignature();

        if (hid != null) {
            if (!hid.equals(lastHidSignature)) {
                lastHidSignature = hid;
                followUpScans = FOLLOW_UP_SCANS;
                hotPlug = true;
            } else if (followUpScans > 0) {
                followUpScans--;
                hotPlug = true;
            }
        } else if (!hasActiveController && ++slowTicks % 5 == 0) {
            hotPlug = true; // HID detection unavailable: slow generic DInput rescans instead
        }

        if (hotPlug) {
            backgroundScan();
        }
    }

    /** Runs on the background thread: enumerates DirectInput and hands the result to the game
     * thread (adopted on the next poll). Unchanged rescans are released at once. */
    private void backgroundScan() {
        try {
            JInputBackend.ScanResult result = JInputBackend.scanDirectInput();
            // Unchanged enumerations are released here, so the game thread only ever adopts a
            // result that differs from the last one published.
            if (result.signature.equals(publishedSignature)) {
                JInputBackend.release(result);
                return;
            }
            publishedSignature = result.signature;
            // If the game thread has not yet taken the previous result, that one is replaced and
            // released, so at most one pending result holds backend resources.
            JInputBackend.ScanResult replaced = pendingScan.getAndSet(result);
            if (replaced != null) {
                JInputBackend.release(replaced);
            }
        } catch (Throwable t) {
            Thumbstick.LOG.debug("Controller scan failed", t);
        }
    }

    /** Enumerates controllers, falling back to LWJGL for controllers JInput can't see.
     * With a background scanner running, the scan is only queued there. */
    public void scan(boolean fresh) {
        // When a scanner exists the fresh flag is ignored and nothing changes until poll() adopts
        // the queued result.
        if (scanner != null) {
            scanner.execute(this::backgroundScan);
            return;
        }
        List<Device> found = Collections.emptyList();
        try {
            found = JInputBackend.scanDefault(fresh).devices;
        } catch (Throwable t) {
            Thumbstick.LOG.debug("JInput is unavailable", t);
        }
        // LWJGL is only tried when JInput found nothing or failed, so the two backends' devices
        // are never mixed in one list. Its controller list is JInput's default environment from the
        // first scan and never refreshes, so a fresh scan does not fall back to it: its devices
        // could be ones unplugged since.
        if (found.isEmpty() && !fresh) {
            try {
                found = LwjglBackend.scan();
            } catch (Throwable t) {
                Thumbstick.LOG.debug("LWJGL controllers are unavailable", t);
            }
        }
        lastRescan = System.currentTimeMillis();
        setDevices(found);
        selectPreferred();
    }

    /** Swaps a freshly produced enumeration in on the game thread, keeping the active
     * controller alive when its backend instance changed identity. */
    private void adopt(JInputBackend.ScanResult scan) {
        JInputBackend.ScanResult old = currentScan;
        List<Device> oldDevices = devices;
        // The old scan's devices must stay valid until the active device is matched against the
        // new list, so the old scan is released last.
        currentScan = scan;
        setDevices(scan.devices);
        if (active != null) {
            Device same = findSameDevice(active, oldDevices, scan.devices);
            if (same != null) {
                active = same;
                mapping = new ControllerMapping.Resolved(MappingStore.getMapping(same), same);
                failedPolls = 0;
            } else {
                disconnect();
            }
        }
        if (active == null) {
            selectPreferred();
        }
        if (old != null && scanner != null) {
            // Release runs on the scanner thread, after any scan already queued there, so it is
            // never interleaved with an enumeration.
            scanner.execute(() -> JInputBackend.release(old));
        }
    }

    private void setDevices(List<Device> found) {
        // Log new controllers only (by name), so rescans stay quiet when nothing changed.
        List<String> previous = new ArrayList<>();
        for (Device d : devices) {
            previous.add(d.getName());
        }
        for (Device d : found) {
            // Removing matched names one at a time means two controllers with the same name are
            // counted separately: a second identical pad is still logged as new.
            if (!previous.remove(d.getName())) {
                Thumbstick.LOG.info("Found controller '{}' ({} buttons, {} axes, {} hats)",
                        d.getName(), d.getButtonCount(), d.getAxisCount(), d.getHatCount());
            }
        }
        devices = found;
    }

    /** Finds the instance in {@code newList} that represents the same physical controller as
     * {@code device}: the same occurrence (counting duplicate names) of that name. */
    private static Device findSameDevice(Device device, List<Device> oldList, List<Device> newList) {
        // Example: with old list [Pad, Other, Pad] and the active device the second Pad,
        // occurrence is 1 and the second Pad in the new list is returned.
        int occurrence = 0;
        for (Device other : oldList) {
            if (other == device) {
                break;
            }
            if (other.getName().equals(device.getName())) {
                occurrence++;
            }
        }
        for (Device d : newList) {
            // Post-decrement lets occurrence reach 0 exactly on the wanted match; if the new list
            // has fewer same-named devices the result is null.
            if (d.getName().equals(device.getName()) && occurrence-- == 0) {
                return d;
            }
        }
        return null;
    }

    // --- device selection ---

    public void selectPreferred() {
        String preferred = ThumbstickConfig.selectedController;
        Device pick = null;
        if (!NONE.equals(preferred)) {
            for (Device d : devices) {
                if (d.getName().equals(preferred)) {
                    pick = d;
                    break;
                }
            }
            // An unknown or missing preferred name falls back to the first device; only NONE
            // leaves no controller selected.
            if (pick == null && !devices.isEmpty()) {
                pick = devices.get(0);
            }
        }
        String oldName = active == null ? null : active.getName();
        setActive(pick);
        // Compared by name so a reconnect or rescan of the same controller does not show the
        // connected toast again.
        if (pick != null && !pick.getName().equals(oldName)) {
            lostController = false;
            boolean unknown = !MappingStore.hasCustomMapping(pick)
                    && MappingProfiles.detectFamily(pick.getName()) == MappingProfiles.Family.UNKNOWN;
            HudRenderer.INSTANCE.showToast(I18n.func_135052_a("thumbstick.toast.connected"),
                    unknown ? I18n.func_135052_a("thumbstick.toast.unknown_layout") : pick.getName());
        }
    }

    private void setActive(Device device) {
        active = device;
        hasActiveController = device != null;
        reloadMapping();
    }

    /** Rebuilds the resolved mapping and clears all button state. */
    public void reloadMapping() {
        mapping = active == null ? null : new ControllerMapping.Resolved(MappingStore.getMapping(active), active);
        // prevRawDown is not cleared, so a button held across a reload does not count as a fresh
        // press on the next poll.
        for (boolean[] a : new boolean[][]{rawDown, latched, tickDown, suppressed, down, prevDown}) {
            Arrays.fill(a, false);
        }
        Arrays.fill(axes, 0F);
    }

    // --- polling ---

    public void poll() {
        // Adopt a finished background enumeration first, so hot-plugged controllers become
        // the active device on this tick. (adopt() triggers reloadMapping()/toasts before
        // the mapping check below runs.)
        JInputBackend.ScanResult scan = pendingScan.getAndSet(null);
        // This must come before the mapping check, otherwise a newly plugged controller would wait
        // until the next poll.
        if (scan != null) {
            adopt(scan);
        }
        if (mapping == null) {
            // Without a background scanner, rescan on a fixed, self-terminating interval
            // after a controller was lost.
            if (scanner == null && lostController && autoRescans < MAX_AUTO_RESCANS
                    && System.currentTimeMillis() - lastRescan > RESCAN_INTERVAL_MS) {
                autoRescans++;
                scan(true);
            }
            return;
        }
        if (!active.poll()) {
            // Six consecutive failed polls are needed; a single failure only skips this poll,
            // leaving the previous axis and button values in place.
            if (++failedPolls > 5) {
                disconnect();
                // Let the background thread rediscover the controller when it reappears.
                publishedSignature = null;
                selectPreferred();
            }
            return;
        }
        failedPolls = 0;

        for (GamepadAxis a : GamepadAxis.VALUES) {
            axes[a.ordinal()] = mapping.getAxis(a);
        }
        // Fresh stick movement marks the controller as in use. Evaluated at the poll rate
        // so a push and release between two ticks is still seen.
        float activeThreshold = Math.max(ThumbstickConfig.deadzone, 0.3F);
        boolean leftActive = magnitude(GamepadAxis.LEFT_X, GamepadAxis.LEFT_Y) > activeThreshold;
        boolean rightActive = magnitude(GamepadAxis.RIGHT_X, GamepadAxis.RIGHT_Y) > activeThreshold;
        boolean newInput = (leftActive && !leftStickWasActive) || (rightActive && !rightStickWasActive);
        leftStickWasActive = leftActive;
        rightStickWasActive = rightActive;
        for (GamepadButton b : GamepadButton.VALUES) {
            int i = b.ordinal();
            // Triggers are buttons only through their axis exceeding triggerThreshold; the mapping
            // never reads them as buttons.
            boolean isDown = b == GamepadButton.LEFT_TRIGGER
                    ? axes[GamepadAxis.LEFT_TRIGGER.ordinal()] > ThumbstickConfig.triggerThreshold
                    : b == GamepadButton.RIGHT_TRIGGER
                    ? axes[GamepadAxis.RIGHT_TRIGGER.ordinal()] > ThumbstickConfig.triggerThreshold
                    : mapping.isDown(b);
            rawDown[i] = isDown;
            // Latch so that a press plus release between two ticks still produces one clean edge.
            // Only a fresh press (not a held button) counts as new input.
            if (isDown) {
                latched[i] = true;
                if (!prevRawDown[i]) {
                    newInput = true;
                }
            }
            prevRawDown[i] = isDown;
        }
        if (newInput) {
            usingController = true;
        }
    }

    private void disconnect() {
        Thumbstick.LOG.info("Controller '{}' disconnected", active.getName());
        HudRenderer.INSTANCE.showToast(I18n.func_135052_a("thumbstick.toast.disconnected"), active.getName());
        List<Device> remaining = new ArrayList<>(devices);
        // Removes by identity from a copy, leaving the list held by other callers unchanged.
        remaining.remove(active);
        devices = remaining;
        setActive(null);
        failedPolls = 0;
        lostController = true;
        autoRescans = 0;
        lastRescan = System.currentTimeMillis();
    }

    public void tick() {
        for (int i = 0; i < BUTTON_COUNT; i++) {
            // A press latched by poll() is visible for exactly one tick even if it was already
            // released; latched is then cleared for the next tick.
            tickDown[i] = rawDown[i] || latched[i];
            latched[i] = false;
            // A suppressed button stays hidden until a tick sees it fully released, then reports
            // normally again.
            if (suppressed[i] && !tickDown[i]) {
                suppressed[i] = false; // released, so the button reports again
            }
            prevDown[i] = down[i];
            down[i] = tickDown[i] && !suppressed[i]; // suppressed buttons are not reported as "down"
        }
    }

    /**
     * Makes all currently held buttons invisible until they are physically released.
     */
    public void suppressHeldButtons() {
        for (int i = 0; i < BUTTON_COUNT; i++) {
            if (tickDown[i] || rawDown[i]) {
                suppressed[i] = true;
                // prevDown is cleared too, so releasing the button later does not produce an
                // isReleased edge.
                prevDown[i] = down[i] = false;
            }
        }
    }

    public boolean isDown(GamepadButton b) {
        return b != null && down[b.ordinal()];
    }

    public boolean isPressed(GamepadButton b) {
        return b != null && down[b.ordinal()] && !prevDown[b.ordinal()];
    }

    public boolean isReleased(GamepadButton b) {
        return b != null && !down[b.ordinal()] && prevDown[b.ordinal()];
    }

    public GamepadButton getAnyPressed() {
        for (GamepadButton b : GamepadButton.VALUES) {
            if (isPressed(b)) {
                return b;
            }
        }
        return null;
    }

    public float[] getLeftStick() {
        return applyDeadzone(axes[GamepadAxis.LEFT_X.ordinal()], axes[GamepadAxis.LEFT_Y.ordinal()]);
    }

    public float[] getRightStick() {
        return applyDeadzone(axes[GamepadAxis.RIGHT_X.ordinal()], axes[GamepadAxis.RIGHT_Y.ordinal()]);
    }

    private static float[] applyDeadzone(float x, float y) {
        float deadzone = ThumbstickConfig.deadzone;
        float magnitude = (float) Math.sqrt(x * x + y * y);
        // The zero check avoids a division by zero below when the deadzone is negative.
        if (magnitude <= deadzone || magnitude == 0F) {
            return new float[]{0F, 0F};
        }
        // Rescales the range past the deadzone to 0..1; with deadzone 0.2 and magnitude 0.6 the
        // result is (0.6 - 0.2) / 0.8 = 0.5, keeping the direction.
        float scaled = (Math.min(magnitude, 1F) - deadzone) / (1F - deadzone);
        return new float[]{x / magnitude * scaled, y / magnitude * scaled};
    }

    private float magnitude(GamepadAxis x, GamepadAxis y) {
        float vx = axes[x.ordinal()];
        float vy = axes[y.ordinal()];
        return (float) Math.sqrt(vx * vx + vy * vy);
    }
    // "In use": a controller is connected and gave the most recent fresh input.
    public boolean isInUse() {
        // Disconnecting does not clear usingController, but a null mapping makes this false
        // anyway.
        return mapping != null && usingController;
    }

    /**
     * Called when the player uses the mouse or keyboard. The controller counts as in use
     * again on its next fresh input.
     */
    public void markOtherInputUsed() {
        usingController = false;
    }
}
