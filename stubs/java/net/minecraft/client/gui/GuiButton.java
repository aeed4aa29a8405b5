// Stand-in for Minecraft 1.7.10's GuiButton, written for the Thumbstick host: its frame is not drawn, its
// label goes to the FontRenderer.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.util.ResourceLocation;

public class GuiButton extends Gui {
    public int field_146120_f; // width
    public int field_146121_g; // height
    public int field_146128_h; // x
    public int field_146129_i; // y
    public String field_146126_j; // label
    public int field_146127_k; // id
    public boolean field_146124_l = true; // enabled
    public boolean field_146125_m = true; // visible
    public boolean field_146123_n; // under the mouse when last drawn

    public GuiButton(int id, int x, int y, String label) {
        this(id, x, y, 200, 20, label);
    }

    public GuiButton(int id, int x, int y, int width, int height, String label) {
        this.field_146127_k = id;
        this.field_146128_h = x;
        this.field_146129_i = y;
        this.field_146120_f = width;
        this.field_146121_g = height;
        this.field_146126_j = label;
    }

    /** 0 disabled, 1 normal, 2 under the mouse: the row of the button texture. */
    protected int func_146114_a(boolean mouseOver) {
        return !field_146124_l ? 0 : mouseOver ? 2 : 1;
    }

    public void func_146112_a(Minecraft mc, int mouseX, int mouseY) {
        if (!field_146125_m) return;
        field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f
                && mouseY < field_146129_i + field_146121_g;
        func_146114_a(field_146123_n);
        func_146119_b(mc, mouseX, mouseY);
        // Unlike the game, which colours a hovered label 0xFFFFA0, a button under the mouse keeps
        // the normal colour here.
        func_73732_a(mc.field_71466_p, field_146126_j, field_146128_h + field_146120_f / 2,
                field_146129_i + (field_146121_g - 8) / 2, field_146124_l ? 0xE0E0E0 : 0xA0A0A0);
    }

    /** Called while drawing, for buttons that follow a drag. */
    protected void func_146119_b(Minecraft mc, int mouseX, int mouseY) {
    }

    public void func_146118_a(int mouseX, int mouseY) {
    }

    /** Whether a click at the point presses this button: visible, enabled and under the point. */
    public boolean func_146116_c(Minecraft mc, int mouseX, int mouseY) {
        return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i
                && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g;
    }

    public void func_146113_a(SoundHandler sounds) {
        sounds.func_147682_a(PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
    }
}
