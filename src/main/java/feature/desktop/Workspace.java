package feature.desktop;

import feature.font.FontRegistry;
import feature.performance.scenario.model.PerformanceScenarioTraderConfig;

import jclient.ClientContext;

/**
 * The workspace desktop windows belong to: its configuration, with the settings of the trader's
 * views, and the fonts of the session.
 */
public class Workspace {

    /** The settings of the trader's views kept with the workspace. */
    public static class TraderSettings {
        private final PerformanceScenarioTraderConfig performanceScenarioConfig = new PerformanceScenarioTraderConfig();

        /** The settings of the portfolio performance views. */
        public PerformanceScenarioTraderConfig getPerformanceScenarioConfig() {
            return performanceScenarioConfig;
        }
    }

    /** The configuration of the workspace. */
    public static class Configuration {
        private final TraderSettings traderSettings = new TraderSettings();

        public TraderSettings getTraderConfig() {
            return traderSettings;
        }
    }

    /** The settings sections the workspace's windows registered. */
    public static class Sections {
        private volatile feature.configure.plugins.custom.section.SectionFlags configureSection;

        /** The section the configuration action opens; null when no window registered one. */
        public feature.configure.plugins.custom.section.SectionFlags configureSection() {
            return configureSection;
        }

        public void setConfigureSection(feature.configure.plugins.custom.section.SectionFlags section) {
            this.configureSection = section;
        }
    }

    private static final Workspace CURRENT = new Workspace();

    private final Sections sections = new Sections();

    /** The settings sections of the workspace. */
    public Sections sections() {
        return sections;
    }

    private final Configuration configuration = new Configuration();

    /** The workspace the session shows. */
    public static Workspace current() {
        return CURRENT;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    /** The fonts of the session. */
    public FontRegistry getFontManager() {
        return ClientContext.getInstance().getFontManager();
    }
}
