package jcolumn;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.TableRow;

import ji18n.Language;

import jutils.StringUtils;

import scanner.ScanResult;

/**
 * Column showing the in-scan time of scanner rows; only present for scanner data.
 */
public class InScanTimeColumn extends MarketScannerColumn
{
    InScanTimeColumn()
    {
        super( 48, 4510);
        setAlignment( SwingConstants.RIGHT);
        setWidth( 40);
    }

    @Override
    public void initialize( ClientContext ctx, Layout layout, int id)
    {
        super.initialize( ctx, layout, 48);
        setHeaderText( Language.get( "In_Scan_Time"));
        setIdentifier( Language.get( "Column_Tip_In_Scan_Time"));
    }

    @Override
    public final Object extractValue( TableRow order)
    {
        // Non-scanner rows give an empty string, not null, in every mode, so only
        // ScanResult rows may reach the cast.
        if (!(order instanceof ScanResult)) {
            return "";
        }

        return StringUtils.formatDuration( ((ScanResult) order).getScanTime() );
    }
}
