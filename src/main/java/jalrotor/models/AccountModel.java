package jalrotor.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

/**
 * The investment models of the session and the accounts invested in each, as the server reported
 * them. Listeners subscribe per model or account and hear which accounts a change touched; a
 * load request is answered at once when the models are known, else when they arrive.
 */
public class AccountModel {

    private final Map<String, ModelInfo> models = Collections.synchronizedMap( new LinkedHashMap<>());
    private final Map<String, Set<String>> accountsByModel = new ConcurrentHashMap<>();
    private final Map<String, String> displayNames = new ConcurrentHashMap<>();
    private final Map<String, List<ModelsListener>> subscriptions = new ConcurrentHashMap<>();
    private final List<PendingLoad> pendingLoads = new CopyOnWriteArrayList<>();
    private volatile boolean loaded;
    private volatile boolean reloading;
    private volatile boolean locked;
    private volatile boolean multiModelEnabled;

    private static final class PendingLoad {
        final String account;
        final ModelsListener listener;

        PendingLoad( String account, ModelsListener listener) {
            this.account = account;
            this.listener = listener;
        }
    }

    public AccountModel() {
    }

    /**
     * Gives the callback the accounts that already hold the model, once the models are known; an
     * unknown model gets an empty list.
     */
    public void queryAccounts( String model, Callback<ArrayList<String>> callback) {
        loadModels( null, ( changed, accounts) -> callback.execute( new ArrayList<>( getModelAccounts( model))));
    }

    /**
     * Sends a model request of the type for each account (with its model name). progress, when
     * given, hears how many are left after each one; done, when given, hears null once all went
     * out, else the error of the first that could not be sent.
     */
    public void submitRequest( Collection<AccountSpec> accounts, jfix.FixDimensionRequest.RequestType type,
                               Callback<Integer> progress, Callback<Exception> done) {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        List<AccountSpec> list = accounts == null ? Collections.emptyList() : new ArrayList<>( accounts);
        int remaining = list.size();
        Exception failure = null;
        for ( AccountSpec account : list) {
            jfix.FixDimensionRequest request = new jfix.FixDimensionRequest( type, client == null ? null : client.getUserName(),
                    Collections.singletonList( account.getAccountId()), account.getModelName());
            if ( client == null || !client.send( request)) {
                failure = new java.io.IOException( type + " not sent for " + account);
                break;
            }
            remaining--;
            if ( progress != null) {
                progress.execute( remaining);
            }
        }
        if ( done != null) {
            done.execute( failure);
        }
    }

    /** Asks the server to delete the account's model; done, when given, hears null or the error. */
    public void deleteModel( AccountSpec account, Callback<Exception> done) {
        submitRequest( Collections.singletonList( account), jfix.FixDimensionRequest.RequestType.DELETE_MODEL, null, done);
    }

    /** Asks the server to create the account's model; done hears null once the request went out, else the error. */
    public void createModel( AccountSpec account, java.util.function.Consumer<Exception> done) {
        submitRequest( Collections.singletonList( account), jfix.FixDimensionRequest.RequestType.CREATE_MODEL, null, done::accept);
    }

    /** Asks the server to create the named model for the account key; done hears null once sent, else the error. */
    public void createModelByName( String accountKey, String modelName, java.util.function.Consumer<Exception> done) {
        sendModelRequest( jfix.FixDimensionRequest.RequestType.CREATE_MODEL, accountKey, modelName, done);
    }

    /**
     * Asks the server to update the account's model under the name its contract info carries now
     * (the model's own name when none was applied); done hears null once sent, else the error.
     */
    public void updateModel( AccountSpec account, java.util.function.Consumer<Exception> done) {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        jfix.ContractInfo2 info = client == null ? null : client.getAccountData().getContractInfo( account.getId());
        String name = info == null ? null : info.getModelName( account.getKey());
        sendModelRequest( jfix.FixDimensionRequest.RequestType.UPDATE_MODEL, account.getAccountId(),
                name != null ? name : account.getModelName(), done);
    }

    private static void sendModelRequest( jfix.FixDimensionRequest.RequestType type, String account, String modelName,
                                          java.util.function.Consumer<Exception> done) {
        jclient.ClientContext client = jclient.ClientContext.getInstance();
        jfix.FixDimensionRequest request = new jfix.FixDimensionRequest( type, client == null ? null : client.getUserName(),
                Collections.singletonList( account), modelName);
        boolean sent = client != null && client.send( request);
        if ( done != null) {
            done.accept( sent ? null : new java.io.IOException( type + " not sent for " + account + " " + modelName));
        }
    }

    /** Sends a model transfer to the server; the callback hears whether it went out. */
    public boolean submitTransfer( jfix.FixDimensionTransferRequest transfer, Callback<Boolean> callback) {
        boolean sent = transfer != null && jclient.ClientContext.getInstance().send( transfer);
        if ( sent && callback != null) {
            callback.execute( Boolean.TRUE);
        }
        return sent;
    }

    private volatile String currency;

