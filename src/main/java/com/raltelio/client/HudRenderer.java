/*
 * Builds and draws the controller overlay from two event handlers. onRenderOverlay draws gameplay
 * hints when mc.field_71462_r is null, and onRenderTick draws, at the end of each render tick,
 * screen hints, the toast, the on-screen keyboard and the virtual cursor. Hint lists are built per
 * context by getGameHints, getMenuHints and getKeyboardHints through the add overloads, which
 * filter by configured detail level and resolve action bindings to buttons. drawHints then lays
 * those lists out in scaled coordinates as columns or wrapped rows. Toast state is shared between
 * showToast and onRenderTick: showToast zeroes the start time and the next render tick stamps it,
 * so the toast's timing starts at its first drawn frame.
 */
package com.raltelio.client;

import com.raltelio.ThumbstickConfig;
import com.raltelio.ThumbstickConfig.HintDetail;
import com.raltelio.binding.Action;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;

import org.lwjgl.opengl.GL11;

/**
 * Draws everything the controller needs rendered directly on the 2D overlay:
 * the contextual button hints, the toast popup and - inside menus - the
 * virtual cursor and the on-screen keyboard.
 */
public final class HudRenderer {

    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final HudRenderer INSTANCE = new HudRenderer();

    /**
     * With 4000 and 250, the toast slides in over 0-250 ms, holds, then slides out over 3750-4000
     * ms.
     */
    private static final long TOAST_DURATION_MS = 4000;
    private static final long TOAST_SLIDE_MS = 250;

    /**
     * Layout units in scaled GUI space, before the hint scale is applied: distance from the screen
     * edge, padding inside each hint box, space between boxes, and space between button icons in
     * one hint.
     */
    private static final int MARGIN = 6;
    private static final int PADDING = 2;
    private static final int GAP = 3;
    private static final int ICON_SPACING = 1;

    /**
     * Sprite sheet read by drawCursor as 32-unit cells: one column for normal and one for
     * pointing, and one row per CursorStyle value.
     */
    private static final ResourceLocation CURSOR_TEXTURE =
            new ResourceLocation("thumbstick", "textures/gui/cursor.png");

    private final Minecraft mc = Minecraft.func_71410_x();

    /**
     * A non-null title means a toast was requested; it is never cleared, and expiry is decided
     * only by elapsed time in onRenderTick.
     */
    private String toastTitle;
    private String toastSubtitle;
    /**
     * Zero is a sentinel for "requested but not yet drawn".
     */
    private long toastStart;

    private HudRenderer() {
    }

    /**
     * A new call replaces any toast in progress and restarts its full duration from the next
     * render tick.
     */
    public void showToast(String title, String subtitle) {
        toastTitle = title;
        toastSubtitle = subtitle;
        toastStart = 0;
    }

    /**
     * One hint box: one or more button icons followed by an already translated label.
     */
    private static final class Hint {
        final List<GamepadButton> buttons;
        final String label;

        Hint(List<GamepadButton> buttons, String label) {
            this.buttons = buttons;
            this.label = label;
        }
    }

    /**
     * Detail levels compare by ordinal: a hint passes when its level's ordinal is not above the
     * configured one, so a setting with ordinal 1 shows levels 0 and 1.
     */
    private static boolean shown(HintDetail level) {
        return level.ordinal() <= ThumbstickConfig.hintDetail.ordinal();
    }

    /**
     * Passes the same action twice; the contains check in the two-action form keeps its button
     * from appearing twice.
     */
    private static void add(List<Hint> hints, HintDetail level, Action action, String labelKey) {
        add(hints, level, action, action, labelKey);
    }

    /**
     * Unbound actions (null binding) are skipped, two actions sharing one button show one icon,
     * and if neither is bound no hint is added at all.
     */
    private static void add(List<Hint> hints, HintDetail level, Action first, Action second,
            String labelKey) {
        if (!shown(level)) {
            return;
        }
        List<GamepadButton> buttons = new ArrayList<GamepadButton>();
        for (Action action : new Action[] { first, second }) {
            GamepadButton button = ThumbstickConfig.getBinding(action);
            if (button != null && !buttons.contains(button)) {
                buttons.add(button);
            }
        }
        if (!buttons.isEmpty()) {
            hints.add(new Hint(buttons, I18n.func_135052_a(labelKey)));
        }
    }

