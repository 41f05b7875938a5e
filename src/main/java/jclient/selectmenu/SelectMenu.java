package jclient.selectmenu;

import jfix.CompanyKey;

/**
 * A menu of companies the user can select.
 */
public interface SelectMenu extends OptionFilter {

    /** Whether the company with the given key is selected. */
    boolean isSelected(CompanyKey key);

    /** Company keys pass while selected; other items always pass. */
    @Override
    default boolean accepts(Object item) {
        return !(item instanceof CompanyKey) || isSelected((CompanyKey) item);
    }
}
