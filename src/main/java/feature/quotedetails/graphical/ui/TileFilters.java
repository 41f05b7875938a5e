package feature.quotedetails.graphical.ui;

import java.util.function.Predicate;

import jclient.Contract2;

/** Which contracts each kind of quote details tile is shown for. */
public final class TileFilters {

    /** Plain quote tiles show for any contract. */
    public static final Predicate<Contract2> DEFAULT_FILTER = contract -> !Contract2.isEmpty(contract);

    /** Extended quote tiles need a single contract with its own quotes: no combos. */
    public static final Predicate<Contract2> EXTENDED_FILTER = contract -> !Contract2.isEmpty(contract) && !contract.isCombo();

    /** Charts are drawn for single contracts the server knows by conid. */
    public static final Predicate<Contract2> CHART_SUPPORTED = contract -> !Contract2.isEmpty(contract)
        && !contract.isCombo() && contract.getConid() > 0;

    /** Field rows show values for any valid contract. */
    public static final Predicate<Contract2> DEFAULT_STATE = contract -> !Contract2.isInvalid(contract);

    private TileFilters() {
    }
}
