package trader.common.factory;

/**
 * The layout of the application's windows, kept as one of its components.
 */
public class Workspace2 implements Component2 {
}
