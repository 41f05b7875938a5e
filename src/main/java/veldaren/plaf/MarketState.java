package veldaren.plaf;

/**
 * A window drawn inside a panel decorator, which gives its title bar and title.
 */
public interface MarketState {

	/** The decorator of the window; null while it is undecorated. */
	PanelDecorator getPanelDecorator();
}
