package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

/** The accounts of the session: all of them, those the user shows, and what kind each is. */
public class AccountRegistry {

    private final ClientContext session;
    private final Map<String, String> names = new ConcurrentHashMap<>();
    private volatile boolean defaultSpec;

    public AccountRegistry( ClientContext session) {
        this.session = session;
    }

    private final AccountPermissions permissions = new AccountPermissions( this);

    /** The account the session has selected. */
    public AccountSpec getSelected() {
        return session.getSelectedAccount();
    }

    /** The selected account itself, without a model; EMPTY when none is selected. */
    public AccountSpec getBaseAccount() {
        AccountSpec selected = getSelected();
        return selected == null ? AccountSpec.EMPTY : new AccountSpec( selected.getAccountId(), null);
    }

    public AccountSpec selected() {
        return getSelected();
    }

    private AccountPortfolio portfolio;

    /** The positions the selected account holds with the broker. */
    public synchronized app.portfolio.PortfolioSource portfolio() {
        if ( portfolio == null) {
            portfolio = new AccountPortfolio( this, session.portfolioFeed());
        }
        return portfolio;
    }

    private trader.cm.AccountModels models;

    /** The account values of each account, as the rebalance reads them; made on first use. */
    public synchronized trader.cm.AccountModels models() {
        if ( models == null) {
            models = new trader.cm.AccountModels( session);
        }
        return models;
    }

    /** Which accounts the session may work in. */
    public AccountPermissions permissions() {
        return permissions;
    }

    /** The advisor's account groups and allocation profiles. */
    public advisor.Account2 getAccountGroups() {
        return session.allocations();
    }

    /** The groups and models an account spec can stand for. */
    public advisor.Account2 allocations() {
        return session.allocations();
    }

    /** The groups and models an account of a clearing field can stand for. */
    public advisor.Account2 allocationMatchers() {
        return session.allocations();
    }

    /** The member accounts of the group; empty for an unknown group. */
    public jfa.groups.ListOfAccts getGroup( String name) {
        jfa.groups.ListOfAccts accounts = new jfa.groups.ListOfAccts();
        if ( name != null && !name.isEmpty()) {
            List<String> members = accountsOf( name);
            if ( members != null) {
                accounts.addAll( members);
            }
        }
        return accounts;
    }

    /** The group orders are allocated to by default, as the preset allocation params name it; null when they name none. */
    public String getDefaultGroup() {
        String group = getAccountGroups().defaultGroup().getGroup();
        return group == null || group.isEmpty() ? null : group;
    }

    /** The advisor's models, found by name. */
    public advisor.KeyedItemList<jfa.models.Model> getModelRegistry() {
        return getAccountGroups().getModels();
    }

    /** The advisor's account groups, found by name. */
    public advisor.KeyedItemList<jfa.groups.Group> getGroupRegistry() {
        return getAccountGroups().getGroups();
    }

    /** Every account of the login. */
    /** The account ids of the group with the name. */
    public List<String> accountsOf( String name) {
        return getAccountGroups().getMemberAccounts( name);
    }

    /** The accounts the user sees, by id. */
    public List<String> names() {
        return getVisibleAccounts();
    }

    public List<String> getAllAccounts() {
        return session.getAccounts();
    }

    /** The accounts the user did not hide. */
    public List<String> getVisibleAccounts() {
        List<String> out = new ArrayList<>();
        for ( String id : session.getAccounts()) {
            if ( !new AccountSpec( id).isHidden()) {
                out.add( id);
            }
        }
        return out;
    }

    /** The account is an advisor's master account. */
    public boolean isAdvisorAccount( String id) {
        return id != null && new AccountSpec( id).isAdvisorAccount();
    }

    /** The account or group was hidden by the user. */
    public boolean isExcluded( String name) {
        return name != null && new AccountSpec( name).isHidden();
    }

    /** Whether the account is one of the session's and orders may be placed for it. */
    public boolean isTradable( String id) {
        return contains( id) && new AccountSpec( id).hasTradingPermission();
    }

