package jclient.popup;

import javax.swing.JMenuItem;

/** A line of text in the alert button's menu that cannot be chosen, e.g. past the listed alerts. */
class SeriesPoint extends JMenuItem {

    SeriesPoint(String text) {
        super(text);
        setEnabled(false);
    }
}
