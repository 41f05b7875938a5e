/*
 * Receives indicator settings one at a time; NameCollector and DescriptionCollector append text
 * from them.
 */
package belvalio.chart;

interface SettingsCollector {
    public void collect(TwsIndicatorSettings item);
}
