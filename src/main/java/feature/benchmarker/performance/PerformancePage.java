package feature.benchmarker.performance;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

/**
 * The tile of the benchmarker's performance table. Its content keeps the settings; the data model
 * holds the calculation the benchmarker last sent.
 */
public class PerformancePage extends TileBase {

    private final PerformanceContent content;
    private final PerformanceDataModel dataModel = new PerformanceDataModel();

    public PerformancePage(PerformanceContent content) {
        super(content);
        this.content = content;
    }

    public PerformanceSettings getPerformanceSettings() {
        return content.getPerformanceSettings();
    }

    public PerformanceDataModel getDataModel() {
        return dataModel;
    }

    @Override
    protected TileContent createContent() {
        return new PerformanceTile(this);
    }
}