    /**
     * Skips both the detail check and the binding lookup, so callers must do any filtering
     * themselves.
     */
    private static void add(List<Hint> hints, GamepadButton button, String labelKey) {
        hints.add(new Hint(Collections.singletonList(button), I18n.func_135052_a(labelKey)));
    }

    private boolean shouldShowHints() {
        return ThumbstickConfig.showHints && ControllerManager.INSTANCE.isInUse();
    }

    private boolean isCarrying() {
        return mc.field_71439_g != null
                && mc.field_71439_g.field_71071_by.func_70445_o() != null;
    }

    /**
     * A null player yields an empty list. The order of the add calls is the on-screen order, and
     * labels follow the current target: attack reads "mine" on a block, and use reads "interact"
     * on an entity, "place" on a block while holding an ItemBlock, otherwise "use".
     */
    private List<Hint> getGameHints(EntityPlayer player) {
        List<Hint> hints = new ArrayList<Hint>();
        if (player == null) {
            return hints;
        }
        MovingObjectPosition target = mc.field_71476_x;
        ItemStack held = player.func_70694_bm();
        boolean blockTarget = target != null
                && target.field_72313_a == MovingObjectPosition.MovingObjectType.BLOCK;
        boolean entityTarget = target != null
                && target.field_72313_a == MovingObjectPosition.MovingObjectType.ENTITY;

        add(hints, HintDetail.MINIMAL, Action.ATTACK,
                blockTarget ? "thumbstick.hint.mine" : "thumbstick.hint.attack");
        add(hints, HintDetail.MINIMAL, Action.USE_ITEM,
                entityTarget ? "thumbstick.hint.interact"
                        : blockTarget && held != null && held.func_77973_b() instanceof ItemBlock
                                ? "thumbstick.hint.place"
                                : "thumbstick.hint.use");
        add(hints, HintDetail.BALANCED, Action.JUMP, "thumbstick.hint.jump");
        add(hints, HintDetail.ALL, Action.SNEAK,
                ThumbstickConfig.toggleSneak ? "thumbstick.hint.sneak_toggle" : "thumbstick.hint.sneak");
        add(hints, HintDetail.ALL, Action.SPRINT, "thumbstick.hint.sprint");
        add(hints, HintDetail.MINIMAL, Action.INVENTORY, "thumbstick.hint.inventory");
        add(hints, HintDetail.BALANCED, Action.PREVIOUS_ITEM, Action.NEXT_ITEM, "thumbstick.hint.hotbar");
        add(hints, HintDetail.BALANCED, Action.DROP_ITEM, "thumbstick.hint.drop");
        add(hints, HintDetail.ALL, Action.PICK_BLOCK, "thumbstick.hint.pick_block");
        add(hints, HintDetail.ALL, Action.TOGGLE_PERSPECTIVE, "thumbstick.hint.perspective");
        add(hints, HintDetail.ALL, Action.PLAYER_LIST, "thumbstick.hint.player_list");
        add(hints, HintDetail.BALANCED, Action.CHAT, "thumbstick.hint.chat");
        add(hints, HintDetail.ALL, Action.SCREENSHOT, "thumbstick.hint.screenshot");
        add(hints, HintDetail.ALL, Action.OPEN_SETTINGS, "thumbstick.hint.settings");
        add(hints, HintDetail.ALL, Action.PAUSE, "thumbstick.hint.pause");

        // Each entry's key is used as the label key and its value as the button; these come only
        // at the highest detail and are not deduplicated against the action hints above.
        if (shown(HintDetail.ALL)) {
            for (Map.Entry<String, GamepadButton> entry : ThumbstickConfig.keyBindings.entrySet()) {
                add(hints, entry.getValue(), entry.getKey());
            }
        }
        return hints;
    }

