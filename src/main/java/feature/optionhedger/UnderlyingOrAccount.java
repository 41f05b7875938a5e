package feature.optionhedger;

/**
 * A row of the hedge table: either an underlying with its accounts below it, or one account.
 */
public interface UnderlyingOrAccount {

    /**
     * How a row shows its children: an underlying row without children needs no expansion, one
     * with children is expanded or condensed, and an account row is a child itself.
     */
    enum ExpansionState {
        NEED_NOT,
        EXPANDED,
        CONDENSED,
        CHILD_ROW
    }
}
