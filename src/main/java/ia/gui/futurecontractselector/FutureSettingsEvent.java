package ia.gui.futurecontractselector;

import veldaren.wintab.ValueEvent;

/**
 * Tells the views of a window that its future contract selection changed.
 */
public final class FutureSettingsEvent extends ValueEvent<FutureCustomPanelSeletionSettings> {

    public FutureSettingsEvent(FutureCustomPanelSeletionSettings settings) {
        super(settings);
    }

    public FutureCustomPanelSeletionSettings getSettings() {
        return getData();
    }
}
