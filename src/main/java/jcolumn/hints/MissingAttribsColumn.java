package jcolumn.hints;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

import norrivio.Attribute;

import trader.common.Icons;
import trader.common.tag.Tag;

/**
 * The parameters an order carries whose columns its table does not show. In the status column it
 * is a hint: an icon whose tooltip lists those parameters. The additional parameters column and
 * popup take the missing columns from it, and the popup has it write the parameters it shows as
 * an HTML table of name and value.
 */
public class MissingAttribsColumn extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The parameters to write; null writes those of the row's missing columns. */
    private transient List<Attribute<?>> attributes;

    /** Whether getHtmlText writes a whole HTML document rather than the table alone. */
    private boolean htmlMode;

    /** Whether the table starts with a header row naming its two columns. */
    private boolean showHeader = true;

    /**
     * The columns of the parameters set on the row's order that the table's layout does not show,
     * taken from the catalog of order columns. A table without a layout shows none of them. The
     * set is the caller's to extend.
     */
    public Set<Column> getMissingColumns(CellContext context, OrderRow row) {
        Set<Column> result = new LinkedHashSet<>();
        Order order = row == null ? null : row.getOrder();
        if (order == null || order.getAttributes() == null) {
            return result;
        }
        Columns shown = shownColumns(context);
        for (Attribute<?> attribute : order.getAttributes().values()) {
            int id = attribute.getId();
            if (id == -1 || attribute.hasNoValue() || (shown != null && shown.hasColumn(id))) {
                continue;
            }
            Column column = OrderColumns.registry.get(id);
            if (column != null) {
                result.add(column);
            }
        }
        return result;
    }

    /** Sets the parameters getHtmlText writes; null goes back to those of the row's missing columns. */
    public void setAttributes(List<? extends Attribute> attributes) {
        if (attributes == null) {
            this.attributes = null;
            return;
        }
        List<Attribute<?>> copy = new ArrayList<>();
        for (Attribute attribute : attributes) {
            if (attribute != null) {
                copy.add(attribute);
            }
        }
        this.attributes = copy;
    }

    public void setHtmlMode(boolean htmlMode) {
        this.htmlMode = htmlMode;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * The table of the parameters: those set with setAttributes, else the parameters of the
     * columns given, else those of the row's missing columns. Empty when there is none to show.
     */
    public String getHtmlText(CellContext context, OrderRow row, Collection<Column> columns) {
        Order order = row == null ? null : row.getOrder();
        List<Attribute<?>> shown = attributes != null ? attributes
                : attributesOf(order, columns != null ? columns : getMissingColumns(context, row));
        if (shown.isEmpty()) {
            return "";
        }
        String table = buildTable(shown, order);
        return htmlMode ? "<html><body>" + table + "</body></html>" : table;
    }

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.MORE_OPTIONS;
    }

    /** Outside a table every parameter set on the order counts as not shown. */
    @Override
    protected String getHintText(Order order) {
        return getHintText(null, order);
    }

    /** The tooltip lists the order's parameters that the table does not show. */
    @Override
    protected String getHintText(CellContext context, Order order) {
        List<Attribute<?>> shown = attributesOf(order, getMissingColumns(context, new OrderRow(order)));
        return shown.isEmpty() ? null : "<html>" + buildTable(shown, order) + "</html>";
    }

    /** The parameters of the order whose ids are those of the columns. */
    private static List<Attribute<?>> attributesOf(Order order, Collection<Column> columns) {
        List<Attribute<?>> result = new ArrayList<>();
        if (order == null || order.getAttributes() == null || columns == null) {
            return result;
        }
        Set<Integer> ids = new LinkedHashSet<>();
        for (Column column : columns) {
            ids.add(column.getColumnId());
        }
        for (Attribute<?> attribute : order.getAttributes().values()) {
            if (attribute.getId() != -1 && ids.contains(attribute.getId())) {
                result.add(attribute);
            }
        }
        return result;
    }

    private String buildTable(List<Attribute<?>> shown, Order order) {
        StringBuilder builder = new StringBuilder(HintFormatter.getStylePrefix());
        if (showHeader) {
            builder.append(HintFormatter.formatTemplate(HintFormatter.headerTemplate, true,
                    new String[] { Language.get("Parameter"), Language.get("Value") }));
        }
        for (Attribute<?> attribute : shown) {
            String value = order == null ? null : attribute.format(order);
            HintFormatter.appendRow(builder, new int[] { 2, 0 },
                    new Object[] { escaped(labelOf(attribute)), escaped(value) });
        }
        return builder.append("</table></div>").toString();
    }

    private static String labelOf(Attribute<?> attribute) {
        Tag tag = attribute.getLabel();
        String text = tag == null ? null : tag.getText();
        return text == null || text.isEmpty() ? attribute.getName() : text;
    }

    private static String escaped(String text) {
        return HintFormatter.formatTemplate("{0}", false, new String[] { text == null ? "" : text });
    }

    /** The order columns the cell's table shows; null when it is no layout table. */
    private static Columns shownColumns(CellContext context) {
        if (!(context instanceof LayoutTableView)) {
            return null;
        }
        Layout layout = ((LayoutTableView) context).getLayout();
        return layout == null ? null : layout.getOrderColumns();
    }
}
