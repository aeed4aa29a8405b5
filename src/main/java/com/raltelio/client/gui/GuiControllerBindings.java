/*
 * Lets the player rebind controller buttons for every Action and for the game's own key bindings,
 * storing the results in ThumbstickConfig. Each list row wraps a Target, which is either an action
 * or a key binding, and shows a bind button and a reset button. Clicking a bind button stores that
 * Target in listening; func_73876_c then polls the controller until some button is pressed,
 * applies it and clears listening. While listening is set, isCapturingController reports true,
 * mouse clicks and Esc only cancel, and the header names the waiting entry. Conflicts are
 * recomputed on every draw, so rows turn red as bindings change.
 */
package com.raltelio.client.gui;

import com.raltelio.ThumbstickConfig;
import com.raltelio.binding.Action;
import com.raltelio.client.ButtonRenderer;
import com.raltelio.client.MenuNavigator;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.EnumChatFormatting;

import org.lwjgl.input.Keyboard;

public class GuiControllerBindings extends GuiScreen implements MenuNavigator.CaptureScreen {
    /**
     * Button ids that func_146284_a compares against.
     */
    private static final int RESET_ALL = 0, DONE = 1;

    private final GuiScreen parent;
    private BindingList list;
    private Target listening;

    public GuiControllerBindings(GuiScreen parent) {
        this.parent = parent;
    }

    /**
     * Rebuilds the list and both bottom buttons from the current size, replacing earlier ones; the
     * two 150-pixel buttons sit 10 pixels apart around the centre.
     */
    public void func_73866_w_() {
        list = new BindingList();
        field_146292_n.clear();
        field_146292_n.add(new GuiButton(RESET_ALL, field_146294_l / 2 - 155, field_146295_m - 29, 150, 20,
                I18n.func_135052_a("controls.resetAll")));
        field_146292_n.add(new GuiButton(DONE, field_146294_l / 2 + 5, field_146295_m - 29, 150, 20,
                I18n.func_135052_a("gui.done")));
    }

    @Override
    public boolean isCapturingController() {
        return listening != null;
    }

    public void func_73876_c() {
        if (listening == null) {
            return;
        }
        // Nothing happens until some button is pressed. Pressing the button the target already has
        // clears it instead, so the same button toggles a binding off.
        GamepadButton pressed = ControllerManager.INSTANCE.getAnyPressed();
        if (pressed == null) {
            return;
        }
        listening.set(pressed == listening.get() ? null : pressed);
        // Listening ends and the config is saved right after one capture; held buttons are
        // suppressed here, just as when listening starts.
        listening = null;
        ThumbstickConfig.save();
        ControllerManager.INSTANCE.suppressHeldButtons();
    }

