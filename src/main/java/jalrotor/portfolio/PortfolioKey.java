package jalrotor.portfolio;

/**
 * The kinds of portfolio sections: each has its own title, settings key prefix and help entries.
 */
public enum PortfolioKey {
    DEFAULT("Portfolio", "", "Portfolio"),
    SUMMARY("Portfolio", "Summary", "PortfolioSummary"),
    SIMPLE("Positions", "Simple", "PortfolioSimple"),
    PRIMARY("Portfolio", "Primary", "PortfolioPrimary"),
    SECONDARY("Portfolio", "Secondary", "PortfolioSecondary"),
    COMPACT("Portfolio", "Compact", "PortfolioCompact"),
    EXPANDED("Portfolio", "Expanded", "PortfolioExpanded");

    private final String title;
    private final String prefix;
    private final String helpKey;

    PortfolioKey(String title, String prefix, String helpKey) {
        this.title = title;
        this.prefix = prefix;
        this.helpKey = helpKey;
    }

    /** The title of the section's tab. */
    public String getTitle() {
        return title;
    }

    /** The section itself; its title names the tab. */
    public PortfolioKey getSection() {
        return this;
    }

    /** The section whose title names the page; all sections are portfolio pages. */
    public PortfolioKey getCategory() {
        return this;
    }

    /** The id the section's column settings are kept under. */
    public String id() {
        return helpKey;
    }

    /** Put before settings keys so each kind keeps its own layout. */
    public String getPrefix() {
        return prefix;
    }

    public String getFaqKey() {
        return helpKey + "_Faq";
    }

    public String getCheatSheetKey() {
        return helpKey + "_CheatSheet";
    }

    public String getDebugKey() {
        return helpKey + "_Debug";
    }
}
