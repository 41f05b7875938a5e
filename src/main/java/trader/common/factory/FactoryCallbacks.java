package trader.common.factory;

import belvalio.IWintabConfigurationMap;

import jutils.ArString;

import pelbetec.selection.SelectionContext;

import veldaren.wintab.WintabContent;

/**
 * What a window factory is asked for while its tabbed window is built and used: its settings,
 * title and content, and the selections made for it.
 */
public interface FactoryCallbacks {

    /** The factory's window settings; null when it keeps none. */
    FactorySettings getFactorySettings();

    String getTitle();

    /** The content of a new tab of the window, for the routes and key given. */
    WintabContent createContent(ArString routes, String key, IWintabConfigurationMap configurations);

    /** The user selected something the window should show. */
    void onSelection(SelectionContext selection);
}
