/*
 * Popup submenu for choosing how rate values are displayed, with items for normal, compound and
 * annualized display built from the same selection context. updateFor shows the menu only for
 * columns that PriceColumnMenuItem supports, yet updates all three items either way. The title is
 * not stored: getText reads the current display type from the client settings on every call.
 */
package jclient.popup;

import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;

import jclient.ClientContext;

import jcolumn.Column;

import pelbetec.selection.Context;

import belvalio.DisplayType;
import belvalio.Settings;

import trader.common.tag.Tags;

public class RateTypeMenu extends JMenu {

    private static Settings getSettings() {
        return ClientContext.instance().getSettings();
    }

    private final RateItem normalItem;
    private final RateItem compoundItem;
    private final RateItem annualizedItem;

    public RateTypeMenu( final Context contextData ) {
        super( Tags.RATE_NORMAL.getText() );
        normalItem = new RateItem( Tags.RATE_NORMAL, DisplayType.NORMAL, contextData );
        compoundItem = new RateItem( Tags.RATE_COMPOUND, DisplayType.COMPOUND_RATE, contextData );
        annualizedItem = new RateItem( Tags.RATE_ANNUALIZED, DisplayType.ANNUALIZED_RATE, contextData );
        add( normalItem );  add( compoundItem ); add( annualizedItem );
    }

    public void updateFor( final Column column ) {
        setVisible( PriceColumnMenuItem.isSupported( column ) );
        normalItem.updateFor( column );
        compoundItem.updateFor( column );
        annualizedItem.updateFor( column );
    }

    /**
     * Labels come back as normal, annualized, compound, which differs from the menu order of
     * normal, compound, annualized.
     */
    List< String > itemLabels() {
        return Arrays.asList( normalItem.getLabel(), annualizedItem.getLabel(), compoundItem.getLabel() );
    }

    @Override
    public String getText() {
        // Falls back to the rate display tag when the setting matches none of the three types,
        // including when it is null.
        String value = Tags.RATE_DISPLAY.getText();
        final DisplayType currentState = getSettings().getDisplayType();
        if( currentState == DisplayType.NORMAL ) {
            value = Tags.RATE_NORMAL.getText();
        } else if( currentState == DisplayType.COMPOUND_RATE ) {
            value = Tags.RATE_COMPOUND.getText();
        } else if( currentState == DisplayType.ANNUALIZED_RATE ) {
            value = Tags.RATE_ANNUALIZED.getText();
        }
        return value;
    }
}
