/*
 * Base class for the strategy table's fields. Each subclass supplies a key, a column spec, header
 * and tooltip setup, and a formatter that turns a PositionEntry into text. addColumn registers
 * both a column definition and a config item pointing at it. Subscriptions default to one MARKET
 * feed, and highlighting and inversion default to off. A static array is shared by every field,
 * and subclasses test it for null to choose their formatting branch.
 */
package feature.combo.strategy.field;

import feature.column.json.ColumnConfig;
import feature.column.json.ColumnConfigItem;
import feature.column.json.ColumnDefinition;
import feature.combo.strategy.PositionEntry;
import feature.combo.strategy.StrategyTracker.Subscription;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jcolumn.ColumnSpec;

public abstract class FieldStrategy {

    public abstract String getKey();
    public abstract String formatValue( PositionEntry entry );

    protected abstract ColumnSpec getColumn();
    protected abstract void populateColumn( ColumnConfigItem item );

    // Shared marker array; the subclasses take their regular formatting paths while it is set.
    private static String[] cache;

    public void addColumn( ColumnConfig config ) {
        final ColumnSpec column = getColumn();
        // The definition id is "G" plus the column code. The item refers to it by that id, so both
        // must be added to the same config.
        final ColumnDefinition definition = ColumnDefinition.create(
                "G" + column.getCode(), column.toString(), column.getCode());
        config.getDefinitions().add( definition );

        final ColumnConfigItem item = new ColumnConfigItem();
        item.setKey(getKey());
        item.setColumnIds(Collections.singletonList(definition.getId()));
        // populateColumn runs after the key and column ids are set, so subclasses only add the
        // header, tooltip and flags.
        populateColumn( item );

        config.getItems().add(item);
    }

    protected Subscription getSubscription() {
        return Subscription.MARKET;
    }

    /**
     * Fields that need several feeds override this method instead of getSubscription.
     */
    public List<Subscription> getSubscriptions() {
        return Arrays.asList( new Subscription[]{ getSubscription() } );
    }

    public boolean isHighlighted( PositionEntry entry ) { return false; }
    public boolean isInverted( PositionEntry entry ) { return false; }

    public static void setCache(String[] cache) {
        FieldStrategy.cache = cache;
    }

    public static String[] getCache() {
        return cache;
    }

    static {
        // Installs a one-element array when the class loads, which sends the subclasses' null
        // checks to their regular branches.
        if (getCache() == null) {
            setCache(new String[1]);
        }
    }
}
