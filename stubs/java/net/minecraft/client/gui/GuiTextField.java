// Stand-in for Minecraft 1.7.10's GuiTextField, written for the Thumbstick host; not the game's code.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final FontRenderer font;
    private final int x;
    private final int y;
    private String text = "";
    private int cursor;
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.font = font;
        this.x = x;
        this.y = y;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146180_a(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = this.text.length();
    }

    public void func_146203_f(int maxLength) {
        // Unlike Minecraft, text already longer than the new limit is not cut.
        this.maxLength = maxLength;
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    /** Inserts at the caret, as far as the length limit allows; control characters are left out. */
    public void func_146191_b(String insert) {
        StringBuilder allowed = new StringBuilder();
        for (char c : insert.toCharArray()) if (c >= ' ' && c != 127 && c != '\u00a7') allowed.append(c);
        String add = allowed.substring(0, Math.min(allowed.length(), maxLength - text.length()));
        text = text.substring(0, cursor) + add + text.substring(cursor);
        cursor += add.length();
    }

    /** Backspace, delete, caret keys, or a typed character. */
    public boolean func_146201_a(char typed, int keyCode) {
        // Minecraft's version also handles Ctrl+A, C, V and X and a selection.
        if (!focused) return false;
        if (keyCode == 14 && cursor > 0) {
            text = text.substring(0, cursor - 1) + text.substring(cursor);
            cursor--;
        } else if (keyCode == 211 && cursor < text.length()) {
            text = text.substring(0, cursor) + text.substring(cursor + 1);
        } else if (keyCode == 203) {
            cursor = Math.max(0, cursor - 1);
        } else if (keyCode == 205) {
            cursor = Math.min(text.length(), cursor + 1);
        } else if (keyCode == 199 || keyCode == 207) {
            cursor = keyCode == 199 ? 0 : text.length();
        } else if (typed >= ' ') {
            func_146191_b(String.valueOf(typed));
        } else {
            return false;
        }
        return true;
    }

    public void func_146194_f() {
        // Only the text is drawn; Minecraft also draws the border and caret.
        font.func_78261_a(text, x, y, 0xE0E0E0);
    }
}
