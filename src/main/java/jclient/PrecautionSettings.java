package jclient;

/**
 * How the precautions of orders are checked in the session, as the session switches hold them:
 * grouped in one prompt per warning group, and which checks the server decides.
 */
public class PrecautionSettings {
    private final ClientContext context;

    public PrecautionSettings(ClientContext context) {
        this.context = context;
    }

    /** The findings of one warning group are prompted together. */
    public boolean isGroupedWarnings() {
        return context.isEnabled("groupedWarnings");
    }

    /** The server checks the preset conflicts of orders. */
    public boolean isServerPresetCheck() {
        return context.isEnabled("serverPresetCheck");
    }

    /** The server sent precaution settings for the session. */
    public boolean hasPrecautionSettings() {
        return context.isEnabled("serverPrecautions");
    }

    /** The user's own precaution settings override the server's. */
    public boolean isPrecautionOverride() {
        return context.isEnabled("precautionOverride");
    }
}
