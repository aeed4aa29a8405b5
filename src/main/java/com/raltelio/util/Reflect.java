/*
 * Gives the rest of the program access to non-public members of Minecraft GUI and key-binding
 * classes through reflection. Each Field and Method constant is looked up once when the class
 * loads, under a readable name and then an alternate name, and made accessible; a failed lookup
 * logs an error and leaves that constant null. The public wrappers go through invoke, get and set,
 * which treat a null handle as a no-op returning null, and the wrappers turn that null into a
 * fallback such as 0, -1, false or an empty list. getFieldValue and invokeMethod do uncached
 * lookups by name along an object's superclass chain.
 */
package com.raltelio.util;

import com.raltelio.Thumbstick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiSlot;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.gui.inventory.GuiContainerCreative;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.inventory.Slot;

public final class Reflect
{
    /**
     * Static initializers run in textual order, so INT must be declared above the constants that
     * pass it; otherwise it would still be null when they are built.
     */
    private static final Class<?> INT = int.class;

    /**
     * Parameter lists must match the declared primitive types exactly (int.class, not
     * Integer.class), because getDeclaredMethod does no widening or boxing.
     */
    private static final Method MOUSE_CLICKED = method(GuiScreen.class, "mouseClicked", "func_73864_a", INT, INT, INT);
    private static final Method MOUSE_MOVED_OR_UP = method(GuiScreen.class, "mouseMovedOrUp", "func_146286_b", INT, INT, INT);
    private static final Method MOUSE_CLICK_MOVE = method(GuiScreen.class, "mouseClickMove", "func_146273_a", INT, INT, INT, long.class);
    private static final Method KEY_TYPED = method(GuiScreen.class, "keyTyped", "func_73869_a", char.class, INT);
    private static final Field BUTTON_LIST = field(GuiScreen.class, "buttonList", "field_146292_n");

    private static final Field GUI_LEFT = field(GuiContainer.class, "guiLeft", "field_147003_i");
    private static final Field GUI_TOP = field(GuiContainer.class, "guiTop", "field_147009_r");
    private static final Method HANDLE_MOUSE_CLICK = method(GuiContainer.class, "handleMouseClick", "func_146984_a", Slot.class, INT, INT, INT);

    private static final Field KEY_PRESSED = field(KeyBinding.class, "pressed", "field_74513_e");
    private static final Field KEY_PRESS_TIME = field(KeyBinding.class, "pressTime", "field_151474_i");

    private static final Field CREATIVE_SELECTED_TAB = field(GuiContainerCreative.class, "selectedTabIndex", "field_147058_w");
    private static final Field CREATIVE_TAB_PAGE = field(GuiContainerCreative.class, "tabPage");
    private static final Field CREATIVE_SCROLL = field(GuiContainerCreative.class, "currentScroll", "field_147067_x");
    private static final Method CREATIVE_SET_TAB = method(GuiContainerCreative.class, "setCurrentCreativeTab", "func_147050_b", CreativeTabs.class);
    private static final Method CREATIVE_NEEDS_SCROLL = method(GuiContainerCreative.class, "needsScrollBars", "func_147055_p");

    private static final Method SLOT_ELEMENT_CLICKED = method(GuiSlot.class, "elementClicked", "func_148144_a", INT, boolean.class, INT, INT);
    private static final Method SLOT_GET_SIZE = method(GuiSlot.class, "getSize", "func_148127_b");
    private static final Method SLOT_IS_SELECTED = method(GuiSlot.class, "isSelected", "func_148131_a", INT);

    private Reflect()
    {
    }

    // Tries each name in turn; returns null (after logging) if none exists.
    private static Field field(final Class<?> owner, final String... names)
    {
        for (final String name : names)
        {
            try
            {
                // getDeclaredField searches only the owner class itself, so owner must be the
                // class that actually declares the field, not a subclass.
                final Field field = owner.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            }
            catch (final NoSuchFieldException ignored)
            {
            }
        }

        Thumbstick.LOG.error("Could not find field {} in {}", names[0], owner.getName());
        return null;
    }

    // Looks up the deobfuscated name first, then the SRG name.
    private static Method method(final Class<?> owner, final String mcp, final String srg, final Class<?>... params)
    {
        for (final String name : new String[]{ mcp, srg })
        {
            try
            {
                final Method method = owner.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            }
            catch (final NoSuchMethodException ignored)
            {
            }
        }

        Thumbstick.LOG.error("Could not find method {} in {}", mcp, owner.getName());
        return null;
    }

