package jsecdef;

/**
 * Something that can ask for its data again, e.g. a contract request whose answer is outdated.
 */
public interface Refreshable {

    void refresh();
}
