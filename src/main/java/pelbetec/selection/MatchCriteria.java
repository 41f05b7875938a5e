package pelbetec.selection;

/** What a table row must be to count as selected for a hotkey. */
public enum MatchCriteria
{
    /** Any row. */
    ANY,
    /** Rows that hold a contract. */
    CONTRACT,
    /** Rows that hold an order. */
    ORDER;
}
