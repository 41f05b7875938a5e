/*
 * Holds the period, chart type and content chosen for a chart tile, and converts them to and from
 * a QDChartConfig. The package-visible constructors take a Void accessor and delegate to private
 * constructors that either take the values directly or parse the config's strings with each type's
 * valueOf. Content is read in stages: contentUpgraded first, then content, then the default
 * content, with a warning callback passed to ConfigResolver for each of the first two stages.
 * configOf writes the settings back through the private toConfig.
 */
package feature.quotedetails.graphical.ui.tile;

import java.util.function.Function;
import java.util.function.Supplier;

import jutils.ConfigResolver;

import trader.quotedetails.QDChartConfig;

class ChartTileSettings {

    /**
     * These initializers are the defaults kept by the no-argument path; every other constructor
     * assigns all three fields itself.
     */
    private ChartTileComponent$ChartTilePeriod period = ChartTileComponent$ChartTilePeriod.defaultPeriod();
    private ChartTileComponent$ChartTileType type = ChartTileComponent$ChartTileType.defaultChartType();
    private ChartTileComponent$ChartTileContent content = ChartTileComponent$ChartTileContent.defaultContent();

    public ChartTileComponent$ChartTilePeriod getPeriod() {
        return period;
    }

    public ChartTileComponent$ChartTileType getType() {
        return type;
    }

    public ChartTileComponent$ChartTileContent getContent() {
        return content;
    }

    public void setPeriod(ChartTileComponent$ChartTilePeriod period) {
        this.period = period;
    }

    public void setType(ChartTileComponent$ChartTileType type) {
        this.type = type;
    }

    public void setContent(ChartTileComponent$ChartTileContent content) {
        this.content = content;
    }

    /**
     * Reached only through the Void-accessor constructor, so the field initializers above decide
     * the result.
     */
    private ChartTileSettings() {
    }

    /** For ChartTile: the default settings. */
    ChartTileSettings(Void accessor) {
        this();
    }

    /** For ChartTile: the settings read from a config. */
    ChartTileSettings(QDChartConfig settingsConfig, Void accessor) {
        this(settingsConfig);
    }

    /** For ChartTile: the period and type with the default content. */
    ChartTileSettings(ChartTileComponent$ChartTilePeriod period, ChartTileComponent$ChartTileType type, Void accessor) {
        this(period, type);
    }

    /**
     * Fills the content with its default, so a tile built from a period and type alone never has
     * null content.
     */
    private ChartTileSettings(ChartTileComponent$ChartTilePeriod period, ChartTileComponent$ChartTileType type) {
        this(period, type, ChartTileComponent$ChartTileContent.defaultContent());
    }

    private ChartTileSettings(ChartTileComponent$ChartTilePeriod period, ChartTileComponent$ChartTileType type, ChartTileComponent$ChartTileContent content) {
        this.period = period;
        this.type = type;
        this.content = content;
    }

    /**
     * Period and type are parsed directly with no fallback, while content goes through the staged
     * lookup below.
     */
    private ChartTileSettings(QDChartConfig settingsConfig) {
        this.period = ChartTileComponent$ChartTilePeriod.valueOf(settingsConfig.period());
        this.type = ChartTileComponent$ChartTileType.valueOf(settingsConfig.type());
        // The same parser is shared by both content stages, so upgraded and older strings are read
        // by identical rules.
        Function<String, ChartTileComponent$ChartTileContent> transform = ChartTileComponent$ChartTileContent::valueOf;
        // Wrapped in a Supplier so that the content() lookup is handed to ConfigResolver as a
        // deferred fallback rather than evaluated here.
        Supplier<ChartTileComponent$ChartTileContent> fallback = () -> resolveContent(settingsConfig, transform);
        SeriesEntry.getLogger().trace("Trying to read settingsConfig.contentUpgraded(): {} fallback is settingsConfig.content(): {}",
                settingsConfig.contentUpgraded(), settingsConfig.content());
        this.content = ConfigResolver.resolveOrElseGet(
                settingsConfig.contentUpgraded(),
                transform,
                fallback,
                () -> warnUpgradeFailure(settingsConfig));
    }

    /**
     * The third value is the name of the content's stable alternate when it has one, otherwise its
     * own name; the fourth is always its own name, so for content without an alternate both
     * strings are equal.
     */
    private QDChartConfig toConfig() {
        return new QDChartConfig(
                period.name(),
                type.name(),
                content.stableAlternate() == null ?
                        content.name() :
                        content.stableAlternate().name(),
                content.name());
    }

    /**
     * Warning callback for the first stage, naming the contentUpgraded string that failed.
     */
    private static void warnUpgradeFailure(QDChartConfig settingsConfig) {
        SeriesEntry.getLogger().warn("Could not resolve {}, reverted to :{}", settingsConfig.contentUpgraded(), ChartTileComponent$ChartTileContent.defaultContent());
    }

    /**
     * Second stage: the fallback here is the plain default value rather than a supplier, so no
     * further lookup follows a failure of content().
     */
    private static ChartTileComponent$ChartTileContent resolveContent(QDChartConfig settingsConfig, Function<String, ChartTileComponent$ChartTileContent> transform) {
        return ConfigResolver.resolveOrElse(
                settingsConfig.content(),
                transform,
                ChartTileComponent$ChartTileContent.defaultContent(),
                () -> warnFallbackFailure(settingsConfig));
    }

    private static void warnFallbackFailure(QDChartConfig settingsConfig) {
        SeriesEntry.getLogger().warn("Could not resolve {}, reverted to :{}", settingsConfig.content(), ChartTileComponent$ChartTileContent.defaultContent());
    }

    /**
     * Static package entry point that keeps toConfig private while letting other classes in the
     * package serialize settings.
     */
    static QDChartConfig configOf(ChartTileSettings settings) {
        return settings.toConfig();
    }
}