    /**
     * A null method from a failed lookup returns null, which callers cannot tell apart from a void
     * call or a real null result.
     */
    private static Object invoke(final Method method, final Object target, final Object... args)
    {
        if (method == null)
        {
            return null;
        }

        try
        {
            return method.invoke(target, args);
        }
        catch (final InvocationTargetException e)
        {
            // The target method's own RuntimeException or Error is rethrown unchanged rather than
            // as the reflective wrapper; only checked causes get wrapped.
            final Throwable cause = e.getCause();
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
        catch (final IllegalAccessException e)
        {
            // The handle was made accessible at lookup, so this path only wraps an access failure
            // that remains.
            throw new RuntimeException(e);
        }
    }

    /**
     * For a static field the target is passed as null, as getSelectedCreativeTab does.
     */
    private static Object get(final Field field, final Object target)
    {
        if (field == null)
        {
            return null;
        }

        try
        {
            return field.get(target);
        }
        catch (final IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static void set(final Field field, final Object target, final Object value)
    {
        if (field == null)
        {
            return;
        }

        try
        {
            field.set(target, value);
        }
        catch (final IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
    }

    private static int getInt(final Field field, final Object target, final int fallback)
    {
        final Object value = get(field, target);
        // Field.get boxes an int field into an Integer, which is unboxed here. If the field lookup
        // failed, the fallback is returned instead, e.g. getGuiLeft gives 0.
        return value == null ? fallback : (Integer) value;
    }

    public static void mouseClicked(final GuiScreen screen, final int x, final int y, final int button)
    {
        invoke(MOUSE_CLICKED, screen, x, y, button);
    }

    public static void mouseMovedOrUp(final GuiScreen screen, final int x, final int y, final int button)
    {
        invoke(MOUSE_MOVED_OR_UP, screen, x, y, button);
    }

    public static void mouseClickMove(final GuiScreen screen, final int x, final int y, final int button, final long time)
    {
        // time is boxed to Long and matches the long.class parameter used at lookup.
        invoke(MOUSE_CLICK_MOVE, screen, x, y, button, time);
    }

    public static void keyTyped(final GuiScreen screen, final char ch, final int keyCode)
    {
        invoke(KEY_TYPED, screen, ch, keyCode);
    }

    public static List<GuiButton> getButtons(final GuiScreen screen)
    {
        final Object list = get(BUTTON_LIST, screen);
        // Collections.emptyList is immutable, so callers must not add to the list when the button
        // field is missing. Otherwise this is the screen's own list, not a copy.
        return list == null ? Collections.<GuiButton>emptyList() : (List<GuiButton>) list;
    }

    public static int getGuiLeft(final GuiContainer screen)
    {
        return getInt(GUI_LEFT, screen, 0);
    }

    public static int getGuiTop(final GuiContainer screen)
    {
        return getInt(GUI_TOP, screen, 0);
    }

    public static void handleMouseClick(final GuiContainer screen, final Slot slot, final int slotId, final int button, final int mode)
    {
        invoke(HANDLE_MOUSE_CLICK, screen, slot, slotId, button, mode);
    }

    public static void setPressed(final KeyBinding key, final boolean pressed)
    {
        set(KEY_PRESSED, key, pressed);
    }

    public static void addPress(final KeyBinding key)
    {
        // Read, increment and write back: a pressTime of 2 becomes 3. If the field is missing,
        // nothing is written.
        final Object value = get(KEY_PRESS_TIME, key);
        if (value != null)
        {
            set(KEY_PRESS_TIME, key, ((Integer) value) + 1);
        }
    }

    /**
     * The -1 fallback is returned only when the field lookup failed.
     */
    public static int getSelectedCreativeTab()
    {
        // selectedTabIndex is static, so no instance is needed
        return getInt(CREATIVE_SELECTED_TAB, null, -1);
    }

    public static void setCreativeTab(final GuiContainerCreative screen, final CreativeTabs tab)
    {
        // Switch to the tab's page first so the tab is visible after selection
        set(CREATIVE_TAB_PAGE, null, tab.getTabPage());
        // The tab page field is static, so the page is written with a null instance; a missing
        // page field is skipped and only the tab is set.
        invoke(CREATIVE_SET_TAB, screen, tab);
    }

    public static boolean creativeNeedsScrollBars(final GuiContainerCreative screen)
    {
        // Boolean.TRUE.equals maps the null from a missing method to false.
        return Boolean.TRUE.equals(invoke(CREATIVE_NEEDS_SCROLL, screen));
    }

    public static float getCreativeScroll(final GuiContainerCreative screen)
    {
        final Object value = get(CREATIVE_SCROLL, screen);
        // The field holds a float, so Field.get returns a Float; a missing field yields 0F.
        return value == null ? 0F : (Float) value;
    }

    public static void setCreativeScroll(final GuiContainerCreative screen, final float scroll)
    {
        set(CREATIVE_SCROLL, screen, scroll);
    }

    public static void elementClicked(final GuiSlot list, final int index, final boolean doubleClick, final int offsetX, final int offsetY)
    {
        invoke(SLOT_ELEMENT_CLICKED, list, index, doubleClick, offsetX, offsetY);
    }

    public static int getSize(final GuiSlot list)
    {
        final Object value = invoke(SLOT_GET_SIZE, list);
        // A missing method yields 0, so loops over the list's elements run zero times.
        return value == null ? 0 : (Integer) value;
    }

    public static boolean isSelected(final GuiSlot list, final int index)
    {
        return Boolean.TRUE.equals(invoke(SLOT_IS_SELECTED, list, index));
    }

    /**
     * The search starts at the runtime class and moves up, stopping before Object. In each class
     * the names are tried in order, so a match in a subclass wins over one in a superclass. A null
     * return means either no match, an access failure, or a field whose value is null. A null
     * target throws at getClass.
     */
    public static Object getFieldValue(final Object target, final String... names)
    {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass())
        {
            for (final String name : names)
            {
                try
                {
                    final Field field = cls.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                }
                catch (final NoSuchFieldException ignored)
                {
                }
                catch (final IllegalAccessException e)
                {
                    // An access failure returns at once without trying the remaining names or
                    // superclasses.
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * The class walk and the name order are the same as in getFieldValue, and params must match
     * exactly. Nothing is returned, and if no class declares a matching method the call silently
     * does nothing.
     */
    public static void invokeMethod(final Object target, final String[] names, final Class<?>[] params, final Object... args)
    {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass())
        {
            for (final String name : names)
            {
                try
                {
                    final Method method = cls.getDeclaredMethod(name, params);
                    method.setAccessible(true);
                    method.invoke(target, args);
                    return;
                }
                catch (final NoSuchMethodException ignored)
                {
                }
                catch (final Exception e)
                {
                    Thumbstick.LOG.debug("Failed to invoke {}", name, e);
                    return;
                }
            }
        }
    }
}
