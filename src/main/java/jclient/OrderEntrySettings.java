package jclient;

import jfix.PresetSender;

/** The settings order entry reads: the session's preset exchange and how positions are counted. */
public class OrderEntrySettings {
    private final ClientContext context;
    private final PositionSettings positionSettings = new PositionSettings();

    public OrderEntrySettings( ClientContext context) {
        this.context = context;
    }

    /** Exchanges the order presets of the session with the server. */
    public PresetSender getPresetSender() {
        return PresetSender.of( context);
    }

    public PositionSettings getPositionSettings() {
        return positionSettings;
    }
}
