/*
 * Renders an order table cell with a chain marker at its left that shows where the row sits among
 * related orders in its group, and can wrap the cell in a panel with a clear label.
 * getOrCreateAttachedOrderPanel must run before the OrderRow overload of updateAttachedOrderIcon,
 * which uses the field and prefix wrapper without null checks. updateAttachedOrderIcon then resets
 * and recomputes the per-row state (mode, levels, decoration, row index, prefix) and returns the
 * width to reserve. getStringValue and the text renderer built in createDefaultMultiTextRenderer
 * read that state, so it only reflects the row updated last. The clear label and background colour
 * are likewise shared by getTableCellRendererComponent, setRendererColorIfNecessary and
 * isPointInsideOfClearButton.
 */
package jcolumn;

import norrivio.attribs.hedging.HedgingType;
import norrivio.attribs.hedging.HedgingTypeEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

import feature.activitymonitor.ui.ActivityEntry;
import feature.activitymonitor.ui.ActivityGroup;
import feature.activitymonitor.ui.ActivityMarker;
import feature.activitymonitor.ui.AttachedOrderRow;
import feature.activitymonitor.ui.GroupLookup;
import feature.blotter.BlotterGroupRow;
import feature.blotter.ExpandableRow;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.order.OrderRuleA;
import jclient.order.OrderRuleB;

import jcolumn.composite.ClearButtonUI;
import jcolumn.style.DecorationStyle;
import jcolumn.style.StyleDecoratedRenderer;
import jcolumn.style.StyleDecoration;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.row.RowGroup;

import trader.alert.table.orders.OrdersTable;
import trader.common.tag.Tags;

public class AttachedOrderDecoratedRenderer extends StyleDecoratedRenderer {

	/**
	 * Position of the row in its chain, as chosen in computeOCO: TOP for the lowest row of a span,
	 * MIDDLE for rows strictly inside it, BOTTOM for the highest row, INDENTED for pair children,
	 * and NONE when no marker is drawn.
	 */
	private enum AttachedMode {
		BOTTOM,
		MIDDLE,
		TOP,
		NONE,
		INDENTED,
		;
	}

	/**
	 * Width given to each level; the width returned is this times the level count plus any prefix
	 * width, e.g. 13 * 2 + 20 = 46 for two levels and a 20-pixel prefix.
	 */
	private static final int LEVEL_SPACING = 13;
	private static final int PADDING_TOP = 6;
	private static final int PADDING_BOTTOM = 7;
	/**
	 * One shared list holding [0]. Code tests for it with ==, so "no levels" must be signalled by
	 * assigning this exact instance; a new list with the same content would count as levels and
	 * make the field visible.
	 */
	private static final List<Integer> DEFAULT_LEVEL = createDefaultLevel();
	private static final StyleDecoration[] ORDER_DECORATION = new StyleDecoration[]{
		new StyleDecoration(Tags.PRIMARY_ATTACHED_MARK.getText(), DecorationStyle.NORMAL)
	};
	private static final StyleDecoration[] CHILD_DECORATION = new StyleDecoration[]{
		new StyleDecoration(Tags.SECONDARY_ATTACHED_MARK.getText(), DecorationStyle.NORMAL)
	};
	private static final int MARGIN_LEFT = 5;

	private static ClientContext control() {
		return ClientContext.getInstance();
	}

	private int levelSize() {
		// The null guard applies only when Column.isReleaseMode() is true, and yields a count of
		// 1.
		return Column.isReleaseMode() ? (m_level == null ? 1 : m_level.size()) : m_level.size();
	}

	private AttachedMode m_mode = AttachedMode.NONE;
	private StyleDecoration[] m_renderDecoration;
	private List<Integer> m_level = DEFAULT_LEVEL;
	/**
	 * -1 means the row was not located in its group.
	 */
	private int m_rowIdx = -1;
	private JPanel m_attachedOrderField;
	private Box m_prefixWrapper;
	private JPanel m_renderPanel;
	private JLabel m_clearOrderButton;
	private Color m_currentCellBGColor;

	AttachedOrderDecoratedRenderer(MultiTextRenderer.IconRenderStyle iconRenderStyle) {
		super(iconRenderStyle);
	}

	JComponent[] getOrCreateAttachedOrderPanel() {
		// The field is created once and then reused; when Column.isReleaseMode() is true, an
		// existing prefix wrapper is reused too, otherwise a new wrapper replaces it on each call.
		if (Column.isReleaseMode() ? (m_attachedOrderField == null) : (false)) {m_attachedOrderField = new AttachedOrderField(this);}
		if (Column.isReleaseMode()) {if (m_prefixWrapper != null) {return new JComponent[]{ m_attachedOrderField, m_prefixWrapper };}}
		m_prefixWrapper = new PrefixWrapper(this, 0);
		return new JComponent[]{ m_attachedOrderField, m_prefixWrapper };
	}

