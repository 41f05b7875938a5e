package feature.benchmarker.performance;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

/**
 * The saved part of a performance tile: its settings, kept with the layout.
 */
public class PerformanceContent extends LightTileContent {

    private static final long serialVersionUID = 1L;

    private PerformanceSettings settings = new PerformanceSettings();

    public PerformanceSettings getPerformanceSettings() {
        if (settings == null) {
            settings = new PerformanceSettings();
        }
        return settings;
    }

    @Override
    protected TileBase createTile() {
        return new PerformancePage(this);
    }
}
