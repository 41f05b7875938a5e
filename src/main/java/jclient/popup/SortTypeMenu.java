/*
 * Header popup submenu tied to one SortType and tag, implementing Sortable. updateFor shows it
 * only when the column is sortable in the table and the sort type's requirements hold. An absolute
 * type needs a custom comparator for the column, and a continuous type needs continuous sort
 * enabled in the client config. When shown, its title becomes the tag text, a space and the column
 * header, because the constructor sets no title.
 */
package jclient.popup;

import javax.swing.JMenu;

import jclient.CustomTable;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.SortClickHelper;
import jcolumn.sort.SortSupport;

import trader.common.tag.Tag;

public class SortTypeMenu extends JMenu implements Sortable {

    private final Tag tag;
    private final SortType sortType;

    protected SortType sortTypeValue() {
        return sortType;
    }

    protected Tag tagValue() {
        return tag;
    }

    @Override
    public SortType getSortType() {
        return null;
    }

    public SortTypeMenu( final Tag tag, final SortType sortType ) {
        this.tag = tag;
        this.sortType = sortType;
    }

    /**
     * Example: an absolute, non-continuous type on a column with no custom comparator leaves
     * absoluteOk false, so the menu hides even if the column is sortable; a type with neither flag
     * needs only sortability.
     */
    @Override
    public void updateFor( final CustomTable table, final Column column ) {
        boolean absolute = sortTypeValue().absolute();
        if( absolute ) {
            absolute = sortTypeValue().absolute();
            if( absolute ) {
                absolute = SortClickHelper.hasCustomComparator( table, column );
            }
            if( absolute ) {
                absolute = true;
            } else {
                absolute = false;
            }
        } else {
            absolute = true;
        }
        final boolean absoluteOk = absolute;

        boolean continuous = sortTypeValue().continuous();
        if( continuous ) {
            continuous = sortTypeValue().continuous();
            if( continuous ) {
                continuous = ClientContext.instance().getConfig().isContinuousSortEnabled();
            }
            if( continuous ) {
                continuous = true;
            } else {
                continuous = false;
            }
        } else {
            continuous = true;
        }
        final boolean continuousOk = continuous;

        boolean sortable = SortSupport.isColumnSortable( table, column );
        if( sortable && absoluteOk && continuousOk ) {
            setVisible( true );
            setText( tagValue().getText() + " " + column.getHeaderText() );
        } else {
            setVisible( false );
        }
    }
}