    /** The currency the models' values are kept in: the one set, else the session's base currency. */
    public String getCurrency() {
        String c = currency;
        return c != null ? c : jclient.ClientContext.getInstance().getBaseCurrency();
    }

    public void setCurrency( String currency) {
        this.currency = currency;
    }

    private volatile boolean staticModel;

    /** Whether the model's targets stay as set (static) rather than follow the model (dynamic). */
    public boolean isStatic() {
        return staticModel;
    }

    public void setStatic( boolean staticModel) {
        this.staticModel = staticModel;
    }

    private final Set<AccountSpec> excluded = ConcurrentHashMap.newKeySet();

    /** The models the user left out of the partition views. */
    public Set<AccountSpec> getExcluded() {
        return excluded;
    }

    public void setExcluded(AccountSpec model, boolean exclude) {
        if (exclude) {
            excluded.add(model);
        } else {
            excluded.remove(model);
        }
    }

    /** The model cache itself: the models of every account. */
    public AccountModel getAccountModels() {
        return this;
    }

    /** The index of the models by account; the same model cache. */
    public AccountModel getModelIndex() {
        return getAccountModels();
    }

    // ---- what the server reports

    /** Replaces the models; waiting load requests are answered. */
    public void setModels( Collection<ModelInfo> list) {
        synchronized ( models) {
            models.clear();
            for ( ModelInfo m : list) {
                models.put( m.getName(), m);
            }
        }
        accountsByModel.keySet().retainAll( models.keySet());
        loaded = true;
        reloading = false;
        for ( PendingLoad p : pendingLoads) {
            if ( pendingLoads.remove( p)) {
                p.listener.onChanged( null, accountsOf( p.account));
            }
        }
    }

    /** The accounts invested in the model; its subscribers and those of the accounts hear of it. */
    public void setModelAccounts( String model, Collection<String> accounts) {
        Set<String> before = accountsByModel.getOrDefault( model, Collections.emptySet());
        Set<String> now = Collections.unmodifiableSet( new TreeSet<>( accounts));
        accountsByModel.put( model, now);
        Set<String> touched = new TreeSet<>( before);
        touched.addAll( now);
        fire( model, touched);
    }

    /** Removes the model, as when it was deleted. */
    public void removeModel( String model) {
        models.remove( model);
        Set<String> before = accountsByModel.remove( model);
        fire( model, before != null ? before : Collections.emptySet());
    }

    /** The name an account or model is shown by; null or empty forgets it. */
    public void setDisplayName( String id, String name) {
        if ( name == null || name.isEmpty()) {
            displayNames.remove( id);
        } else {
            displayNames.put( id, name);
        }
    }

    public void setReloading( boolean reloading) {
        this.reloading = reloading;
    }

    /** Models may not be changed while locked, for instance during a rebalance. */
    public void setLocked( boolean locked) {
        this.locked = locked;
    }

    public void setMultiModelEnabled( boolean enabled) {
        this.multiModelEnabled = enabled;
    }

    // ---- listeners

    /** Hears the changes of the model or account with the key. */
    public void subscribe( String key, ModelsListener listener) {
        subscriptions.computeIfAbsent( key, k -> new CopyOnWriteArrayList<>()).add( listener);
    }

    public void unsubscribe( String key, ModelsListener listener) {
        List<ModelsListener> list = subscriptions.get( key);
        if ( list != null) {
            list.remove( listener);
        }
    }

    private void fire( String model, Set<String> accounts) {
        Set<ModelsListener> targets = new LinkedHashSet<>( subscriptions.getOrDefault( model, Collections.emptyList()));
        for ( String a : accounts) {
            targets.addAll( subscriptions.getOrDefault( a, Collections.emptyList()));
        }
        for ( ModelsListener l : targets) {
            l.onChanged( model, accounts);
        }
    }

    /** Gives the listener the accounts of every model once the models are known. */
    public void loadModels( ModelsListener listener) {
        loadModels( null, listener);
    }

    /** Gives the listener the accounts of the models of the account once the models are known. */
    public void loadModels( String account, ModelsListener listener) {
        if ( loaded) {
            listener.onChanged( null, accountsOf( account));
        } else {
            PendingLoad pending = new PendingLoad( account, listener);
            pendingLoads.add( pending);
            if ( loaded && pendingLoads.remove( pending)) {
                listener.onChanged( null, accountsOf( account));
            }
        }
    }

    private Set<String> accountsOf( String account) {
        Set<String> out = new TreeSet<>();
        for ( Set<String> s : accountsByModel.values()) {
            if ( account == null || s.contains( account)) {
                out.addAll( s);
            }
        }
        return out;
    }

    // ---- queries

    /** The model the account (or temporary model identity) is invested in; null when it is in none. */
    public String getModel( String account) {
        if ( account == null) {
            return null;
        }
        if ( models.containsKey( account)) {
            return account;
        }
        for ( Map.Entry<String, Set<String>> e : accountsByModel.entrySet()) {
            if ( e.getValue().contains( account)) {
                return e.getKey();
            }
        }
        return null;
    }

    public Collection<ModelInfo> getModels() {
        synchronized ( models) {
            return new ArrayList<>( models.values());
        }
    }

