package jclient.popup;

import javax.swing.JRadioButtonMenuItem;

import belvalio.DisplayType;
import belvalio.Settings;
import jclient.ClientContext;
import jcolumn.Column;
import pelbetec.selection.Context;
import trader.common.tag.Tag;

/**
 * One way of showing rates (normal, compound or annualized). Choosing it makes it the display type
 * of the session's settings; it shows as selected while it is the type in force.
 */
class RateItem extends JRadioButtonMenuItem {

    private static final long serialVersionUID = 1L;

    private final DisplayType displayType;
    private final Context context;
    private Column column;

    RateItem( Tag text, DisplayType displayType, Context context) {
        super( text.getText());
        this.displayType = displayType;
        this.context = context;
        addActionListener( e -> {
            settings().setDisplayType( this.displayType);
            setSelected( true);
        });
    }

    private static Settings settings() {
        return ClientContext.instance().getSettings();
    }

    /** The context the menu was opened in. */
    Context getContext() {
        return context;
    }

    /** Shows the item for price columns only, selected while its type is in force. */
    void updateFor( Column column) {
        this.column = column;
        setVisible( PriceColumnMenuItem.isSupported( column));
        setSelected( settings().getDisplayType() == displayType);
    }

    static Column getColumn( RateItem item) {
        return item.column;
    }

    static DisplayType getDisplayType( RateItem item) {
        return item.displayType;
    }

    static ClientContext getApp() {
        return ClientContext.instance();
    }
}
