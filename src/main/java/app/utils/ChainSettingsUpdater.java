/*
 * Feeds one contract's option chain results into a shared SummaryModel. When the inherited
 * composite applies its defaults, updateDefaults merges the strikes and overwrites the model's
 * default trading class and multiplier. It then drops this contract from the model's pending set
 * and refreshes the model.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.log.LogWriter;

import feature.volatilitylab.base.CustomDate;

import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;
import ia.altatec.model.ContinuousContractModel;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import jclient.Contract2;

import jfix.ColumnFilter;

import belvalio.SingleSelectionSetting;

class ChainSettingsUpdater extends OptionChainComposite {
    /**
     * The shared model that updateDefaults writes to; the String owner constructor argument goes
     * to the superclass instead.
     */
    final SummaryModel owner;

    /**
     * Key removed from the model's pendingContracts once this chain's defaults arrive; it is
     * separate from priceID, which the children load with.
     */
    final ContractID contractId;

    ChainSettingsUpdater(final SummaryModel model, final List<CustomDate> dates, final ContinuousContractModel contract, final ContractID priceID, final Contract2 underlying, final ColumnFilter colFilter, final Collector destroyables, final ChartModel chartModel, final String owner, final boolean standalone, final Consumer<Set<Double>> setStrikes, final Consumer<SingleSelectionSetting> setExpiry, final Consumer<SingleSelectionSetting> setRight, final Consumer<SingleSelectionSetting> setExSt, final Consumer<Map<Boolean, Set<ChartSeries>>> setSeries, final ContractID contractID) {
        super(dates, contract, priceID, underlying, colFilter, destroyables, chartModel, owner, standalone, setStrikes, setExpiry, setRight, setExSt, setSeries);
        this.owner = model;
        this.contractId = contractID;
    }

    @Override
    protected void updateDefaults(final Set<Double> strikes, final String defaultTc, final String defaultMult) {
        final SummaryModel model = this.owner;
        // Strikes accumulate across every updater sharing the model, so the model holds the union
        // of all their strikes.
        model.strikes.addAll(strikes);
        // A warning is logged only when an earlier call already stored a value and the new one
        // differs, for example a stored tc of X replaced by Y; either way the latest call wins.
        if (model.defaultTc != null) {
            if (!model.defaultTc.equals(defaultTc)) {
                LogWriter.Warn(this, "Changed default tc", model.defaultTc, defaultTc);
            }
        }
        if (model.defaultMult != null) {
            if (!model.defaultMult.equals(defaultMult)) {
                LogWriter.Warn(this, "Changed default mult", model.defaultMult, defaultMult);
            }
        }
        model.defaultTc = defaultTc;
        model.defaultMult = defaultMult;
        // Removal comes before refresh, so the refresh runs with this contract already out of
        // pendingContracts.
        model.pendingContracts.remove(this.contractId);
        model.refresh();
    }
}