    /**
     * Relabels menu actions for typing while the on-screen keyboard is active; this list replaces
     * the menu hints in onRenderTick.
     */
    private List<Hint> getKeyboardHints() {
        List<Hint> hints = new ArrayList<Hint>();
        add(hints, HintDetail.MINIMAL, Action.MENU_CLICK, "thumbstick.hint.type");
        add(hints, HintDetail.MINIMAL, Action.MENU_RIGHT_CLICK, "thumbstick.hint.backspace");
        add(hints, HintDetail.BALANCED, Action.MENU_CLOSE_INVENTORY, "thumbstick.hint.space");
        add(hints, HintDetail.BALANCED, Action.MENU_PREVIOUS_TAB, Action.MENU_NEXT_TAB,
                "thumbstick.hint.move_caret");
        add(hints, HintDetail.MINIMAL, Action.MENU_RESUME, "thumbstick.hint.send");
        add(hints, HintDetail.MINIMAL, Action.MENU_BACK, "thumbstick.hint.close");
        return hints;
    }

    private List<Hint> getMenuHints(GuiScreen screen) {
        List<Hint> hints = new ArrayList<Hint>();
        MenuNavigator navigator = ControllerInput.INSTANCE.getMenuNavigator();

        // Container screens get slot-aware hints; other screens get only select/back, plus resume
        // for the in-game menu.
        if (screen instanceof GuiContainer) {
            GuiContainer container = (GuiContainer) screen;
            boolean carrying = isCarrying();
            Slot slot = navigator.getHoveredSlot(container);
            boolean creativeSlot = MenuNavigator.isCreativeItemSlot(container, slot);

            // While carrying, a click places the stack, or puts it away when hovering a creative
            // item slot.
            if (carrying) {
                add(hints, HintDetail.MINIMAL, Action.MENU_CLICK,
                        creativeSlot ? "thumbstick.hint.put_away" : "thumbstick.hint.place");
                add(hints, HintDetail.BALANCED, Action.MENU_RIGHT_CLICK, "thumbstick.hint.place_one");
            } else if (creativeSlot) {
                add(hints, HintDetail.MINIMAL, Action.MENU_CLICK, "thumbstick.hint.take_one");
                add(hints, HintDetail.MINIMAL, Action.MENU_QUICK_MOVE, "thumbstick.hint.take_stack");
            } else {
                add(hints, HintDetail.MINIMAL, Action.MENU_CLICK, "thumbstick.hint.take");
                add(hints, HintDetail.BALANCED, Action.MENU_RIGHT_CLICK, "thumbstick.hint.split");
                // When quick move and back share one button, exactly one label is shown for it:
                // quick move on a filled slot, back otherwise. With separate buttons, quick move
                // always shows and back shows only off a filled slot.
                boolean onStack = slot != null && slot.func_75216_d();
                if (onStack || ThumbstickConfig.getBinding(Action.MENU_QUICK_MOVE)
                        != ThumbstickConfig.getBinding(Action.MENU_BACK)) {
                    add(hints, HintDetail.MINIMAL, Action.MENU_QUICK_MOVE, "thumbstick.hint.quick_move");
                }
                if (!onStack) {
                    add(hints, HintDetail.MINIMAL, Action.MENU_BACK, "thumbstick.hint.back");
                }
            }
            // Drop hints are added in every container branch; the stack drop reads "drop all"
            // while carrying.
            add(hints, HintDetail.BALANCED, Action.MENU_DROP_ONE, "thumbstick.hint.drop_one");
            add(hints, HintDetail.BALANCED, Action.MENU_DROP_STACK,
                    carrying ? "thumbstick.hint.drop_all" : "thumbstick.hint.drop_stack");
            add(hints, HintDetail.MINIMAL, Action.MENU_CLOSE_INVENTORY, "thumbstick.hint.close");
            if (screen instanceof GuiContainerCreative) {
                add(hints, HintDetail.BALANCED, Action.MENU_PREVIOUS_TAB, Action.MENU_NEXT_TAB,
                        "thumbstick.hint.tabs");
            }
        } else {
            add(hints, HintDetail.MINIMAL, Action.MENU_CLICK, "thumbstick.hint.select");
            add(hints, HintDetail.MINIMAL, Action.MENU_BACK, "thumbstick.hint.back");
            if (screen instanceof GuiIngameMenu) {
                add(hints, HintDetail.BALANCED, Action.MENU_RESUME, "thumbstick.hint.resume");
            }
        }

        // Navigation is appended after the context hints, so it is drawn last.
        add(hints, HintDetail.ALL, Action.MENU_UP, Action.MENU_DOWN, "thumbstick.hint.navigate");

        // The cursor hint names the configured cursor stick, and the scroll hint names the other
        // stick, added only when the navigator reports the screen can scroll.
        if (shown(HintDetail.ALL)) {
            boolean rightCursor = ThumbstickConfig.cursorStick == ThumbstickConfig.CursorStick.RIGHT;
            hints.add(new Hint(Collections.singletonList(
                    rightCursor ? GamepadButton.RIGHT_STICK : GamepadButton.LEFT_STICK),
                    I18n.func_135052_a("thumbstick.hint.cursor")));

            if (navigator.canScroll(screen)) {
                hints.add(new Hint(Collections.singletonList(
                        rightCursor ? GamepadButton.LEFT_STICK : GamepadButton.RIGHT_STICK),
                        I18n.func_135052_a("thumbstick.hint.scroll")));
            }
        }
        return hints;
    }

