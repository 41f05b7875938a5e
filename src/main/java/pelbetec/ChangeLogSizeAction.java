package pelbetec;

import java.awt.Component;

import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;

import trader.common.ValidationException;

/**
 * Sets how many rows the log page the action is run from shows. The row count is chosen in the
 * action's settings panel from a fixed list of sizes.
 */
public class ChangeLogSizeAction extends HotkeyAction
{
    public static final String KEY = "Change_Log_Size";
    /** Row count used until the settings panel picks another one. */
    public static final int DEFAULT_ROW_COUNT = 50;

    private static final int[] ROW_COUNTS = { 10, 20, 50, 100, 200, 500, 1000 };

    private int m_rowCount = DEFAULT_ROW_COUNT;

    public ChangeLogSizeAction()
    {
        super( KEY, ApplicationMode.UNKNOWN );
    }

    /** The row counts the settings panel offers, smallest first. */
    public static Integer[] rowCountOptions()
    {
        Integer[] options = new Integer[ROW_COUNTS.length];
        for ( int i = 0; i < ROW_COUNTS.length; i++ )
        {
            options[i] = Integer.valueOf( ROW_COUNTS[i] );
        }
        return options;
    }

    public int getRowCount()
    {
        return m_rowCount;
    }

    public void setRowCount( int rowCount )
    {
        m_rowCount = rowCount;
    }

    @Override
    public JPanel createSettingsPanel( int code )
    {
        ChangeLogSizePanel panel = new ChangeLogSizePanel( this );
        panel.setRowCount( m_rowCount );
        return panel;
    }

    @Override
    public boolean checkPanel( JPanel panel ) throws ValidationException
    {
        if ( panel instanceof ChangeLogSizePanel )
        {
            // Throws when the box holds no row count.
            ( (ChangeLogSizePanel) panel ).getRowCount();
        }
        return true;
    }

    /** Takes the panel's row count; true when it differs from the one held. */
    @Override
    public boolean applySettingsPanel( JPanel panel )
    {
        if ( !( panel instanceof ChangeLogSizePanel ) )
        {
            return false;
        }
        try
        {
            int rowCount = ( (ChangeLogSizePanel) panel ).getRowCount();
            if ( rowCount == m_rowCount )
            {
                return false;
            }
            m_rowCount = rowCount;
            return true;
        }
        catch ( ValidationException e )
        {
            log().warn( "Row count not applied: " + e.getMessage() );
            return false;
        }
    }

    /** Resizes the page of the table the action is run from to the chosen row count. */
    @Override
    public void perform( ClientContext ctx, Component source ) throws ActionException
    {
        BlotterComponent page = findPage( source );
        if ( page != null )
        {
            page.setVisibleRowCount( m_rowCount );
        }
    }

    private static BlotterComponent findPage( Component source )
    {
        CustomTable table = source instanceof CustomTable ? (CustomTable) source : findAncestor( CustomTable.class, source );
        if ( table != null && table.page() != null )
        {
            return table.page();
        }
        return findTarget( BlotterComponent.class, source );
    }
}
