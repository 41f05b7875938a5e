package jclient;

import jalrotor.def.AccountSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The row of one account (or one model of an account) on a models page. It keeps the latest
 * model values the server sent for it, by key.
 */
public class AccountRow extends PositionEntry {

    private final Map<String, ModelUpdate> values = new ConcurrentHashMap<String, ModelUpdate>();
    private volatile String modelName;

    public AccountRow( BlotterComponent owner, AccountSpec spec) {
        super( owner, spec);
        this.modelName = spec == null ? null : spec.getModelName();
        setRowType( ACCOUNT_ROW);
    }

    public AccountRow( BlotterComponent owner, feature.configure.AccountSpec2 spec) {
        this( owner, new AccountSpec( spec.account()));
    }

    @Override
    public String getKey() {
        return getAccountSpec().getKey();
    }

    /** The kind of account the row shows: its model's name, else "Account". */
    public String getAccountType() {
        return modelName != null ? modelName : "Account";
    }

    /** Renames the model the row shows, as the user typed it. */
    public void setModelName( String modelName) {
        this.modelName = modelName;
        fireChanged();
    }

    public String getModelName() {
        return modelName;
    }

    /** An account row shows its model's name in a model name cell; empty when it has none. */
    @Override
    public Object getValueFor( jcolumn.Layout layout) {
        return modelName != null ? modelName : "";
    }

    /** Keeps the latest value under the update's key and redraws the row. */
    public void update( ModelUpdate update) {
        values.put( update.getKey(), update);
        fireChanged();
    }

    /** The latest value for the key; null when none came. */
    public ModelUpdate getUpdate( String key) {
        return values.get( key);
    }
}
