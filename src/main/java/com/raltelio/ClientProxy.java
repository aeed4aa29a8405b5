/*
 * Wires the controller mod into the three client loading phases. preInit reads the settings file
 * and the mappings file from a "thumbstick" folder inside the mod config directory. init registers
 * the input and HUD handlers and the GUI factory on the FML and Forge event buses. postInit starts
 * the controller manager, by which point the settings have already been loaded.
 */
package com.raltelio;

import com.raltelio.client.ControllerInput;
import com.raltelio.client.HudRenderer;
import com.raltelio.client.gui.ThumbstickGuiFactory;
import com.raltelio.controller.ControllerManager;
import com.raltelio.controller.MappingStore;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.common.MinecraftForge;

/** Client-side setup. */
public class ClientProxy extends Thumbstick.Proxy {

    @Override
    public void preInit(FMLPreInitializationEvent e) {
        // Load the jinput classes through the parent class loader instead of the launch class loader.
        Launch.classLoader.addClassLoaderExclusion("net.java.games.input.");

        // Both files share this folder, and the settings file is read before the mappings store is
        // set up.
        File dir = new File(e.getModConfigurationDirectory(), "thumbstick");
        ThumbstickConfig.load(new File(dir, "thumbstick.cfg"));
        MappingStore.init(new File(dir, "mappings.properties"));
    }

    @Override
    public void init(FMLInitializationEvent e) {
        FMLCommonHandler.instance().bus().register(ControllerInput.INSTANCE);

        // The same HUD instance is also registered on the Forge bus below, so its handlers receive
        // events from both buses.
        FMLCommonHandler.instance().bus().register(HudRenderer.INSTANCE);

        MinecraftForge.EVENT_BUS.register(HudRenderer.INSTANCE);
        MinecraftForge.EVENT_BUS.register(new ThumbstickGuiFactory());
    }

    @Override
    public void postInit(FMLPostInitializationEvent e) {
        // Controller handling starts only here, after preInit has filled in the settings it reads.
        ControllerManager.INSTANCE.start();
    }
}
