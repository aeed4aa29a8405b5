// Stand-in for Minecraft 1.7.10's world list screen, written for the Thumbstick host: a list of a few worlds
// to select; playing one prints it.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.resources.I18n;

public class GuiSelectWorld extends GuiScreen {
    private static final String[] WORLDS = {"New World", "Survival Island", "Creative Flat", "Test World"};

    private final GuiScreen parent;
    private int selected = -1;
    private GuiSlot worldList;

    public GuiSelectWorld(GuiScreen parent) {
        this.parent = parent;
    }

    @Override
    public void func_73866_w_() {
        worldList = new GuiSlot(field_146297_k, field_146294_l, field_146295_m, 32, field_146295_m - 64, 36) {
            @Override
            protected int func_148127_b() {
                return WORLDS.length;
            }

            @Override
            protected void func_148144_a(int index, boolean doubleClick, int mouseX, int mouseY) {
                if (index != selected) System.out.println("[game] Selected world " + (index + 1) + ": " + WORLDS[index]);
                selected = index;
                if (doubleClick) play();
            }

            @Override
            protected boolean func_148131_a(int index) {
                return index == selected;
            }

            @Override
            protected void func_148126_a(int index, int x, int y, int height, Tessellator t, int mouseX, int mouseY) {
                field_146289_q.func_78276_b(WORLDS[index], x + 2, y + 1, 0xFFFFFF);
            }
        };
        // Only Select and Cancel buttons are made; Minecraft's screen also has buttons to create,
        // rename, delete and re-create worlds.
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 - 154, field_146295_m - 52, 150, 20, I18n.func_135052_a("selectWorld.select")));
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 + 4, field_146295_m - 52, 150, 20, I18n.func_135052_a("gui.cancel")));
    }

    private void play() {
        // Prints and closes the screen; Minecraft's screen starts the integrated server on the
        // chosen save instead.
        System.out.println("[game] Playing world: " + WORLDS[selected]);
        field_146297_k.func_147108_a(null);
    }

    @Override
    protected void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1 && selected >= 0) play();
        else if (button.field_146127_k == 0) field_146297_k.func_147108_a(parent);
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        worldList.func_148128_a(mouseX, mouseY, partialTicks);
        func_73732_a(field_146289_q, I18n.func_135052_a("selectWorld.title"), field_146294_l / 2, 20, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }
}