    /**
     * Restricting to ElementType.ALL draws once per overlay pass; when a screen is set, hints come
     * from onRenderTick instead.
     */
    @SubscribeEvent
    public void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != ElementType.ALL || mc.field_71462_r != null || !shouldShowHints()) {
            return;
        }
        drawHints(getGameHints(mc.field_71439_g), event.resolution);
    }

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        GuiScreen screen = mc.field_71462_r;

        // Screen hints need an open screen that is not a CaptureScreen; the no-screen case belongs
        // to onRenderOverlay.
        boolean showHints = screen != null && !(screen instanceof MenuNavigator.CaptureScreen)
                && shouldShowHints();

        // The first render tick after showToast stamps the start, so the 4000 ms count begins when
        // the toast is first drawn.
        if (toastTitle != null && toastStart == 0) {
            toastStart = System.currentTimeMillis();
        }
        boolean showToast = toastTitle != null
                && System.currentTimeMillis() - toastStart < TOAST_DURATION_MS;

        MenuNavigator navigator = ControllerInput.INSTANCE.getMenuNavigator();
        boolean showCursor = navigator.isCursorVisible(screen);
        boolean showKeyboard = navigator.getKeyboard().isActive(screen);

        // Nothing to draw, so the resolution and GL state setup are skipped.
        if (!showHints && !showToast && !showCursor && !showKeyboard) {
            return;
        }

        // Depth testing is turned off so the 2D elements draw over the screen; it is turned back
        // on and the colour reset after drawing.
        ScaledResolution resolution = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        mc.field_71460_t.func_78478_c();
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);

        // Draw order sets stacking: keyboard, then hints, then toast, and the cursor last so it
        // stays on top.
        if (showKeyboard) {
            navigator.getKeyboard().draw(screen);
        }
        if (showHints) {
            drawHints(showKeyboard ? getKeyboardHints() : getMenuHints(screen), resolution);
        }
        if (showToast) {
            drawToast(resolution);
        }
        if (showCursor) {
            drawCursor(screen, navigator);
        }

        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glColor4f(1, 1, 1, 1);
    }

    /**
     * Icon count times (ButtonRenderer.SIZE + 1), plus PADDING, plus the font's measure of the
     * label; two icons and label measure w give 2 * (SIZE + 1) + 2 + w.
     */
    private int hintWidth(Hint hint) {
        return hint.buttons.size() * (ButtonRenderer.SIZE + ICON_SPACING)
                + PADDING + mc.field_71466_p.func_78256_a(hint.label);
    }

    /**
     * Horizontal room a hint takes in a layout: its width, padding on both sides and the trailing
     * gap, which is width + 7.
     */
    private int hintSpan(Hint hint) {
        return hintWidth(hint) + PADDING * 2 + GAP;
    }

    private void drawHints(List<Hint> hints, ScaledResolution resolution) {
        if (hints.isEmpty()) {
            return;
        }
        // Dividing the screen size by the scale lets layout run in the scaled space set up by
        // glScalef, e.g. 480 wide at scale 1.5 gives 320.
        float scale = ThumbstickConfig.hintSize.scale;
        int screenWidth = (int) (resolution.func_78326_a() / scale);
        int screenHeight = (int) (resolution.func_78328_b() / scale);
        int rowHeight = 20;
        boolean rightSide = ThumbstickConfig.hintPosition.right();
        boolean bottomPos = ThumbstickConfig.hintPosition.bottom();

        GL11.glPushMatrix();
        GL11.glScalef(scale, scale, 1f);

        if (ThumbstickConfig.hintLayout == ThumbstickConfig.HintLayout.LIST) {
            // Rows per column come from the usable height, at least 1: a height of 240 gives (240
            // - 12 + 3) / 20 = 11, so a 14-hint list fills one column of 11 and a second of 3.
            int maxRows = Math.max(1, (screenHeight - MARGIN * 2 + GAP) / rowHeight);
            int columnOffset = 0;
            for (int start = 0; start < hints.size(); start += maxRows) {
                List<Hint> column = hints.subList(start, Math.min(start + maxRows, hints.size()));
                int columnWidth = 0;
                for (Hint hint : column) {
                    columnWidth = Math.max(columnWidth, hintSpan(hint));
                }
                // Bottom placement anchors the column's end to the margin: 3 hints on a 240-high
                // screen start at 240 - 6 - 60 + 3 + 2 = 179.
                int y = bottomPos
                        ? screenHeight - MARGIN - column.size() * rowHeight + GAP + PADDING
                        : MARGIN + PADDING;
                for (Hint hint : column) {
                    // On the right, each hint is right-aligned by its own span, and columnOffset
                    // (the widest span of earlier columns) pushes later columns further left.
                    int x = rightSide
                            ? screenWidth - MARGIN - columnOffset - hintSpan(hint) + GAP + PADDING
                            : MARGIN + PADDING + columnOffset;
                    drawHint(hint, x, y);
                    y += rowHeight;
                }
                columnOffset += columnWidth;
            }
            GL11.glPopMatrix();
            return;
        }

        // ROW layout: greedy wrap when a row gets too wide
        List<List<Hint>> rows = new ArrayList<List<Hint>>();
        List<Hint> row = new ArrayList<Hint>();
        int rowWidth = 0;
        for (Hint hint : hints) {
            // The row's running width includes each hint's trailing gap. Because the row must be
            // non-empty to break, a hint wider than the screen still gets a row of its own.
            if (!row.isEmpty() && rowWidth + hintSpan(hint) > screenWidth - MARGIN * 2) {
                rows.add(row);
                row = new ArrayList<Hint>();
                rowWidth = 0;
            }
            row.add(hint);
            rowWidth += hintSpan(hint);
        }
        rows.add(row);

        // Rows are stacked with the same top or bottom anchoring as the list layout.
        int y = bottomPos ? screenHeight - MARGIN - rows.size() * rowHeight + GAP + PADDING
                : MARGIN + PADDING;
        for (List<Hint> line : rows) {
            // Starting at -GAP drops the trailing gap of the row's last hint, so right-aligned
            // rows end exactly at the margin.
            int lineWidth = -GAP;
            for (Hint hint : line) {
                lineWidth += hintSpan(hint);
            }
            int x = rightSide ? screenWidth - MARGIN - lineWidth + PADDING : MARGIN + PADDING;
            for (Hint hint : line) {
                drawHint(hint, x, y);
                x += hintSpan(hint);
            }
            y += rowHeight;
        }
        GL11.glPopMatrix();
    }

    private void drawHint(Hint hint, int x, int y) {
        // Translucent background extending PADDING beyond the icons and label; its height is one
        // button plus padding above and below.
        Gui.func_73734_a(x - PADDING, y - PADDING,
                x + hintWidth(hint) + PADDING, y + ButtonRenderer.SIZE + PADDING,
                0x90000000);
        for (GamepadButton button : hint.buttons) {
            ButtonRenderer.draw(mc, button, x, y);
            x += ButtonRenderer.SIZE + ICON_SPACING;
        }
        // The label starts after the last icon and its spacing, plus PADDING, 3 units below the
        // icon top.
        mc.field_71466_p.func_78261_a(hint.label, x + PADDING, y + 3, 0xFFFFFF);
    }

    private void drawCursor(GuiScreen screen, MenuNavigator navigator) {
        ThumbstickConfig.CursorStyle style = ThumbstickConfig.cursorStyle;
        // Some cursor styles hide the cursor entirely while isCarrying() is true.
        if (isCarrying() && style.hideWhenCarrying()) {
            return;
        }
        // Pointing means a container slot is hovered; it selects the second sprite column.
        boolean pointing = screen instanceof GuiContainer
                && navigator.getHoveredSlot((GuiContainer) screen) != null;

        mc.func_110434_K().func_110577_a(CURSOR_TEXTURE);
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);

        int cellSize = 32;
        // The source cell is column 0 or 32 by pointing and row style.ordinal() * 32. The last two
        // arguments span two columns and one row per CursorStyle, and the draw origin sits
        // cellSize / 4 = 8 units up and left of the cursor point.
        Gui.func_152125_a(navigator.getCursorX() - cellSize / 4,
                navigator.getCursorY() - cellSize / 4,
                pointing ? cellSize : 0, style.ordinal() * cellSize,
                cellSize, cellSize,
                cellSize / 2, cellSize / 2,
                cellSize * 2, cellSize * ThumbstickConfig.CursorStyle.values().length);
    }

    private void drawToast(ScaledResolution resolution) {
        FontRenderer font = mc.field_71466_p;
        long elapsed = System.currentTimeMillis() - toastStart;

        // A null subtitle is treated as empty, and the subtitle is passed through the font with a
        // limit of 180 before its width is taken.
        String subtitle = font.func_78269_a(toastSubtitle == null ? "" : toastSubtitle, 180);
        int textWidth = Math.max(font.func_78256_a(toastTitle), font.func_78256_a(subtitle));
        // The box is the wider of the two texts plus 12 units of horizontal margin.
        int width = textWidth + PADDING * 2 + 8;
        int height = 26;

        // slides in from the top edge, then out again
        float visibility = 1f;
        // Visibility ramps linearly at both ends: elapsed 125 gives 0.5 on the way in, and elapsed
        // 3900 gives (4000 - 3900) / 250 = 0.4 on the way out.
        if (elapsed < TOAST_SLIDE_MS) {
            visibility = elapsed / (float) TOAST_SLIDE_MS;
        } else if (elapsed > TOAST_DURATION_MS - TOAST_SLIDE_MS) {
            visibility = (TOAST_DURATION_MS - elapsed) / (float) TOAST_SLIDE_MS;
        }

        // Centred horizontally on the scaled screen width.
        int x = (resolution.func_78326_a() - width) / 2;
        // Visibility 0 puts the box at -26, fully above the screen, and 1 puts it at 4; at 0.5 it
        // sits at 15 - 26 = -11.
        int y = (int) ((height + 4) * visibility) - height;

        // The dark box, a 2-unit coloured strip along its bottom edge, then the title at 4 and the
        // subtitle at 14 units below the box top.
        Gui.func_73734_a(x, y, x + width, y + height, 0xD0101010);
        Gui.func_73734_a(x, y + height - 2, x + width, y + height, 0xFF55AAFF);
        font.func_78261_a(toastTitle, x + PADDING * 2 + 2, y + 4, 0xFFFF55);
        font.func_78261_a(subtitle, x + PADDING * 2 + 2, y + 14, 0xFFFFFF);
    }
}
