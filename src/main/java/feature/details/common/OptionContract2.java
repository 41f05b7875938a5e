package feature.details.common;

/** An entry of an order's details summary that may be switched off. */
public interface OptionContract2 extends Item {

	/** Whether the entry is switched on. */
	boolean isEnabled();
}
