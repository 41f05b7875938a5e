package jclient;

import java.util.prefs.Preferences;

/**
 * Settings kept per user across sessions: one-time counters, the state of settings migrations and
 * a few switches of the user's layout. Values are saved in the user's preferences as they change.
 */
public class UserSettings {

    private final ClientContext session;
    private final Preferences store;
    private final Counters counters = new Counters();
    private final MigrationFlags migrationFlags = new MigrationFlags();
    private final StrategyBuilderSettings strategyBuilder = new StrategyBuilderSettings();
    private final ToolSettings toolSettings = new ToolSettings();
    private final DisplayOptions displayOptions = new DisplayOptions();
    private final AppSettings appSettings = new AppSettings();
    private final feature.optionseries.preset.OptionPresetSettings optionSettings = new feature.optionseries.preset.OptionPresetSettings();

    public UserSettings( ClientContext session) {
        this.session = session;
        this.store = Preferences.userNodeForPackage( UserSettings.class).node( "user");
    }

    /** The settings of the current session. */
    public static UserSettings getInstance() {
        return ClientContext.getInstance().getUserSettings();
    }

    /** The session's order presets. */
    public belvalio.OrderDefaultSet getOrderDefaultSet() {
        return session.getSettings().orderDefaults();
    }

    public String getUserName() {
        return session.getUserName();
    }

    /** The user's code: the name the user logged in with. */
    public String getCode() {
        return getUserName();
    }

    /** Whether the user may rename models on a models page: the session has models enabled. */
    public boolean canEditModels() { return session.isModelEnabled(); }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    /** The account the user works in. */
    public jalrotor.def.AccountSpec getAccount() {
        return session.getActiveAccount();
    }

    /** The portfolio page's settings of the session. */
    public portfolio.PortfolioConfig getPortfolioConfig() { return session.getServices().getConfig(); }
    /** The account that takes the fractional residue of model orders; empty when none is set. */
    public String getResidualAccount() { return store.get( "residualAccount", ""); }
    public void setResidualAccount( String account) { store.put( "residualAccount", account == null ? "" : account); }
    /** Order entry links the allocation to the account chosen; on until the user turns it off. */
    public boolean isAllocationLinkEnabled() { return store.getBoolean( "allocationLink", true); }
    public void setAllocationLinkEnabled( boolean on) { store.putBoolean( "allocationLink", on); }
    /** The impact dashboard was turned on by the user. */
    public boolean isImpactEnabled() { return store.getBoolean( "impactEnabled", false); }
    public void setImpactEnabled( boolean on) { store.putBoolean( "impactEnabled", on); }
    public boolean isMifidEligible() { return store.getBoolean( "mifidEligible", false); }
    public void setMifidEligible( boolean on) { store.putBoolean( "mifidEligible", on); }
    public boolean isMifidExempt() { return store.getBoolean( "mifidExempt", false); }
    public void setMifidExempt( boolean on) { store.putBoolean( "mifidExempt", on); }
    /** The user keeps the locked workspace bundle. */
    public boolean isLocked() { return store.getBoolean( "locked", false); }
    public void setLocked( boolean on) { store.putBoolean( "locked", on); }
    /** Charts follow the contract of the window they are linked to. */
    public boolean updateChartOnContractChange() { return store.getBoolean( "chartFollowsContract", true); }
    public void setUpdateChartOnContractChange( boolean on) { store.putBoolean( "chartFollowsContract", on); }
    /** The change column keeps the type the user chose instead of following the contract. */
    public boolean isChangeTypeFixed() { return store.getBoolean( "changeTypeFixed", false); }
    public void setChangeTypeFixed( boolean on) { store.putBoolean( "changeTypeFixed", on); }
    /** The basket panel offers the button that creates an index basket. */
    public boolean isIndexBasketEnabled() { return store.getBoolean( "indexBasketEnabled", true); }
    public void setIndexBasketEnabled( boolean on) { store.putBoolean( "indexBasketEnabled", on); }

    /** Remembers that the user has used the percent quantity mode; the hint about it then stays hidden. */
    public void setPercentModeUsed( boolean used) { store.putBoolean( "percentModeUsed", used); }
    public boolean isPercentHintHidden() { return store.getBoolean( "percentModeUsed", false); }

    /** Which optional columns were already added once, kept with the session's settings. */
    public belvalio.UpgradeHistory getUpgradeHistory() { return session.getSettings().getUpgradeHistory(); }
    /** The chart window defaults of the session's settings, with the template new charts start from. */
    public belvalio.chart.ChartWindowDefaults getChartSettings() { return session.getSettings().h(); }
    public Counters getCounters() { return counters; }

