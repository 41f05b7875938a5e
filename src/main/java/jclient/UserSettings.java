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

    public UserSettings( ClientContext session) {
        this.session = session;
        this.store = Preferences.userNodeForPackage( UserSettings.class).node( "user");
    }

    /** The settings of the current session. */
    public static UserSettings getInstance() {
        return ClientContext.getInstance().getUserSettings();
    }

    public String getUserName() {
        return session.getUserName();
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    /** The account the user works in. */
    public jalrotor.def.AccountSpec getAccount() {
        return session.getActiveAccount();
    }

    public boolean isMifidEligible() { return store.getBoolean( "mifidEligible", false); }
    public void setMifidEligible( boolean on) { store.putBoolean( "mifidEligible", on); }
    public boolean isMifidExempt() { return store.getBoolean( "mifidExempt", false); }
    public void setMifidExempt( boolean on) { store.putBoolean( "mifidExempt", on); }
    /** Charts follow the contract of the window they are linked to. */
    public boolean updateChartOnContractChange() { return store.getBoolean( "chartFollowsContract", true); }
    public void setUpdateChartOnContractChange( boolean on) { store.putBoolean( "chartFollowsContract", on); }
    /** The change column keeps the type the user chose instead of following the contract. */
    public boolean isChangeTypeFixed() { return store.getBoolean( "changeTypeFixed", false); }
    public void setChangeTypeFixed( boolean on) { store.putBoolean( "changeTypeFixed", on); }

    public Counters getCounters() { return counters; }
    public MigrationFlags migrationFlags() { return migrationFlags; }
    public StrategyBuilderSettings getStrategyBuilderSettings() { return strategyBuilder; }
    public ToolSettings getToolSettings() { return toolSettings; }
    public DisplayOptions getDisplayOptions() { return displayOptions; }

    /** What account rows show. */
    public final class DisplayOptions {
        /** Rows cleared elsewhere carry the clearing icon. */
        public boolean isClearingIconEnabled() { return store.getBoolean( "display.clearingIcon", true); }
        public void setClearingIconEnabled( boolean on) { store.putBoolean( "display.clearingIcon", on); }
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
