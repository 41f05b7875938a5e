package jclient.selectmenu;

import jfix.CompanyKey;

/**
 * A menu of companies the user can select.
 */
public interface SelectMenu {

    /** Whether the company with the given key is selected. */
    boolean isSelected(CompanyKey key);
}
