package feature.quotedetails.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * Kinds of quote details tiles, each with the scanner column ids its data is fetched from.
 */
public enum QuoteDetailsTileType {
    QUOTE(28, 29, 38),
    CHART(),
    PERFORMANCE(400, 440),
    COLUMNS_WITH_TOOLTIPS(28, 29, 38, 400, 440);

    private final List<Integer> columnIds;

    QuoteDetailsTileType(int... ids) {
        List<Integer> list = new ArrayList<>(ids.length);
        for (int id : ids) {
            list.add(id);
        }
        this.columnIds = Collections.unmodifiableList(list);
    }

    /**
     * Column ids requested for the contract; an invalid contract requests nothing.
     */
    public List<Integer> columns(Contract2 contract) {
        return Contract2.isInvalid(contract) ? Collections.<Integer>emptyList() : columnIds;
    }

    /**
     * Columns whose ranges over similar contracts come from the scanner's histograms: those the
     * session's scanner parameters have a filter for.
     */
    public List<Integer> histogramBasedBarColumns(Contract2 contract) {
        List<Integer> result = new ArrayList<>();
        for (Integer id : columns(contract)) {
            if (hasHistogram(id)) {
                result.add(id);
            }
        }
        return result;
    }

    /** Columns whose ranges over similar contracts are read from their market data: the others. */
    public List<Integer> mdBasedBarColumns(Contract2 contract) {
        List<Integer> result = new ArrayList<>();
        for (Integer id : columns(contract)) {
            if (!hasHistogram(id)) {
                result.add(id);
            }
        }
        return result;
    }

    private static boolean hasHistogram(int columnId) {
        scanner.filter.AbstractFilter filter = jclient.ClientContext.getInstance().getScannerModule().getParameterService().findDefinition(columnId);
        return filter != null && !jutils.StringUtils.isEmpty(filter.getCode());
    }

    /** Tile data naming the contract alone, without values yet, with the flags of its quote. */
    public EcsTileData contractUpdate(Contract2 contract) {
        QuoteDetailsUpdate update = new QuoteDetailsUpdate(this, false, isDelayed(contract), isFrozen(contract),
                contract != null && contract.isTradable());
        if (!Contract2.isInvalid(contract)) {
            update.getEntries().put(contract, new java.util.HashMap<>());
        }
        return update;
    }

    /**
     * Tile data of fetched column values: per contract, each value under its column's key with its
     * text, number and tooltip; a value without text clears its field. Delayed or frozen when a
     * contract's quote is.
     */
    public EcsTileData toUpdate(List<?> values) {
        boolean delayed = false;
        boolean frozen = false;
        boolean tradable = false;
        java.util.Map<Contract2, java.util.Map<String, ScanResult>> entries = new java.util.LinkedHashMap<>();
        for (Object item : values) {
            if (!(item instanceof feature.multifetcher.ColumnValue)) {
                continue;
            }
            feature.multifetcher.ColumnValue value = (feature.multifetcher.ColumnValue) item;
            Contract2 contract = value.getSession();
            if (!entries.containsKey(contract)) {
                delayed |= isDelayed(contract);
                frozen |= isFrozen(contract);
                tradable |= contract.isTradable();
            }
            entries.computeIfAbsent(contract, c -> new java.util.HashMap<>()).put(
                    feature.quotedetails.QuoteDetailKeys.keyFor(value.getCode()),
                    new ScanResult(value.getText(), value.getThreshold(), !value.isValid(), value.getExchange()));
        }
        QuoteDetailsUpdate update = new QuoteDetailsUpdate(this, false, delayed, frozen, tradable);
        update.getEntries().putAll(entries);
        return update;
    }

    private static boolean isDelayed(Contract2 contract) {
        jclient.InstrumentState quote = contract == null ? null : contract.getQuote();
        return quote != null && quote.getDelayedFlag() != 0;
    }

    private static boolean isFrozen(Contract2 contract) {
        jclient.InstrumentState quote = contract == null ? null : contract.getQuote();
        return quote != null && quote.getFrozenFlag() != 0;
    }
}
