/*
 * Turns controller state into game input on two clocks: each render tick computes a capped frame
 * time, polls the controller, and either drives the open screen's MenuNavigator or turns the
 * camera. Each client tick advances the controller, reacts to screen changes, and in-world works
 * out which key bindings should be held or tapped and applies them through Reflect. heldKeys
 * carries the bindings pressed on the previous tick, so each tick only releases or newly presses
 * the difference; releaseKeys clears that and the drop and sprint state whenever gameplay input
 * stops. The nested MovementInput replaces the player's movement input so the left stick adds
 * analog movement.
 */
package com.raltelio.client;

import com.raltelio.ThumbstickConfig;
import com.raltelio.binding.Action;
import com.raltelio.client.gui.GuiControllerSettings;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.GamepadButton;
import com.raltelio.util.Reflect;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.ScreenShotHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;

/**
 * Turns controller state into camera rotation each frame and into movement
 * and key binding presses each client tick, handing menus to the
 * {@link MenuNavigator} while a screen is open.
 */
public final class ControllerInput {

    public static final ControllerInput INSTANCE = new ControllerInput();

    /** Degrees per second of full stick movement. */
    private static final float LOOK_SPEED_YAW = 280F;
    private static final float LOOK_SPEED_PITCH = 200F;

    /** Ticks the drop button must be held to drop the whole stack. */
    private static final int DROP_STACK_TICKS = 10;

    private final Minecraft mc = Minecraft.func_71410_x();
    private final ControllerManager controller = ControllerManager.INSTANCE;
    private final MenuNavigator menu = new MenuNavigator();

    private final Set<KeyBinding> heldKeys = new HashSet<>();
    private final boolean[] keyWasDown = new boolean[Keyboard.KEYBOARD_SIZE];
    private final boolean[] mouseWasDown = new boolean[3];

    private GuiScreen lastScreen;
    private GuiScreen detectScreen;
    private long lastFrameNanos;
    private int settleFrames;
    private int sprintGraceTicks;
    private int dropHeldTicks;
    private boolean sneakToggled;
    private boolean sprintLatched;

    private ControllerInput() {}

    public MenuNavigator getMenuNavigator() {
        return menu;
    }

    /** True when in-game (no gui), where the look stick and bindings actually apply. */
    public boolean isGameplayInputActive() {
        return controller.isConnected() && Display.isActive()
                && mc.field_71462_r == null && mc.field_71439_g != null;
    }

    // -- Per-frame camera and menu handling -----------------------------------

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        long now = System.nanoTime();
        // Zero on the first frame, and capped at 0.1 s so a stall does not cause a camera jump;
        // for example a 16.7 ms gap gives 0.0167, while a 2 s gap still gives 0.1.
        float delta = lastFrameNanos == 0L ? 0F : Math.min((now - lastFrameNanos) / 1_000_000_000F, 0.1F);
        lastFrameNanos = now;

        // Polling comes before every stick read in this tick, including the connection check that
        // follows.
        controller.poll();
        if (!controller.isConnected()) {
            menu.releaseCursor();
            return;
        }
        // With the window unfocused, neither input detection nor camera movement runs.
        if (!Display.isActive()) return;

