package cybezo.settings;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import jclient.Contract2;

import jcolumn.HeaderRendererColumn;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.MarketRulesColumn;

import solleza.settings.corpEventsKey;

import talnozo.MarketRules;

/**
 * A data table column the user configures: it is made from a description and takes the table's
 * colours and time zone.
 */
public interface IConfigurableColumn<R, C extends CellContext<R>> extends IColumn<R, C> {

    ColumnDescription getDescription();

    String getToolTipText(C context, R row, MouseEvent e);

    void setForegroundColor(Color c);

    void setBackgroundColor(Color c);

    void setGridColor(Color c);

    void setTimeZone(TimeZone timeZone);

    /** Whether the column uses the settings stored under the key: it depends on that group. */
    default boolean supports(corpEventsKey key) {
        return this instanceof HeaderRendererColumn && ((HeaderRendererColumn) this).dependsOn(key);
    }

    /** Formats the column's values by the contract's market rules, for a column formatted by rules. */
    default void applyRules(Contract2 contract, MarketRules rules) {
        if (this instanceof MarketRulesColumn) {
            ((MarketRulesColumn) this).setContractRules(contract, rules);
        }
    }
}
