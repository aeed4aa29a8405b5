// Stand-in for Minecraft 1.7.10's GuiChat, written for the Thumbstick host; not the game's code. Enter sends
// the line to chat and closes, Escape closes, other keys go to the focused text field.
package net.minecraft.client.gui;

import org.lwjgl.input.Keyboard;

import net.minecraft.util.ChatComponentText;

public class GuiChat extends GuiScreen {
    protected GuiTextField field_146415_a; // input line
    private final String startText;

    public GuiChat() {
        this("");
    }

    public GuiChat(String startText) {
        this.startText = startText;
    }

    @Override
    public void func_73866_w_() {
        field_146415_a = new GuiTextField(field_146289_q, 4, field_146295_m - 12, field_146294_l - 4, 12);
        field_146415_a.func_146203_f(100);
        field_146415_a.func_146195_b(true);
        field_146415_a.func_146180_a(startText);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_RETURN || keyCode == Keyboard.KEY_NUMPADENTER) {
            String line = field_146415_a.func_146179_b().trim();
            // The game sends the line to the server; here it goes straight into the chat window.
            if (!line.isEmpty()) field_146297_k.field_71456_v.func_146158_b().func_146227_a(new ChatComponentText("<Player> " + line));
            field_146297_k.func_147108_a(null);
        } else {
            field_146415_a.func_146201_a(typedChar, keyCode);
        }
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146415_a.func_146194_f();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }
}