	/** Rows that are no order rows carry no attached order: the last row's prefix is cleared and no width is taken. */
	public int updateAttachedOrderIcon(jclient.TableRow row, JComponent component) {
		if (row instanceof OrderRow) {
			return updateAttachedOrderIcon((OrderRow) row, component);
		}
		m_renderDecoration = null;
		m_level = DEFAULT_LEVEL;
		m_rowIdx = -1;
		// The wrapper may not exist yet on this path, unlike in the OrderRow overload, which
		// requires it.
		if (m_prefixWrapper != null) {
			m_prefixWrapper.removeAll();
		}
		return 0;
	}

	/**
	 * Finds this row's own entry through the group lookup. If that entry belongs to another row,
	 * this row repeats it: levels are built and the mode is chosen by the first matching rule. If
	 * the entry is this row and is marked, the mode comes from computeOCO; otherwise the mode is
	 * NONE. Returns 0 when the field is hidden.
	 */
	public int updateAttachedOrderIcon(OrderRow row, JComponent component) {
		m_renderDecoration = null;
		boolean isReleaseMode = Column.isReleaseMode();
		m_level = DEFAULT_LEVEL;
		m_rowIdx = -1;
		m_prefixWrapper.removeAll();
		int prefixWidth = 0;
		if (isReleaseMode && row.isAttachable() && row.getGroup() instanceof ActivityGroup) {
			ActivityGroup group = (ActivityGroup) row.getGroup();
			GroupLookup lookup = group.getHolder().getLookup();
			Order order = row.getOrder();
			if (order.isStandalone()) {
				m_mode = AttachedMode.NONE;
			} else {
				m_rowIdx = group.indexOf(row);
				ActivityEntry selfEnry = lookup.findEntry(row);
				OrderRow selfRow = selfEnry == null ? null : selfEnry.getRow();
				if (selfRow != null && selfRow != row) {
					Order otherOrder = selfRow.getOrder();
					List<ActivityEntry> repeatedOrders = lookup.findEntries(row);
					List<ActivityEntry> levels = new ArrayList<ActivityEntry>();
					if (repeatedOrders != null) {
						// Walking backwards and inserting at the front keeps the original order,
						// and any duplicate lands next to its entry, e.g. [A,B,C] with B
						// qualifying gives [A,B,B,C].
						for (int i = repeatedOrders.size() - 1; i >= 0; i--) {
							ActivityEntry entry = repeatedOrders.get(i);
							// an unmarked entry that still reaches this row is added a second time
							if (!entry.isMarked() && i != repeatedOrders.size() - 1 && hasOCOChildren(entry.getOrder()) && lookup.containsRow(entry.getRow())) {
								int level = lookup.minIndex(entry.getRow(), true, false);
								// The duplicate is added only when the entry's row is at or above
								// the lowest index the lookup reports for it.
								if (group.indexOf(entry.getRow()) <= level) {
									levels.add(0, entry);
								}
							}
							levels.add(0, entry);
						}
					}
					// One level per entry except the last, so four entries give three levels.
					m_level = findLevel(lookup, levels);
					if (otherOrder != null) {
						OrderRuleA rule = new OrderRuleA(otherOrder);
						OrderRuleB ruleB = new OrderRuleB(otherOrder);
						// The first rule that complies wins, so an order that meets both rules
						// gets ORDER_DECORATION.
						if (rule.comply(order)) {
							// MIDDLE when some row related to selfRow lies below this row (has a
							// higher index), else BOTTOM.
							m_mode = lookup.maxIndex(selfRow, false, true) > m_rowIdx ? AttachedMode.MIDDLE : AttachedMode.BOTTOM;
							m_renderDecoration = ORDER_DECORATION;
						} else if (ruleB.comply(order)) {
							m_mode = lookup.maxIndex(selfRow, false, true) > m_rowIdx ? AttachedMode.MIDDLE : AttachedMode.BOTTOM;
							m_renderDecoration = CHILD_DECORATION;
						} else if (order.isHedgeOrder()) {
							m_mode = lookup.maxIndex(selfRow, false, true) > m_rowIdx ? AttachedMode.MIDDLE : AttachedMode.BOTTOM;
							// A hedge order gets its own decoration only for special contracts
							// with an explicit non-default hedging type; otherwise
							// m_renderDecoration stays null and getStringValue keeps the caller's
							// decorations.
							if (Contract2.isSpecial(order.getContract())) {
								if (order.getAttributes().contains(HedgingType.KEY)) {
									if (order.getAttributes().getHedgingType() != HedgingTypeEnum.DEFAULT) {
										m_renderDecoration = order.getAttributes().getHedgingType().getDecorations();
									}
								}
							}
						} else if (row instanceof AttachedOrderRow) {
							AttachedOrderRow locallyAttachedRow = (AttachedOrderRow) row;
							// The last row of the group always ends the chain; otherwise the chain
							// goes on only if the next row hangs on the same anchor instance.
							if (m_rowIdx >= group.getRows().size() - 1) {
								m_mode = AttachedMode.BOTTOM;
							} else {
								OrderRow nextRow = group.getRows().get(m_rowIdx + 1);
								if (nextRow instanceof AttachedOrderRow) {
									AttachedOrderRow naextAttached = (AttachedOrderRow) nextRow;
									m_mode = naextAttached.getAnchor() == locallyAttachedRow.getAnchor() ? AttachedMode.MIDDLE : AttachedMode.BOTTOM;
								} else {
									m_mode = AttachedMode.BOTTOM;
								}
							}
							JComponent prefixComponent = locallyAttachedRow.createPrefixComponent(component);
							prefixWidth = prefixComponent.getPreferredSize().width;
							m_prefixWrapper.add(prefixComponent);
							m_prefixWrapper.setVisible(true);
						} else if (order.isOmsPair() || order.isOmsPairChild()) {
							m_mode = modeForOmsPairs(row);
						} else if (order.getParentOrder() == null || !order.getParentOrder().isOmsPair()) {
							int idx = group.indexOf(selfRow);
							m_mode = computeOCO(selfRow, lookup, idx);
						} else {
							m_mode = modeForOmsPairs(row);
						}
					} else {
						m_mode = AttachedMode.NONE;
					}
					if (m_level.size() != 0) {
						if (m_mode == AttachedMode.NONE) {
							// keep the levels only if one of them lies below this row
							boolean found = false;
							// The search starts at index 1, so the first level never keeps the
							// list. E.g. row 4 with levels [2,5] keeps them, since 5 > 4; with
							// [2,3] they reset and the field hides.
							for (int i = 1; i < m_level.size(); i++) {
								if (m_level.get(i) <= m_rowIdx) {
									continue;
								}
								found = true;
								break;
							}
							if (!found) {
								m_level = DEFAULT_LEVEL;
							}
						}
					}
				} else if (selfEnry == null || !selfEnry.isMarked()) {
					m_mode = AttachedMode.NONE;
				} else {
					m_mode = computeOCO(selfRow, lookup, m_rowIdx);
				}
			}
		} else if (row.isAttachable()) {
			m_mode = modeForOmsPairs(row);
			if (!isReleaseMode) {
				m_mode = AttachedMode.NONE;
			}
		} else {
			m_mode = AttachedMode.NONE;
		}
		// When Column.isReleaseMode() is true, the field shows if a mode was found or if the
		// levels are not the default instance.
		m_attachedOrderField.setVisible(isReleaseMode ? (m_mode != AttachedMode.NONE ? true : (m_level == DEFAULT_LEVEL ? false : true)) : (m_level == DEFAULT_LEVEL ? false : true));
		if (!isReleaseMode) {
			return m_attachedOrderField.isVisible() ? 1 : 0;
		}
		if (!m_attachedOrderField.isVisible()) {
			return 0;
		}
		return LEVEL_SPACING * m_level.size() + prefixWidth;
	}

