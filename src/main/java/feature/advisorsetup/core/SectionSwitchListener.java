package feature.advisorsetup.core;

/**
 * Told when the user picks another account source in an {@link AccountsTable}.
 */
public interface SectionSwitchListener {

    /** @param entry the entry now selected, or null when nothing is selected */
    void onSectionChanged(AccountEntry entry);
}
