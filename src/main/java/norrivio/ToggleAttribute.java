package norrivio;

/**
 * An attribute that is switched on or off.
 */
public interface ToggleAttribute
{
    boolean isOn();

    /** Whether the switch may be used at all. */
    boolean isEnabled();
}
