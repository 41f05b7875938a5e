/*
 * Subclasses supply extractText, and every row value goes through resolveText. resolveText reads
 * the contract's utils, asks the ContractDetailsRowQueryManager service to fetch details when the
 * text is null, and turns blank text into null. Rendering adds spread-chain decoration after the
 * base renderer. Sorting uses a comparator built once, on first request in release mode.
 */
package jcolumn;

import static jutils.StringUtils.isBlank;

import feature.company.PendingRemovals;
import feature.spread.chain.SpreadChainRenderer;

import java.awt.Component;
import java.util.Comparator;

import jclient.ChildOrder;
import jclient.ContractUtils;
import jclient.TableRow;

import jcolumn.sort.ExchangeComparator;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;

/**
 * Base column for contract details, which gets values from ContractUtils or submits queries to the
 * ContractDetailsRowQueryManager.
 */
public abstract class ContractDetailsColumn extends SharedTickerColumn {

    private transient ExchangeComparator comparator;

    protected abstract String extractText(ContractUtils utils);

    public ContractDetailsColumn(int fieldId, int textId) {
        super(fieldId, textId);
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object rec) {
        // Every record reaching this method must be a ChildOrder, or the cast fails.
        return ((ChildOrder) rec).getColoringRule();
    }

    @Override
    public void renderValue(CellContext cell, Object record, Component component, boolean dropDown, boolean isTuned) {
        super.renderValue(cell, record, component, dropDown, isTuned);
        SpreadChainRenderer.apply(layout, ((TableRow) record).getContract(), component);
    }

    @Override
    public final Object extractValue(TableRow row) {
        return resolveText(row);
    }

    @Override
    public int getDefaultIndex() {
        return getColumnId();
    }

    private String resolveText(TableRow row) {
        var contract = row.getContract();
        String result = null;
        if (contract != null) {
            var utils = contract.getUtils();
            if (utils != null) {
                result = extractText(utils);
                // Only null triggers the query. An empty string is not queued, but it still comes
                // back as null below.
                if (!isDebugMode() &&
                        result == null) {
                    try {
                        /*
                         * Ask the query manager for the missing details.
                         */
                        var queryManager = (PendingRemovals) getContext().getServices().getService("ContractDetailsRowQueryManager");
                        queryManager.enqueue(row, contract);
                    } catch (final Exception e) {
                        StringUtils.logException(e);
                    }
                }
            }
        }
        return isBlank(result) ? null : result;
    }

    @Override
    public synchronized Comparator comparatorFor(SortContext ctx) {
        if (isReleaseMode()) {
            if (comparator == null) {
                this.comparator = new ComboPopup2(this);
            }
        }
        return this.comparator;
    }

    static String textOf(ContractDetailsColumn column, TableRow row) {
        return column.resolveText(row);
    }
}
