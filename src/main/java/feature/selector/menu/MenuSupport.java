package feature.selector.menu;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * Support for the selector menus. The flags are the menu flow state the menu classes check;
 * they are set while menus run normally.
 */
public class MenuSupport {
    private static final StringUtils[] FLAGS = new StringUtils[0];

    public static StringUtils[] getFlags() {
        return FLAGS;
    }

    /** The session the menus work in. */
    public static ClientContext getClientInstance() {
        return ClientContext.getInstance();
    }
}
