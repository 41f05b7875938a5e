package norrivio;

/** An attribute the system sets on orders; the user does not configure it in the settings. */
public interface SystemAttribute
{
    /** Whether the attribute is offered in the order settings; system attributes answer false. */
    boolean isConfigurable();
}
