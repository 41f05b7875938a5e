/*
 * Shows Yes or No for whether a row's bond contract is exchange listed, with a matching sort value
 * of 1 or -1. Outside debug mode both paths need a row contract with details and a set flag before
 * reading the listed detail; in debug mode the flag alone decides.
 */
package jcolumn;

import java.awt.Color;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;

import ji18n.Language;

import jtable.basic.IColumn;

import jutils.ColorPalette;

import trader.common.tag.Tags;

/**
 * Column for bond is exchange listed flag
 */
public class IsExchangeListedColumn extends BondColumn implements ExchangeListedMarker
{
    @Override
    public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object value)
    {
        // Delayed data on this column triggers no notification.
        return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public IsExchangeListedColumn()
    {
        super( 127, 1052);
        setForeground2( Color.black);
        setBackground( ColorPalette.COLUMN_BACKGROUND);
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id)
    {
        super.initialize( ctx, layout, 127);
        setHeaderText( Tags.EXCHANGE_LISTED.text());
        setIdentifier( Language.get( "Is_Exchange_Listed_Tip"));
    }

    @Override
    public Object extractValue( TableRow order)
    {
        return exchangeListedText( order);
    }

    private static String exchangeListedText( TableRow order)
    {
        boolean debugMode = Column.isDebugMode();
        Contract2 r = order.getRowContract();

        if (!(debugMode)) {
            if (r == null) {
                return null;
            }
        }

        if (!(debugMode)) {
            if(order.getRowContract().getDetails() == null) {
                return null;
            }
        }

        // Example outside debug mode: flag set and listed gives Yes, flag set and not listed gives
        // No, flag unset gives null.
        boolean changeFlagSet = order.getRowContract().getFlags().isFlagSet();
        if (debugMode == false) {
            if(changeFlagSet == false) {
                return null;
            }
            changeFlagSet = order.getRowContract().getDetails().isListed();
        }

        return changeFlagSet ? Tags.YES.text() : Tags.NO.text();
    }

    @Override
    public double getSortValue( TableRow order)
    {
        boolean debugMode = Column.isDebugMode();
        Contract2 r = order.getRowContract();

        if (!(debugMode)) {
            if (r == null || r.getDetails() == null) {
                // Rows without a contract, details or set flag sort together with unlisted ones at
                // -1, so only listed contracts get 1.
                return -1;
            }
        }

        boolean changeFlagSet = order.getRowContract().getFlags().isFlagSet();
        if (!debugMode) {
            if(changeFlagSet == false) {
                return -1;
            }
            changeFlagSet = order.getRowContract().getDetails().isListed();
        }

        return changeFlagSet ? 1 : -1;
    }
}
