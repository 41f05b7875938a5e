/*
 * Draws a position-group header cell as an LED-style button and turns clicks on its label into
 * hotkey events with id 14. renderCell picks LED colours from the contract state and the column
 * id. It also checks the label text for a nonzero digit and caches the result in hasNonZeroDigits,
 * which then drives the tooltip, ticket visibility and hasContent. When that result flips, or the
 * preferred width exceeds the space available, it asks the enclosing TicketHeaderPanel to refresh
 * and queues a DeferredRepaint on the Swing event thread. hitTestColumn maps the mouse x position
 * onto the label's span for handleClick.
 */
package trader.permticket.header;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.quotedetails.PricesGroupColumn;
import jcolumn.quotedetails.PricesGroupColumn.EventColIdUsage;

import pelbetec.HotkeyMouseEvent;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.TextRenderer;
import jtable.basic.CellContext;

import veldaren.plaf.JtsLabelUI;
import veldaren.plaf.ColorTransforms;
import veldaren.table.sparse.FloatingLabelUI;
import veldaren.table.sparse.SparseCellListener;
import veldaren.table.sparse.SparseCellRenderer;
import veldaren.table.sparse.SparseKeyListener;
import veldaren.table.sparse.SparseMouseListener;
import veldaren.table.sparse.SparseSelectionListener;
import veldaren.table.sparse.SparseTable;
import veldaren.table.sparse.OrderEntryTable;
import veldaren.table.sparse.SparseDataModel;

import jutils.ColorPalette;

import trader.common.RowListener;
import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.permticket.embed.EmbedContext;
import trader.permticket.Checks;

public class InteractivePositionGroupColumn extends PricesGroupColumn implements SparseCellListener, SparseMouseListener, SparseSelectionListener, SparseKeyListener
{
	private static final Border ledBorder = new ColumnBorder();

	/**
	 * Limits repeats of one target width. The first render at a width of 70 sets the count to 0
	 * and queues a repaint, the second and third raise it to 1 and 2 and still queue, and the
	 * fourth reaches 3 and stops queuing.
	 */
	private static final int maxRepaintAttempts = 3;

	private static final Rectangle labelBounds = new Rectangle(2, 0, 4, -2);
	private static final Insets floatingLabelInsets = new Insets(0, -1, 0, -3);
	/**
	 * One UI instance is shared by every column instance and swapped onto labels whose UI is
	 * exactly JtsLabelUI.
	 */
	private static final JtsLabelUI floatingLabelUI = new FloatingLabelUI(floatingLabelInsets);

	/**
	 * Created lazily and reused across renders, so repeated resizes queue the same object; destroy
	 * drops it.
	 */
	private transient Runnable pendingResize;
	private transient int lastWidth;
	private transient int unchangedWidthCount;
	private transient boolean destroyed;
	/**
	 * Tri-state: null until a render has classified the label. getTicket, isTicketEnabled and
	 * hasContent treat null like true, but getTooltip treats it like false.
	 */
	private transient Boolean hasNonZeroDigits;
	private transient EmbedContext ticket;
	private transient boolean enabled;

