// Stand-in for Minecraft 1.7.10's FontRenderer, written for the Thumbstick host. Draws nothing; it measures
// text (6 pixels a character) and keeps the strings drawn in the current frame, and where, for the console's "show".
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public int field_78288_b = 9; // line height
    private final List<String> drawn = new ArrayList<>();
    private final List<int[]> positions = new ArrayList<>();

    public int func_78256_a(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++;
            else width += 6;
        }
        return width;
    }

    /**
     * No shadow here, unlike the game, which also draws a dark copy one pixel off.
     */
    public int func_78261_a(String text, int x, int y, int color) {
        return func_78276_b(text, x, y, color);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        if (!text.isEmpty()) {
            drawn.add(text);
            positions.add(new int[]{x, y});
        }
        return x + func_78256_a(text);
    }

    /** The longest start of the text that fits the width. */
    public String func_78269_a(String text, int width) {
        int end = text.length();
        while (end > 0 && func_78256_a(text.substring(0, end)) > width) end--;
        return text.substring(0, end);
    }

    public void beginFrame() {
        drawn.clear();
        positions.clear();
    }

    /** The strings drawn since the frame began. */
    public List<String> getDrawnStrings() {
        return drawn;
    }

    /** Where each of them was drawn, x and y, in the coordinates of the draw call. */
    public List<int[]> getDrawnPositions() {
        return positions;
    }
}
