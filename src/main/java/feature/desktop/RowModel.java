package feature.desktop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * How the desktop container arranges its windows: the names of the windows of each row. The
 * container window is saved under PRIMARY_NAME.
 */
public class RowModel implements trader.common.factory.Component2 {

    /** Primary name of the row container desktop window. */
    public static final String PRIMARY_NAME = "Row Container Desktop";

    /** The arrangement of a new desktop: one row that takes every window. */
    public static final RowModel DEFAULT = new RowModel();

    private final List<List<String>> rows = new ArrayList<>();

    public RowModel() {
        rows.add(new ArrayList<>());
    }

    /** Adds the named window to the row, making rows up to it as needed. */
    public void addWindow(int row, String windowName) {
        while (rows.size() <= row) {
            rows.add(new ArrayList<>());
        }
        rows.get(row).add(windowName);
    }

    public boolean removeWindow(String windowName) {
        for (List<String> row : rows) {
            if (row.remove(windowName)) {
                return true;
            }
        }
        return false;
    }

    public int getRowCount() {
        return rows.size();
    }

    public List<String> getRow(int row) {
        return Collections.unmodifiableList(rows.get(row));
    }

    /** True when the window has actions of its own to offer: the menus of its menu bar. */
    static boolean hasWindowActions(DesktopWindow window) {
        javax.swing.JMenuBar menuBar = window == null ? null : window.getJMenuBar();
        return menuBar != null && menuBar.getMenuCount() > 0;
    }

    /** The manager of the row container desktop windows, whose settings they are made with. */
    @Override
    public trader.common.factory.LayoutFrame getFrameSettings() {
        return trader.common.factory.LayoutFrame.forName(PRIMARY_NAME);
    }

    /** The window slots of the row container desktops. */
    public trader.common.WindowCollection j() {
        return trader.common.factory.LayoutFrame.forName(PRIMARY_NAME).j();
    }
}
