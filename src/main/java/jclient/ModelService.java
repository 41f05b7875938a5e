package jclient;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jfa.models.Model;

/**
 * The custom models of the session: whether the model server answers, and the models it sent,
 * by model id. Listeners hear each change.
 */
public class ModelService {

    private final Map<String, Model> models = new ConcurrentHashMap<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean available;

    /** Whether the model server answers, so models can be read and changed. */
    private volatile String proxyAccount;

    /** The account the models' snapshots are computed for; null until one is set. */
    public String getProxyAccount() {
        return proxyAccount;
    }

    public void setProxyAccount(String account) {
        this.proxyAccount = account;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
        fireChanged();
    }

    /** The models received, by model id; read only. */
    public Map<String, Model> getModels() {
        return Collections.unmodifiableMap(models);
    }

    /** Stores the model under its id; null drops it. */
    public void putModel(String id, Model model) {
        if (id == null) {
            return;
        }
        if (model == null) {
            models.remove(id);
        } else {
            models.put(id, model);
        }
        fireChanged();
    }

    /** Where the model names are asked for: this service. */
    public ModelService getModelRegistry() {
        return this;
    }

    /** Whether a model of that id was received. */
    public boolean contains(String modelName) {
        return modelName != null && models.containsKey(modelName);
    }

    /** The account the models' snapshots are computed for: the proxy account. */
    public String getPortfolioProvider() {
        return getProxyAccount();
    }

    /** The account the models' data is read for: the data provider. */
    public String getAccountProvider() {
        return getDataProvider();
    }

    /** Hands the ids of the models received, in one set, to the acceptor. */
    public void requestModelNames(portfolio.model.StringSetAcceptor acceptor) {
        acceptor.accept(new java.util.TreeSet<>(models.keySet()));
    }

    /** The account the models' data is read for: the advisor's own account. */
    public String getDataProvider() {
        jalrotor.AccountInfo info = ClientContext.getInstance().getAccountInfo();
        return info == null ? null : info.getAdvisorAccount();
    }

    /** The account the model work runs for: the session's account. */
    public String getTaskExecutor() {
        jalrotor.AccountInfo info = ClientContext.getInstance().getAccountInfo();
        return info == null ? null : info.getAccountId();
    }

    /** Drops every model, as when the connection is lost. */
    public void clear() {
        models.clear();
        available = false;
        fireChanged();
    }

    /** Loads the snapshot of the account the request names, through the session's snapshot service. */
    public void requestSnapshot(AccountRequest request, jalrotor.models.Callback<portfolio.model.AccountSnapshot2> callback) {
        ClientContext.getInstance().snapshotService().request(request, callback);
    }

    /** The account cash is moved from when it is withdrawn from a model's ideal model: the proxy account. */
    public String getSourceAccount() {
        return getProxyAccount();
    }

    /**
     * Whether the model keeps its own cash in a populated ideal model, so a withdrawal takes its
     * share from there too.
     */
    public boolean isExcessReturn(String modelName) {
        return ClientContext.getInstance().getAccountManager().getModelRegistry().getIdealState(modelName)
                == portfolio.model.IdealModelsManager$IdealState.POPULATED;
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
