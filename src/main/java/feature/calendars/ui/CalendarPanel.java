package feature.calendars.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JScrollPane;

import feature.calendars.content.CalendarType;

import twslaunch.jutils.ApplicationPaths;

/**
 * Shows a calendar's table in a scroll pane. A change of the rows repaints the table once the
 * session's paths (its clock and time zone) are known; until then the repaint is held back.
 */
public class CalendarPanel extends CalendarContainer
{
    private final CalendarTable   table;
    private final RepaintOnChange pathsListener = new RepaintOnChange(this);
    private ApplicationPaths      paths;
    private boolean               updatePending;
    private boolean               painted;


    public CalendarPanel(CalendarType calendarType, boolean genericText, CalendarTable table)
    {
        super(calendarType, genericText);
        this.table = table;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }


    /** Sets the paths the times are shown in; a held-back repaint happens now. */
    public void setPaths(ApplicationPaths paths)
    {
        this.paths = paths;
        pathsListener.onChange(paths);
    }


    /** The rows changed: the table is repainted now, or once the paths are known. */
    public void rowsChanged()
    {
        updatePending = true;
        pathsListener.onChange(paths);
    }


    /** Whether the table was repainted since it was last asked to. */
    public boolean isPainted()
    {
        return painted && !updatePending;
    }


    static void setUpdatePending(CalendarPanel panel, boolean pending)
    {
        panel.updatePending = pending;
    }


    static boolean isUpdatePending(CalendarPanel panel)
    {
        return panel.updatePending;
    }


    static Component getView(CalendarPanel panel)
    {
        return panel.table;
    }


    static void setPainted(CalendarPanel panel, boolean painted)
    {
        panel.painted = painted;
    }
}
