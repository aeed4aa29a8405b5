/*
 * Shows a screen for rebinding the active controller's inputs, with one scrolling row per key in
 * ControllerMapping.KEYS, each showing the bound source and a clear button. Clicking a row's
 * source button stores the key in listening, and repeated calls to func_73876_c then move through
 * three phases. SETTLING samples a baseline of every button, axis and hat. LISTENING waits for an
 * input to leave that baseline, saves it through MappingStore and reloads the manager. RELEASING
 * waits until inputs are back at rest. The baseline arrays are filled only by settle, so detect
 * and isAtRest depend on SETTLING having run first.
 */
package com.raltelio.client.gui;

import com.raltelio.client.ButtonRenderer;
import com.raltelio.client.MenuNavigator;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.ControllerMapping;
import com.raltelio.controller.Device;
import com.raltelio.controller.GamepadButton;
import com.raltelio.controller.InputSource;
import com.raltelio.controller.MappingStore;

import java.util.Locale;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

public class GuiControllerMapping extends GuiScreen implements MenuNavigator.CaptureScreen {

    /**
     * Capture gives up after 10 seconds in every phase; because settle resets listenStart, the
     * LISTENING and RELEASING phases share one window that starts when settling ends.
     */
    private static final long LISTEN_TIMEOUT_MS = 10_000;
    /** The resting state of all inputs is sampled for this long before listening begins. */
    private static final long SETTLE_MS = 250;
    /**
     * An axis counts as moved when it is more than 0.6 from its baseline, but isAtRest treats it
     * as still moved until it is within 0.3. An axis resting at 0.0 is therefore detected beyond
     * 0.6 and released only below 0.3.
     */
    private static final float AXIS_THRESHOLD = 0.6f;

    /**
     * Button ids checked in func_146284_a.
     */
    private static final int RESET = 0;
    private static final int DONE = 1;

    private enum Phase { SETTLING, LISTENING, RELEASING }

    private final GuiScreen parent;
    private final Device device;
    /**
     * Working copy of the device's mapping, replaced after a reset so the rows show the restored
     * values.
     */
    private ControllerMapping mapping;

    private MappingList list;
    /**
     * Key currently being captured, or null when idle; every capture-related branch tests this
     * field first.
     */
    private String listening;
    private Phase phase;
    private long listenStart;
    /**
     * Baselines from the last settle sample, indexed like the device's buttons, axes and hats.
     */
    private boolean[] restButtons;
    private float[] restAxes;
    private int[] restHatX, restHatY;

    public GuiControllerMapping(GuiScreen parent) {
        this.parent = parent;
        this.device = ControllerManager.INSTANCE.getActiveDevice();
        // Without a device the screen uses an empty mapping, and only the title and a warning are
        // drawn.
        this.mapping = device == null ? new ControllerMapping()
                : new ControllerMapping(MappingStore.getMapping(device));
    }

    @Override
    public boolean isCapturingController() {
        return listening != null;
    }

    @Override
    public void func_73866_w_() {
        // The list and its entries are rebuilt on every call, so the rows always reflect the
        // current KEYS.
        list = new MappingList();
        field_146292_n.clear();
        GuiButton reset = new GuiButton(RESET, field_146294_l / 2 - 155,
                field_146295_m - 29, 150, 20, I18n.func_135052_a("thumbstick.gui.mapping.reset"));
        // Reset is disabled without a device because resetMapping needs one.
        reset.field_146124_l = device != null;
        field_146292_n.add(reset);
        field_146292_n.add(new GuiButton(DONE, field_146294_l / 2 + 5,
                field_146295_m - 29, 150, 20, I18n.func_135052_a("gui.done")));
    }

    private void listen(String key) {
        listening = key;
        phase = Phase.SETTLING;
        // This timestamp opens the settle window; settle overwrites it when listening begins.
        listenStart = System.currentTimeMillis();
        ControllerManager.INSTANCE.suppressHeldButtons();
    }

