package trader.common.factory;

/**
 * The frame a window factory keeps open for its kind of window.
 */
public interface FactoryFrame extends FactoryWindow {
}
