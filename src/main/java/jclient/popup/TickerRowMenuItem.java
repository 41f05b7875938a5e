package jclient.popup;

import javax.swing.JMenuItem;

import ji18n.Language;

/**
 * Menu item that opens the ticker row page of the configuration, scrolled to its precision
 * settings.
 */
public class TickerRowMenuItem extends JMenuItem {

    public TickerRowMenuItem() {
        super(Language.a("Configure_ticker_row"));
        addActionListener(new TickerRowActionListener(this));
    }
}