        detectKeyboardAndMouse();
        if (mc.field_71462_r != null) {
            menu.onFrame(mc.field_71462_r, delta);
        } else if (mc.field_71439_g != null && !mc.func_147113_T()) {
            turnCamera(delta);
        }
    }

    // -- Per-tick synthesis ----------------------------------------------------

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        // Advancing the controller here, before any pressed() call, is what the edge-detected
        // presses below rely on.
        controller.tick();

        GuiScreen screen = mc.field_71462_r;
        // Screens are compared by reference, so this also fires when a screen closes (screen
        // becomes null) and runs even while disconnected.
        if (screen != lastScreen) {
            // A fresh gui would otherwise receive "presses" from buttons held since
            // before it opened.
            controller.suppressHeldButtons();
            menu.onScreenChanged(screen);
            lastScreen = screen;
        }

        // Keys are released whenever input stops, so a binding held through a disconnect or a
        // focus loss does not stay pressed.
        if (!controller.isConnected() || !Display.isActive()) {
            releaseKeys();
            return;
        }

        if (screen != null) {
            releaseKeys();
            menu.onTick(screen);
        } else if (mc.field_71439_g != null && mc.field_71441_e != null) {
            gameTick(mc.field_71439_g);
        } else {
            releaseKeys();
        }
    }

    /**
     * Notices keyboard and mouse input so control can pass back from the
     * controller. Mouse movement is ignored for a few frames after the
     * screen changes.
     */
    private void detectKeyboardAndMouse() {
        boolean used = false;
        // Only transitions from up to down count, so a key held across frames signals use just
        // once; key index 0 is skipped.
        for (int key = 1; key < keyWasDown.length; key++) {
            boolean down = Keyboard.isKeyDown(key);
            if (down && !keyWasDown[key]) used = true;
            keyWasDown[key] = down;
        }
        for (int button = 0; button < mouseWasDown.length; button++) {
            boolean down = Mouse.isButtonDown(button);
            if (down && !mouseWasDown[button]) used = true;
            mouseWasDown[button] = down;
        }
        // Any screen change, including closing one, starts a three-frame window during which mouse
        // movement is not counted as use; button and key presses still count.
        if (mc.field_71462_r != detectScreen) {
            detectScreen = mc.field_71462_r;
            settleFrames = 3;
        }
        if (settleFrames > 0) {
            settleFrames--;
        } else if (mc.field_71462_r == null && (mc.field_71417_B.field_74377_a != 0 || mc.field_71417_B.field_74375_b != 0)) {
            used = true;
        }
        if (used) controller.markOtherInputUsed();
    }

    private void turnCamera(float delta) {
        float[] stick = controller.getRightStick();
        // Returning on a centered stick also keeps the stick/magnitude division below from
        // dividing by zero.
        if (stick[0] == 0F && stick[1] == 0F) return;
        // Radial response curve: precise near center, full speed at the rim.
        float magnitude = (float) Math.sqrt(stick[0] * stick[0] + stick[1] * stick[1]);
        // magnitude 0.5 gives 0.25*0.7 + 0.5*0.3 = 0.325 and magnitude 1 gives 1.0, while dividing
        // each axis by magnitude keeps the stick's direction.
        float curved = magnitude * magnitude * 0.7F + magnitude * 0.3F;
        float yaw = stick[0] / magnitude * curved * LOOK_SPEED_YAW * ThumbstickConfig.lookSpeedX * delta;
        float pitch = stick[1] / magnitude * curved * LOOK_SPEED_PITCH * ThumbstickConfig.lookSpeedY * delta;
        if (ThumbstickConfig.invertLook) pitch = -pitch;
        // entity.turn() scales by 0.15 per unit; divide that back out.
        mc.field_71439_g.func_70082_c(yaw / 0.15F, -pitch / 0.15F);
    }

    private void gameTick(EntityClientPlayerMP player) {
        GameSettings options = mc.field_71474_y;
        // Replace keyboard-only movement input with our analog-capable version.
        if (player.field_71158_b != null && player.field_71158_b.getClass() == MovementInputFromOptions.class) {
            player.field_71158_b = new MovementInput(options);
        }

        Set<KeyBinding> wanted = new HashSet<>();
        Set<KeyBinding> tapped = new HashSet<>();

        if (down(Action.JUMP)) wanted.add(options.field_74314_A);
        if (down(Action.ATTACK)) wanted.add(options.field_74312_F);
        if (down(Action.USE_ITEM)) wanted.add(options.field_74313_G);
        if (down(Action.PLAYER_LIST)) wanted.add(options.field_74321_H);

        // Turning the toggle option off clears any latched sneak; with it on, each new press flips
        // the state.
        if (!ThumbstickConfig.toggleSneak) sneakToggled = false;
        else if (pressed(Action.SNEAK)) sneakToggled = !sneakToggled;
        if (sneakToggled || (!ThumbstickConfig.toggleSneak && down(Action.SNEAK))) {
            wanted.add(options.field_74311_E);
        }

        // A sprint press latches sprinting for at least 5 ticks; after that the latch drops once
        // forward input falls below 0.8 or func_70093_af() returns true.
        if (pressed(Action.SPRINT)) {
            sprintLatched = true;
            sprintGraceTicks = 5;
        }
        if (sprintLatched) {
            if (sprintGraceTicks > 0) {
                sprintGraceTicks--;
            } else if (player.field_71158_b.field_78900_b < 0.8F || player.func_70093_af()) {
                sprintLatched = false;
            }
        }
        if (sprintLatched || down(Action.SPRINT)) wanted.add(options.field_151444_V);

        if (pressed(Action.PICK_BLOCK)) tapped.add(options.field_74322_I);
        if (pressed(Action.INVENTORY)) tapped.add(options.field_151445_Q);
        if (pressed(Action.CHAT)) tapped.add(options.field_74310_D);
        if (pressed(Action.DROP_ITEM)) tapped.add(options.field_74316_C);

        // The first tick of a drop press also taps the drop key above; the counter equals 10 only
        // once per hold, so the stack call fires once even if the button stays down.
        if (down(Action.DROP_ITEM)) {
            if (++dropHeldTicks == DROP_STACK_TICKS) player.func_71040_bB(true);
        } else {
            dropHeldTicks = 0;
        }

        if (pressed(Action.PREVIOUS_ITEM)) player.field_71071_by.func_70453_c(1);
        if (pressed(Action.NEXT_ITEM)) player.field_71071_by.func_70453_c(-1);
        // Cycles the perspective value through 0, 1, 2 and back to 0.
        if (pressed(Action.TOGGLE_PERSPECTIVE)) options.field_74320_O = (options.field_74320_O + 1) % 3;
        if (pressed(Action.SCREENSHOT)) {
            mc.field_71456_v.func_146158_b().func_146227_a(ScreenShotHelper.func_148260_a(mc.field_71412_D,
                    mc.field_71443_c, mc.field_71440_d, mc.func_147110_a()));
        }

        // User-defined gamepad buttons for other key bindings, looked up by description.
        boolean fireKeyEvent = false;
        // Config entries name bindings by the description from func_151464_g; names with no match
        // are skipped, and if two bindings share a description the later one in the array wins.
        if (!ThumbstickConfig.keyBindings.isEmpty()) {
            Map<String, KeyBinding> byName = new HashMap<>();
            for (KeyBinding binding : options.field_74324_K) byName.put(binding.func_151464_g(), binding);
            for (Map.Entry<String, GamepadButton> entry : ThumbstickConfig.keyBindings.entrySet()) {
                KeyBinding binding = byName.get(entry.getKey());
                if (binding == null) continue;
                if (controller.isDown(entry.getValue())) wanted.add(binding);
                if (controller.isPressed(entry.getValue())) fireKeyEvent = true;
            }
        }

        // Release keys no longer wanted, press newly wanted ones and tap the one-shot ones.
        for (KeyBinding binding : heldKeys) if (!wanted.contains(binding)) Reflect.setPressed(binding, false);
        for (KeyBinding binding : wanted) {
            Reflect.setPressed(binding, true);
            if (!heldKeys.contains(binding)) Reflect.addPress(binding);
        }
        for (KeyBinding binding : tapped) Reflect.addPress(binding);
        heldKeys.clear();
        heldKeys.addAll(wanted);

        // At most one key input event is fired per tick, however many custom buttons were pressed.
        if (fireKeyEvent) FMLCommonHandler.instance().fireKeyInput();

        // The pause menu and the controller settings are opened directly.
        if (pressed(Action.PAUSE)) {
            mc.func_71385_j();
        } else if (pressed(Action.OPEN_SETTINGS)) {
            mc.func_147108_a(new GuiControllerSettings(null));
        }
    }

    /**
     * sneakToggled is kept, so a toggled sneak resumes after a screen closes.
     */
    private void releaseKeys() {
        for (KeyBinding binding : heldKeys) Reflect.setPressed(binding, false);
        heldKeys.clear();
        dropHeldTicks = 0;
        sprintLatched = false;
    }

    /**
     * down reports a held button, pressed a new press for this tick, both via the button the
     * config maps to the action.
     */
    private boolean down(Action action) {
        return controller.isDown(ThumbstickConfig.getBinding(action));
    }

    private boolean pressed(Action action) {
        return controller.isPressed(ThumbstickConfig.getBinding(action));
    }

    /**
     * Movement input that lets the gamepad stick drive movement with analog
     * strength while delegating keyboard state to the player's own options.
     */
    public static class MovementInput extends MovementInputFromOptions {
        /**
         * Read each movement update; the keyboard state is filled in first by the superclass.
         */
        public MovementInput(GameSettings settings) {
            super(settings);
        }

        @Override
        public void func_78898_a() {
            super.func_78898_a();
            // The stick is ignored while a screen is open or the controller is disconnected,
            // leaving keyboard input unchanged.
            if (!INSTANCE.isGameplayInputActive()) return;
            float[] stick = ControllerManager.INSTANCE.getLeftStick();
            float forward = -stick[1]; // stick forward is -y
            float strafe = -stick[0];
            if (forward == 0F && strafe == 0F) return;
            // Without analog movement each axis becomes -1, 0 or 1 at a 0.3 threshold: 0.25 gives
            // 0 and 0.6 gives 1.
            if (!ThumbstickConfig.analogMovement) {
                forward = Math.abs(forward) > 0.3F ? Math.signum(forward) : 0F;
                strafe = Math.abs(strafe) > 0.3F ? Math.signum(strafe) : 0F;
            }
            if (field_78899_d) { // sneaking
                forward *= 0.3F;
                strafe *= 0.3F;
            }
            // The stick only overrides an axis where it is stronger than the keyboard: keyboard
            // forward 1 with stick 0.5 stays 1, while keyboard 0 with stick 0.5 becomes 0.5.
            if (Math.abs(forward) > Math.abs(field_78900_b)) field_78900_b = forward;
            if (Math.abs(strafe) > Math.abs(field_78902_a)) field_78902_a = strafe;
        }
    }
}