    public Set<String> getModelNames() {
        synchronized ( models) {
            return new LinkedHashSet<>( models.keySet());
        }
    }

    /** The names of the models the account is invested in; every model's name for a null account. */
    public Set<String> getModelNames( String account) {
        Set<String> names = modelsOf( account);
        if ( account == null) {
            names.addAll( getModelNames());
        }
        return names;
    }

    public Set<String> modelNames() {
        return getModelNames();
    }

    /** The id of the model the session's account is shown in; null for a whole account or a model not known. */
    public String getModelId() {
        jclient.ClientContext session = jclient.ClientContext.getInstance();
        jalrotor.def.AccountSpec account = session != null ? session.getAccount() : null;
        String model = account != null ? account.getModel() : null;
        if ( model == null) {
            return null;
        }
        ModelInfo info = models.get( model);
        return info != null ? info.getId() : null;
    }

    public Set<String> getModelCodes() {
        Set<String> codes = new LinkedHashSet<>();
        for ( ModelInfo m : getModels()) {
            codes.add( m.getId());
        }
        return codes;
    }

    /** The models the account is invested in, limited to the names given when not null. */
    public List<ModelInfo> listModels( String account, Set<String> names) {
        List<ModelInfo> out = new ArrayList<>();
        for ( ModelInfo m : getModels()) {
            Set<String> accounts = accountsByModel.getOrDefault( m.getName(), Collections.emptySet());
            if ( accounts.contains( account) && (names == null || names.contains( m.getName()))) {
                out.add( m);
            }
        }
        return out;
    }

    /** The models the spec's account is invested in. */
    public List<ModelInfo> getModels( AccountSpec spec) {
        return listModels( spec.getAccountId(), null);
    }

    /** The accounts invested in the model. */
    public Set<String> getAccounts( String model) {
        return accountsByModel.getOrDefault( model, Collections.emptySet());
    }

    /** Every account invested in one of the models, as list entries in code order. */
    public List<feature.configure.AccountSpec2> getAccountSpecs() {
        Set<String> codes = new TreeSet<>();
        accountsByModel.values().forEach( codes::addAll);
        List<feature.configure.AccountSpec2> specs = new ArrayList<>();
        codes.forEach( code -> specs.add( feature.configure.AccountSpec2.forAccount( code)));
        return specs;
    }

    /** The name the account or model is shown by. */
    public String getDisplayName( String id) {
        String name = displayNames.get( id);
        return name != null ? name : AccountSpec.toDisplayName( id);
    }

    public String getDisplayName( AccountSpec spec) {
        if ( spec == null) {
            return "";
        }
        String name = displayNames.get( spec.getKey());
        return name != null ? name : AccountSpec.toDisplayName( spec);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Forgets the models the server reported; they count as not loaded until it reports them again. */
    public void reset() {
        synchronized ( models) {
            models.clear();
        }
        accountsByModel.clear();
        loaded = false;
        reloading = false;
    }

    /** Whether the models can be read: they were loaded and are not being loaded again. */
    public boolean isReady() {
        return loaded && !reloading;
    }

    public boolean isReloading() {
        return reloading;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isMultiModelEnabled() {
        return multiModelEnabled;
    }

    // ---- models and partitions by name

    private final Map<String, Set<String>> partitions = new ConcurrentHashMap<>();

    /** True when the name is one of the session's models (by name or code). */
    public boolean isModel( String name) {
        if ( name == null) {
            return false;
        }
        if ( models.containsKey( name)) {
            return true;
        }
        return getModelCodes().contains( name);
    }

    /** The accounts invested in the model named or coded so. */
    public Set<String> getModelAccounts( String name) {
        Set<String> accounts = accountsByModel.get( name);
        if ( accounts == null) {
            for ( ModelInfo m : getModels()) {
                if ( m.getId().equals( name)) {
                    accounts = accountsByModel.get( m.getName());
                    break;
                }
            }
        }
        return accounts != null ? accounts : Collections.emptySet();
    }

    /** The accounts a partition of an account spreads over, as the server reported them. */
    public void setPartitionAccounts( String partition, Collection<String> accounts) {
        if ( accounts == null) {
            partitions.remove( partition);
        } else {
            partitions.put( partition, Collections.unmodifiableSet( new TreeSet<>( accounts)));
        }
    }

    public boolean isPartition( String name) {
        return name != null && partitions.containsKey( name);
    }

    public Set<String> getPartitionAccounts( String name) {
        return partitions.getOrDefault( name, Collections.emptySet());
    }

    /** Gives the listener the names of the models the account is invested in, once the models are known. */
    public void requestModels( String account, ModelsListener listener) {
        loadModels( account, ( model, accounts) -> listener.onChanged( model, modelsOf( account)));
    }

    private Set<String> modelsOf( String account) {
        Set<String> out = new TreeSet<>();
        accountsByModel.forEach( ( model, accounts) -> {
            if ( account == null || accounts.contains( account)) {
                out.add( model);
            }
        });
        return out;
    }
}
