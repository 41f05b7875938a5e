package portfolio.view;

import jalrotor.def.AccountSpec;

import jclient.ModelGroupRow;
import jclient.OrderRow;

/**
 * What the portfolio tables grouped by models share: telling their model rows apart.
 */
public abstract class AbstractPortfolioGroupedByModelsTable {

    /** True for a model row that stands for all accounts. */
    public static boolean isAllModel(OrderRow row) {
        AccountSpec spec = modelSpecOf(row);
        return spec != null && spec.isAll();
    }

    /** True for a model row held across an account group rather than by one account. */
    public static boolean isCombiModelRow(OrderRow row) {
        AccountSpec spec = modelSpecOf(row);
        return spec != null && !spec.isAll() && spec.isAllocation();
    }

    /** The model spec of a model row; null for other rows. */
    private static AccountSpec modelSpecOf(OrderRow row) {
        return row instanceof ModelGroupRow ? ((ModelGroupRow) row).getModelSpec() : null;
    }
}
