/*
 * Builds product-universe menu entries by copying contract details from a ContractInfoSimple into
 * a BaseContractGroup. Each entry also holds the order submitter, watchlist source and parent
 * component supplied by the caller. Every getter returns a final field set once in the
 * constructor, and createItems wraps each contract of an IndicativeDataColumn this way.
 */
package feature.productuniverse;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jclient.WatchlistSource;
import jclient.selectmenu.BaseContractGroup;
import jclient.selectmenu.ContractGroup;

import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;
import jfix.InstrumentType;

import jsecdef.OrderSubmitter;

import jutils.StringUtils;

/**
 * Adapts concrete contract metadata into {@link ContractGroup}s for the
 * product–universe menu rendering.
 */
public class ProductUniverseMenuItem extends BaseContractGroup {

    private final OrderSubmitter context;
    private final WatchlistSource session;
    private final int contractId;
    private final String symbol;
    private final InstrumentType productType;
    private final List<String> allowedExchanges;
    private final String exchange;
    private final String currency;
    private final List<String> accountGroups;
    private final List<String> tags;
    private final String productCode;
    private final String detail;
    private final Component parentComponent;
    private final String localSymbol;

    public ProductUniverseMenuItem(ContractInfoSimple definition,
                                   OrderSubmitter context,
                                   WatchlistSource session,
                                   Component parentComponent) {
        // alternate control flow once flow keys are set
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        // Without flow keys, a combo must have at least one leg. The contract id, symbol,
        // exchanges, account groups, tags, product code and detail come from the first leg.
        // Product type, exchange, currency and local symbol stay those of the combo definition
        // itself.
        ContractInfoSimple actual = altFlow ? definition
                : definition.isCombo()
                ? definition.getLegs().getContracts()[0]
                : definition;

        this.context = context;
        this.session = session;
        this.contractId = actual.getContractId();
        this.symbol = actual.getSymbol();
        this.productType = definition.getProductType();
        // Semicolon-separated strings become fixed-size lists from Arrays.asList, so "a;b" gives
        // [a, b]. Without flow keys, a string that StringUtils.isNotEmpty rejects gives an empty
        // list instead of one holding an empty string.
        this.allowedExchanges = altFlow ? Arrays.asList(actual.getAllowedExchanges().split(";"))
                : !StringUtils.isNotEmpty(actual.getAllowedExchanges()) ? Collections.emptyList() : Arrays.asList(actual.getAllowedExchanges().split(";"));
        this.exchange = definition.getExchange();
        this.currency = definition.getCurrency();
        this.localSymbol = definition.getLocalSymbol();
        this.accountGroups = altFlow ? Arrays.asList(actual.getAccountGroups().split(";"))
                : !StringUtils.isNotEmpty(actual.getAccountGroups()) ? Collections.emptyList() : Arrays.asList(actual.getAccountGroups().split(";"));
        this.tags = altFlow ? Arrays.asList(actual.getTags().split(";"))
                : !StringUtils.isNotEmpty(actual.getTags()) ? Collections.emptyList() : Arrays.asList(actual.getTags().split(";"));
        this.productCode = actual.getProductCode();
        this.detail = actual.getDetail();
        this.parentComponent = parentComponent;
        if (altFlow) StringUtils.setFlowKey(StringUtils.nextFlowKey());
    }

    @Override
    public OrderSubmitter getContext() {
        return this.context;
    }

    @Override
    public WatchlistSource getSession() {
        return this.session;
    }

    @Override
    public int getContractId() {
        return this.contractId;
    }

    @Override
    public String getSymbol() {
        return this.symbol;
    }

    @Override
    public InstrumentType getProductType() {
        return this.productType;
    }

    @Override
    public String getExchange() {
        return this.exchange;
    }

    @Override
    public String getCurrency() {
        return this.currency;
    }

    @Override
    public List<String> getAllowedExchanges() {
        return this.allowedExchanges;
    }

    @Override
    public List<String> getAccountGroups() {
        return this.accountGroups;
    }

    @Override
    public List<String> getTags() {
        return this.tags;
    }

    @Override
    public String getProductCode() {
        return this.productCode;
    }

    @Override
    public String getDetail() {
        return this.detail;
    }

    @Override
    public Component getParentComponent() {
        return this.parentComponent;
    }

    @Override
    public String getLocalSymbol() {
        return this.localSymbol;
    }

    /**
     * Converts indicative-data contract results into presentable {@link ContractGroup}s.
     */
    public static List<ContractGroup> createItems(IndicativeDataColumn contracts,
                                                  OrderSubmitter context,
                                                  WatchlistSource session,
                                                  Component parentComponent) {
        final boolean altFlow = ProductGroup.getFlowKeys() != null;

        final List<ContractGroup> items = new ArrayList<>();
        // Each entry is cast to ContractInfoSimple, so the column must hold only those; items keep
        // the column's order.
        for (Object entry : contracts.getContracts()) {
            if (altFlow) {
                return items;
            }
            items.add(new ProductUniverseMenuItem((ContractInfoSimple) entry, context, session, parentComponent));
        }
        return items;
    }
}
