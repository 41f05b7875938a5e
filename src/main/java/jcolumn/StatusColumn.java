/*
 * Builds the order-status column of an order table, choosing its header label and label set from
 * the layout when initialised and adapting header text, identifier, editability and tooltips to
 * the label that was picked. Rows sort through one shared display-value comparator, while a sort
 * index and sort value stored by setSortState travel with the column; the sort index also counts
 * as a width change against another status column. Many branches change with the column's release
 * and debug modes, so the same call can give different results per mode.
 */
package jcolumn;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.composite.ColumnCompositeAccess;
import jcolumn.composite.CompositeColumnLabel;
import jcolumn.composite.CompositeOrderColumn;
import jcolumn.sort.SortContext;
import jtable.basic.CellContext;
import jtable.basic.ValueProvider;
import jtable.layout.LayoutTableView;
import veldaren.html.HtmlColors;
import jutils.StringUtils;
import trader.common.AppMode;
import trader.common.tag.Tags;

public class StatusColumn extends CompositeOrderColumn implements
		HeaderTextProvider, ValueProvider {

	/**
	 * Contains sorting index
	 */
	private transient int sortIndex;

	/**
	 * Contains sort value
	 */
	private transient long sortValue;

	@Override
	public String getDisplayName() {
		return AppMode.STATUS.getText();
	}

	/**
	 * 
	 * @return sort value
	 */
	public long getSortValue() {
		return sortValue;
	}

	/**
	 * Constructor.
	 */
	public StatusColumn() {
		super(3304, null, ColumnType.STATUS);

		sortIndex = 0;
		sortValue = 0L;

		setWidth(85);
	}

	/**
	 * Initialise Status column
	 */
	@Override
	public void initialize(ClientContext context, Layout layout, int condition) {
		// Labels are chosen before super.initialize runs, so the base setup already sees the
		// layout-specific labels; the condition argument is ignored and the fixed column code is
		// passed on instead.
		setLabels(getColumnLabels(layout));
		setLabel(getColumnLabel(layout));

		super.initialize(context, layout, 3304);
	}

	/**
	 * Set sort state
	 * 
	 * @param index
	 * @param value
	 */
	public void setSortState(int index, long value) {
		sortIndex = index;
		sortValue = value;
	}

	/**
	 * 
	 * @param layout
	 * @return labels for the layout
	 */
	private static CompositeColumnLabel[] getColumnLabels(Layout layout) {
		CompositeColumnLabel[] icons = ColumnCompositeAccess.DEFAULT_LABELS;

		if (layout != null) {
			// A layout whose name is exactly this string gets the algo label set outside debug
			// mode; any other layout gets the alternate set only when it uses alternate status,
			// and a null layout keeps the defaults.
			final boolean quoteMsg = "Algo Trader".equals(layout.getName());

			if (!Column.isDebugMode()) {
				if (quoteMsg) {
					icons = ColumnCompositeAccess.ALGO_LABELS;
				} else {
					final boolean xmlStatus = layout.isAlternateStatus();
					icons = xmlStatus ? ColumnCompositeAccess.ALTERNATE_LABELS : icons;
				}
			} else {
				// In debug mode the name match selects the alternate labels rather than the algo
				// ones.
				icons = quoteMsg ? ColumnCompositeAccess.ALTERNATE_LABELS : icons;
			}
		}

		return icons;
	}

	/**
	 * 
	 * @param layout
	 * @return appropriate status label
	 */
	private static CompositeColumnLabel getColumnLabel(Layout layout) {
		CompositeColumnLabel label = ColumnCompositeAccess.STATUS_LABEL;

		if (Column.isReleaseMode()) {
			if (layout == null) {
				return label;
			}
		}

		// The alternate status label is used only for a non-null layout with alternate status;
		// every other case keeps the standard status label.
		if (layout != null && layout.isAlternateStatus()) {
			label = ColumnCompositeAccess.ALTERNATE_STATUS_LABEL;
		}

		return label;
	}

	/**
	 * 
	 * @return true, if cell is editable
	 */
	@Override
	public boolean isEditableCell2(CellContext table) {
		// In release mode a non-layout table is always editable; a blotter with blotter settings
		// off is editable; otherwise the cell is editable only when the column set holds both
		// column 3300 and column 3320.
		if (Column.isReleaseMode()) {
			if (table instanceof LayoutTableView) {
				final LayoutTableView view = (LayoutTableView) table;
				boolean result;

				if (view instanceof BlotterComponent) {
					result = getContext().getConfig().getBlotterSettings().isEnabled();

					if (!result) {
						return true;
					}
					result = view.getModel().getColumns()
							.containsColumn(3300);
				} else {
					result = view.getModel().getColumns()
							.containsColumn(3300);
				}

				if (result) {
					result = view.getModel().getColumns()
							.containsColumn(3320);

					if (result) {
						result = false;
					} else {
						result = true;
					}
				} else {
					result = true;
				}

				return !result;
			}
			return true;
		}

		// Outside release mode editability is just whether the table is a layout view.
		return table instanceof LayoutTableView;
	}

	@Override
	public String getOrderText(Order order) {
		if (!Column.isDebugMode()) {
			// Outside debug mode the alternate label gives no order text, so only the standard
			// label shows the header text per order.
			if (getLabel() == ColumnCompositeAccess.ALTERNATE_STATUS_LABEL) {
				return null;
			}
		}

		return super.getHeaderText();
	}

	@Override
	public final String getIdentifier(CellContext table) {
		if (Column.isReleaseMode()) {
			if (getLabel() == ColumnCompositeAccess.ALTERNATE_STATUS_LABEL) {
				return Tags.STATUS_IDENTIFIER.getText();
			}
		}

		return super.getIdentifier(table);
	}

	@Override
	public String getHeaderText() {
		if (!Column.isDebugMode()) {
			if (getLabel() == ColumnCompositeAccess.ALTERNATE_STATUS_LABEL) {
				return Tags.STATUS_HEADER.getText();
			}
		}

		return super.getHeaderText();
	}

	@Override
	public boolean hasWidthChange(Column model) {
		boolean changed = super.hasWidthChange(model);

		if (!Column.isDebugMode()) {
			if (changed) {
				return changed;
			}
		}

		if (model instanceof StatusColumn) {
			if (!Column.isDebugMode()) {
				// Outside debug mode a differing sort index against another status column also
				// counts as a change; in debug mode only the base result is returned.
				if (getSortIndex() != ((StatusColumn) model).getSortIndex()) {
					changed = true;
				}
			}
		}

		return changed;
	}

	@Override
	public String getToolTipText(CellContext table, Object obj,
			MouseEvent event) {
		String toolTip = super.getToolTipText(table, obj, event);

		if (!Column.isDebugMode()) {
			// Only HTML tooltips that contain a link, matched case-insensitively, are shown in a
			// custom editor pane; plain tooltips pass through unchanged.
			if (StringUtils
					.emptyIfNull(toolTip).startsWith("<html>")) {
				if (StringUtils
						.emptyIfNull(toolTip).toLowerCase()
						.contains("<a href")) {
					final JEditorPane pane = new JEditorPane(
							"text/html", toolTip);
					pane.setOpaque(false);
					pane.setForeground(UIManager
							.getColor("ToolTip.foreground"));
					pane.setFont(UIManager.getFont("ToolTip.font"));
					pane.putClientProperty("JEditorPane.honorDisplayProperties",
							Boolean.TRUE);
					pane.setEditable(false);
					final EditorKit kit = JEditorPane
							.createEditorKitForContentType("text/html");
					pane.setEditorKit(kit);

					final Color linkColor = UIManager
							.getColor("ToolTipHtmlLink.foreground");
					// The link colour rule is added to the document's style sheet before the text
					// is set, so the tooltip is parsed with that rule in place.
					if (linkColor != null) {

						if (!Column.isDebugMode()) {
							if (pane.getDocument() instanceof HTMLDocument) {
								final StyleSheet sheet = new StyleSheet();
								sheet.addRule(HtmlColors
										.linkColorRule(linkColor));

								((HTMLDocument) pane.getDocument()).getStyleSheet()
										.addStyleSheet(sheet);
							}

							pane.setText(toolTip);
						}

					} else {
						pane.setText(toolTip);
					}

					// Clickable links
					pane.addHyperlinkListener(new TooltipLinkListener(this));
					HyperLinkTooltip
							.show2(event, pane, false);
					// Returning null suppresses the standard tooltip because the pane has already
					// been shown.
					toolTip = null;
				}

			}
		} else {
			// In debug mode a null tooltip becomes an empty string.
			toolTip = StringUtils.emptyIfNull(toolTip);
		}

		return toolTip;
	}

	/**
	 * 
	 * @return true, if order has status text
	 */
	@Override
	public boolean hasValue(OrderRow row) {
		Order order = row.getOrder();

		// Outside debug mode a row without an order has no value and is true only for non-empty
		// status text; debug mode returns the inverse.
		if (!Column.isDebugMode()) {
			if (order == null) {
				return false;
			}
			order = row.getOrder();
		}

		final String status = order.getStatusProvider().statusText(
				row.getOrder());
		final boolean res = StringUtils.isEmpty(status);

		if (Column.isDebugMode()) {
			return res;
		}

		return !res;
	}

	/**
	 * One stateless comparator is shared by all instances and returned for every sort context.
	 */
	private static final Comparator<OrderRow> statusComparator = (new DisplayValueSortKey());

	@Override
	public Comparator<OrderRow> comparatorFor(SortContext segment) {
		return statusComparator;
	}

	@Override
	public int getSortIndex() {
		return sortIndex;
	}
}
