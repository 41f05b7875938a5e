package trader.common.data.table;

/**
 * A table whose cells take what the user types (symbols, values) and hand it to an acceptor,
 * which resolves it into rows. A table without an acceptor takes no typed input.
 */
public interface UserInputTable {

    /** Where the typed input goes; null while the table takes none. */
    IUserInputAcceptor getUserInputAcceptor();
}