    /** Whether orders may be placed for any of the session's accounts. */
    public boolean hasTradingAccount() {
        for ( String id : getAllAccounts()) {
            if ( isTradable( id)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains( String id) {
        return session.getAccounts().contains( id) || ( id != null && names.containsValue( id));
    }

    /** True when the group is one of the advisor's account groups the registry follows. */
    public boolean contains( jfa.groups.Group group) {
        return group != null && getGroupRegistry().getItems().contains( group);
    }

    /** The name the user gave the account or alias; the id itself when it has none. */
    public String getName( String id) {
        if ( id == null) {
            return null;
        }
        return names.getOrDefault( id, id);
    }

    /** Whether account codes are shown masked, all but their last four characters hidden. */
    public boolean isMasked() {
        return session.isEnabled( "maskedAccounts");
    }

    /** The account as a label: its alias when it has one, else its code, masked when codes are. */
    public String displayName( String id) {
        return jalrotor.AccountNames.format( id, true, false, isMasked());
    }

    /** The account as the session shows it: its id where ids are shown, else its name or alias. */
    public String format( AccountSpec account) {
        if ( account == null) {
            return "";
        }
        String id = account.getAccountId();
        if ( id == null || session.useAccountIds()) {
            return id != null ? id : account.getDisplayName();
        }
        return getName( id);
    }

    /** Names an account; a null or empty name removes the name. */
    public void setName( String id, String name) {
        if ( name == null || name.isEmpty()) {
            names.remove( id);
        } else {
            names.put( id, name);
        }
    }

    /** Whether an advisor's orders take the default allocation unless one is picked. */
    public boolean usesDefaultSpec() {
        return defaultSpec;
    }

    public void setUsesDefaultSpec( boolean on) {
        this.defaultSpec = on;
    }

    /** The positions of the session's accounts as the portfolio views show them. */
    public jalrotor.PortfolioPositions positions() {
        return session.portfolioFeed();
    }

    /** Tells the listeners registered with it that the session's account permissions changed. */
    public static final class PermissionListener {
        private final List<Runnable> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void addListener( Runnable listener) {
            if ( listener != null && !listeners.contains( listener)) {
                listeners.add( listener);
            }
        }

        public void removeListener( Runnable listener) {
            listeners.remove( listener);
        }

        /** Runs every registered listener. */
        public void onPermissionsChanged() {
            for ( Runnable listener : listeners) {
                listener.run();
            }
        }
    }

    private final PermissionListener permissionListener = new PermissionListener();

    /** The listeners told when the permissions change. */
    public PermissionListener permissionListener() {
        return permissionListener;
    }

    /** The names of the accounts, in the same order. */
    public List<String> lookup( List<String> ids) {
        List<String> out = new ArrayList<>();
        if ( ids != null) {
            for ( String id : ids) {
                out.add( getName( id));
            }
        }
        return out;
    }

    private final Map<String, AccountEntry> entries = new ConcurrentHashMap<>();

    /** The entry of the account: the exercise rules its sub-accounts are held to. */
    public AccountEntry lookup( AccountSpec account) {
        String id = account == null || account.getAccountId() == null ? "" : account.getAccountId();
        return entries.computeIfAbsent( id, AccountEntry::new);
    }

    /** What the registry keeps for one account: the exercise limit of each of its sub-accounts. */
    public static final class AccountEntry {
        private final String accountId;
        private final Map<String, SubAccountRules> rules = new ConcurrentHashMap<>();

        AccountEntry( String accountId) {
            this.accountId = accountId;
        }

        public String getAccountId() {
            return accountId;
        }

        /** The rules of the sub-account; without a limit received they allow any size. */
        public SubAccountRules getRules( String subAccountId) {
            return rules.computeIfAbsent( subAccountId == null ? "" : subAccountId, k -> new SubAccountRules());
        }

        /** Records the exercise limit the server sent for the sub-account. */
        public void setLimit( String subAccountId, double limit) {
            getRules( subAccountId).limit = limit;
        }
    }

    /** The exercise rules of one sub-account. */
    public static final class SubAccountRules {
        private volatile double limit = Double.MAX_VALUE;

        /** The most the sub-account may exercise; Double.MAX_VALUE when there is no limit. */
        public double getLimit() {
            return limit;
        }
    }
}
