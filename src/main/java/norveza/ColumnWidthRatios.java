package norveza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jtable.basic.NorveZaStyle;
import jtable.basic.TableColumnSizer;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Stores column widths as ratios of the table width. Tagged columns are
 * left out of the ratios.
 */
class ColumnWidthRatios {

    /**
     * Maps column key to width divided by table width. Tagged column widths are taken out of the
     * table width first.
     */
    private Map<String, Double> columnRatios = new HashMap<String, Double>();
    /**
     * True while applying waits for the table to get a nonzero width.
     */
    private boolean deferred;

    /** @return <code>true</code> if the last operation was deferred. */
    private boolean isDeferred() {
        return deferred;
    }

    /**
     * Creates a column width ratios instance by column sizes, as per the
     * current components size.
     */
    private ColumnWidthRatios(TableColumnModel model, ClickTraderTable table) {
        int[] flags = PaneState.controlFlags();
        // Example: a table of 1000 px with a tagged column of 200 px and others of 480 and 320 px
        // gives ratios 0.6 and 0.4.
        int tWidth = table.getWidth();
        boolean isTagged;

        if (flags != null) {
            if (tWidth == 0) {
                StringUtils.logWarning("ClickTraderTable has incorrect width");
            }
        }

        // Loop through all NorveZa columns, and subtract width of tagged cols.
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);

            if (flags != null) {
                isTagged = ColumnLayoutStore.isTagged(column);

                if (isTagged) {
                    tWidth -= column.getWidth();
                }
            }

            if (flags == null) {
                break;
            }
        }

        for (int idx = 0; idx < model.getColumnCount(); idx++) {
            TableColumn column = model.getColumn(idx);
            String key = ColumnLayoutStore.columnKeyFor(column, model);

            if (flags != null) {
                isTagged = ColumnLayoutStore.isTagged(column);

                // Columns with an empty key, such as those with a null header, get no ratio.
                if (!isTagged && !StringUtils.isEmpty(key) && tWidth > 0) {
                    double ratio = column.getWidth() / (double) tWidth;
                    columnRatios.put(key, new Double(ratio));
                }
            }

            if (flags == null) {
                break;
            }
        }
    }

    /** Serialized form of ratios. */
    private ColumnWidthRatios(String ratios) {
        int[] flags = PaneState.controlFlags();
        StringTokenizer st = new StringTokenizer(ratios, ",");
        String key;
        String value;
        int rIdx;

        while (st.hasMoreTokens()) {
            key = st.nextToken();
            // The name is split at the last "-" before the ratio (not the one of an exponent such as
            // "1.0E-4"), so column names may contain "-" but not ",". A malformed ratio makes
            // parseDouble throw.
            rIdx = key.lastIndexOf("-");
            if (rIdx > 0 && key.charAt(rIdx - 1) == 'E') {
                int prev = key.lastIndexOf("-", rIdx - 2);
                if (prev >= 0 && key.substring(prev + 1, rIdx - 1).matches("[0-9]+\\.[0-9]+")) {
                    rIdx = prev;
                }
            }
            value = key.substring(rIdx + 1);
            key = key.substring(0, rIdx);
            columnRatios.put(key, new Double(Double.parseDouble(value)));

            if (flags == null) {
                return;
            }
        }
    }

    /**
     * Produces for example "Bid-0.6,Ask-0.4". The order follows the HashMap and is not fixed.
     */
    private String serializeRatios() {
        int[] flags = PaneState.controlFlags();
        StringBuilder sb = new StringBuilder();
        Map.Entry entry;
        Iterator it = columnRatios.entrySet().iterator();

        while (it.hasNext()) {
            entry = (Map.Entry) it.next();

            if (flags == null) {
                return sb.toString();
            }

            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append((String) entry.getKey()).append("-")
                    .append(String.valueOf(entry.getValue()));
        }

        return sb.toString();
    }

    private void applyWidths(TableColumnModel model, ClickTraderTable table,
            boolean isWindowMax, boolean adjust) {
        int[] flags = PaneState.controlFlags();
        double ratio;
        int tWidth = table.getWidth();
        int colCount;

        if (flags != null) {
            if (tWidth == 0)
            // Will be applied when table is displayed.
            {
                deferred = true;
                table.addComponentListener(new ColumnResizeListener(this, table, model, isWindowMax, adjust));
                return;
            }

            deferred = false;
        }

        // Subtract the width of columns that have no stored ratio.
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            String key = ColumnLayoutStore.columnKeyFor(column, model);
            Double ratioObj;

            if (flags == null) {
                break;
            }

            // Columns without a stored ratio keep their width and are taken out of the width
            // handed to the others.
            if (key == null) {
                tWidth -= column.getWidth();
                continue;
            }

            ratioObj = columnRatios.get(key);

            if (ratioObj == null)
            // Subtract actual width of column.
            {
                tWidth -= column.getWidth();
            }
        }

        // Width still to be handed out; the last column gets all of it.
        int remaining = tWidth;
        colCount = model.getColumnCount();
        boolean needRepaint = false;

        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);

            column.setMinWidth(0); // Reset so that column can grow as much as it wants.
            String key = ColumnLayoutStore.columnKeyFor(column, model);

            if (flags == null) {
                return;
            }

            if (key == null) {
                continue;
            }

            Double ratioObj = columnRatios.get(key);

            if (ratioObj == null) {
                continue;
            }

            ratio = ratioObj.doubleValue();

            // Ratio * ratioDenom + 0.5 gives round with error < 0.5 px.
            int w = (int) Math.round(tWidth * ratio);

            if (adjust) {
                if (isWindowMax) {
                    boolean isSpan = key.startsWith(Tags.PRIMARY_SPAN.getLabel());

                    if (!isSpan) {
                        isSpan = key.startsWith(Tags.SECONDARY_SPAN.getLabel());
                    }

                    if (isSpan) {
                        // Only columns whose key starts with a span label get the minimum width.
                        // Widening them can push the total past the table width.
                        int minWidth = TableColumnSizer.getMinimumColumnWidth(table, i, NorveZaStyle.CAN_SPAN);

                        if (w < minWidth) {
                            needRepaint = true; // When finished with loop.
                            w = minWidth; // Change width to min.
                        }

                        column.setMinWidth(minWidth);
                    }
                }
            }

            // colCount reaches zero only when every column has a stored ratio. Then the last
            // column takes the rounding leftover; at 1001 px and 0.5 each, it gets 501 then 500.
            colCount--;

            if (colCount == 0) {
                w = remaining;
            }

            column.setPreferredWidth(w);
            column.setWidth(w);
            remaining -= w;
        }

        // The table is repainted once after all widths are set, not once per column.
        if (needRepaint) {
            TableColumnSizer.repaintTable(table);
        }

        TableColumnSizer.updateAllColumns(model);
    }

    static String serialize(ColumnWidthRatios r) {
        return r.serializeRatios();
    }

    ColumnWidthRatios(String ratios, ButtonActionHandler nullParam) {
        this(ratios);
    }

    ColumnWidthRatios(TableColumnModel model, ClickTraderTable table, ButtonActionHandler nullParam) {
        this(model, table);
    }

    static void applyWidthsTo(ColumnWidthRatios r, TableColumnModel model, ClickTraderTable table,
            boolean isWindowMax, boolean adjust) {
        r.applyWidths(model, table, isWindowMax, adjust);
    }

    static boolean isDeferredOf(ColumnWidthRatios r) {
        return r.isDeferred();
    }

    static boolean getDeferred(ColumnWidthRatios r) {
        return r.deferred;
    }
}
