package feature.performance.scenario.model;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import feature.font.FontType;
import feature.performance.GreeksType;
import feature.performance.PerformanceDetailsModel;
import feature.performance.PerformanceWindowLauncher;
import feature.performance.portfolio.PortfolioShortfall;
import feature.performance.scenario.PerformanceScenarioType;

/**
 * The saved content of a performance scenario window: what it was opened for (a performance task
 * or a tile), the scenario it shows, the greeks it uses and the level and flags of its table.
 */
public class PerformanceScenarioContent extends AbstractContent {
    private static final long serialVersionUID = 1L;

    private final transient Object source;
    private final transient FontType fontType;
    private PerformanceScenarioType scenarioType;
    private GreeksType greeksType;
    private boolean includeFlag;
    private int levelIndex;

    public PerformanceScenarioContent(Object source, FontType fontType) {
        this.source = source;
        this.fontType = fontType;
        this.greeksType = PerformanceWindowLauncher.getScenarioConfig().aM();
    }

    /** What the window was opened for. */
    public Object getSource() {
        return source;
    }

    public FontType getFontType() {
        return fontType;
    }

    public PerformanceScenarioType getScenarioType() {
        return scenarioType;
    }

    public void setScenarioType(PerformanceScenarioType scenarioType) {
        this.scenarioType = scenarioType;
    }

    public GreeksType getGreeksType() {
        return greeksType != null ? greeksType : GreeksType.Contract;
    }

    public void setGreeksType(GreeksType greeksType) {
        this.greeksType = greeksType;
    }

    /** True when the table also shows the flagged rows. */
    public boolean isIncludeFlag() {
        return includeFlag;
    }

    public void setIncludeFlag(boolean includeFlag) {
        this.includeFlag = includeFlag;
    }

    /** The price level the table starts at. */
    public int getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    private boolean compact;
    private boolean defaultContract;

    /** A portfolio's scenario when opened for a portfolio task; a contract's otherwise. */
    public feature.performance.PerformanceDetailsType getDetailsType() {
        return source instanceof PerformanceDetailsModel ? ((PerformanceDetailsModel) source).getDetailsType()
                : feature.performance.PerformanceDetailsType.REGULAR;
    }

    /** Whether the window is shown compact: a fixed title instead of the contract editor. */
    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** Whether the window starts with the default contract rather than a chosen one. */
    public boolean useDefaultContract() {
        return defaultContract;
    }

    public void setUseDefaultContract(boolean useDefault) {
        this.defaultContract = useDefault;
    }

    /** The services the window is built with. */
    public ScenarioServices getServices() {
        return ScenarioServices.DEFAULT;
    }

    /** The portfolio of the task the window was opened for; null for other sources. */
    public PortfolioShortfall getPortfolio() {
        return source instanceof PerformanceDetailsModel ? ((PerformanceDetailsModel) source).getPortfolio() : null;
    }

    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }
}