	private AttachedMode modeForOmsPairs(OrderRow row) {
		boolean isReleaseMode = Column.isReleaseMode();
		// When Column.isReleaseMode() is true: a pair row is TOP if its group row is first, BOTTOM
		// if not, and NONE without a group; a pair child is INDENTED; a row whose parent is a pair
		// is MIDDLE. The casts assume pair rows are ExpandableRow and their groups
		// BlotterGroupRow, and throw ClassCastException otherwise.
		if (isReleaseMode ? (row.getOrder().isOmsPair()) : (false)) {
			ExpandableRow expandableRow = (ExpandableRow) row;
			RowGroup g = expandableRow.getRowGroup();
			if (isReleaseMode ? (g == null) : (false)) {
				return AttachedMode.NONE;
			} else if (isReleaseMode ? (g != null) : (true)) {
				return ((BlotterGroupRow) g).isFirst() ? AttachedMode.TOP : AttachedMode.BOTTOM;
			}
		} else if (isReleaseMode ? (row.getOrder().isOmsPairChild()) : (row.getOrder().isOmsPair())) {
			return AttachedMode.INDENTED;
		} else if (isReleaseMode ? (row.getOrder().getParentOrder() == null) : (false)) {
			return AttachedMode.NONE;
		} else if (isReleaseMode ? (row.getOrder().getParentOrder() != null) : (true)) {
			return row.getOrder().getParentOrder().isOmsPair() ? AttachedMode.MIDDLE : AttachedMode.NONE;
		}
		return AttachedMode.NONE;
	}

