package jclient;

import jtoolbar.JtsToolbar;

/**
 * The toolbar in its compact form: the default toolbar whose items the toolbar items lay out as
 * small buttons when they find themselves on it.
 */
public class CompactToolbar extends JtsToolbar {

    public CompactToolbar( String name, boolean floatable) {
        super( name, floatable);
    }
}
