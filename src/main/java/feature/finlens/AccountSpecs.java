package feature.finlens;

import feature.webapp.WrappedObject;

/**
 * The dashboard panel chosen when the browser engine may be used. Its page renders in the
 * built-in web view; the engine handle the feature gate gives is kept with it.
 */
class AccountSpecs extends JavaFxWebPanel {
    private static final long serialVersionUID = 1L;

    private final PositionEntry tile;
    private final transient WrappedObject engineHandle;

    AccountSpecs(DashboardWebApp browser, PositionEntry tile, WrappedObject engine) {
        super(browser);
        this.tile = tile;
        this.engineHandle = engine;
    }

    PositionEntry getTile() {
        return tile;
    }

    WrappedObject getEngineHandle() {
        return engineHandle;
    }
}
