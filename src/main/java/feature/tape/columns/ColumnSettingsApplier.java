/*
 * Copies a map from corpEventsKey to MarketRules and applies those rules to each column it is
 * asked to configure, passing along the client it was built with. The shared guard in ColumnState
 * is read once per call and decides the path. When the guard is null, each entry is applied only
 * if the column supports its key and its rules value is non-null. When the guard is non-null, the
 * loop stops after the first entry, and that entry is applied without the supports check.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnCustomizer;

import solleza.settings.corpEventsKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jclient.Contract2;

import cybezo.settings.IConfigurableColumn;

import talnozo.MarketRules;

import jtable.basic.CellContext;

import jutils.StringUtils;

public class ColumnSettingsApplier implements ColumnCustomizer {
    private final Contract2 client;
    private final Map<corpEventsKey, MarketRules> settingsMap;

    public ColumnSettingsApplier(Contract2 client, Map<corpEventsKey, MarketRules> settings) {
        // The settings are copied into a private HashMap, so later changes to the caller's map do
        // not reach this applier; a null map makes putAll throw.
        this.settingsMap = new HashMap<>();
        this.client = client;
        this.settingsMap.putAll(settings);
    }

    @Override
    public void applySettings(IConfigurableColumn<Row, CellContext<Row>> column) {
        StringUtils[] guard = ColumnState.getGuardState();
        Iterator iterator = this.settingsMap.entrySet().iterator();
        while (iterator.hasNext()) {
            // HashMap iteration order is unspecified, so when several supported entries exist,
            // their rules reach the column in no fixed order.
            Map.Entry entry = (Map.Entry) iterator.next();
            Object candidate = column;
            applied: {
                if (guard == null) {
                    if (!((IConfigurableColumn) candidate).supports((corpEventsKey) entry.getKey())) {
                        break applied;
                    }
                    // Switching the candidate to the rules value lets the null test below skip
                    // entries whose MarketRules is null, instead of passing null to applyRules.
                    candidate = entry.getValue();
                }
                if (candidate != null) {
                    column.applyRules(this.client, (MarketRules) entry.getValue());
                }
            }
            if (guard != null) {
                break;
            }
        }
    }
}