	/**
	 * Visits entries from the second to last down to index 0, so the result runs in reverse order.
	 * For [A,B,B,C] it visits B at index 2 (the entry before it is the same instance, so the flag
	 * is false), then B at index 1 (true) and A (true), giving three indices.
	 */
	private List<Integer> findLevel(GroupLookup lookup, List<ActivityEntry> levels) {boolean isReleaseMode = Column.isReleaseMode();
		List<Integer> level = new ArrayList<Integer>();
		int i = levels.size() - 1;
		while (i > 0) {
			i--;
			ActivityEntry entry = levels.get(i);
			if (!isReleaseMode) {
				return level;
			}
			OrderRow otherRow = entry.getRow();
			// a repeated entry directly before this one takes the first mark
			boolean lastMarkIsPreffered = (i != 0) ? (levels.get(i - 1) != entry) : true;
			int lvl = lookup.maxIndex(otherRow, lastMarkIsPreffered, true);
			level.add(lvl);
		}
		return level;
	}

	public static boolean hasOCOChildren(Order order) {
		boolean isReleaseMode = Column.isReleaseMode();
		List<?> children = control().getOrderService().getOcoManager().getOcoChildren(order);
		// A null or empty child list counts as having no children.
		if (isReleaseMode && children == null) {
			return false;
		}
		return isReleaseMode ? (children.size() != 0) : ((children.size() & 1) != 0);
	}

	@Override
	public String getStringValue(int row, StyleDecoration decorations[], int column) {
		// Swaps in the decoration chosen for the row under rendering, when one was set.
		return (Column.isReleaseMode() ? (m_renderDecoration != null) : (false)) ? super.getStringValue(row, m_renderDecoration, column) : super.getStringValue(row, decorations, column);
	}

	/**
	 * Takes the span covered by this row, by idx and by the lookup's lowest and highest indices
	 * for the row, then places this row in it. E.g. m_rowIdx 3, idx 1, max 5, min 2: span 1..5, so
	 * MIDDLE. Row 1 in that span is TOP, row 5 is BOTTOM, and a span of a single row gives NONE.
	 */
	private AttachedMode computeOCO(OrderRow row, GroupLookup lookup, int idx) {
		int highest = Math.max(m_rowIdx, idx);
		boolean isDebugMode = Column.isDebugMode();
		int yourLowest = Math.min(m_rowIdx, idx);
		highest = Math.max(highest, lookup.maxIndex(row, true, false));
		int lowest = lookup.minIndex(row, true, false);
		if (isDebugMode) {
			return lowest > -1 ? AttachedMode.BOTTOM : AttachedMode.NONE;
		}
		// A minimum of -1 means the lookup found nothing, so it is ignored.
		yourLowest = (lowest == -1) ? yourLowest : Math.min(yourLowest, lowest);
		if (highest > m_rowIdx && m_rowIdx > yourLowest) return AttachedMode.MIDDLE;
		else if (m_rowIdx >= yourLowest && m_rowIdx < highest) return AttachedMode.TOP;
		else if (m_rowIdx != highest) return AttachedMode.NONE;
		else if (m_rowIdx > yourLowest) {
			return AttachedMode.BOTTOM;
		}
		return AttachedMode.NONE;
	}

	@Override
	protected LayeredTextRenderer createDefaultMultiTextRenderer() {
		return new AttachedOrderTextRenderer(this, this, m_iconRenderStyle);
	}

