package jcolumn.hints;

import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Hint that the order's reference contracts conflict with each other: the conflict icon.
 */
public class ConflictingRefContractsColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.CONFLICT;
    }

    @Override
    protected String getHintText(Order order) {
        return Language.get("Conflicting_Ref_Contracts_Hint");
    }
}
