// Stand-in for Minecraft 1.7.10's pause menu, written for the Thumbstick host: Back to Game and Controls.
package net.minecraft.client.gui;

import net.minecraft.client.resources.I18n;

public class GuiIngameMenu extends GuiScreen {
    @Override
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(4, field_146294_l / 2 - 100, field_146295_m / 4 + 24, I18n.func_135052_a("menu.returnToGame")));
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m / 4 + 48, I18n.func_135052_a("options.controls")));
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 4) {
            field_146297_k.func_147108_a(null);
            field_146297_k.func_71381_h();
        } else if (button.field_146127_k == 0) {
            // Button 0 opens the controls here; the game's button 0 opens the options screen.
            field_146297_k.func_147108_a(new GuiControls(this, field_146297_k.field_71474_y));
        }
    }
}
