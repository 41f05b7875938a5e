package feature.margin;

/**
 * Registered with a {@link MarginRequirement}; told each time its margin record updates.
 */
public interface MarginRequirementListener {
    /** Whether this listener follows the reverse (increment) entry of the requirement. */
    boolean isReverse();

    /** Called with the requirement whose record changed. */
    void onUpdate(MarginRequirement requirement);
}
