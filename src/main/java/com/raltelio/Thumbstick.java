/*
 * Entry point that FML loads as the mod. Each lifecycle handler passes its event unchanged to the
 * proxy that FML injects for the running side, so all start-up work lives in the proxy classes. On
 * the server side, the empty nested Proxy makes every event do nothing.
 */
package com.raltelio;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The mod: hands each FML lifecycle event to the side's proxy. */
@Mod(modid = Thumbstick.MODID, name = "Thumbstick", version = Tags.VERSION,
        guiFactory = "com.raltelio.client.gui.ThumbstickGuiFactory")
public class Thumbstick {

    public static final String MODID = "thumbstick";

    public static final Logger LOG = LogManager.getLogger("Thumbstick");

    /**
     * FML fills this static field before any lifecycle event runs. serverSide names the class with
     * $ because Proxy is a nested class.
     */
    @SidedProxy(clientSide = "com.raltelio.ClientProxy", serverSide = "com.raltelio.Thumbstick$Proxy")
    public static Proxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        proxy.preInit(e);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        proxy.init(e);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent e) {
        proxy.postInit(e);
    }

    /** Server side: the mod is client-side only, so nothing happens there. */
    public static class Proxy {

        public void preInit(FMLPreInitializationEvent e) {
        }

        public void init(FMLInitializationEvent e) {
        }

        public void postInit(FMLPostInitializationEvent e) {
        }
    }
}
