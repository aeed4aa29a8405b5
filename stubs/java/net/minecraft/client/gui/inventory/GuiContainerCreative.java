// Stand-in for Minecraft 1.7.10's creative inventory, written for the Thumbstick host; not the game's code.
// Five rows of nine item slots show the selected tab's items from the scroll position, above the hotbar.
package net.minecraft.client.gui.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class GuiContainerCreative extends GuiContainer {
    private static int field_147058_w = CreativeTabs.field_78030_b.func_78021_a(); // selected tab
    private static int tabPage;
    private float field_147067_x; // scroll, 0 to 1

    public GuiContainerCreative(EntityPlayer player) {
        super(new ContainerCreative(player));
        field_147000_g = 136;
        field_146999_f = 195;
    }

    @Override
    public void func_73866_w_() {
        super.func_73866_w_();
        func_147050_b(CreativeTabs.field_78032_a[field_147058_w]);
    }

    private void func_147050_b(CreativeTabs tab) {
        field_147058_w = tab.func_78021_a();
        ContainerCreative container = (ContainerCreative) field_147002_h;
        container.field_148330_a.clear();
        // Every tab, the survival inventory one too, only loads its item list; Minecraft's screen
        // swaps in the player's inventory and armour slots for that tab.
        container.field_148330_a.addAll(tab.items());
        field_147067_x = 0;
        container.func_148329_a(0);
        System.out.println("[game] Creative tab: " + tab.func_78013_b() + " (page " + tabPage + ")");
    }

    private boolean func_147055_p() {
        // Counts items only; Minecraft's check is also false on the survival inventory tab and on
        // tabs without a scroll bar.
        return ((ContainerCreative) field_147002_h).field_148330_a.size() > 45;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        field_146289_q.func_78276_b(CreativeTabs.field_78032_a[field_147058_w].func_78013_b(), field_147003_i + 8, field_147009_r + 6, 0x404040);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    public static class ContainerCreative extends Container {
        public List field_148330_a = new ArrayList(); // the tab's items
        private final InventoryBasic shown = new InventoryBasic(45);
        private int firstRow = -1;

        public ContainerCreative(EntityPlayer player) {
            for (int i = 0; i < 45; i++) func_75146_a(new Slot(shown, i, 9 + i % 9 * 18, 18 + i / 9 * 18));
            for (int i = 0; i < 9; i++) func_75146_a(new Slot(player.field_71071_by, i, 9 + i * 18, 112));
        }

        /** Shows the rows from the scroll position (0 top, 1 bottom). */
        public void func_148329_a(float scroll) {
            int hiddenRows = Math.max(0, (field_148330_a.size() + 8) / 9 - 5);
            int row = Math.max(0, (int) (scroll * hiddenRows + 0.5));
            for (int i = 0; i < 45; i++) {
                int item = i + row * 9;
                shown.func_70299_a(i, item < field_148330_a.size() ? (ItemStack) field_148330_a.get(item) : null);
            }
            if (row != firstRow && firstRow >= 0) System.out.println("[game] Creative scroll: row " + row + " of " + hiddenRows);
            firstRow = row;
        }
    }
}
