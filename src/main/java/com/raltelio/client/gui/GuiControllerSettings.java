/*
 * Shows every controller setting on one screen, reading and writing the static ThumbstickConfig
 * fields directly. func_73866_w_ builds a controller selector, four Slider rows and a two-column
 * grid of buttons whose ids are both their switch cases and their indexes into the label array.
 * Each click changes one config field, saves, and rebuilds every label through updateLabels, which
 * func_73876_c also runs on each tick. Slider hands its values back through a callback, and Hints
 * edits the hint options the same way before returning to this screen.
 */
package com.raltelio.client.gui;

import com.raltelio.ThumbstickConfig;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.Device;
import com.raltelio.util.Reflect;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Full in-game panel for every controller setting, opened from the Thumbstick
 * button injected into the vanilla controls screen.
 */
public class GuiControllerSettings extends GuiScreen
{
    // Button ids.
    private static final int INVERT_LOOK = 0, ANALOG_MOVEMENT = 1, SNEAK_MODE = 2;
    private static final int CURSOR_SNAPPING = 3, BUTTON_ICONS = 4, SHOW_HINTS = 5;
    private static final int CURSOR_STICK = 6, CURSOR_STYLE = 7, BINDINGS = 8;
    private static final int MAPPING = 9, RESCAN = 10, DONE = 11, CONTROLLER = 12;

    /**
     * Texture for the 16x16 icon drawn beside the title.
     */
    private static final ResourceLocation ICON = new ResourceLocation("thumbstick", "icon.png");

    /**
     * Screen handed back to func_147108_a when Done is pressed.
     */
    private final GuiScreen parent;
    /**
     * Kept so updateLabels can set its text. It is assigned in func_73866_w_ before the first
     * updateLabels call there.
     */
    private GuiButton controllerButton;

