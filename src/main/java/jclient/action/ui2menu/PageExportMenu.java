/*
 * Exports the first JTable found inside a container to a delimited text file. populate fills the
 * menu with a CSV item and a tab separated item, and enables the menu only if a table is found at
 * that moment. Each item searches again when chosen, asks for a file, and writes the header row
 * followed by every row, quoting cells that hold the separator or a double quote. Errors from
 * opening the file are shown in a message dialog.
 */
package jclient.action.ui2menu;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import trader.common.tag.Tags;

/** The menu that exports the content of the page shown in a window to a file. */
public class PageExportMenu extends JMenu
{
    private final Container container;

    public PageExportMenu( Container container )
    {
        super( Tags.EXPORT.text() );
        this.container = container;
    }

    /** Adds the export items: comma separated and tab separated text. */
    public void populate()
    {
        // Clears earlier items so that calling populate again does not add them twice.
        removeAll();
        JMenuItem csv = new JMenuItem( "CSV..." );
        csv.addActionListener( e -> export( ",", "csv" ) );
        add( csv );
        JMenuItem tab = new JMenuItem( "Text..." );
        tab.addActionListener( e -> export( "\t", "txt" ) );
        add( tab );
        setEnabled( findTable( container ) != null );
    }

    /** Writes the page's table, header first, to a file the user picks. */
    private void export( String separator, String extension )
    {
        // Looked up again because the page may have changed since populate; nothing happens
        // without a table.
        JTable table = findTable( container );
        if ( table == null )
        {
            return;
        }
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile( new File( "page." + extension ) );
        if ( chooser.showSaveDialog( container ) != JFileChooser.APPROVE_OPTION )
        {
            return;
        }
        // Opening the file can throw IOException, caught below; try-with-resources closes the
        // writer.
        try ( PrintWriter out = new PrintWriter( chooser.getSelectedFile(), StandardCharsets.UTF_8 ) )
        {
            int columns = table.getColumnCount();
            StringBuilder line = new StringBuilder();
            for ( int c = 0; c < columns; c++ )
            {
                line.append( c > 0 ? separator : "" ).append( quote( table.getColumnName( c ), separator ) );
            }
            out.println( line );
            for ( int r = 0; r < table.getRowCount(); r++ )
            {
                line.setLength( 0 );
                for ( int c = 0; c < columns; c++ )
                {
                    Object value = table.getValueAt( r, c );
                    // Null cells become empty text, so every row keeps the same number of
                    // separators.
                    line.append( c > 0 ? separator : "" ).append( quote( value == null ? "" : value.toString(), separator ) );
                }
                out.println( line );
            }
        }
        catch ( IOException e )
        {
            JOptionPane.showMessageDialog( container, e.getMessage(), Tags.EXPORT.text(), JOptionPane.ERROR_MESSAGE );
        }
    }

    /** Quotes a value that holds the separator or a quote. */
    private static String quote( String value, String separator )
    {
        // Example: with "," the value a,b becomes "a,b" and 5"x becomes "5""x"; with a tab, a,b is
        // left as it is.
        if ( value.contains( separator ) || value.contains( "\"" ) )
        {
            return '"' + value.replace( "\"", "\"\"" ) + '"';
        }
        return value;
    }

    /** The first table inside the container, or null. */
    private static JTable findTable( Component c )
    {
        // Returns the component itself if it is a table, else recurses over its children in order
        // and returns the first match.
        if ( c instanceof JTable )
        {
            return (JTable) c;
        }
        if ( c instanceof Container )
        {
            for ( Component child : ( (Container) c ).getComponents() )
            {
                JTable t = findTable( child );
                if ( t != null )
                {
                    return t;
                }
            }
        }
        return null;
    }
}
