package belvalio.chart;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import cybezo.settings.ChartWindowConfig;
import cybezo.settings.HotButtonStatus;

import belvalio.ChartWindowContent;

/**
 * Makes the contents of predefined chart windows.
 */
public final class ChartContentFactory {

    private ChartContentFactory() {
    }

    /**
     * The content of a predefined chart window charting the contract: one chart made from the
     * window defaults, with the contract as its primary line and the toolbar shown.
     */
    public static ChartWindowContent create(Contract2 contract, ChartWindowConfig defaults) {
        TwsChartSettings chartSettings = ChartSettingsFactory.create(defaults);
        chartSettings.setFromTemplate(true);
        TwsGraphSettings primary = new TwsGraphSettings(true);
        primary.setPrimary(true);
        primary.setContract(contract == null ? Contract2.EMPTY : contract);
        List<TwsGraphSettings> lines = new ArrayList<>();
        lines.add(primary);
        chartSettings.setGraphSettings(lines);

        ChartWindowSetting windowSetting = new ChartWindowSetting();
        windowSetting.setDefaultSetting(true);
        windowSetting.setHotButtonStatus(HotButtonStatus.TOOLBAR);
        windowSetting.setChartSettings(chartSettings);

        ChartWindowContent content = new ChartWindowContent();
        content.setPredefined(true);
        content.setChartWindowSetting(windowSetting);
        return content;
    }
}