    private void assign(String key, String source) {
        // Each assignment, including a clear, is written to the store immediately and the manager
        // reloads, so leaving with Done needs no separate save.
        mapping.set(key, source);
        MappingStore.saveMapping(device, mapping);
        ControllerManager.INSTANCE.reloadMapping();
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == RESET) {
            MappingStore.resetMapping(device);
            ControllerManager.INSTANCE.reloadMapping();
            // Re-reading from the store makes the rows show the reset values instead of the stale
            // copy.
            mapping = new ControllerMapping(MappingStore.getMapping(device));
        } else if (button.field_146127_k == DONE) {
            field_146297_k.func_147108_a(parent);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // Any click during capture only cancels it and is consumed, so it cannot also press a row
        // or button.
        if (listening != null) {
            listening = null;
        } else if (mouseButton != 0 || !list.func_148179_a(mouseX, mouseY, mouseButton)) {
            super.func_73864_a(mouseX, mouseY, mouseButton);
        }
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        // Releases follow the same routing as presses, so the list's buttons see their release.
        if (state != 0 || !list.func_148181_b(mouseX, mouseY, state)) {
            super.func_146286_b(mouseX, mouseY, state);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        // While listening, keys do nothing except Escape, which cancels capture and stays on this
        // screen.
        if (listening == null) super.func_73869_a(typedChar, keyCode);
        else if (keyCode == Keyboard.KEY_ESCAPE) listening = null;
    }

    @Override
    public void func_73876_c() {
        // Capture does nothing without a device, and nothing happens when no key is being
        // captured.
        if (listening == null || device == null) return;
        long now = System.currentTimeMillis();

        switch (phase) {
            case SETTLING:
                settle(now);
                break;
            case LISTENING:
                // Buttons held at settle time stop counting as resting once released.
                for (int i = 0; i < restButtons.length; i++)
                    restButtons[i] &= device.isButtonDown(i);
                // Hats back at centre reset their baseline so the next deflection is detected.
                for (int i = 0; i < restHatX.length; i++) {
                    if (device.getHatX(i) == 0 && device.getHatY(i) == 0)
                        restHatX[i] = restHatY[i] = 0;
                }
                // A detected input ends listening at once; otherwise this check repeats on the
                // next call until the timeout.
                String detected = detect(listening);
                if (detected != null) {
                    assign(listening, detected);
                    // After an assignment the screen stays in capture mode until every input is
                    // released or back at its baseline. Otherwise the input that was just pressed
                    // would still be held when normal controller handling resumes.
                    phase = Phase.RELEASING;
                }
                break;
            case RELEASING:
                // Capture ends only once isAtRest holds, or when the shared timeout below fires
                // first.
                if (isAtRest()) listening = null;
                break;
        }
        // Measured from listen() while settling and from the end of settling afterwards.
        if (now - listenStart > LISTEN_TIMEOUT_MS) listening = null;
    }

    /**
     * Re-samples every call, so the baseline is the last sample taken before 250 ms have passed.
     * The call that crosses 250 ms samples once more and then switches to LISTENING.
     */
    private void settle(long now) {
        restAxes = new float[device.getAxisCount()];
        for (int i = 0; i < restAxes.length; i++) restAxes[i] = device.getAxisValue(i);
        restButtons = new boolean[device.getButtonCount()];
        for (int i = 0; i < restButtons.length; i++) restButtons[i] = device.isButtonDown(i);
        restHatX = new int[device.getHatCount()];
        restHatY = new int[device.getHatCount()];
        for (int i = 0; i < restHatX.length; i++) {
            restHatX[i] = device.getHatX(i);
            restHatY[i] = device.getHatY(i);
        }
        if (now - listenStart < SETTLE_MS) return;
        phase = Phase.LISTENING;
        listenStart = now;
    }

    private boolean isAtRest() {
        for (int i = 0; i < device.getButtonCount(); i++) {
            // The arrays were sized from the counts at settle time, so these loops assume the
            // device's counts have not changed.
            if (device.isButtonDown(i) && !restButtons[i]) return false;
        }
        for (int i = 0; i < device.getAxisCount(); i++) {
            if (Math.abs(device.getAxisValue(i) - restAxes[i]) > AXIS_THRESHOLD / 2f) return false;
        }
        for (int i = 0; i < device.getHatCount(); i++) {
            // A hat is at rest if it matches its baseline or is centred, since a centred hat has
            // had its baseline cleared during listening.
            if ((device.getHatX(i) != restHatX[i] || device.getHatY(i) != restHatY[i])
                    && (device.getHatX(i) != 0 || device.getHatY(i) != 0)) return false;
        }
        return true;
    }

    /** Finds an input that changed away from its settle-time baseline, suited to the given key. */
    private String detect(String key) {
        // Gathers one candidate of each kind: the lowest-index newly pressed button, the first
        // moved hat and the axis with the largest deflection. The key's name then decides which
        // kind wins.
        String button = null, hat = null;
        for (int i = 0; i < device.getButtonCount() && button == null; i++) {
            if (device.isButtonDown(i) && !restButtons[i])
                button = InputSource.button(device.getButtonName(i));
        }
        for (int i = 0; i < device.getHatCount() && hat == null; i++) {
            // For example, a hat whose baseline is 0,0 that now reads y = -1 gives UP, even if x
            // also changed.
            int x = device.getHatX(i);
            int y = device.getHatY(i);
            // Vertical movement takes precedence over horizontal.
            if (y != restHatY[i]) hat = InputSource.hat(device.getHatName(i),
                    y < 0 ? InputSource.Mode.UP : InputSource.Mode.DOWN);
            else if (x != restHatX[i]) hat = InputSource.hat(device.getHatName(i),
                    x < 0 ? InputSource.Mode.LEFT : InputSource.Mode.RIGHT);
        }
        // Axis with the largest deflection from its baseline beyond the threshold.
        int axis = -1;
        // Starting at the threshold means only deflections above 0.6 are kept. With a baseline of
        // 0.0 and a reading of -0.8, the delta is 0.8, so that axis is chosen.
        float bestDelta = AXIS_THRESHOLD;
        for (int i = 0; i < device.getAxisCount(); i++) {
            float delta = Math.abs(device.getAxisValue(i) - restAxes[i]);
            if (delta > bestDelta) { bestDelta = delta; axis = i; }
        }

        // Stick keys ending in _X or _Y accept only an axis, with FULL when it moved above its
        // baseline and INVERTED when it moved below.
        if (key.endsWith("_X") || key.endsWith("_Y")) {
            if (axis < 0) return null;
            return InputSource.axis(device.getAxisName(axis),
                    device.getAxisValue(axis) > restAxes[axis]
                            ? InputSource.Mode.FULL : InputSource.Mode.INVERTED);
        }
        // Trigger keys prefer an axis and fall back to a button, then a hat.
        if (key.endsWith("_TRIGGER")) {
            return axis >= 0 ? triggerSource(axis) : button != null ? button : hat;
        }
        // D-pad keys prefer a hat, then a button, then one half of an axis.
        if (key.startsWith("DPAD_")) {
            if (hat != null) return hat;
            if (button != null) return button;
            return axis >= 0 ? halfAxisSource(axis) : null;
        }
        // All other keys prefer a button, then a hat, then an axis treated as a trigger.
        if (button != null) return button;
        if (hat != null) return hat;
        return axis >= 0 ? triggerSource(axis) : null;
    }

    /** Picks a trigger mode from the settle-time baseline, falling back to a half axis. */
    private String triggerSource(int axis) {
        // The baseline decides the mode. A rest of -1.0 that rises to 0.2 gives TRIGGER, and a
        // rest of 1.0 that falls gives TRIGGER_INVERTED. A centred rest such as 0.0 gives a half
        // axis.
        float rest = restAxes[axis];
        float current = device.getAxisValue(axis);
        if (rest < -0.5f && current > rest)
            return InputSource.axis(device.getAxisName(axis), InputSource.Mode.TRIGGER);
        if (rest > 0.5f && current < rest)
            return InputSource.axis(device.getAxisName(axis), InputSource.Mode.TRIGGER_INVERTED);
        return halfAxisSource(axis);
    }

    /**
     * Direction is relative to the baseline, not to zero: an axis resting at 0.2 and now at -0.5
     * gives NEGATIVE.
     */
    private String halfAxisSource(int axis) {
        return InputSource.axis(device.getAxisName(axis),
                device.getAxisValue(axis) > restAxes[axis]
                        ? InputSource.Mode.POSITIVE : InputSource.Mode.NEGATIVE);
    }

    /** The first alternative of a possibly composed source that resolves on this device. */
    private String describe(String spec) {
        // Alternatives are split on '|' and trimmed. The first that resolves to something other
        // than NONE is shown, and null makes the row show the "none" label.
        for (String candidate : spec.split("\\|")) {
            if (InputSource.resolve(candidate.trim(), device) != InputSource.NONE)
                return candidate.trim();
        }
        return null;
    }

    private static String label(String key) {
        // Keys that name a gamepad button use the renderer's name, and others use a translation
        // key built from the lower-cased key.
        GamepadButton button = GamepadButton.byName(key);
        return button != null ? ButtonRenderer.getName(button)
                : I18n.func_135052_a("thumbstick.gui.mapping.axis." + key.toLowerCase(Locale.ROOT));
    }

    private void text(String text, int y, int color) {
        // Draws text centred horizontally on the screen.
        func_73732_a(field_146289_q, text, field_146294_l / 2, y, color);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        if (device == null) {
            text(I18n.func_135052_a("thumbstick.gui.mapping.title"), 8, 0xFFFFFF);
            text(I18n.func_135052_a("thumbstick.gui.controller.none"),
                    field_146295_m / 2 - 20, 0xFF5555);
            super.func_73863_a(mouseX, mouseY, partialTicks);
            return;
        }

        // The list is drawn first so that the title, hint and live readout appear over it.
        list.func_148128_a(mouseX, mouseY, partialTicks);
        text(I18n.func_135052_a("thumbstick.gui.mapping.title")
                + EnumChatFormatting.GRAY + " (" + device.getName() + ")", 8, 0xFFFFFF);
        // The hint turns yellow while capturing.
        text(hint(), 19, listening != null ? 0xFFFF55 : 0xA0A0A0);
        drawLiveInput(field_146295_m - 56);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private String hint() {
        if (listening == null) return I18n.func_135052_a("thumbstick.gui.mapping.help");
        switch (phase) {
            case SETTLING:
            case LISTENING:
                GamepadButton button = GamepadButton.byName(listening);
                String what = button != null ? I18n.func_135052_a("thumbstick.gui.mapping.press",
                        ButtonRenderer.getName(button))
                        : I18n.func_135052_a("thumbstick.gui.mapping.prompt."
                        + listening.toLowerCase(Locale.ROOT));
                // Rounds the remaining time up to whole seconds: 4,200 ms left gives (4200 + 999)
                // / 1000 = 5. Math.max keeps the display at 0 if the timeout is passed before the
                // next update.
                long remaining = (LISTEN_TIMEOUT_MS - (System.currentTimeMillis() - listenStart) + 999) / 1000;
                return I18n.func_135052_a("thumbstick.gui.mapping.listening", what, Math.max(0, remaining));
            // Only RELEASING reaches here and asks the user to let go.
            default:
                return I18n.func_135052_a("thumbstick.gui.mapping.release");
        }
    }

    /**
     * Prints the held buttons on one line, then every axis to one decimal and every hat as x,y on
     * the next. Both lines are trimmed to the screen width minus 20.
     */
    private void drawLiveInput(int y) {
        StringBuilder buttons = new StringBuilder();
        StringBuilder axes = new StringBuilder();
        for (int i = 0; i < device.getButtonCount(); i++) {
            if (device.isButtonDown(i)) buttons.append(device.getButtonName(i)).append(' ');
        }
        for (int i = 0; i < device.getAxisCount(); i++) {
            axes.append(device.getAxisName(i)).append('=')
                    .append(String.format(Locale.ROOT, "%.1f", device.getAxisValue(i))).append(' ');
        }
        for (int i = 0; i < device.getHatCount(); i++) {
            axes.append(device.getHatName(i)).append('=').append(device.getHatX(i))
                    .append(',').append(device.getHatY(i)).append(' ');
        }
        text(field_146289_q.func_78269_a(
                I18n.func_135052_a("thumbstick.gui.mapping.live_buttons", buttons.toString().trim()),
                field_146294_l - 20), y, 0x808080);
        text(field_146289_q.func_78269_a(axes.toString().trim(), field_146294_l - 20), y + 10, 0x808080);
    }

    private class MappingList extends GuiListExtended {

        /**
         * Rows follow the order of ControllerMapping.KEYS.
         */
        private final MappingEntry[] entries = new MappingEntry[ControllerMapping.KEYS.length];

        MappingList() {
            super(GuiControllerMapping.this.field_146297_k, GuiControllerMapping.this.field_146294_l,
                    GuiControllerMapping.this.field_146295_m, 32, GuiControllerMapping.this.field_146295_m - 60, 20);
            for (int i = 0; i < entries.length; i++) entries[i] = new MappingEntry(ControllerMapping.KEYS[i]);
        }

        @Override
        protected int func_148127_b() {
            return entries.length;
        }

        @Override
        public IGuiListEntry func_148180_b(int index) {
            return entries[index];
        }

        @Override
        public int func_148139_c() {
            // Row width 310 covers the 140-pixel label area, the source button at +145 (105 wide)
            // and the clear button at +255 (50 wide), which ends at 305.
            return 310;
        }

        @Override
        protected int func_148137_d() {
            return this.field_148155_a / 2 + 160;
        }

    }

    private class MappingEntry implements GuiListExtended.IGuiListEntry {

        private final String key;
        private final GamepadButton button;
        /**
         * Ids are unused because clicks are tested on the entry directly. Positions are set anew
         * on each draw.
         */
        private final GuiButton sourceButton = new GuiButton(0, 0, 0, 105, 18, "");
        private final GuiButton clearButton;

        MappingEntry(String key) {
            this.key = key;
            this.button = GamepadButton.byName(key);
            this.clearButton = new GuiButton(0, 0, 0, 50, 18,
                    I18n.func_135052_a("thumbstick.gui.clear"));
        }

        @Override
        public void func_148279_a(int index, int x, int y, int listWidth, int slotHeight,
                                  Tessellator t, int mouseX, int mouseY, boolean selected) {
            // A gamepad icon shifts the label right by 17, and the label is trimmed to end 140
            // pixels from the row start.
            int textX = x;
            if (button != null) {
                ButtonRenderer.draw(field_146297_k, button, x, y + (slotHeight - ButtonRenderer.SIZE) / 2 - 1);
                textX += 17;
            }
            field_146289_q.func_78276_b(field_146289_q.func_78269_a(label(key), x + 140 - textX),
                    textX, y + slotHeight / 2 - field_146289_q.field_78288_b / 2, 0xFFFFFF);

            String source = describe(mapping.get(key));
            sourceButton.field_146128_h = x + 145;
            sourceButton.field_146129_i = y;
            // The row being captured shows the prompt, and other rows show their resolved source
            // or a gray "none". The text is trimmed to 100 pixels to fit the 105-wide button.
            sourceButton.field_146126_j = field_146289_q.func_78269_a(
                    key.equals(listening)
                            ? EnumChatFormatting.WHITE + "> " + EnumChatFormatting.YELLOW
                            + I18n.func_135052_a("thumbstick.gui.press_button")
                            + EnumChatFormatting.WHITE + " <"
                            : (source == null ? EnumChatFormatting.GRAY
                            + I18n.func_135052_a("thumbstick.button.none") : source), 100);
            sourceButton.func_146112_a(field_146297_k, mouseX, mouseY);

            clearButton.field_146128_h = x + 255;
            clearButton.field_146129_i = y;
            // Clear is enabled whenever the stored spec is non-empty, even if no alternative
            // resolves on this device.
            clearButton.field_146124_l = !mapping.get(key).isEmpty();
            clearButton.func_146112_a(field_146297_k, mouseX, mouseY);
        }

        @Override
        public boolean func_148278_a(int index, int x, int y, int event, int relX, int relY) {
            // Hit tests use the positions from the most recent draw.
            if (sourceButton.func_146116_c(field_146297_k, x, y)) {
                sourceButton.func_146113_a(field_146297_k.func_147118_V());
                listen(key);
                return true;
            }
            if (clearButton.func_146116_c(field_146297_k, x, y)) {
                clearButton.func_146113_a(field_146297_k.func_147118_V());
                // Clearing stores an empty spec through the same save-and-reload path as a
                // capture.
                assign(key, "");
                return true;
            }
            return false;
        }

        @Override
        public void func_148277_b(int index, int x, int y, int event, int relX, int relY) {
            // Both buttons receive the release, whichever one was pressed.
            sourceButton.func_146118_a(x, y);
            clearButton.func_146118_a(x, y);
        }

    }

}
