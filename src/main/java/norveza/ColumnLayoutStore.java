package norveza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Stores column width ratios per column layout. Retrieves the saved
 * information and applies the proper widths to a given column count/
 * ordering.<br>
 * <br>
 * Saves a <code>Map&lt;String, ColumnWidthRatios></code>, where the key
 * represents a particular column layout: the header names of the untagged
 * columns in order, each followed by a "+", with duplicate names having a
 * "." appended, and with a suffix appended when auto-resize is on.
 *
 * @see ColumnWidthRatios
 */
public class ColumnLayoutStore {

    private static final String ENTRY_SEPARATOR = ";";
    private static final String WIDTH_SEPARATOR = "-";
    private static final String DUPLICATE_SUFFIX = ".";
    private static final String VALUE_SEPARATOR = ",";
    private static final String KEY_VALUE_SEPARATOR = ":";
    private static final String COLUMN_SEPARATOR = "+";
    private static final String AUTO_RESIZE_SUFFIX = StringUtils.SUFFIX_MARK;

    /**
     * Keys are built by layoutKey; each value holds the ratios saved for that column arrangement.
     */
    private Map<String, ColumnWidthRatios> layouts = new HashMap<String, ColumnWidthRatios>();
    /**
     * Stays false until the first applyLayout, so the initial apply never stores widths that were
     * not yet laid out.
     */
    private boolean layoutApplied;
    /**
     * Auto-resize state of the layout currently shown; storeLayout uses it to build the key.
     */
    private boolean autoResize;
    private final PaneState context;

    public ColumnLayoutStore(PaneState c) {
        context = c;
        autoResize = context.getSettings().isAutoResize();
    }

    /**
     * Stores currently saved layouts in the pane settings. Format is as follows:
     * <code>key1:column1-ratio1,column2-ratio2;key2:column1-ratio1,...;...</code>
     */
    public void saveLayouts() {
        // Restore splits entries on every ";" and a key from its value at the first ":". Header
        // names used in keys must contain neither character.
        int[] flags = PaneState.controlFlags();
        StringBuilder sb = new StringBuilder(500);
        Iterator it = layouts.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            if (flags == null) {
                StringUtils.logDebug(sb.toString());
                return;
            }

            if (sb.length() > 0) {
                sb.append(ENTRY_SEPARATOR);
            }
            sb.append((String) entry.getKey()).append(KEY_VALUE_SEPARATOR)
                    .append(ColumnWidthRatios.serialize((ColumnWidthRatios) entry.getValue()));
        }