    public GuiControllerSettings(GuiScreen parent)
    {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_()
    {
        field_146292_n.clear();
        // Columns sit 155 px left of centre and 5 px right of it, so two 150-wide buttons leave a
        // 10 px gap and span 310 px, the controller button's width.
        int left = this.field_146294_l / 2 - 155;
        int right = this.field_146294_l / 2 + 5;
        int y = this.field_146295_m / 6 - 18;

        this.field_146292_n.add(controllerButton = new GuiButton(CONTROLLER, left, y, 310, 20, ""));
        y += 24;

        // Slider ids 100 to 103 are at least labels.length, so updateLabels leaves their text
        // alone and the click switch ends in its default case.
        this.field_146292_n.add(new Slider(100, left, y, "thumbstick.option.look_speed_x", 0.1f, 3.0f, 0.05f,
            ThumbstickConfig.lookSpeedX, v -> ThumbstickConfig.lookSpeedX = v));
        this.field_146292_n.add(new Slider(101, right, y, "thumbstick.option.look_speed_y", 0.1f, 3.0f, 0.05f,
            ThumbstickConfig.lookSpeedY, v -> ThumbstickConfig.lookSpeedY = v));
        y += 24;
        this.field_146292_n.add(new Slider(102, left, y, "thumbstick.option.cursor_speed", 0.1f, 3.0f, 0.05f,
            ThumbstickConfig.cursorSpeed, v -> ThumbstickConfig.cursorSpeed = v));
        this.field_146292_n.add(new Slider(103, right, y, "thumbstick.option.deadzone", 0.0f, 0.6f, 0.01f,
            ThumbstickConfig.deadzone, v -> ThumbstickConfig.deadzone = v));
        y += 24;

        for (int id = INVERT_LOOK; id <= DONE; id++)
        {
            // Example: CURSOR_STYLE (7) is odd, so it goes in the right column, row 3, at y + 72.
            // DONE (11) ends up bottom right in row 5.
            int column = id % 2 == 0 ? left : right;
            int row = id / 2;
            this.field_146292_n.add(new GuiButton(id, column, y + row * 24, 150, 20, ""));
        }

        updateLabels();
    }

    private void updateLabels()
    {
        ControllerManager manager = ControllerManager.INSTANCE;
        Device active = manager.getActiveDevice();

        // With no active device, the text reads "disabled" when the saved choice equals
        // ControllerManager.NONE and "none" otherwise.
        String controller = active != null ? active.getName()
            : I18n.func_135052_a(ControllerManager.NONE.equals(ThumbstickConfig.selectedController)
            ? "thumbstick.gui.controller.disabled" : "thumbstick.gui.controller.none");
        this.controllerButton.field_146126_j = I18n.func_135052_a("thumbstick.gui.controller", controller);

        // Sized DONE + 1, so CONTROLLER (12) and the slider ids fall outside it and keep their own
        // text.
        String[] labels = new String[DONE + 1];
        labels[INVERT_LOOK] = toggle("invert_look", ThumbstickConfig.invertLook);
        labels[ANALOG_MOVEMENT] = toggle("analog_movement", ThumbstickConfig.analogMovement);
        labels[SNEAK_MODE] = label("sneak", ThumbstickConfig.toggleSneak ? "toggle" : "hold");
        labels[CURSOR_SNAPPING] = toggle("cursor_snapping", ThumbstickConfig.cursorSnapping);
        labels[BUTTON_ICONS] = option("button_icons", ThumbstickConfig.buttonIcons);
        labels[SHOW_HINTS] = I18n.func_135052_a("thumbstick.gui.hints");
        labels[CURSOR_STICK] = label("cursor_stick", lower(ThumbstickConfig.cursorStick));
        labels[CURSOR_STYLE] = option("cursor_style", ThumbstickConfig.cursorStyle);
        labels[BINDINGS] = I18n.func_135052_a("thumbstick.gui.bindings");
        labels[MAPPING] = I18n.func_135052_a("thumbstick.gui.mapping");
        labels[RESCAN] = I18n.func_135052_a("thumbstick.gui.rescan");
        labels[DONE] = I18n.func_135052_a("gui.done");

        for (GuiButton b : Reflect.getButtons(this))
        {
            if (b.field_146127_k < labels.length) b.field_146126_j = labels[b.field_146127_k];
            if (b.field_146127_k == MAPPING) b.field_146124_l = active != null; // mapping needs an active device
        }
    }

    /**
     * Locale.ROOT keeps the lower-casing from changing with the user's locale, so the built keys
     * stay fixed.
     */
    static String lower(Enum<?> e) { return e.name().toLowerCase(Locale.ROOT); }
    static String label(String key, String value) { return I18n.func_135052_a("thumbstick.option." + key) + ": " + I18n.func_135052_a("thumbstick.option." + value); }
    static String toggle(String key, boolean on) { return I18n.func_135052_a("thumbstick.option." + key) + ": " + I18n.func_135052_a(on ? "options.on" : "options.off"); }
    /**
     * Example: option("cursor_style", X) reads "thumbstick.option.cursor_style" and
     * "thumbstick.option.cursor_style." plus X's name in lower case.
     */
    static String option(String key, Enum<?> value) { return label(key, key + "." + lower(value)); }

    /** Cycles to the next constant of the enum, wrapping around to the first. */
    static <T extends Enum<T>> T next(T value)
    {
        T[] values = value.getDeclaringClass().getEnumConstants();
        // Example: with three constants, ordinal 2 gives (2 + 1) % 3 = 0, the first one.
        return values[(value.ordinal() + 1) % values.length];
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        // Setting changes break out to the shared save and relabel. Cases that leave the screen
        // return at once, and default also catches the slider ids.
        switch (button.field_146127_k)
        {
            case INVERT_LOOK: ThumbstickConfig.invertLook = !ThumbstickConfig.invertLook; break;
            case ANALOG_MOVEMENT: ThumbstickConfig.analogMovement = !ThumbstickConfig.analogMovement; break;
            case SNEAK_MODE: ThumbstickConfig.toggleSneak = !ThumbstickConfig.toggleSneak; break;
            case CURSOR_SNAPPING: ThumbstickConfig.cursorSnapping = !ThumbstickConfig.cursorSnapping; break;
            case BUTTON_ICONS: ThumbstickConfig.buttonIcons = next(ThumbstickConfig.buttonIcons); break;
            // This screen is passed in as parent so the sub-screen can come back here.
            case SHOW_HINTS: this.field_146297_k.func_147108_a(new Hints(this)); return;
            case CURSOR_STICK: ThumbstickConfig.cursorStick = next(ThumbstickConfig.cursorStick); break;
            case CURSOR_STYLE: ThumbstickConfig.cursorStyle = next(ThumbstickConfig.cursorStyle); break;
            case BINDINGS: this.field_146297_k.func_147108_a(new GuiControllerBindings(this)); return;
            case MAPPING: this.field_146297_k.func_147108_a(new GuiControllerMapping(this)); return;
            case RESCAN: ControllerManager.INSTANCE.scan(true); break;
            // Saves before switching screens, because the return skips the shared save below.
            case DONE: ThumbstickConfig.save(); this.field_146297_k.func_147108_a(this.parent); return;
            case CONTROLLER: cycleController(); break;
            default: return;
        }
        ThumbstickConfig.save();
        updateLabels();
    }

    private void cycleController()
    {
        ControllerManager manager = ControllerManager.INSTANCE;
        List<Device> devices = manager.getDevices();
        Device active = manager.getActiveDevice();
        // Cycles through the devices in order, then NONE. With devices [A, B]: active B gives
        // index 2, which is past the end, so NONE is chosen; no active device gives A. A device
        // missing from the list gives indexOf -1, so the cycle starts at A.
        int next = active == null ? 0 : devices.indexOf(active) + 1;
        // Only the device name is stored in config, followed by a call to selectPreferred.
        ThumbstickConfig.selectedController = next < devices.size() ? devices.get(next).getName() : ControllerManager.NONE;
        manager.selectPreferred();
    }

    @Override
    public void func_73876_c()
    {
        // Refresh labels every tick so controller changes show up.
        updateLabels();
    }

    @Override
    public void func_146281_b()
    {
        // Saves once more here as well, whatever path leaves the screen.
        ThumbstickConfig.save();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146276_q_();
        String title = I18n.func_135052_a("thumbstick.gui.settings.title");
        // Title is centred at y = 8. The icon below goes 20 px left of the title's left edge.
        this.func_73732_a(this.field_146289_q, title, this.field_146294_l / 2, 8, 0xFFFFFF);
        this.field_146297_k.func_110434_K().func_110577_a(ICON);
        // Resets the colour to white so the icon is not tinted.
        GL11.glColor4f(1, 1, 1, 1);
        // Draws the 1024x1024 texture scaled down to 16x16.
        this.func_152125_a(this.field_146294_l / 2 - this.field_146289_q.func_78256_a(title) / 2 - 20, 4,
            0, 0, 1024, 1024, 16, 16, 1024, 1024);
        // Runs last, so the buttons draw over the background and title.
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /** Draggable slider; click or drag to change the value. */
    public static class Slider extends GuiButton
    {
        /**
         * min and max bound value, and every stored value is a multiple of step.
         */
        private final String labelKey;
        private final float min;
        private final float max;
        private final float step;
        /**
         * Called with the new value only when it actually changes.
         */
        private final Consumer<Float> onChange;
        private float value;
        /**
         * Set when a click lands on the slider and cleared by func_146118_a. While it is set, each
         * draw follows the mouse.
         */
        private boolean dragging;

        Slider(int id, int x, int y, String labelKey, float min, float max, float step, float value, Consumer<Float> onChange)
        {
            super(id, x, y, 150, 20, "");
            this.labelKey = labelKey;
            this.min = min;
            this.max = max;
            this.step = step;
            this.onChange = onChange;
            this.value = value;
            updateLabel();
        }

        private void updateLabel()
        {
            this.field_146126_j = I18n.func_135052_a(labelKey) + ": " + String.format("%.2f", value);
        }

        private void setFromMouse(int mouseX)
        {
            // The track is inset 4 px at each side. Example: x = 10, width 150, mouse at 84 gives
            // (84 - 14) / 142 ≈ 0.493. For the 0.1 to 3.0 range that is about 1.53, which rounds
            // to 1.55.
            float fraction = (mouseX - (this.field_146128_h + 4)) / (float) (this.field_146120_f - 8);
            setValue(min + Math.max(0, Math.min(1, fraction)) * (max - min));
        }

        private void setValue(float v)
        {
            // Rounds to the nearest multiple of step counted from zero, not from min, then clamps.
            // Example: step 0.05 and v = 3.02 round to 3.0; v = -0.01 with min 0 clamps to 0.
            v = Math.max(min, Math.min(max, Math.round(v / step) * step));
            // Equal values skip onChange, so dragging in place writes nothing.
            if (v != value) { value = v; onChange.accept(value); }
            // The label is refreshed even when the value did not change.
            updateLabel();
        }

        /**
         * direction +1 or -1 moves one step and goes through the same rounding and clamping as a
         * click.
         */
        public void nudge(int direction) { setValue(value + direction * step); }

        @Override
        public int func_146114_a(boolean mouseOver) { return 0; }

        @Override
        protected void func_146119_b(Minecraft mc, int mouseX, int mouseY)
        {
            // Nothing is drawn or updated while field_146125_m is false.
            if (!this.field_146125_m) return;
            if (dragging) setFromMouse(mouseX);
            GL11.glColor4f(1, 1, 1, 1);
            // Knob offset is (value - min) / (max - min) of width - 8. At max, the knob's 8 px end
            // flush with the right edge.
            int knob = this.field_146128_h + (int) ((value - min) / (max - min) * (this.field_146120_f - 8));
            // Draws two 4 px halves, from texture columns 0 and 196, making one 8 px knob.
            this.func_73729_b(knob, this.field_146129_i, 0, 66, 4, 20);
            this.func_73729_b(knob + 4, this.field_146129_i, 196, 66, 4, 20);
        }

        @Override
        public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY)
        {
            // Drag starts only when the base check accepts the click.
            if (!super.func_146116_c(mc, mouseX, mouseY)) return false;
            setFromMouse(mouseX);
            dragging = true;
            return true;
        }

        @Override
        public void func_146118_a(int mouseX, int mouseY) { dragging = false; }
    }

    /** Sub-panel for the HUD button-guide hints. */
    public static class Hints extends GuiScreen
    {
        /**
         * Ids 0 to DETAIL are stacked one per 24 px row and also index labels. DONE sits outside
         * labels and keeps the text it was given at creation.
         */
        private static final int SHOW = 0, SIZE = 1, POSITION = 2, LAYOUT = 3, DETAIL = 4, DONE = 5;

        private final GuiScreen parent;

        Hints(GuiScreen parent) { this.parent = parent; }

        @Override
        public void func_73866_w_()
        {
            field_146292_n.clear();
            int x = this.field_146294_l / 2 - 100;
            int y = this.field_146295_m / 4;
            for (int id = SHOW; id <= DETAIL; id++)
                this.field_146292_n.add(new GuiButton(id, x, y + id * 24, 200, 20, ""));
            // Placed at y + 132, which leaves a gap below the last option row at y + 96.
            this.field_146292_n.add(new GuiButton(DONE, x, y + 132, 200, 20, I18n.func_135052_a("gui.done")));
            updateLabels();
        }

        private void updateLabels()
        {
            String[] labels = new String[DETAIL + 1];
            labels[SHOW] = toggle("show_hints", ThumbstickConfig.showHints);
            labels[SIZE] = option("hint_size", ThumbstickConfig.hintSize);
            labels[POSITION] = option("hint_position", ThumbstickConfig.hintPosition);
            labels[LAYOUT] = option("hint_layout", ThumbstickConfig.hintLayout);
            labels[DETAIL] = option("hint_detail", ThumbstickConfig.hintDetail);

            for (GuiButton b : Reflect.getButtons(this))
                if (b.field_146127_k < labels.length) b.field_146126_j = labels[b.field_146127_k];
        }

        @Override
        protected void func_146284_a(GuiButton button)
        {
            switch (button.field_146127_k)
            {
                case SHOW: ThumbstickConfig.showHints = !ThumbstickConfig.showHints; break;
                case SIZE: ThumbstickConfig.hintSize = GuiControllerSettings.next(ThumbstickConfig.hintSize); break;
                case POSITION: ThumbstickConfig.hintPosition = GuiControllerSettings.next(ThumbstickConfig.hintPosition); break;
                case LAYOUT: ThumbstickConfig.hintLayout = GuiControllerSettings.next(ThumbstickConfig.hintLayout); break;
                case DETAIL: ThumbstickConfig.hintDetail = GuiControllerSettings.next(ThumbstickConfig.hintDetail); break;
                // Saves before leaving, because the return skips the shared save below.
                case DONE: ThumbstickConfig.save(); this.field_146297_k.func_147108_a(parent); return;
                default: return;
            }
            ThumbstickConfig.save();
            updateLabels();
        }

        @Override
        public void func_146281_b() { ThumbstickConfig.save(); }

        @Override
        public void func_73863_a(int mouseX, int mouseY, float partialTicks)
        {
            this.func_146276_q_();
            this.func_73732_a(this.field_146289_q, I18n.func_135052_a("thumbstick.gui.hints.title"),
                this.field_146294_l / 2, 15, 0xFFFFFF);
            // Help text sits 16 px above the first option button.
            this.func_73732_a(this.field_146289_q, I18n.func_135052_a("thumbstick.gui.hints.help"),
                this.field_146294_l / 2, this.field_146295_m / 4 - 16, 0xA0A0A0);
            super.func_73863_a(mouseX, mouseY, partialTicks);
        }
    }
}
