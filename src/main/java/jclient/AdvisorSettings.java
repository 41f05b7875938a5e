package jclient;

import jfa.groups.Group;

import twslaunch.jutils.Checks;

/**
 * An advisor's clearing settings: the master account, whether its orders go to the PTA or away
 * by default, and the accounts and groups the clearing routes are built for.
 */
public class AdvisorSettings {

    private static final String PTA_DEFAULT = "advisor.ptaDefault";
    private static final String AWAY_DEFAULT = "advisor.awayDefault";
    private static final String EXTENDED_VIEW = "advisor.extendedView";

    private final ClientContext session;

    public AdvisorSettings( ClientContext session) {
        this.session = session;
    }

    private final feature.models.checkbalance.ModelBalanceConfig modelBalanceConfig = new feature.models.checkbalance.ModelBalanceConfig();

    /** The settings of the unbalanced-model check view. */
    public feature.models.checkbalance.ModelBalanceConfig getModelBalanceConfig() {
        return modelBalanceConfig;
    }

    /** Whether the advisor's models, groups and profiles are checked at startup. */
    public advisor.ui.AdvisorValidationConfig getAdvisorValidationConfig() {
        return session.getSettings().getTraderSettings().getAdvisorValidationConfig();
    }

    public String getMasterAccount() {
        return ClientSettings.getInstance().getMasterAccount();
    }

    /** Whether the master account's orders are cleared by the PTA unless chosen otherwise. */
    public boolean isPtaDefault() {
        return session.isEnabled( PTA_DEFAULT);
    }

    public void setPtaDefault( boolean on) {
        session.setEnabled( PTA_DEFAULT, on);
    }

    /** Whether the master account's non-stock orders are cleared away unless chosen otherwise. */
    public boolean isAwayDefault() {
        return session.isEnabled( AWAY_DEFAULT);
    }

    public void setAwayDefault( boolean on) {
        session.setEnabled( AWAY_DEFAULT, on);
    }

    /** Whether the allocation group tables show all their columns rather than the short set. */
    public boolean isExtendedView() {
        return session.isEnabled( EXTENDED_VIEW);
    }

    public void setExtendedView( boolean on) {
        session.setEnabled( EXTENDED_VIEW, on);
    }

    /** Whether the advisor has any allocation group or profile. */
    public boolean hasAllocations() {
        advisor.Account2 store = session.allocations();
        return store != null && (store.getGroups().size() > 0 || store.getProfiles().size() > 0);
    }

    /** Gives the master account to the visitor. */
    public void loadPrimary( Checks visitor) {
        String master = getMasterAccount();
        if ( master != null && !master.isEmpty()) {
            visitor.add( master);
        }
    }

    /** Gives every account of the login to the visitor. */
    public void load( Checks visitor) {
        for ( String account : session.getAccountRegistry().getAllAccounts()) {
            visitor.add( account);
        }
    }

    /** Gives the name of every allocation group to the visitor. */
    public void loadGroups( Checks visitor) {
        advisor.Account2 store = session.allocations();
        if ( store == null) {
            return;
        }
        for ( Group group : store.getGroups().getItems()) {
            visitor.add( group.getName());
        }
    }
}
