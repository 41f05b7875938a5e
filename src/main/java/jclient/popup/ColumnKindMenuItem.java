/*
 * A radio menu item that shows only for columns of a given GlobalModeColumn subclass and reflects
 * whether the global display setting is reversed. The checked state is the inverted flag XORed
 * with the reversed setting, then negated when flags are present. For example, with flags present,
 * inverted true and reversed false, true XOR false gives true, which is negated to false.
 */
package jclient.popup;

import javax.swing.JRadioButtonMenuItem;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.GlobalModeColumn;

import jutils.StringUtils;

import trader.common.tag.Tag;

public class ColumnKindMenuItem extends JRadioButtonMenuItem {

    private boolean inverted;
    private Class<? extends GlobalModeColumn> columnClass;
    private GlobalModeColumn column;

    public ColumnKindMenuItem(boolean inverted, Tag text, Class<? extends GlobalModeColumn> columnClass) {
        this.inverted = inverted;
        this.columnClass = columnClass;
        setText(text.getText());
        addActionListener(new ColumnKindListener(this));
    }

    public void bindColumn(Column column) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (column != null) {
            // isAssignableFrom also accepts subclasses of columnClass, so a column of a subclass
            // binds too.
            if (fs != null && (this.columnClass.isAssignableFrom(column.getClass()))) {
                this.column = ((GlobalModeColumn)column);
            } else {
                this.column = null;
            }
        } else {
            this.column = null;
        }
        setVisible(this.column != null);
        if (    (fs != null)
             && (this.column == null)) {
            setSelected(false);
            return;
        }
        boolean selected = inverted ^ ClientContext.getInstance().getSettings().getDisplaySettings().isReversed();
        if (fs != null) {
            selected = !selected;
        }

        setSelected(selected);
    }

    static boolean isInverted(ColumnKindMenuItem item) {
        return item.inverted;
    }

}
