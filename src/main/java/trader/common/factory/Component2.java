package trader.common.factory;

/**
 * A part of the application the factory makes and keeps, e.g. a tool window.
 */
public interface Component2 {
}
