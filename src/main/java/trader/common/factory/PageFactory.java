package trader.common.factory;

/**
 * A window a factory keeps for a page: it is saved before the workspace sleeps and closed for
 * good when the page goes.
 */
public interface PageFactory extends FactoryFrame {

    /** Saves the window's state before the workspace is stored or the window goes away. */
    void prepareToHibernate(boolean confirmed);

    /** Closes the window for good. */
    void destroyWindow(boolean confirmed);
}