	public InteractivePositionGroupColumn()
	{
		super(2025, 100, ColumnType.DEFAULT);

		// Calls the override below, so the default width is set to 70 at construction.
		setDefaultWidth(getDefaultWidth());
	}

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int i)
	{
		super.initialize(clientContext, layout, i);

		// Id 14 matches the value hitTestColumn returns and the getColumnId checks in renderCell.
		setEventColIds(new Integer[] { 14 });

		getColumns().get(0).setBackground((Color) null);

		// The renderer is fetched with a null context and must be a SparseCellRenderer, or the
		// cast throws.
		SparseCellRenderer renderer = (SparseCellRenderer) getRenderer((CellContext) null);
		renderer.setAnchor(-1);
		renderer.setGap(3);
		renderer.setPalette(ColorPalette.NEUTRAL);
		renderer.setRounded(false);
	}

	@Override
	public Tag getHeaderTag()
	{
		return Tags.POSITION_GROUP;
	}

	@Override
	public boolean acceptsRow(OrderRow row)
	{
		return true;
	}

	@Override
	public void destroy()
	{
		// The flag makes repeated calls harmless. Runnables already passed to invokeLater still
		// run.
		if (destroyed)
			return;
		destroyed = true;

		pendingResize = null;
	}

	@Override
	public void renderCell(CellContext context, Object value, Component component, boolean isSelected, boolean hasFocus)
	{
		OrderRow row = (OrderRow) value;

		SparseCellRenderer sparseRenderer = (SparseCellRenderer) component;
		boolean closed = Contract2.isClosed(row.getContract());

		// A closed contract always gets the inactive LED, whatever the column id.
		if (closed)
		{
			sparseRenderer.setLedColor(ColorTransforms.resolve("MosaicUIColors.ledInactiveUp"));
		} else if (getColumnId() == 14)
		{
			boolean pressed = isLedPressed();
			if (pressed)
			{
				sparseRenderer.setLedColor(ColorTransforms.resolve("MosaicUIColors.ledWithOutlinePressed"));
			} else
			{
				sparseRenderer.setLedColor(ColorTransforms.resolve("MosaicUIColors.ledWithOutlineMouseOver"));
			}
		} else
		{
			sparseRenderer.setLedColor(ColorTransforms.resolve("MosaicUIColors.ledInactiveUp"));
		}

		applyLabelBounds(component, labelBounds);
		applyTagStyle(component, Tags.POSITION_GROUP, 0, 0);

		// The previous value is captured before buildCells so that a flip can be detected further
		// down.
		Boolean previousHasNonZeroDigits = hasNonZeroDigits;

		List<Component> renderComponents = buildCells(context, value, getColumns(), component, isSelected, hasFocus);
		boolean hasGroups = false;
		// Only a JLabel first cell reclassifies the row; otherwise the previous value is kept, or
		// false if there is none yet. For example, "0.00" gives false and "0.05" gives true.
		if (renderComponents.get(0) instanceof JLabel)
		{
			hasNonZeroDigits = Boolean.FALSE;
			String text = ((JLabel) renderComponents.get(0)).getText();
			for (int i = 0; i < text.length(); i++)
			{
				char ch = text.charAt(i);
				if (Character.isDigit(ch) && ch != '0')
				{
					hasNonZeroDigits = Boolean.TRUE;
					break;
				}
			}
		} else if (hasNonZeroDigits == null)
		{
			hasNonZeroDigits = Boolean.FALSE;
		}
		// The value is never null here, so unboxing cannot throw.
		if (hasNonZeroDigits)
		{
			int availableWidth = getAvailableWidth();
			// A width of 1 or less is treated as collapsed, and the label is left unstyled.
			if (availableWidth > 1)
			{
				Component label = renderComponents.get(0);

				boolean isTextRenderer = label instanceof TextRenderer;
				if (isTextRenderer)
				{
					TextRenderer tr = (TextRenderer) label;
					// The exact class comparison leaves labels whose UI is a subclass of
					// JtsLabelUI untouched.
					if (tr.getUI().getClass() == JtsLabelUI.class)
					{
						tr.setUI(floatingLabelUI);
						tr.setBorder(null);
					}
				}

				boolean isLabel = label instanceof JLabel;
				if (isLabel)
				{
					((JLabel) (label)).setHorizontalAlignment(JLabel.CENTER);
				}

				sparseRenderer.setContent(label);
				// Other column ids and closed contracts get the static inactive bottom colour
				// instead of the pressed or hover colour.
				if (getColumnId() != 14 || Contract2.isClosed(row.getContract()))
				{
					label.setBackground(ColorTransforms.resolve("MosaicUIColors.ledInactiveBottom"));
				} else
				{
					setLedBackground(label);
				}
				sparseRenderer.getLabel().setBorder(ledBorder);
				sparseRenderer.setOpaque(false);
			}
			// hasGroups depends only on the context type, in both branches.
			hasGroups = context instanceof OrderEntryTable;
		} else
		{
			hasGroups = context instanceof OrderEntryTable;
		}

		boolean isApplicable = hasGroups;
		if (!isApplicable)
			return;

		boolean primaryLed = getAppContext().getSettings().isPrimaryLed();
		// Only when the primary-LED setting is off does renderCell run the refresh and resize
		// logic below.
		if (!primaryLed)
		{
			OrderEntryTable orderEntryTable = (OrderEntryTable) context;
			SparseTable table = orderEntryTable.getTable();
			if (table != null && !Contract2.isClosed(row.getContract()))
			{
				// No refresh is requested on the first classification, because previous is null
				// then.
				if (previousHasNonZeroDigits != null && previousHasNonZeroDigits != hasNonZeroDigits)
				{
					TicketHeaderPanel panel = (TicketHeaderPanel) SwingUtilities.getAncestorOfClass(TicketHeaderPanel.class,
							table);
					if (panel != null)
					{
						panel.scheduleRefresh(300);
					}
				}

				Dimension dimension = null;
				boolean unchanged = previousHasNonZeroDigits != null && previousHasNonZeroDigits == hasNonZeroDigits;
				// A collapse to 1x0 happens when the value went to false or was first classified
				// false. If it stays false, no size is produced.
				if (!unchanged && !hasNonZeroDigits)
				{
					dimension = new Dimension(1, 0);
				} else if (hasNonZeroDigits)
				{
					// With digits, a size is chosen only when the preferred width exceeds the
					// available width and the height is above 1.
					Dimension size = component.getPreferredSize();
					int availableWidth = getAvailableWidth();
					if (availableWidth < size.width && size.height > 1)
					{
						dimension = size;
					}
				}

				if (dimension != null)
				{
					if (lastWidth == dimension.width)
					{
						unchangedWidthCount++;
					} else
					{
						unchangedWidthCount = 0;
					}
					lastWidth = dimension.width;

					// Stop rescheduling once the same width has repeated often enough.
					if (unchangedWidthCount >= maxRepaintAttempts)
					{
						return;
					}

					// invokeLater is still called if the runnable is already queued, so it can run
					// more than once.
					Runnable pending = pendingResize;
					if (pending == null)
					{
						pendingResize = new DeferredRepaint(this, table);
						pending = pendingResize;
					}
					SwingUtilities.invokeLater(pending);
				}
			}
		}
	}

	@Override
	public void rowAdded(RowListener listener)
	{
	}

	@Override
	public void rowRemoved(RowListener listener)
	{
	}

	@Override
	public String getTooltip(CellContext context, Object value, MouseEvent event)
	{
		// The null check avoids an unboxing exception before the first classification.
		if (hasNonZeroDigits != null && hasNonZeroDigits)
		{
			return Tags.ARROW.getText();
		}
		return null;
	}

	@Override
	public void handleClick(CellContext context, Object value, MouseEvent event)
	{
		int id = findEventColId(event, EventColIdUsage.HIGHLIGHT);
		if (id != -1)
		{
			// This cast assumes clicks arrive only from an OrderEntryTable context.
			OrderEntryTable orderTable = (OrderEntryTable) context;
			orderTable.getTable().getHotkeyHandler().dispatch(new HotkeyMouseEvent(event, id));
		}
	}

	@Override
	protected int hitTestColumn(JComponent renderer, MouseEvent event, Rectangle columnBounds, EventColIdUsage usage)
	{
		JComponent comp;
		if (event.getComponent() instanceof SparseTable)
		{
			SparseTable sparse = (SparseTable) event.getComponent();
			SparseDataModel model = (SparseDataModel) sparse.getModel();
			// When the event comes from a SparseTable, a non-tradable contract disables the hit
			// area.
			if (!Checks.isTradable(model.getRow().getContract()))
			{
				return -1;
			}
			comp = (JComponent) ComponentUtils.findDescendant(renderer, TextRenderer.class);
		} else
		{
			comp = (JComponent) ComponentUtils.findDescendant(renderer, TextRenderer.class);
		}
		if (comp == null)
		{
			return -1;
		}

		Rectangle bounds = comp.getBounds();
		int offset = bounds.x;
		Component parent = comp.getParent();
		// Adds parent x offsets up to the renderer. For example, a label at x=4 in a panel at
		// x=10, with columnBounds.x=100, gives start=114; with a width of 40, clicks from 114 to
		// 154 inclusive return 14.
		while (parent != renderer)
		{
			offset += parent.getLocation().x;
			parent = parent.getParent();
		}
		int start = columnBounds.x + offset;
		Point point = event.getPoint();
		if (point.x >= start && point.x <= (start + bounds.width))
		{
			return 14;
		} else
		{
			return -1;
		}
	}

	/**
	 * Uses the same pressed or hover choice as the LED colour in renderCell.
	 */
	private void setLedBackground(Component c)
	{
		boolean pressed = isLedPressed();
		if (!pressed)
		{
			c.setBackground(ColorTransforms.resolve("MosaicUIColors.ledWithOutlineMouseOver"));
		} else
		{
			c.setBackground(ColorTransforms.resolve("MosaicUIColors.ledWithOutlinePressed"));
		}
	}

	@Override
	public int getDefaultWidth()
	{
		return 70;
	}

	@Override
	public EmbedContext getTicket()
	{
		// Returns null only once the label has been classified as having no nonzero digit.
		return hasNonZeroDigits == null || hasNonZeroDigits ? ticket : null;
	}

	@Override
	public boolean isTicketEnabled()
	{
		return enabled && (hasNonZeroDigits == null || hasNonZeroDigits);
	}

	@Override
	public boolean isShowArrow()
	{
		return m_showArrow;
	}

	@Override
	public CellDelayDataNotifyRule getNotifyRule(Object row)
	{
		// Rows never trigger delayed data notification for this column.
		return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}

	@Override
	public boolean hasContent()
	{
		return hasNonZeroDigits == null || hasNonZeroDigits;
	}

	@Override
	public void setTicket(EmbedContext ticket)
	{
		// A new ticket starts disabled until setEnabled(true) is called.
		this.ticket = ticket;
		this.enabled = false;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	/** Whether the arrow is shown for this column. */
	private boolean m_showArrow;
	@Override
	public void setShowArrow(boolean show)
	{	m_showArrow = show;
	}
}
