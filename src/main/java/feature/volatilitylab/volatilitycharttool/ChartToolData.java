package feature.volatilitylab.volatilitycharttool;

/**
 * What a chart tool draws and how: its settings.
 */
public class ChartToolData {

    private final ChartToolSettings settings = new ChartToolSettings();

    public ChartToolSettings getSettings() {
        return settings;
    }
}