        context.getSettings().setColumnLayouts(sb.toString());
        StringUtils.logDebug(">> SAVE BT " + sb.toString());
    }

    /** Reads back the layouts written by {@link #saveLayouts()}. */
    public void restoreLayouts() {
        int[] flags = PaneState.controlFlags();
        StringUtils.logDebug(">> RESTORE BT " + context.getSettings().getColumnLayouts());
        String saved = context.getSettings().getColumnLayouts();

        if (StringUtils.isNotEmpty(saved)) {
            StringTokenizer st = new StringTokenizer(saved, ENTRY_SEPARATOR);

            while (st.hasMoreTokens()) {
                String next = st.nextToken();
                int kIdx = next.indexOf(KEY_VALUE_SEPARATOR);
                // Every entry must contain ":"; the key is everything before the first one.
                String key = next.substring(0, kIdx);
                String value = next.substring(kIdx + 1);

                // A restored entry replaces any layout held under the same key; keys not in the
                // saved text are kept.
                layouts.put(key, new ColumnWidthRatios(value, null));

                if (flags == null) {
                    return;
                }
            }
        }
    }

    /**
     * Reads and applies the proper column layout to the given table.
     *
     * @param columnModel The column model whose layout is looked up and applied.
     * @param table The table to apply column layout information to.
     * @param resize Whether auto-resize is on; part of the layout key.
     * @param isResizingWindow Whether minimum widths are enforced for span
     *      columns; forced to <code>true</code> when no layout is stored for
     *      the key.
     * @param forReload If <code>true</code> and a layout was applied before,
     *      the current layout is stored first.
     */
    public void applyLayout(TableColumnModel columnModel, ClickTraderTable table, boolean resize,
            boolean isResizingWindow, boolean forReload) {
        int[] flags = PaneState.controlFlags();
        TableColumnModel model = table.getColumnModel();
        ColumnWidthRatios info;
        String layoutKey;

        if (flags != null) {
            // On reload, the user's current widths are saved under the old key before a new layout
            // is chosen.
            if (layoutApplied && forReload) { // Store if layout is known.
                storeLayout(model, table, autoResize);

                if (flags == null) {
                    layoutApplied = true;
                }
            } else { // First time, don't store.
                layoutApplied = true;
            }
        } else {
            layoutApplied = true;
        }

        layoutKey = layoutKey(columnModel, resize);
        info = layouts.get(layoutKey);

        if (flags != null) {
            if (info == null) {
                // Attempt to get the layout with opposite resize value.
                layoutKey = layoutKey(columnModel, !resize);
                info = layouts.get(layoutKey);
                // Falling back to another layout, or to computed widths, forces span minimum
                // widths to be enforced.
                isResizingWindow = true;
                autoResize = false;
            }
        }

        if (flags != null) {
            if (info == null) { // Get actual current layout.
                // With nothing stored, columns are auto-sized and those widths become the ratios.
                // They are not put into layouts here.
                table.executeAutoResize(true);
                info = new ColumnWidthRatios(columnModel, table, null);
                isResizingWindow = true;
                autoResize = false;
            }
        }

        boolean applyResize = autoResize;

        // Span minimum widths are enforced only when this and isResizingWindow are both true. That
        // happens only when auto-resize was off and resize is on.
        if (flags != null) {
            if (applyResize) {
                applyResize = false;
            } else {
                applyResize = resize;
            }
        }

        ColumnWidthRatios.applyWidthsTo(info, columnModel, table, applyResize, isResizingWindow);
        // Remembered so the next storeLayout files widths under the key for this resize state.
        autoResize = resize;
    }

    /**
     * Headers Bid, Ask, Bid with resize off give "Bid+Ask+Bid.+". Tagged columns are left out, and
     * with resize on AUTO_RESIZE_SUFFIX is appended.
     */
    private String layoutKey(TableColumnModel model, boolean resize) {
        int[] flags = PaneState.controlFlags();
        StringBuilder sb = new StringBuilder();
        String columnKey;

        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            columnKey = columnKey(column, model);

            if (flags != null) {
                if (columnKey != null && !isTaggedColumn(column)) {
                    sb.append(columnKey).append(COLUMN_SEPARATOR);
                }
            }

            if (flags == null) {
                break;
            }
        }

        if (resize) {
            sb.append(AUTO_RESIZE_SUFFIX);
        }

        return sb.toString();
    }

    /**
     * A null header gives the empty key. Otherwise the header is trimmed at '#', and a "." is
     * added when an earlier column has the same name, so Bid, Ask, Bid become Bid, Ask, Bid.
     */
    private static String columnKey(TableColumn column, TableColumnModel model) { // Handle duplicates.
        Object headerObj = column.getHeaderValue();
        int[] flags = PaneState.controlFlags();
        String colKey = "";

        if (flags != null) {
            if (headerObj == null)
                return colKey;
        }

        colKey = StringUtils.trimAt(headerObj.toString(), '#');

        for (int i = 0; i < model.getColumnCount(); ++i) {
            TableColumn compColumn = model.getColumn(i);

            if (flags != null) {
                if (compColumn == column) {
                    break;
                }
            }

            Object compObj = compColumn.getHeaderValue();
            String compKey = "";

            if (flags == null) {
                compKey = StringUtils.trimAt(compObj.toString(), '#');
            } else if (compObj != null) {
                compKey = StringUtils.trimAt(compObj.toString(), '#');
            }

            if (flags != null) {
                if (StringUtils.equal(colKey, compKey)) {
                    colKey += DUPLICATE_SUFFIX;
                }
            }

            if (flags == null) {
                break;
            }
        }

        return colKey;
    }

    /**
     * Stores the current column widths of the table under the current layout
     * key, unless the stored layout is still waiting to be applied.
     *
     * @param resize
     *      The auto-resize state used for the next layout key.
     */
    public void storeLayout(TableColumnModel model, ClickTraderTable table, boolean resize) {
        int[] flags = PaneState.controlFlags();

        // A table of zero width is not laid out, and its ratios would divide by zero, so nothing
        // is stored.
        if (table.getWidth() > 0) {
            String layoutKey = layoutKey(model, autoResize);
            ColumnWidthRatios info = layouts.get(layoutKey);

            if (flags != null) {
                // A stored layout still waiting to be applied is kept. The current widths do not
                // reflect it yet.
                if (info != null) {
                    if (ColumnWidthRatios.isDeferredOf(info))
                        return;
                }

                layouts.put(layoutKey, new ColumnWidthRatios(model, table, null));
            }

            autoResize = resize;
        }
    }

    /**
     * A column is tagged when its header text starts with the TAGGED label and a space.
     */
    private static boolean isTaggedColumn(TableColumn column) {
        return String.valueOf(column.getHeaderValue()).startsWith(Tags.TAGGED.getLabel() + " ");
    }

    // used by ColumnWidthRatios
    static boolean isTagged(TableColumn column) {
        return isTaggedColumn(column);
    }

    // used by ColumnWidthRatios
    static String columnKeyFor(TableColumn tableColumn, TableColumnModel columnModel) {
        return columnKey(tableColumn, columnModel);
    }
}
