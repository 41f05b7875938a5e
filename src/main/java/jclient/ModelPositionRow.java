package jclient;

import jalrotor.def.AccountSpec;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The values of one model in one account. Rows of the same model share a set, so each can see
 * its siblings in the other accounts.
 */
public class ModelPositionRow extends ChangeableRow {

    private final Set<ModelPositionRow> siblings;
    private final AccountSpec spec;
    private final Map<String, ModelUpdate> values = new ConcurrentHashMap<String, ModelUpdate>();

    public ModelPositionRow( Object owner, Set<ModelPositionRow> siblings, AccountSpec spec) {
        super( owner);
        this.siblings = siblings;
        this.spec = spec;
        setRowType( POSITION_ROW);
        setAccountSpec( spec);
        synchronized ( siblings) {
            siblings.add( this);
        }
    }

    @Override
    public String getKey() {
        return spec.getModelKey();
    }

    @Override
    public String getLabel() {
        return spec.getDisplayName();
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

    /** The key's value as a number; NaN when none came. */
    public double getDouble( String key) {
        ModelUpdate update = values.get( key);
        return update == null ? Double.NaN : update.getDouble();
    }

    /** The key's value summed over this model's rows in every account. */
    public double getModelTotal( String key) {
        double total = 0;
        synchronized ( siblings) {
            for ( ModelPositionRow row : siblings) {
                double value = row.getDouble( key);
                if ( !Double.isNaN( value)) {
                    total += value;
                }
            }
        }
        return total;
    }

    public Set<ModelPositionRow> getSiblings() {
        return siblings;
    }
}