    /** The user's option settings: the filter presets of the option series views. */
    public feature.optionseries.preset.OptionPresetSettings getOptionSettings() { return optionSettings; }
    /** The user's button groups, kept with the session's settings. */
    public feature.buttons.ButtonGroupList getButtonGroups() { return session.getSettings().getButtonGroups(); }

    /** How the session quotes volatilities. */
    public belvalio.VolatilitySettings getVolatilitySettings() { return session.getSettings().getVolatilitySettings(); }
    /** Volatilities are quoted per trading day rather than per year. */
    public boolean isDailyPeriod() { return getVolatilitySettings().getVolType() == jfix.VolType.DAILY; }

    /** The order settings of the session's settings. */
    public belvalio.OrderSettings getOrderSettings() { return session.getSettings().getOrderSettings(); }
    public MigrationFlags migrationFlags() { return migrationFlags; }
    public StrategyBuilderSettings getStrategyBuilderSettings() { return strategyBuilder; }
    public ToolSettings getToolSettings() { return toolSettings; }
    public DisplayOptions getDisplayOptions() { return displayOptions; }
    public DisplayOptions getDisplaySettings() { return displayOptions; }
    /** The layout options of the windows, kept with the display options. */
    public DisplayOptions getLayoutSettings() { return displayOptions; }
    /** How the graphical quote details lay out their tiles. */
    public QuoteDetailsDisplay getQuoteDetailsSettings() { return quoteDetailsDisplay; }
    /** The blotter settings of the session's settings. */
    public belvalio.BlotterSettings2 getBlotterSettings() { return session.getSettings().getBlotterSettings(); }
    /** How the tables of the session behave. */
    public belvalio.TableSettings getTableSettings() { return session.getSettings().getTableSettings(); }

    public AppSettings getAppSettings() { return appSettings; }

    /** How the application as a whole behaves. */
    public final class AppSettings {
        private final FocusSettings focusSettings = new FocusSettings();
        public FocusSettings getFocusSettings() { return focusSettings; }
        /** Whether the toolbar favorites go back to their defaults when the mode is entered; off unless set. */
        public boolean shouldResetFavorites() { return store.getBoolean( "toolbar.resetFavorites", false); }
    }

    private final RalreRixSettings ralreRixSettings = new RalreRixSettings();

    /** The user-wide P&L curve scenario flags older window settings were taken from. */
    public RalreRixSettings getRalreRixSettings() { return ralreRixSettings; }

    /** Which extra scenarios the P&L curves showed before each window kept its own selection; off unless set. */
    public final class RalreRixSettings {
        public boolean showVolUp() { return store.getBoolean( "ralreRix.volUp", false); }
        public void setShowVolUp( boolean on) { store.putBoolean( "ralreRix.volUp", on); }
        public boolean showVolDown() { return store.getBoolean( "ralreRix.volDown", false); }
        public void setShowVolDown( boolean on) { store.putBoolean( "ralreRix.volDown", on); }
        public boolean showTimeDown() { return store.getBoolean( "ralreRix.timeDown", false); }
        public void setShowTimeDown( boolean on) { store.putBoolean( "ralreRix.timeDown", on); }
    }

    private final SsoSettings ssoSettings = new SsoSettings();

    public SsoSettings getSsoSettings() { return ssoSettings; }

    /** Whether links to web pages log the user in there through single sign-on. */
    public final class SsoSettings {
        /** Tooltips offer the single sign-on link; on by default. */
        public boolean isEnabled() { return store.getBoolean( "sso.enabled", true); }
        public void setEnabled( boolean on) { store.putBoolean( "sso.enabled", on); }
    }

    /** Whether windows take the keyboard focus when they change. */
    public final class FocusSettings {
        /** A blotter that gets a new order grabs the focus; on by default. */
        public boolean isGrabFocusEnabled() { return store.getBoolean( "focus.grab", true); }
        public void setGrabFocusEnabled( boolean on) { store.putBoolean( "focus.grab", on); }
    }

