/*
 * Turns an account snapshot into rebalance entries for the stored base currency. It keeps non-cash
 * positions not marked EXCLUDE, sorted by conid, and currency balances other than the BASE row,
 * sorted by currency, then hands both lists to the callback.
 */
package portfolio.model;

import feature.combo.position.ComboPositionAggregation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

import jfix.ColumnFilter;

import talnozo.Fraction;

import jutils.StringUtils;

import jalrotor.models.Callback;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;

class PortfolioSnapshotBuilder implements Callback<AccountSnapshot2> {
    final ModelInstance    context;
    final Callback<RebalanceEntries> callback;
    final String           currency;

    PortfolioSnapshotBuilder(
            ModelInstance context,
            Callback<RebalanceEntries> callback, String base) {
        this.context  = context;
        this.callback = callback;
        this.currency = base;
    }

    @Override
    public void execute(AccountSnapshot2 acs) {
        // The caller is answered with null rather than left waiting.
        if(acs == null) {
            /* No snapshot available */
            callback.execute(null);
            return;
        }

        /* Collect positions and currency balances */
        List<RebalanceContractEntry> positions  = buildPositions(acs);
        List<RebalanceCurrencyEntry> currencies = buildBaseCurrencies(acs);

        /* Notify completion */
        RebalanceEntries data = new RebalanceEntries (currency, positions, currencies);
        callback.execute(data);
    }

    private List<RebalanceCurrencyEntry> buildBaseCurrencies(AccountSnapshot2 data) {
        List<RebalanceCurrencyEntry> positions = new ArrayList<RebalanceCurrencyEntry>();

        for(CurrencyPosition position : data.getCurrencyPositions()) {
            // Rows whose currency is the literal "BASE" are skipped, so balances for USD, BASE and
            // EUR give entries for EUR and USD after sorting.
            if(StringUtils.isEqual(position.getCurrency(), "BASE")) continue;

            RebalanceCurrencyEntry entry = new RebalanceCurrencyEntry (
                    position.getCurrency(),
                    position.getBalance(),
                    null);

            positions.add (entry);
        }

        Collections.sort (positions, new CurrencyComparator (this));

        return positions;
    }

    private List<RebalanceContractEntry> buildPositions(AccountSnapshot2 data) {
        List<RebalanceContractEntry> positions = new ArrayList<RebalanceContractEntry>();

        for(AccountPosition position : data.getPositions()) {
            // Positions excluded by the column filter are dropped before the cash check.
            if(position.getFilter() == ColumnFilter.EXCLUDE) continue;

            // Cash contracts are not turned into position entries; balances come only from the
            // currency positions.
            if(!Contract2.isCashContract(position.getContract())) {
                RebalanceContractEntry entry = new RebalanceContractEntry (
                        position.getConid(),
                        position.getContract(),
                        Fraction.valueOf(position.getPosition(ComboPositionAggregation.NONE)),
                        null);

                positions.add (entry);
            }
        }

        // PositionComparator orders by ascending conid, so conids 300, 12 and 45 become 12, 45,
        // 300.
        Collections.sort (positions, new PositionComparator (this));

        return positions;
    }
}