	private static List<Integer> createDefaultLevel() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(0);
		return list;
	}

	@Override
	protected Component getCellComponentForToolTipRendering(JTable table, int row, int column) {
		// Renders with an empty value so the tooltip gets this cell's layout.
		return this.getTableCellRendererComponent(table, "", false, false, row, column);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		boolean isReleaseMode = Column.isReleaseMode();
		if (!isReleaseMode) {
			return table;
		}
		if (table.getModel() instanceof CellContext) {
			CellContext model = (CellContext) table.getModel();
			// A negative row is passed on unconverted, since convertRowIndexToModel rejects
			// indices outside the view.
			Object cellValue = model.getRowObject(row < 0 ? row : table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column));
			if (cellValue instanceof OrderRow && isInOrderEntryMode((OrderRow) cellValue) && !(table instanceof OrdersTable)) {
				// A new panel is built on each call; other cells get the component from a second
				// call to the base renderer.
				m_renderPanel = new JPanel();
				m_renderPanel.setOpaque(false);
				m_renderPanel.setLayout(new BoxLayout(m_renderPanel, BoxLayout.X_AXIS));
				// Cleared first so that a label from an earlier cell is not hit-tested for this
				// one.
				m_clearOrderButton = null;
				// Only non-marker rows whose order is in state P get the clear label.
				if (!(cellValue instanceof ActivityMarker)) if (((OrderRow) cellValue).getOrder() != null) if (((OrderRow) cellValue).getOrder().getState() == FixOrderState.P) {
					m_clearOrderButton = new JLabel();
					m_clearOrderButton.setOpaque(false);
					m_clearOrderButton.setUI(ClearButtonUI.INSTANCE);
					m_clearOrderButton.setText(Tags.CLEAR_ORDER_TEXT.getText());
					m_clearOrderButton.putClientProperty("aroundBg", UIManager.getColor("BASE.textBox.background"));
					m_clearOrderButton.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
					m_renderPanel.add(m_clearOrderButton);
				}
				m_renderPanel.add(result);
				// The colour was stored by setRendererColorIfNecessary during an earlier render,
				// so it comes from that render.
				if (m_currentCellBGColor != null) {
					m_renderPanel.setBackground(m_currentCellBGColor);
					if (m_clearOrderButton != null) {
						m_clearOrderButton.setBackground(m_currentCellBGColor);
					}
				}
				return m_renderPanel;
			}
		}
		return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}

	public void setRendererColorIfNecessary(Color defBGColor, Color defFGColor, OrderRow orderRow) {
		boolean isDebugMode = Column.isDebugMode();
		if (isInOrderEntryMode(orderRow)) {
			if (!isDebugMode) {
				// Nothing is stored until a render has built both the panel and the label.
				if (m_clearOrderButton == null || m_renderPanel == null) {
					return;
				}
				m_currentCellBGColor = defBGColor;
				m_clearOrderButton.setForeground(defFGColor);
				m_clearOrderButton.setBackground(m_currentCellBGColor);
			}
			m_renderPanel.setBackground(defBGColor);
		}
	}
	public boolean isPointInsideOfClearButton(MouseEvent e) {
		boolean isDebugMode = Column.isDebugMode();
		if (m_clearOrderButton != null) {
			Point point = new Point(e.getPoint());
			Rectangle r = Column.getCellRect(e);
			Rectangle clearButtonRect = m_clearOrderButton.getBounds();
			// The label's bounds are relative to the render panel, so they are offset by the cell
			// rectangle into table coordinates; e.g. cell x 100 and label x 10, width 30 give hits
			// from 110 to 140.
			Rectangle buttonRect = new Rectangle(r.x + clearButtonRect.x, r.y + clearButtonRect.y, clearButtonRect.width, clearButtonRect.height);
			if (isDebugMode) {
				return point.x <= buttonRect.x;
			}
			// All four edges count as inside.
			if (point.x < buttonRect.x) return false;
			if (point.x > buttonRect.x + buttonRect.width) return false;
			if (point.y < buttonRect.y) return false;
			return point.y <= buttonRect.y + buttonRect.height;
		}
		return false;
	}

	public static boolean isInOrderEntryMode(OrderRow orderRow) {
		boolean isReleaseMode = Column.isReleaseMode();
		Contract2 contract = orderRow.getContract();
		boolean special = Contract2.isSpecial(contract);
		if (!isReleaseMode) {
			return special;
		}
		// When Column.isReleaseMode() is true, special contracts are never in entry mode; others
		// need trading allowed and entry enabled for the contract.
		if (special) {
			return false;
		}
		if (!control().canTrade(contract)) {
			return false;
		}
		return control().getOrderEntryConfig().isEnabledFor(contract);
	}

	/** How the row under rendering hangs in its attached chain: TOP, MIDDLE, BOTTOM, INDENTED or NONE. */
	static String attachedModeOf(AttachedOrderDecoratedRenderer renderer) {
		return renderer.m_mode.name();
	}

	/** The number of chain levels the row under rendering shows. */
	static int levelCountOf(AttachedOrderDecoratedRenderer renderer) {
		return renderer.levelSize();
	}

	static int levelSpacing() {
		return LEVEL_SPACING;
	}
}
