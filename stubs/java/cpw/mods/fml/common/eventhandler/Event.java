// Stand-in for FML's Event (Minecraft 1.7.10 Forge), written for the Thumbstick host; not FML's code.
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        // FML throws here unless the event is @Cancelable.
        canceled = cancel;
    }
}
