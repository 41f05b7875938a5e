package feature.configure.panels.custom.driver_panels;

/**
 * Chart settings group of the display rows. The chart and client option rows are built with the
 * group they belong to; their values live in the client's UI settings.
 */
final class ChartSettingsConfig {
}
