// Stand-in for Minecraft 1.7.10's GuiSlot (a scrolling list), written for the Thumbstick host; not the
// game's code. Entry i's top is top + 4 - scroll + headerPadding + i * slotHeight.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;

public abstract class GuiSlot {
    public int field_148155_a; // width
    public int field_148153_b; // top
    public int field_148154_c; // bottom
    public int field_148151_d; // right
    public int field_148152_e; // left
    public final int field_148149_f; // slot height
    public int field_148160_j; // header padding
    protected float field_148169_q; // scroll amount

    public GuiSlot(Minecraft mc, int width, int height, int top, int bottom, int slotHeight) {
        // The Minecraft argument and the height are not stored, unlike Minecraft's GuiSlot.
        this.field_148155_a = width;
        this.field_148153_b = top;
        this.field_148154_c = bottom;
        this.field_148149_f = slotHeight;
        this.field_148152_e = 0;
        this.field_148151_d = width;
    }

    protected abstract int func_148127_b();

    protected abstract void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY);

    protected abstract boolean func_148131_a(int index);

    protected abstract void func_148126_a(int index, int x, int y, int height, Tessellator tessellator, int mouseX,
            int mouseY);

    public int func_148139_c() {
        return 220;
    }

    protected int func_148137_d() {
        return field_148155_a / 2 + 124;
    }

    public int func_148148_g() {
        return (int) field_148169_q;
    }

    public int func_148135_f() {
        return Math.max(0, func_148127_b() * field_148149_f + field_148160_j - (field_148154_c - field_148153_b - 4));
    }

    public void func_148145_f(int amount) {
        field_148169_q = Math.max(0, Math.min(func_148135_f(), field_148169_q + amount));
    }

    /** The entry under the point, or -1. */
    public int func_148124_c(int mouseX, int mouseY) {
        int half = func_148139_c() / 2;
        int relativeY = mouseY - field_148153_b - field_148160_j + func_148148_g() - 4;
        int index = Math.floorDiv(relativeY, field_148149_f);
        return mouseX >= field_148155_a / 2 - half && mouseX <= field_148155_a / 2 + half && mouseX < func_148137_d()
                && mouseY >= field_148153_b && mouseY <= field_148154_c && relativeY >= 0 && index < func_148127_b()
                ? index : -1;
    }

    int entryLeft() {
        return field_148155_a / 2 - func_148139_c() / 2 + 2;
    }

    int entryTop(int index) {
        return field_148153_b + 4 - func_148148_g() + field_148160_j + index * field_148149_f;
    }

    /** Draws the entries inside the list's band. */
    public void func_148128_a(int mouseX, int mouseY, float partialTicks) {
        // Unlike Minecraft's GuiSlot, this draws no background or scroll bar and reads no mouse
        // input, so dragging, wheel scrolling and clicks never reach func_148144_a from here.
        func_148145_f(0);
        for (int i = 0; i < func_148127_b(); i++) {
            int y = entryTop(i);
            if (y + field_148149_f - 4 >= field_148153_b && y <= field_148154_c) {
                func_148126_a(i, entryLeft(), y, field_148149_f - 4, Tessellator.field_78398_a, mouseX, mouseY);
            }
        }
    }
}
