// Stand-in for FML's FMLCommonHandler (Minecraft 1.7.10 Forge), written for the Thumbstick host; not FML's code.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.gameevent.InputEvent;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    private final EventBus bus = new EventBus();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    /** The FML bus: tick and input events. */
    public EventBus bus() {
        return bus;
    }

    public void fireKeyInput() {
        System.out.println("[fml] Key input event");
        bus.post(new InputEvent.KeyInputEvent());
    }
}
