/*
 * Lets a gamepad drive GUI screens. A stick moves a virtual cursor that is written into LWJGL's
 * mouse position, bound buttons become mouse clicks, drags and key presses, and directional
 * actions jump the cursor between slots, buttons and list entries. onFrame runs with a time delta
 * to move, glide and write the cursor, while onTick dispatches clicks, shortcuts, repeating
 * navigation and scrolling. The controllerCursor flag decides who owns the cursor: any pressed pad
 * button or stick motion takes control, and real mouse motion seen in detectRealMouse can hand it
 * back. onScreenChanged clears held-button, repeat and scroll state between screens.
 */
package com.raltelio.client;

import com.raltelio.Thumbstick;
import com.raltelio.ThumbstickConfig;
import com.raltelio.binding.Action;
import com.raltelio.client.gui.GuiControllerSettings;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;
import com.raltelio.util.Reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiIngameMenu;
import net.minecraft.client.gui.GuiListExtended;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSelectWorld;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.Slot;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Cursor;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public final class MenuNavigator {
    /**
     * Scaled by ThumbstickConfig.cursorSpeed, the curved stick magnitude and delta; at full
     * deflection with cursorSpeed 1 the cursor covers 312 units per unit of delta.
     */
    private static final double CURSOR_SPEED = 312.0;
    /**
     * Largest distance from a slot's 16x16 box at which startSnap still picks it; a cursor inside
     * the box has distance 0.
     */
    private static final double SNAP_RADIUS = 10.0;

    /**
     * A held direction navigates once on the press, then on held ticks 8, 11, 14 and so on, since
     * it fires when (held - 8) % 3 == 0.
     */
    private static final int NAV_REPEAT_DELAY = 8;
    private static final int NAV_REPEAT_INTERVAL = 3;
    private static final Action[] NAV_ACTIONS = {
            Action.MENU_UP, Action.MENU_DOWN, Action.MENU_LEFT, Action.MENU_RIGHT};
    /**
     * Index-aligned with NAV_ACTIONS; y grows downward, so MENU_UP is {0, -1}.
     */
    private static final int[][] NAV_DIRECTIONS = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};

    /**
     * Reflective handles on Mouse's static int x and y; OVERRIDE is true only when both resolve,
     * letting setMouse change the reported position without moving the OS pointer.
     */
    private static final Field MOUSE_X = mouseField("x");
    private static final Field MOUSE_Y = mouseField("y");
    private static final boolean OVERRIDE = MOUSE_X != null && MOUSE_Y != null;
    /**
     * Static, so the native cursor state is shared by every instance; blankCursor is built once,
     * on first need.
     */
    private static Cursor blankCursor;
    private static boolean cursorHidden;

    private final Minecraft mc = Minecraft.func_71410_x();
    private final ControllerManager controller = ControllerManager.INSTANCE;
    /**
     * GuiSlot-typed fields per screen class, filled lazily by findLists.
     */
    private final Map<Class<?>, List<Field>> listFieldCache = new HashMap<>();
    private final OnScreenKeyboard keyboard = new OnScreenKeyboard();

    public OnScreenKeyboard getKeyboard() {
        return this.keyboard;
    }

    /**
     * Kept as doubles so small per-frame steps accumulate; getCursorX and getCursorY truncate
     * them.
     */
    private double cursorX;
    private double cursorY;
    private double snapX;
    private double snapY;
    private boolean controllerCursor;
    private boolean stickWasMoving;
    private boolean snapping;
    private boolean scrolling;
    /**
     * Screen seen by the last onFrame; isCursorVisible requires a match, and null makes the next
     * onFrame re-center the cursor.
     */
    private GuiScreen frameScreen;

    private GuiScreen heldScreen;
    /**
     * -1 means no OS position read yet, so the first reading can never count as mouse motion.
     */
    private int lastOsX = -1;
    private int lastOsY = -1;
    /**
     * Frames after a screen switch during which OS mouse changes are not treated as user motion.
     */
    private int mouseSettleFrames;
    /**
     * Last position applyCursor wrote, so detectRealMouse can ignore the navigator's own writes.
     */
    private int writtenX = -1;
    private int writtenY = -1;
    /**
     * Mouse button (0 or 1) currently held through the pad, or -1; heldScreen ties it to the
     * screen that got the press, so drags and releases never reach another screen.
     */
    private int heldButton = -1;
    private int lastDragX;
    private int lastDragY;
    private long heldSince;
    private float scrollAccumulator;
    private final int[] repeatTicks = new int[NAV_ACTIONS.length];
    /**
     * Double-click tracking for clickLists; lastClickedIndex drops to -1 after a double click.
     */
    private GuiSlot lastClickedList;
    private int lastClickedIndex = -1;
    private long lastClickedTime;

    MenuNavigator() {
    }

    /**
     * Returns null when the field is missing, inaccessible or not an int, which leaves OVERRIDE
     * false.
     */
    private static Field mouseField(String name) {
        try {
            Field f = Mouse.class.getDeclaredField(name);
            f.setAccessible(true);
            if (f.getType() != int.class) return null;
            return f;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * If the reflective write fails, it falls back to Mouse.setCursorPosition, which moves the
     * real pointer.
     */
    private static void setMouse(int x, int y) {
        if (OVERRIDE) {
            try {
                MOUSE_X.setInt(null, x);
                MOUSE_Y.setInt(null, y);
                return;
            } catch (Throwable t) {
                Thumbstick.LOG.debug("Could not override the mouse position", t);
            }
        }
        Mouse.setCursorPosition(x, y);
    }

    /**
     * cursorHidden is updated only after the native call succeeds, so a failure or missing one-bit
     * transparency leaves it unchanged and a later call tries again.
     */
    private static void setCursorHidden(boolean hidden) {
        if (hidden == cursorHidden) return;
        try {
            if (hidden) {
                if ((Cursor.getCapabilities() & Cursor.CURSOR_ONE_BIT_TRANSPARENCY) == 0) return;
                if (blankCursor == null)
                    blankCursor = new Cursor(1, 1, 0, 0, 1, BufferUtils.createIntBuffer(1), null);
                Mouse.setNativeCursor(blankCursor);
            } else {
                Mouse.setNativeCursor(null);
            }
            cursorHidden = hidden;
        } catch (Throwable t) {
            Thumbstick.LOG.debug("Could not change the native cursor", t);
        }
    }

    /**
     * The held button is forgotten without a release event because the old screen no longer takes
     * input. frameScreen is cleared only when no screen remains, so moving straight between
     * screens keeps the cursor position, while reopening re-centers it.
     */
    void onScreenChanged(GuiScreen screen) {
        heldButton = -1;
        heldScreen = null;
        scrolling = false;
        scrollAccumulator = 0;
        Arrays.fill(repeatTicks, 0);
        keyboard.reset();
        if (screen == null) {
            frameScreen = null;
            setCursorHidden(false);
        }
    }

    /**
     * Hands the cursor back to the real mouse and stops any glide; takeControl later re-reads the
     * mouse position.
     */
    void releaseCursor() {
        if (!controllerCursor) return;
        controllerCursor = false;
        snapping = false;
        setCursorHidden(false);
    }

    private static boolean isCapturing(GuiScreen s) {
        return s instanceof CaptureScreen && ((CaptureScreen) s).isCapturingController();
    }

    /**
     * Visible only on the screen onFrame last handled, and not while that screen captures the
     * controller or the on-screen keyboard is active.
     */
    public boolean isCursorVisible(GuiScreen s) {
        return controllerCursor && s != null && s == frameScreen
                && !isCapturing(s) && !keyboard.isActive(s);
    }

    public int getCursorX() {
        return (int) this.cursorX;
    }

    public int getCursorY() {
        return (int) this.cursorY;
    }

    private int mouseGuiX(GuiScreen s) {
        return Mouse.getX() * s.field_146294_l / this.mc.field_71443_c;
    }

    /**
     * Mouse y counts up from the bottom, so it is flipped; the -1 keeps Mouse.getY() == 0 at
     * field_146295_m - 1, inside the clamp range.
     */
    private int mouseGuiY(GuiScreen s) {
        return s.field_146295_m - Mouse.getY() * s.field_146295_m / this.mc.field_71440_d - 1;
    }

    void onFrame(GuiScreen screen, float delta) {
        // A new screen resets motion and glide state and starts three settle frames; the cursor is
        // centered only when coming from no screen.
        if (screen != this.frameScreen) {
            if (this.frameScreen == null) {
                this.cursorX = screen.field_146294_l / 2.0;
                this.cursorY = screen.field_146295_m / 2.0;
            }
            this.frameScreen = screen;
            this.stickWasMoving = false;
            this.snapping = false;
            this.mouseSettleFrames = 3;
        }
        // The screen's extent may differ from the last frame's, so the cursor is clamped before
        // anything reads it.
        clampCursor(screen);
        // Capturing screens return before detectRealMouse, so mouse use there neither marks other
        // input nor releases the cursor.
        if (isCapturing(screen)) {
            setCursorHidden(false);
            return;
        }

        detectRealMouse();

        if (this.keyboard.isActive(screen)) {
            setCursorHidden(false);
            return;
        }
        float[] stick = ThumbstickConfig.cursorStick == ThumbstickConfig.CursorStick.LEFT
                ? this.controller.getLeftStick() : this.controller.getRightStick();
        // magnitude is only computed when moving, so the stick/magnitude division never divides by
        // zero.
        boolean moving = stick[0] != 0 || stick[1] != 0;
        if (moving) {
            takeControl(screen);
            this.snapping = false;
            double magnitude = Math.sqrt(stick[0] * stick[0] + stick[1] * stick[1]);
            // Response curve 0.6m² + 0.4m keeps small deflections precise: m = 0.5 gives 0.35, m =
            // 1 gives 1.
            double curved = magnitude * magnitude * 0.6 + magnitude * 0.4;
            double speed = CURSOR_SPEED * ThumbstickConfig.cursorSpeed;

            // Over a container slot the cursor runs at 60% speed, which makes stopping on a slot
            // easier.
            if (screen instanceof GuiContainer && getSlotAt((GuiContainer) screen, getCursorX(), getCursorY()) != null)
                speed *= 0.6;
            this.cursorX += stick[0] / magnitude * curved * speed * delta;
            this.cursorY += stick[1] / magnitude * curved * speed * delta;
            clampCursor(screen);
        } else if (this.stickWasMoving && this.controllerCursor
                && ThumbstickConfig.cursorSnapping && screen instanceof GuiContainer) {
            startSnap((GuiContainer) screen);
        }
        this.stickWasMoving = moving;

        if (this.snapping) {
            // Frame-rate independent easing: with delta 0.05, t = 1 - e^-1.25 ≈ 0.71 of the
            // remaining distance per frame; within 0.3 on both axes the cursor lands exactly.
            double t = 1 - Math.exp(-delta * 25);
            this.cursorX += (this.snapX - this.cursorX) * t;
            this.cursorY += (this.snapY - this.cursorY) * t;
            if (Math.abs(this.snapX - this.cursorX) < 0.3 && Math.abs(this.snapY - this.cursorY) < 0.3) {
                this.cursorX = this.snapX;
                this.cursorY = this.snapY;
                this.snapping = false;
            }
        }
        applyCursor(screen);
    }

    private void clampCursor(GuiScreen s) {
        // Keeps the cursor within 0..field_146294_l - 1 and 0..field_146295_m - 1.
        this.cursorX = Math.max(0, Math.min(s.field_146294_l - 1, this.cursorX));
        this.cursorY = Math.max(0, Math.min(s.field_146295_m - 1, this.cursorY));
    }

    private void detectRealMouse() {
        int x = Mouse.getX();
        int y = Mouse.getY();
        // Unchanged since the last write means the navigator itself set this position, so settle
        // frames do not count down here either.
        if (x == this.writtenX && y == this.writtenY) return;
        // Counts as motion only after a prior reading, once settling ends, and when either axis
        // jumps by more than 2.
        boolean moved = this.lastOsX >= 0 && this.mouseSettleFrames == 0
                && (Math.abs(x - this.lastOsX) > 2 || Math.abs(y - this.lastOsY) > 2);
        if (this.mouseSettleFrames > 0) this.mouseSettleFrames--;
        this.lastOsX = x;
        this.lastOsY = y;
        if (!moved) return;
        this.controller.markOtherInputUsed();
        // Control is handed back only under OVERRIDE; without it real motion just marks other
        // input.
        if (this.controllerCursor && OVERRIDE) releaseCursor();
    }

    /**
     * Starts the virtual cursor where the real mouse is, using the mouseGuiX/Y mapping in double
     * precision, and records the OS position so the switch itself is not seen as motion.
     */
    private void takeControl(GuiScreen s) {
        if (this.controllerCursor) return;
        this.controllerCursor = true;
        this.cursorX = (double) (Mouse.getX() * s.field_146294_l) / this.mc.field_71443_c;
        this.cursorY = s.field_146295_m - (double) (Mouse.getY() * s.field_146295_m) / this.mc.field_71440_d - 1;
        clampCursor(s);
        this.lastOsX = Mouse.getX();
        this.lastOsY = Mouse.getY();
    }

    private void applyCursor(GuiScreen s) {
        if (!this.controllerCursor) return;
        // The native cursor is hidden only under OVERRIDE; otherwise the real pointer itself shows
        // the controller cursor.
        setCursorHidden(OVERRIDE);

        // Maps the centre of the cursor's screen unit back to mouse coordinates, so mouseGuiX
        // returns the same integer. Example: field_146294_l 427, field_71443_c 854, cursorX 10.7
        // gives (10 + 0.5) * 854 / 427 = 21, and 21 * 427 / 854 = 10.
        int x = (int) ((Math.floor(this.cursorX) + 0.5) * this.mc.field_71443_c / s.field_146294_l);
        int y = (int) ((s.field_146295_m - Math.floor(this.cursorY) - 0.5)
                * this.mc.field_71440_d / s.field_146295_m);
        setMouse(x, y);
        this.writtenX = x;
        this.writtenY = y;
        // Without OVERRIDE the OS pointer really moves, so its new position is recorded to avoid
        // reading it as user motion.
        if (!OVERRIDE) {
            this.lastOsX = x;
            this.lastOsY = y;
        }
    }

    /**
     * Distance is measured to the edge of each slot's 16x16 box, centre at +8. Using <= lets later
     * slots win ties, so among boxes containing the cursor the last listed one is chosen. Example:
     * a cursor 3 units right of a box gives dx = 3, within the radius of 10.
     */
    private void startSnap(GuiContainer s) {
        int left = Reflect.getGuiLeft(s);
        int top = Reflect.getGuiTop(s);
        Slot best = null;
        double bestDistance = SNAP_RADIUS;
        for (Object o : s.field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            double dx = Math.max(Math.abs(this.cursorX - (left + slot.field_75223_e + 8)) - 8, 0);
            double dy = Math.max(Math.abs(this.cursorY - (top + slot.field_75221_f + 8)) - 8, 0);
            double distance = Math.sqrt(dx * dx + dy * dy);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = slot;
            }
        }
        if (best != null) {
            this.snapping = true;
            this.snapX = left + best.field_75223_e + 8;
            this.snapY = top + best.field_75221_f + 8;
        }
    }

    void onTick(GuiScreen screen) {
        // While capturing, the held button is dropped without a release so the capture screen gets
        // no drag.
        if (isCapturing(screen)) {
            this.heldButton = -1;
            this.heldScreen = null;
            return;
        }
        if (this.keyboard.isActive(screen)) {
            this.keyboard.tick(screen);
            return;
        }
        // Any pressed pad button takes control; without control only scrolling runs, at the real
        // mouse position.
        if (this.controller.getAnyPressed() != null) takeControl(screen);
        if (!this.controllerCursor) {
            handleScrolling(screen, mouseGuiX(screen), mouseGuiY(screen));
            return;
        }
        // Writing the cursor first means a screen reading the mouse sees the same point the
        // synthetic clicks use.
        applyCursor(screen);
        int x = getCursorX();
        int y = getCursorY();
        long now = Minecraft.func_71386_F();

        handleMouseButton(screen, Action.MENU_CLICK, 0, x, y, now);
        // A click may replace the screen, so each later step stops once mc.field_71462_r is no
        // longer this screen.
        if (this.mc.field_71462_r != screen) return;

        handleMouseButton(screen, Action.MENU_RIGHT_CLICK, 1, x, y, now);
        if (this.mc.field_71462_r != screen) return;
        // A drag is sent only when the held button belongs to this screen and the cursor moved,
        // with the time held since the press.
        if (this.heldButton >= 0 && this.heldScreen == screen && (x != this.lastDragX || y != this.lastDragY)) {
            Reflect.mouseClickMove(screen, x, y, this.heldButton, now - this.heldSince);
            this.lastDragX = x;
            this.lastDragY = y;
        }

        // false means Escape was sent or the menu was left, so navigation and scrolling must not
        // act on the old screen.
        if (!handleShortcuts(screen, x, y)) return;

        for (int i = 0; i < NAV_ACTIONS.length; i++) {
            GamepadButton button = ThumbstickConfig.getBinding(NAV_ACTIONS[i]);
            if (this.controller.isPressed(button)) {
                this.repeatTicks[i] = 0;
                navigate(screen, NAV_DIRECTIONS[i][0], NAV_DIRECTIONS[i][1]);
            } else if (this.controller.isDown(button)) {
                // Fires at held ticks 8, 11, 14 and so on; a fresh press resets the count and
                // navigates at once.
                int held = ++this.repeatTicks[i];
                if (held >= NAV_REPEAT_DELAY && (held - NAV_REPEAT_DELAY) % NAV_REPEAT_INTERVAL == 0)
                    navigate(screen, NAV_DIRECTIONS[i][0], NAV_DIRECTIONS[i][1]);
            }
        }
        handleScrolling(screen, x, y);
    }

    private boolean handleShortcuts(GuiScreen screen, int x, int y) {
        // Back sends Escape unless this same press already quick-moved while Back and quick move
        // share a binding, or a container screen has an item carried. Close-inventory sends Escape
        // in any container. && binds tighter than || here.
        boolean quickMoved = pressed(Action.MENU_QUICK_MOVE) && tryQuickMove(screen, x, y);
        if (pressed(Action.MENU_BACK) && (!quickMoved
                || ThumbstickConfig.getBinding(Action.MENU_QUICK_MOVE) != ThumbstickConfig.getBinding(Action.MENU_BACK))
                && !(screen instanceof GuiContainer && isCarryingItem())
                || pressed(Action.MENU_CLOSE_INVENTORY) && screen instanceof GuiContainer) {

            // Sent as Escape, so the screen handles this as its own close key.
            Reflect.keyTyped(screen, (char) 0, Keyboard.KEY_ESCAPE);
            return false;
        }
        // Clears the screen with func_147108_a(null), then calls func_71381_h.
        if (pressed(Action.MENU_RESUME) && screen instanceof GuiIngameMenu) {
            this.mc.func_147108_a(null);
            this.mc.func_71381_h();
            return false;
        }
        if (screen instanceof GuiContainer) {
            GuiContainer c = (GuiContainer) screen;
            boolean dropOne = pressed(Action.MENU_DROP_ONE);
            boolean dropStack = pressed(Action.MENU_DROP_STACK);
            if (dropOne || dropStack) dropItem(c, x, y, dropStack);
        }
        // If both tab actions fire on one tick, both cycles run in order, previous first.
        if (screen instanceof GuiContainerCreative) {
            GuiContainerCreative c = (GuiContainerCreative) screen;
            if (pressed(Action.MENU_PREVIOUS_TAB)) cycleCreativeTab(c, -1);
            if (pressed(Action.MENU_NEXT_TAB)) cycleCreativeTab(c, 1);
        }
        return true;
    }

    private boolean pressed(Action a) {
        return this.controller.isPressed(ThumbstickConfig.getBinding(a));
    }

    /**
     * False when mc.field_71439_g is null.
     */
    private boolean isCarryingItem() {
        return this.mc.field_71439_g != null && this.mc.field_71439_g.field_71071_by.func_70445_o() != null;
    }

    /**
     * A new press first releases any button still held on this screen, so at most one button is
     * held. A release counts only for the button recorded as held, and reaches the screen only if
     * it is the one that got the press.
     */
    private void handleMouseButton(GuiScreen screen, Action action, int mouseButton, int x, int y, long now) {
        GamepadButton button = ThumbstickConfig.getBinding(action);
        if (this.controller.isPressed(button)) {
            if (this.heldButton >= 0 && this.heldScreen == screen)
                Reflect.mouseMovedOrUp(screen, x, y, this.heldButton);
            this.heldButton = mouseButton;
            this.heldScreen = screen;
            this.heldSince = now;
            this.lastDragX = x;
            this.lastDragY = y;
            Reflect.mouseClicked(screen, x, y, mouseButton);
            // Left clicks also go to plain lists, but only if the click left the screen in place.
            if (mouseButton == 0 && this.mc.field_71462_r == screen) clickLists(screen, x, y, now);
        } else if (this.controller.isReleased(button) && this.heldButton == mouseButton) {
            if (this.heldScreen == screen)
                Reflect.mouseMovedOrUp(screen, x, y, mouseButton);
            this.heldButton = -1;
            this.heldScreen = null;
        }
    }

    /**
     * Only lists that are not GuiListExtended and contain the cursor are hit-tested. The row comes
     * from the cursor's offset below the list content, allowing for func_148148_g(), and must fall
     * within func_148139_c() centred on field_148155_a / 2. The first matching list takes the
     * click.
     */
    private void clickLists(GuiScreen screen, int x, int y, long now) {
        for (GuiSlot list : findLists(screen)) {
            if (list instanceof GuiListExtended || !isInside(list, x, y)) continue;
            int half = list.func_148139_c() / 2;
            int relativeY = y - list.field_148153_b - list.field_148160_j
                    + list.func_148148_g() - 4;
            int index = relativeY / list.field_148149_f;
            if (x >= list.field_148155_a / 2 - half && x <= list.field_148155_a / 2 + half
                    && relativeY >= 0 && index < Reflect.getSize(list)) {
                // A second click on the same entry of the same list, within 500 of func_71386_F's
                // units, is a double click; resetting the index afterwards keeps a third click
                // from being another one.
                boolean doubleClick = list == this.lastClickedList && index == this.lastClickedIndex
                        && now - this.lastClickedTime < 500L;
                Reflect.elementClicked(list, index, doubleClick, x, y);
                this.lastClickedList = list;
                this.lastClickedIndex = doubleClick ? -1 : index;
                this.lastClickedTime = now;
                return;
            }
        }
    }

    private void dropItem(GuiContainer screen, int x, int y, boolean wholeStack) {
        // With an item carried it clicks slot index -999 with button 0 for the whole stack or 1
        // for one; otherwise it clicks the non-empty hovered slot with click type 4, the buttons
        // reversed.
        if (isCarryingItem()) {
            Reflect.handleMouseClick(screen, null, -999, wholeStack ? 0 : 1, 0);
            return;
        }
        Slot slot = getSlotAt(screen, x, y);
        if (slot != null && slot.func_75216_d())
            Reflect.handleMouseClick(screen, slot, slot.field_75222_d, wholeStack ? 1 : 0, 4);
    }

    /**
     * True only on a creative screen for a slot whose field_75224_c is not the player's
     * field_71071_by, while the selected tab differs from CreativeTabs.field_78036_m's
     * func_78021_a().
     */
    public static boolean isCreativeItemSlot(GuiContainer screen, Slot slot) {
        Minecraft mc = Minecraft.func_71410_x();
        return screen instanceof GuiContainerCreative && slot != null && mc.field_71439_g != null
                && slot.field_75224_c != mc.field_71439_g.field_71071_by
                && Reflect.getSelectedCreativeTab() != CreativeTabs.field_78036_m.func_78021_a();
    }

    /**
     * Click type 1 on the non-empty hovered slot, never while carrying; the result lets
     * handleShortcuts keep a shared Back binding from also closing.
     */
    private boolean tryQuickMove(GuiScreen screen, int x, int y) {
        if (screen instanceof GuiContainer && !isCarryingItem()) {
            GuiContainer c = (GuiContainer) screen;
            Slot slot = getSlotAt(c, x, y);
            if (slot != null && slot.func_75216_d()) {
                Reflect.handleMouseClick(c, slot, slot.field_75222_d, 0, 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Steps from the current tab in the given direction, wrapping with floorMod and skipping null
     * entries. Example: current 0, direction -1, 12 tabs gives index 11. After a full loop it may
     * land on the current tab again. Plays the button sound on a switch.
     */
    private void cycleCreativeTab(GuiContainerCreative screen, int direction) {
        CreativeTabs[] tabs = CreativeTabs.field_78032_a;
        int current = Reflect.getSelectedCreativeTab();
        for (int i = 1; i <= tabs.length; i++) {
            CreativeTabs tab = tabs[Math.floorMod(current + direction * i, tabs.length)];
            if (tab != null) {
                Reflect.setCreativeTab(screen, tab);
                this.mc.func_147118_V().func_147682_a(PositionedSoundRecord.func_147674_a(
                        new ResourceLocation("gui.button.press"), 1));
                return;
            }
        }
    }

    /**
     * A screen returning true here gets no cursor movement, clicks or shortcuts from this class.
     */
    public interface CaptureScreen {
        boolean isCapturingController();
    }

    /**
     * A jump destination: x,y is where the cursor lands, and the half-open box left..right,
     * top..bottom is used for containment and direction filtering; list is set only for list
     * targets.
     */
    private final static class Target {
        final int x;
        final int y;

        final int left;
        final int top;
        final int right;
        final int bottom;
        GuiSlot list;

        Target(int x, int y, int left, int top, int right, int bottom) {
            this.x = x;
            this.y = y;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        boolean contains(int px, int py) {
            return px >= this.left && px < this.right && py >= this.top && py < this.bottom;
        }
    }

    private void navigate(GuiScreen screen, int dx, int dy) {
        this.snapping = false;
        int x = getCursorX();
        int y = getCursorY();

        if (dx != 0) {
            // Left or right over a visible GuiControllerSettings.Slider nudges it instead of
            // moving the cursor.
            for (GuiButton b : Reflect.getButtons(screen)) {
                if (b instanceof GuiControllerSettings.Slider
                        && b.field_146125_m && x >= b.field_146128_h && y >= b.field_146129_i
                        && x < b.field_146128_h + b.field_146120_f && y < b.field_146129_i + b.field_146121_g) {
                    ((GuiControllerSettings.Slider) b).nudge(dx);
                    return;
                }
            }
        }

        if (dy != 0) {
            for (GuiSlot list : findLists(screen)) {
                int size = Reflect.getSize(list);
                if (!isInside(list, x, y) || size == 0) continue;
                // Up or down inside a list steps one entry, clamping the current index to -1..size
                // first. If the step leaves the list, for example size 5, entry 4, dy 1 gives 5,
                // other lists are tried and then ordinary targets, so the cursor can move out of
                // the list.
                int next = Math.max(-1, Math.min(size, entryAt(list, y))) + dy;
                if (next < 0 || next >= size) continue;
                focusEntry(screen, list, next);
                return;
            }
        }

        List<Target> targets = collectTargets(screen, x, y);
        Target current = null;
        // The last target containing the cursor is the one moved from. The first search only
        // accepts targets wholly past its edge, and the unrestricted search is the fallback.
        for (Target t : targets) if (t.contains(x, y)) current = t;
        Target best = current == null ? null : findTarget(targets, x, y, dx, dy, current);
        if (best == null) best = findTarget(targets, x, y, dx, dy, null);
        if (best == null) return;

        this.cursorX = best.x;
        this.cursorY = best.y;
        // Entering a list focuses its selected entry if there is one, else the entry at the
        // target's y, clamped to 0..size - 1.
        if (best.list != null) {
            int size = Reflect.getSize(best.list);
            int index = Math.max(0, Math.min(size - 1, entryAt(best.list, best.y)));
            for (int i = 0; i < size; i++)
                if (Reflect.isSelected(best.list, i)) index = i;
            focusEntry(screen, best.list, index);
        }
    }

    /**
     * floorDiv gives negative indices above the first entry, where plain division would round -3 /
     * 20 up to 0 and wrongly hit entry 0.
     */
    private static int entryAt(GuiSlot list, int y) {
        return Math.floorDiv(y - list.field_148153_b - list.field_148160_j
                + list.func_148148_g() - 4, list.field_148149_f);
    }

    /**
     * Inverse of entryAt: the y where the entry's row begins at the current func_148148_g().
     */
    private static int entryTop(GuiSlot list, int index) {
        return list.field_148153_b + 4 - list.func_148148_g()
                + list.field_148160_j + index * list.field_148149_f;
    }

    private void focusEntry(GuiScreen screen, GuiSlot list, int index) {
        int top = entryTop(list, index);
        int bottom = top + list.field_148149_f - 4;
        // Scrolls with func_148145_f by just the amount the entry lies outside field_148153_b + 4
        // .. field_148154_c - 4. entryTop is then recomputed because scrolling moved the entry.
        if (top < list.field_148153_b + 4)
            list.func_148145_f(top - list.field_148153_b - 4);
        else if (bottom > list.field_148154_c - 4)
            list.func_148145_f(bottom - list.field_148154_c + 4);

        this.cursorY = entryTop(list, index) + (list.field_148149_f - 4) / 2;

        // GuiListExtended entries keep the cursor's x; other lists centre it, and GuiSelectWorld
        // also gets the entry clicked.
        if (list instanceof GuiListExtended) return;

        this.cursorX = (list.field_148152_e + list.field_148151_d) / 2;
        if (screen instanceof GuiSelectWorld) Reflect.elementClicked(list, index, false, getCursorX(), getCursorY());
    }

    private static Target findTarget(List<Target> targets, int x, int y, int dx, int dy, Target past) {
        Target best = null;
        double bestScore = Double.MAX_VALUE;

        for (Target t : targets) {
            // Skips targets under the cursor and, when moving from a target, any target not fully
            // beyond that target's edge in the travel direction.
            if (t.contains(x, y)
                    || past != null && (dx > 0 ? t.left < past.right
                    : dx < 0 ? t.right > past.left : dy > 0 ? t.top < past.bottom : t.bottom > past.top))
                continue;
            // along is the distance in the travel direction and must be positive; targets with
            // across above twice along lie outside a cone and are skipped.
            int along = (t.x - x) * dx + (t.y - y) * dy;
            if (along <= 0) continue;
            int across = past == null
                    ? dx != 0 ? distanceOutside(y, t.top, t.bottom) : distanceOutside(x, t.left, t.right)
                    : dx != 0 ? gap(past.top, past.bottom, t.top, t.bottom) : gap(past.left, past.right, t.left, t.right);
            if (across > along * 2) continue;
            // Sideways offset costs three times forward distance, and the tiny last term breaks
            // ties toward smaller y or x. Example: moving right, along 20 and across 5 scores 35,
            // beating along 40 and across 0 at 40.
            double score = along + across * 3.0 + (dx != 0 ? t.y : t.x) * 0.0001;
            if (score < bestScore) {
                bestScore = score;
                best = t;
            }
        }
        return best;
    }

    /**
     * Units between two half-open spans plus one, 0 when they overlap: [0,10) and [10,20) give 1,
     * [0,10) and [12,20) give 3.
     */
    private static int gap(int min1, int max1, int min2, int max2) {
        return Math.max(0, Math.max(min2 - max1, min1 - max2) + 1);
    }

    private static int distanceOutside(int value, int min, int max) {
        // Distance of value outside the half-open span [min, max); value == max gives 1.
        return value < min ? min - value : value >= max ? value - max + 1 : 0;
    }

    private List<Target> collectTargets(GuiScreen screen, int x, int y) {
        List<Target> targets = new ArrayList<>();
        if (screen instanceof GuiContainer) {
            GuiContainer c = (GuiContainer) screen;
            int left = Reflect.getGuiLeft(c);
            int top = Reflect.getGuiTop(c);
            for (Object o : c.field_147002_h.field_75151_b) {
                Slot slot = (Slot) o;
                int sx = left + slot.field_75223_e;
                int sy = top + slot.field_75221_f;

                // Slots whose centre lies off screen are not targets; a slot's box is widened by 1
                // on each side to 18x18, the same area getSlotAt hit-tests.
                if (sx + 8 < 0 || sy + 8 < 0 || sx + 8 >= screen.field_146294_l || sy + 8 >= screen.field_146295_m)
                    continue;
                targets.add(new Target(sx + 8, sy + 8, sx - 1, sy - 1, sx + 17, sy + 17));
            }
        }
        for (GuiButton b : Reflect.getButtons(screen)) {
            // Buttons are targets only when field_146125_m and field_146124_l are both true.
            if (!b.field_146125_m || !b.field_146124_l) continue;
            targets.add(new Target(b.field_146128_h + b.field_146120_f / 2, b.field_146129_i + b.field_146121_g / 2,
                    b.field_146128_h, b.field_146129_i, b.field_146128_h + b.field_146120_f, b.field_146129_i + b.field_146121_g));
        }
        for (GuiSlot list : findLists(screen)) {
            // The list holding the cursor is handled by the entry stepping in navigate, so only
            // other non-empty lists are added. The target's y follows the cursor, clamped inside
            // the list, so sideways moves enter at the same height.
            if (isInside(list, x, y) || Reflect.getSize(list) == 0) continue;

            int half = list.field_148149_f / 2;
            int ty = Math.max(list.field_148153_b + half + 4, Math.min(list.field_148154_c - half, y));
            Target t = new Target((list.field_148152_e + list.field_148151_d) / 2, ty,
                    list.field_148152_e, list.field_148153_b, list.field_148151_d, list.field_148154_c);
            t.list = list;
            targets.add(t);
        }
        return targets;
    }

    /**
     * The stick not used for the cursor scrolls. A new deflection scrolls one step at once, after
     * which 0.6 of the y value is added per tick. Example: full deflection steps again after two
     * more ticks (0.6, 1.2). Returning to zero resets everything.
     */
    private void handleScrolling(GuiScreen screen, int x, int y) {
        float stickY = (ThumbstickConfig.cursorStick == ThumbstickConfig.CursorStick.LEFT
                ? this.controller.getRightStick() : this.controller.getLeftStick())[1];
        if (stickY == 0) {
            this.scrolling = false;
            this.scrollAccumulator = 0;
            return;
        }
        if (!this.scrolling) {
            this.scrolling = true;

            this.scrollAccumulator = Math.signum(stickY);
        } else {
            this.scrollAccumulator += stickY * 0.6F;
        }
        while (Math.abs(this.scrollAccumulator) >= 1) {
            int direction = (int) Math.signum(this.scrollAccumulator);
            scroll(screen, direction, x, y);
            this.scrollAccumulator -= direction;
        }
    }

    private void scroll(GuiScreen screen, int direction, int x, int y) {
        if (screen instanceof GuiContainerCreative) {
            scrollCreative((GuiContainerCreative) screen, direction);
            return;
        }
        GuiSlot target = null;
        for (GuiSlot list : findLists(screen)) {
            // Picks the last list containing the cursor, or the first list found if none does; it
            // moves by one entry's field_148149_f.
            if (target != null && !isInside(list, x, y)) continue;
            target = list;
        }
        if (target != null) target.func_148145_f(direction * target.field_148149_f);
    }

    private void scrollCreative(GuiContainerCreative screen, int direction) {
        if (!Reflect.creativeNeedsScrollBars(screen)) return;
        Object fieldValue = Reflect.getFieldValue(screen.field_147002_h, "itemList", "field_148330_a");
        if (!(fieldValue instanceof List)) return;
        List<?> items = (List<?>) fieldValue;
        // Example: 90 items give 90 / 9 - 5 + 1 = 6, so each step moves 1/6 of the range, clamped
        // to 0..1. scrollTo is invoked after the stored value is set.
        int rows = items.size() / 9 - 5 + 1;
        if (rows <= 0) return;
        float scroll = Math.max(0, Math.min(1, Reflect.getCreativeScroll(screen) + (float) direction / rows));
        Reflect.setCreativeScroll(screen, scroll);
        Reflect.invokeMethod(screen.field_147002_h,
                new String[]{"scrollTo", "func_148329_a"}, new Class[]{float.class}, scroll);
    }

    /**
     * Matches the cases scroll can act on: a creative screen with scroll bars, or any screen with
     * a GuiSlot field holding a value.
     */
    public boolean canScroll(GuiScreen screen) {
        if (screen instanceof GuiContainerCreative) {
            return Reflect.creativeNeedsScrollBars((GuiContainerCreative) screen);
        }
        return !findLists(screen).isEmpty();
    }

    /**
     * Strict comparisons, so the list's border coordinates are outside.
     */
    private static boolean isInside(GuiSlot l, int x, int y) {
        return x > l.field_148152_e && x < l.field_148151_d
                && y > l.field_148153_b && y < l.field_148154_c;
    }

    private List<GuiSlot> findLists(GuiScreen screen) {
        // Walks the class and its superclasses up to, but excluding, GuiScreen, collecting
        // non-static fields of GuiSlot type or subtypes; field values are read on every call
        // because they may change or be null.
        List<Field> fields = this.listFieldCache.computeIfAbsent(screen.getClass(), cls -> {
            List<Field> found = new ArrayList<>();
            for (Class<?> c = cls; c != null && c != GuiScreen.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())
                            && GuiSlot.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        found.add(field);
                    }
                }
            }
            return found;
        });
        List<GuiSlot> lists = new ArrayList<>(fields.size());
        for (Field f : fields) {
            try {
                Object o = f.get(screen);
                if (o instanceof GuiSlot) {
                    lists.add((GuiSlot) o);
                }
            } catch (IllegalAccessException ignored) {
            }
        }
        return lists;
    }

    /**
     * Uses the virtual cursor while the controller owns it, else the real mouse mapped into screen
     * coordinates.
     */
    public Slot getHoveredSlot(GuiContainer s) {
        return this.controllerCursor
                ? getSlotAt(s, getCursorX(), getCursorY())
                : getSlotAt(s, mouseGuiX(s), mouseGuiY(s));
    }

    /**
     * Hit area spans -1..+17 around each slot's position relative to the container's left and top;
     * the first slot in list order wins.
     */
    private static Slot getSlotAt(GuiContainer s, int x, int y) {
        int rx = x - Reflect.getGuiLeft(s);
        int ry = y - Reflect.getGuiTop(s);
        for (Object o : s.field_147002_h.field_75151_b) {
            Slot slot = (Slot) o;
            if (rx >= slot.field_75223_e - 1 && rx < slot.field_75223_e + 17
                    && ry >= slot.field_75221_f - 1 && ry < slot.field_75221_f + 17)
                return slot;
        }
        return null;
    }
}
