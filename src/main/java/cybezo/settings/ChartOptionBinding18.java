/*
 * Binds one boolean option through the config's own instance accessors rather than static ones;
 * applyTo does nothing, so this value never reaches TwsChartSettings.
 */
package cybezo.settings;

import belvalio.chart.TwsChartSettings;

class ChartOptionBinding18 extends ChartBooleanSetting {

    ChartOptionBinding18(ChartWindowConfig config) {
        this.config = config;
    }

    @Override
    public void setFlag(boolean flag) {
        config.setOption18( flag);
    }

    @Override
    public boolean getFlag() {
        return config.isOption18() ;
    }

    @Override
    public void applyTo(TwsChartSettings chartSettings) {
        // NA
    }

    final ChartWindowConfig config;
}
