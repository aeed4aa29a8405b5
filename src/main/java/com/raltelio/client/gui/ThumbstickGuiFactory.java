/*
 * Serves as the mod's config GUI factory, naming GuiControllerSettings as its config screen and
 * returning null for runtime option categories and handlers. Its two event handlers add an extra
 * button to GuiControls and, when that button is pressed, open the settings screen with the
 * controls screen as parent.
 */
package com.raltelio.client.gui;

import cpw.mods.fml.client.IModGuiFactory;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiControls;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraftforge.client.event.GuiScreenEvent;

/**
 * Injects a Thumbstick button into the vanilla controls screen and supplies
 * the mod's settings panel as its config screen.
 */
public class ThumbstickGuiFactory implements IModGuiFactory
{
    /**
     * The onAction handler uses this id to pick out the injected button.
     */
    private static final int BUTTON_ID = 31580;

    @Override
    public void initialize(Minecraft minecraft) { }

    @Override
    public Class<? extends GuiScreen> mainConfigGuiClass() { return GuiControllerSettings.class; }

    @Override
    public Set<RuntimeOptionCategoryElement> runtimeGuiCategories() { return null; }

    @Override
    public RuntimeOptionGuiHandler getHandlerFor(RuntimeOptionCategoryElement element) { return null; }

    @SubscribeEvent
    public void onInitGui(GuiScreenEvent.InitGuiEvent.Post e)
    {
        if (!(e.gui instanceof GuiControls)) return;
        e.buttonList.add(new GuiButton(BUTTON_ID, e.gui.field_146294_l / 2 + 5, 42, 150, 20,
            I18n.func_135052_a("thumbstick.gui.open_settings")));
    }

    @SubscribeEvent
    public void onAction(GuiScreenEvent.ActionPerformedEvent.Pre e)
    {
        // Clicks on any other screen or button pass through untouched.
        if (!(e.gui instanceof GuiControls) || e.button.field_146127_k != BUTTON_ID) return;
        e.gui.field_146297_k.func_147108_a(new GuiControllerSettings(e.gui));
        // Cancelling keeps the controls screen from also processing this click.
        e.setCanceled(true);
    }
}
