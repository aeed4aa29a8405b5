// Stand-in for Minecraft 1.7.10's controls screen, written for the Thumbstick host: the key list and Done.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;

import org.lwjgl.input.Keyboard;

public class GuiControls extends GuiScreen {
    private final GuiScreen parent;
    private final GameSettings settings;
    private GuiListExtended keyList;

    public GuiControls(GuiScreen parent, GameSettings settings) {
        this.parent = parent;
        this.settings = settings;
    }

    @Override
    public void func_73866_w_() {
        keyList = new GuiListExtended(field_146297_k, field_146294_l, field_146295_m, 63, field_146295_m - 32, 20) {
            @Override
            protected int func_148127_b() {
                return settings.field_74324_K.length;
            }

            @Override
            public IGuiListEntry func_148180_b(int index) {
                KeyBinding key = settings.field_74324_K[index];
                return new IGuiListEntry() {
                    @Override
                    public void func_148279_a(int index, int x, int y, int listWidth, int slotHeight, Tessellator t,
                            int mouseX, int mouseY, boolean selected) {
                        field_146289_q.func_78276_b(I18n.func_135052_a(key.func_151464_g()) + ": "
                                + keyName(key.func_151463_i()), x, y + 5, 0xFFFFFF);
                    }

                    @Override
                    public boolean func_148278_a(int index, int x, int y, int event, int relativeX, int relativeY) {
                        // Returning false means a click on an entry never starts rebinding; in the
                        // game, clicking a key entry's button waits for the next key and binds it.
                        return false;
                    }

                    @Override
                    public void func_148277_b(int index, int x, int y, int event, int relativeX, int relativeY) {
                    }
                };
            }
        };
        field_146292_n.add(new GuiButton(200, field_146294_l / 2 - 155 + 160, field_146295_m - 29, 150, 20, I18n.func_135052_a("gui.done")));
    }

    /** Mouse buttons have negative codes: -100 is button 1. */
    private static String keyName(int code) {
        return code < 0 ? "Button " + (code + 101) : Keyboard.getKeyName(code);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 200) field_146297_k.func_147108_a(parent);
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0 || !keyList.func_148179_a(mouseX, mouseY, mouseButton)) super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        keyList.func_148128_a(mouseX, mouseY, partialTicks);
        func_73732_a(field_146289_q, I18n.func_135052_a("controls.title"), field_146294_l / 2, 8, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
