// Stand-in for Minecraft 1.7.10's GuiScreen, written for the Thumbstick host; not the game's code.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k; // mc
    public int field_146294_l; // width
    public int field_146295_m; // height
    protected List field_146292_n = new ArrayList(); // buttons
    protected FontRenderer field_146289_q;
    private GuiButton selectedButton;

    /** Sizes the screen, then inits it and posts InitGuiEvent.Post. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        field_146297_k = mc;
        field_146289_q = mc.field_71466_p;
        field_146294_l = width;
        field_146295_m = height;
        // The game first posts a cancelable InitGuiEvent.Pre and clears and inits only if no
        // handler cancels it; this stub posts only Post, so handlers cannot skip func_73866_w_.
        field_146292_n.clear();
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }

    public void func_73866_w_() {
    }

    /** Real mouse clicks and key presses from LWJGL's event queues. */
    public void func_146269_k() {
        while (field_146297_k.field_71462_r == this && Mouse.next()) {
            int x = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
            int y = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
            // Drags never reach func_146273_a in this stub; the game calls it while a pressed
            // mouse button moves.
            if (Mouse.getEventButtonState()) func_73864_a(x, y, Mouse.getEventButton());
            else if (Mouse.getEventButton() >= 0) func_146286_b(x, y, Mouse.getEventButton());
        }
        while (field_146297_k.field_71462_r == this && Keyboard.next()) {
            if (Keyboard.getEventKeyState()) func_73869_a(Keyboard.getEventCharacter(), Keyboard.getEventKey());
        }
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (Object b : field_146292_n) ((GuiButton) b).func_146112_a(field_146297_k, mouseX, mouseY);
    }

    public void func_146276_q_() {
    }

    public boolean func_73868_f() {
        return true;
    }

    public List<GuiButton> getButtons() {
        return field_146292_n;
    }

    /** A left click goes to the first button that takes it. */
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) return;
        for (Object o : field_146292_n) {
            GuiButton button = (GuiButton) o;
            if (!button.func_146116_c(field_146297_k, mouseX, mouseY)) continue;
            GuiScreenEvent.ActionPerformedEvent.Pre pre =
                    new GuiScreenEvent.ActionPerformedEvent.Pre(this, button, field_146292_n);
            if (MinecraftForge.EVENT_BUS.post(pre)) return;
            selectedButton = pre.button;
            pre.button.func_146113_a(field_146297_k.func_147118_V());
            func_146284_a(pre.button);
            if (field_146297_k.field_71462_r == this) {
                MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Post(this, pre.button, field_146292_n));
            }
            return;
        }
    }

    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (selectedButton != null && state == 0) {
            selectedButton.func_146118_a(mouseX, mouseY);
            selectedButton = null;
        }
    }

    protected void func_146273_a(int mouseX, int mouseY, int mouseButton, long timeSinceClick) {
    }

    /** Escape (key code 1) closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == 1) {
            // Escape closes the screen without calling func_71381_h, which the game calls after
            // closing to give the game the mouse again.
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_146284_a(GuiButton button) {
    }
}