    /** What account rows show. */
    public final class DisplayOptions {
        /** Rows cleared elsewhere carry the clearing icon. */
        public boolean isClearingIconEnabled() { return store.getBoolean( "display.clearingIcon", true); }
        public void setClearingIconEnabled( boolean on) { store.putBoolean( "display.clearingIcon", on); }
        public QuoteDetailsDisplay getQuoteDetailsSettings() { return quoteDetailsDisplay; }
        /** The time and sales display, which holds its colours. */
        public DisplayOptions getTimeSalesSettings() { return this; }
        public cybezo.settings.TimeSalesColors getColors() { return timeSalesColors; }
        private final cybezo.settings.TimeSalesColors timeSalesColors = new cybezo.settings.TimeSalesColors();
        /** The pattern times are shown with, 24-hour by default. */
        public String getTimeFormat() { return store.get( "display.timeFormat", "MMM-dd HH:mm:ss"); }
        public void setTimeFormat( String pattern) { store.put( "display.timeFormat", pattern); }
        /** The benchmarker choices, such as the sort key of the performance tables. */
        public feature.benchmarker.BenchmarkerSettings getBenchmarkerSettings() { return benchmarkerSettings; }
    }

    private final feature.benchmarker.BenchmarkerSettings benchmarkerSettings = new feature.benchmarker.BenchmarkerSettings();

    private final QuoteDetailsDisplay quoteDetailsDisplay = new QuoteDetailsDisplay();

    /** How the graphical quote details lay out their tiles. */
    public final class QuoteDetailsDisplay {
        public veldaren.table.sparse.LayoutOrientation getOrientation() {
            String name = store.get( "display.quoteDetailsOrientation", jcolumn.LayoutKeys.DEFAULT_ORIENTATION.name());
            for ( veldaren.table.sparse.LayoutOrientation o : veldaren.table.sparse.LayoutOrientation.values()) {
                if ( o.name().equals( name)) {
                    return o;
                }
            }
            return jcolumn.LayoutKeys.DEFAULT_ORIENTATION;
        }
        public void setOrientation( veldaren.table.sparse.LayoutOrientation orientation) { store.put( "display.quoteDetailsOrientation", orientation.name()); }
        /** The tile layout: this display, which keeps its orientation. */
        public QuoteDetailsDisplay getLayout() { return this; }
        /** Whether quote details show their extended form, with the market data subscription details of the price cells. */
        public boolean isEnabled() { return store.getBoolean( "display.quoteDetailsExtended", false); }
        public void setEnabled( boolean on) { store.putBoolean( "display.quoteDetailsExtended", on); }
    }

    /** Which tool windows the user has opened and used. */
    public final class ToolSettings {
        public boolean isAllocationToolShown() { return store.getBoolean( "tool.allocationShown", false); }
        public void setAllocationToolShown( boolean on) { store.putBoolean( "tool.allocationShown", on); }
        public boolean isAllocationToolUsed() { return store.getBoolean( "tool.allocationUsed", false); }
        public void setAllocationToolUsed( boolean on) { store.putBoolean( "tool.allocationUsed", on); }
    }

    /** How often one-time hints were shown. */
    public final class Counters {
        public int getImpactIntroCount() { return store.getInt( "count.impactIntro", 0); }
        public void setImpactIntroCount( int count) { store.putInt( "count.impactIntro", count); }
    }

    /** Which one-time changes of the user's combo settings were applied already. */
    public final class MigrationFlags {
        public boolean isComboGroupingOptOut() { return store.getBoolean( "migration.comboGroupingOptOut", false); }
        public void setComboGroupingOptOut( boolean on) { store.putBoolean( "migration.comboGroupingOptOut", on); }
        public boolean isComboGroupingEnabled() { return store.getBoolean( "migration.comboGroupingEnabled", false); }
        public void setComboGroupingEnabled( boolean on) { store.putBoolean( "migration.comboGroupingEnabled", on); }
        /** Set once restricted sessions had grouping turned off. */
        public boolean isComboGroupingMigrated() { return store.getBoolean( "migration.comboGroupingRestricted", false); }
        public void setComboGroupingRestricted( boolean on) { store.putBoolean( "migration.comboGroupingRestricted", on); }
        /** Set once forced grouping was applied after the restriction. */
        public boolean isComboGroupingRestrictionMigrated() { return store.getBoolean( "migration.comboGroupingForced", false); }
        public void setComboGroupingForced( boolean on) { store.putBoolean( "migration.comboGroupingForced", on); }
        /** Set once the user chose a combo representation of their own. */
        public boolean isComboGroupingForceMigrated() { return store.getBoolean( "migration.comboRepresentationCustomized", false); }
        public void setComboRepresentationCustomized( boolean on) { store.putBoolean( "migration.comboRepresentationCustomized", on); }
    }

    public final class StrategyBuilderSettings {
        public boolean isExpanded() { return store.getBoolean( "strategyBuilder.expanded", false); }
        public void setExpanded( boolean on) { store.putBoolean( "strategyBuilder.expanded", on); }
    }
}
