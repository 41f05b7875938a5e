package cybezo.settings;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.TimeZone;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/**
 * A data table column the user configures: it is made from a description and takes the table's
 * colours and time zone.
 */
public interface IConfigurableColumn<R, C extends CellContext<R>> extends IColumn<R, C> {

    ColumnDescription getDescription();

    String getToolTipText(C context, R row, MouseEvent e);

    void setForegroundColor(Color c);

    void setBackgroundColor(Color c);

    void setGridColor(Color c);

    void setTimeZone(TimeZone timeZone);
}
