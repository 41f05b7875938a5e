package trader.common;

/**
 * A control that is switched on and off by what it depends on, such as a button that is only
 * enabled while a value is set.
 */
public interface ControlFlags2
{
	void enable();

	void disable();

	/** Enables or disables the control. */
	default void setEnabled( boolean enabled )
	{
		if ( enabled )
		{
			enable();
		}
		else
		{
			disable();
		}
	}
}