    /**
     * Reset all restores each action's defaultButton and removes every key binding, which matches
     * KeyTarget's null default.
     */
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == RESET_ALL) {
            for (Action action : Action.VALUES) {
                ThumbstickConfig.bindings.put(action, action.defaultButton);
            }
            ThumbstickConfig.keyBindings.clear();
            ThumbstickConfig.save();
        } else if (button.field_146127_k == DONE) {
            field_146297_k.func_147108_a(parent);
        }
    }

    /**
     * Left clicks go to the list first; other mouse buttons, and left clicks the list does not
     * take, fall through to the screen's own buttons.
     */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        // While listening, any mouse click only cancels listening.
        if (listening != null) {
            listening = null;
        } else if (mouseButton != 0 || !list.func_148179_a(mouseX, mouseY, mouseButton)) {
            super.func_73864_a(mouseX, mouseY, mouseButton);
        }
    }

    /**
     * Releases follow the same rule: a left release goes to the list, and only one the list does
     * not handle reaches the superclass.
     */
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (state != 0 || !list.func_148181_b(mouseX, mouseY, state)) {
            super.func_146286_b(mouseX, mouseY, state);
        }
    }

    // While listening, keys are ignored except Esc, which cancels listening.
    protected void func_73869_a(char typedChar, int keyCode) {
        if (listening == null) {
            super.func_73869_a(typedChar, keyCode);
        } else if (keyCode == Keyboard.KEY_ESCAPE) {
            listening = null;
        }
    }

    /**
     * Saves the config once more; a capture, a reset and reset all have already saved when they
     * happened.
     */
    public void func_146281_b() {
        ThumbstickConfig.save();
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_146276_q_();
        list.func_148128_a(mouseX, mouseY, partialTicks);
        func_73732_a(field_146289_q, I18n.func_135052_a("thumbstick.gui.bindings.title"),
                field_146294_l / 2, 8, 0xFFFFFF);
        // While listening, the hint is yellow and names the waiting entry's label; otherwise a
        // grey help line is shown.
        String hint = listening != null
                ? I18n.func_135052_a("thumbstick.gui.bindings.listening", listening.getLabel())
                : I18n.func_135052_a("thumbstick.gui.bindings.help");
        func_73732_a(field_146289_q, hint, field_146294_l / 2, 19, listening != null ? 0xFFFF55 : 0xA0A0A0);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * One bindable slot: it reads and writes its button in ThumbstickConfig, gives the value its
     * reset button restores, and says whether its button clashes with another binding.
     */
    private abstract static class Target {
        abstract String getLabel();
        abstract GamepadButton get();
        abstract void set(GamepadButton button);
        abstract GamepadButton getDefault();
        abstract String getResetLabel();
        abstract boolean hasConflict();
    }

    /**
     * Wraps an Action: reads go through getBinding, while writes go straight into the bindings
     * map, null included.
     */
    private static final class ActionTarget extends Target {
        final Action action;

        ActionTarget(Action action) {
            this.action = action;
        }

        String getLabel() { return I18n.func_135052_a(action.getTranslationKey()); }
        GamepadButton get() { return ThumbstickConfig.getBinding(action); }
        void set(GamepadButton button) { ThumbstickConfig.bindings.put(action, button); }
        GamepadButton getDefault() { return action.defaultButton; }
        String getResetLabel() { return I18n.func_135052_a("controls.reset"); }

        // Menu back and quick move may share a button without counting as a conflict.
        boolean hasConflict() {
            GamepadButton button = get();
            if (button == null) {
                return false;
            }
            // An action clashes with any other action in the same group, menu or game, that has
            // the same button, apart from the exempt pair; a menu action and a game action may
            // share a button.
            for (Action other : Action.VALUES) {
                boolean pair = other == Action.MENU_QUICK_MOVE && action == Action.MENU_BACK
                        || other == Action.MENU_BACK && action == Action.MENU_QUICK_MOVE;
                if (other != action && other.menu == action.menu
                        && ThumbstickConfig.getBinding(other) == button && !pair) {
                    return true;
                }
            }
            // A game action also clashes with any key binding on its button; a menu action never
            // does.
            return !action.menu && ThumbstickConfig.keyBindings.containsValue(button);
        }
    }

    /**
     * Wraps a KeyBinding by the string from func_151464_g, which serves both as the translation
     * key and as the keyBindings map key. It has no default, so its reset button clears the
     * binding.
     */
    private static final class KeyTarget extends Target {
        final String key;

        KeyTarget(KeyBinding key) {
            this.key = key.func_151464_g();
        }

        String getLabel() { return I18n.func_135052_a(key); }
        GamepadButton get() { return ThumbstickConfig.keyBindings.get(key); }
        GamepadButton getDefault() { return null; }
        String getResetLabel() { return I18n.func_135052_a("thumbstick.gui.clear"); }

        /**
         * Null removes the entry rather than storing null, so an unbound key binding has no map
         * entry.
         */
        void set(GamepadButton button) {
            if (button == null) {
                ThumbstickConfig.keyBindings.remove(key);
            } else {
                ThumbstickConfig.keyBindings.put(key, button);
            }
        }

        boolean hasConflict() {
            GamepadButton button = get();
            if (button == null) {
                return false;
            }
            // A key binding clashes with any game action on the same button.
            for (Action action : Action.VALUES) {
                if (!action.menu && ThumbstickConfig.getBinding(action) == button) {
                    return true;
                }
            }
            // The count includes this binding itself, so a count above one means another key
            // binding shares the button.
            int uses = 0;
            for (GamepadButton other : ThumbstickConfig.keyBindings.values()) {
                if (other == button) {
                    uses++;
                }
            }
            return uses > 1;
        }
    }

    /**
     * Rows run in this order: the game header and its actions, the menu header and its actions,
     * then the remaining key bindings under their category headers. Slots are 20 pixels high,
     * between y 32 and field_146295_m - 36.
     */
    private class BindingList extends GuiListExtended {
        private final List<IGuiListEntry> entries = new ArrayList<IGuiListEntry>();

        BindingList() {
            super(GuiControllerBindings.this.field_146297_k, GuiControllerBindings.this.field_146294_l,
                    GuiControllerBindings.this.field_146295_m, 32,
                    GuiControllerBindings.this.field_146295_m - 36, 20);

            for (boolean menu : new boolean[]{false, true}) {
                entries.add(new CategoryEntry(I18n.func_135052_a(menu
                        ? "thumbstick.gui.category.menu" : "thumbstick.gui.category.game")));
                for (Action action : Action.VALUES) {
                    if (action.menu == menu) {
                        entries.add(new BindingEntry(new ActionTarget(action)));
                    }
                }
            }

            GameSettings settings = GuiControllerBindings.this.field_146297_k.field_71474_y;
            // Key bindings in this set get no row of their own.
            Set<KeyBinding> covered = new HashSet<KeyBinding>(Arrays.asList(settings.field_74351_w,
                    settings.field_74368_y, settings.field_74370_x, settings.field_74366_z,
                    settings.field_74314_A, settings.field_74311_E, settings.field_151444_V,
                    settings.field_74312_F, settings.field_74313_G, settings.field_74322_I,
                    settings.field_74316_C, settings.field_151445_Q, settings.field_151457_aa,
                    settings.field_74321_H, settings.field_74310_D, settings.field_151447_Z));
            // Sorts a copy so the settings array keeps its order. A header is added whenever the
            // category differs from the previous row's, so a category split into two separate runs
            // would get two headers.
            KeyBinding[] keys = settings.field_74324_K.clone();
            Arrays.sort(keys);
            String category = null;
            for (KeyBinding key : keys) {
                if (covered.contains(key)) {
                    continue;
                }
                if (!key.func_151466_e().equals(category)) {
                    category = key.func_151466_e();
                    entries.add(new CategoryEntry(I18n.func_135052_a(category)));
                }
                entries.add(new BindingEntry(new KeyTarget(key)));
            }
        }

        protected int func_148127_b() { return entries.size(); }
        public IGuiListEntry func_148180_b(int index) { return entries.get(index); }
        /**
         * Rows are 310 pixels wide, which fits the label, bind button and reset button laid out in
         * BindingEntry.
         */
        public int func_148139_c() { return 310; }
        protected int func_148137_d() { return field_148155_a / 2 + 160; }
    }

    private class CategoryEntry implements GuiListExtended.IGuiListEntry {
        private final String text;

        CategoryEntry(String text) {
            this.text = text;
        }

        /**
         * Draws the header text centred on the screen, with its bottom one pixel above the bottom
         * of the slot.
         */
        public void func_148279_a(int index, int x, int y, int listWidth, int slotHeight, Tessellator t,
                                  int mouseX, int mouseY, boolean selected) {
            func_73732_a(field_146289_q, text, field_146294_l / 2,
                    y + slotHeight - field_146289_q.field_78288_b - 1, 0xFFFF55);
        }

        /**
         * Returns false, so clicks on a header are not consumed.
         */
        public boolean func_148278_a(int index, int x, int y, int event, int relX, int relY) {
            return false;
        }

        public void func_148277_b(int index, int x, int y, int event, int relX, int relY) {
        }
    }

    /**
     * Both buttons are created once per row and moved to the row's position on every draw, so
     * click tests use where the row was last drawn.
     */
    private class BindingEntry implements GuiListExtended.IGuiListEntry {
        private final Target target;
        private final BindButton bindButton = new BindButton();
        private final GuiButton resetButton;

        BindingEntry(Target target) {
            this.target = target;
            resetButton = new GuiButton(0, 0, 0, 50, 18, target.getResetLabel());
        }

        public void func_148279_a(int index, int x, int y, int listWidth, int slotHeight, Tessellator t,
                                  int mouseX, int mouseY, boolean selected) {
            // The label is cut to 140 pixels so it ends before the bind button at x + 145, which
            // is 105 wide and ends at x + 250; the 50-wide reset button starts at x + 255.
            String label = field_146289_q.func_78269_a(target.getLabel(), 140);
            field_146289_q.func_78276_b(label, x, y + slotHeight / 2 - field_146289_q.field_78288_b / 2, 0xFFFFFF);

            bindButton.field_146128_h = x + 145;
            bindButton.field_146129_i = y;
            bindButton.value = target.get();
            // Identity comparison: only the row whose own Target instance is in listening shows
            // the prompt.
            bindButton.listening = listening == target;
            bindButton.conflict = target.hasConflict();
            bindButton.func_146112_a(field_146297_k, mouseX, mouseY);

            resetButton.field_146128_h = x + 255;
            resetButton.field_146129_i = y;
            // The reset button's field_146124_l is set only when the current button differs from
            // the default, so a key binding row has it only while bound.
            resetButton.field_146124_l = target.get() != target.getDefault();
            resetButton.func_146112_a(field_146297_k, mouseX, mouseY);
        }

        public boolean func_148278_a(int index, int x, int y, int event, int relX, int relY) {
            // Starting to listen suppresses held buttons through ControllerManager before
            // func_73876_c begins polling.
            if (bindButton.func_146116_c(field_146297_k, x, y)) {
                bindButton.func_146113_a(field_146297_k.func_147118_V());
                listening = target;
                ControllerManager.INSTANCE.suppressHeldButtons();
                return true;
            }
            if (resetButton.func_146116_c(field_146297_k, x, y)) {
                resetButton.func_146113_a(field_146297_k.func_147118_V());
                // Reset writes the default and saves at once; for a key binding this removes its
                // entry.
                target.set(target.getDefault());
                ThumbstickConfig.save();
                return true;
            }
            return false;
        }

        /**
         * Releases are passed to both buttons, whichever one was pressed.
         */
        public void func_148277_b(int index, int x, int y, int event, int relX, int relY) {
            bindButton.func_146118_a(x, y);
            resetButton.func_146118_a(x, y);
        }
    }

    /**
     * Drawn as an empty button with its own text on top; BindingEntry sets value, listening and
     * conflict before each draw.
     */
    private static class BindButton extends GuiButton {
        GamepadButton value;
        boolean listening;
        boolean conflict;

        BindButton() {
            super(0, 0, 0, 105, 18, "");
        }

        public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
            if (!field_146125_m) {
                return;
            }
            // The caption is blanked so the superclass draws only the button body.
            field_146126_j = "";
            super.func_146112_a(mc, mouseX, mouseY);
            // Listening shows the yellow prompt between white arrows, an unbound slot shows grey
            // none, and a bound slot shows the button name, in red when it conflicts.
            String text = listening
                    ? EnumChatFormatting.WHITE + "> " + EnumChatFormatting.YELLOW
                    + I18n.func_135052_a("thumbstick.gui.press_button") + EnumChatFormatting.WHITE + " <"
                    : value == null ? EnumChatFormatting.GRAY + I18n.func_135052_a("thumbstick.button.none")
                    : (conflict ? EnumChatFormatting.RED : "") + ButtonRenderer.getName(value);
            // When a button icon is drawn at the left edge, the text centre moves 7 pixels right;
            // the text is cut to the button width minus SIZE and 8 pixels.
            int textX = field_146128_h + field_146120_f / 2;
            if (!listening && value != null) {
                ButtonRenderer.draw(mc, value, field_146128_h + 3, field_146129_i + (field_146121_g - ButtonRenderer.SIZE) / 2);
                textX += 7;
            }
            func_73732_a(mc.field_71466_p, mc.field_71466_p.func_78269_a(text, field_146120_f - ButtonRenderer.SIZE - 8),
                    textX, field_146129_i + (field_146121_g - 8) / 2, 0xFFFFFF);
        }
    }
}
