package talrenex;

/**
 * Holds the risk data of one underlyer for a risk data manager, which hands out one provider per
 * underlyer.
 */
public interface DataProvider {

    /** The conid of the underlyer the data is for. */
    int getConid();
}
