/*
 * An abstract ticker-style table column whose cells show fixed palette colors and keep the table
 * from recoloring their background. Painting an order row runs in a set order: renderCell picks
 * the view mode from the row's owner, applyBackground sets the background from marking, color
 * codes, layout activity and view mode, adjustBoldFont sets bold or plain from the contract's
 * highlight and the font preference, and applyRowStyle lets the row style's font key decide last.
 * Position rows go through paintCell, which sets bold from flag bit 1 and then hands the cell to
 * renderCell. A click either runs the contract's action or passes the row and its window group to
 * the row action.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import feature.lineup.LineupColors;
import feature.selector.SelectorCategory;
import feature.selector.menu.MenuSupport;

import jclient.CellValue;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.PositionEntry;
import jclient.ValueProvider;
import jclient.record.KeepAlivePreference;

import pelbetec.selection.GroupSelector;

import belvalio.WindowGroup;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.RowCollection;

import veldaren.wintab.grid.WintabViewMode;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.option.gui.SimpleDescriptionColumn;

/**
 *  共享Ticker列
 */
public abstract class SharedTickerColumn extends TickerColumn implements ColorScheme, ValueProvider {
	
	@Override
	public Color getBackgroundColor() {
		return ColorPalette.TICKER_COLOR;
	}
	
	/**
	 * The highlight color doubles as a background: applyBackground paints it behind certain column
	 * ids instead of using it for text.
	 */
	@Override
	public Color getForegroundColor() {
		return ColorPalette.HIGHLIGHT_COLOR;
	}
	
	@Override
	public boolean isStyled() {
		return true;
	}
	
	/**
	 * Falls back to ColumnSpec.DEFAULT as the category.
	 */
	public SharedTickerColumn(int column, int keyId) {
		this(column, keyId, ColumnSpec.DEFAULT);
	}
	
	/**
	 * Runs after super, so every instance starts with black text on the palette's default cell
	 * background.
	 */
	public SharedTickerColumn(int column, int keyId, ColumnCategory category) {
		super(column, keyId, category);
		this.setTextColor(Color.black);
		this.setBackground(ColorPalette.DEFAULT_CELL_BACKGROUND);
	}
	
	/**
	 * The same rule comes back whatever the object, so every cell of the column is treated alike.
	 */
	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object object) {
		return IColumn.CellColoringRule.BG_PROTECTED;
	}
	
	@Override
	public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object object) {
		return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}
	
	/**
	 * Outside release mode nothing is initialized at all. A missing layout is reported but does
	 * not stop the parent initialization.
	 */
	@Override
	public void initialize(final ClientContext clientContext, final Layout checker, final int accessibleKey) {
		if ( Column.isReleaseMode() ) {
			if ( checker == null ) StringUtils.reportError("Need layout");
			super.initialize(clientContext, checker, accessibleKey);
		}
	}
	
	@Override
	public void renderCell(final OrderRow orderRow, final boolean sameRow, final Component component) {
		// FULL unless the row has an owner, in which case the owner's view mode decides.
		WintabViewMode mode = WintabViewMode.FULL;
		if ( Column.isDebugMode() || ( orderRow != null && orderRow.getOwner() != null ) ) {
			mode = orderRow.getOwner().getViewMode();
		}
		final Column me = this;
		// Outside debug mode the background is set only once a layout exists, and a row without a
		// style stops after the font step. Because applyRowStyle runs last, its font key overrides
		// the bold or plain choice made by adjustBoldFont.
		if ( !Column.isDebugMode() ) {
			if ( me.layout != null ) {
				applyBackground(component, orderRow.getContract(), layout.isActive(), mode, getKeepAlivePreference((Object) orderRow));
			}
			adjustBoldFont(component, orderRow.getContract());
			if ( orderRow.getRowStyle() == null ) {
				return;
			}
		}
		this.applyRowStyle(orderRow.getRowStyle(), component, layout, sameRow);
	}
	
	/**
	 * In release mode a JComponent carrying a "modelFont" client property keeps its font
	 * untouched. Otherwise a highlighted contract turns bold when the bold preference is on, and
	 * every other case turns a bold font plain. For example, a highlighted contract with bold
	 * disabled ends up plain.
	 */
	protected void adjustBoldFont(final Component component, final Contract2 contract) {
		if ( Column.isReleaseMode() ) {
			if ( (component instanceof JComponent) && (( (JComponent) component).getClientProperty("modelFont") != null) ) {
				return;
			}
		}
		final Font font = component.getFont();
		if ( Column.isReleaseMode() ) {
			if ( contract != null && contract.isHighlighted() && ClientContext.getInstance().getPreferences().getFontPreferences().isBoldEnabled() ) {
				if ( font != null && !font.isBold() ) {
					component.setFont(font.deriveFont(Font.BOLD));
				}
				return;
			}
			if ( font != null && font.isBold() ) {
				component.setFont(font.deriveFont(Font.PLAIN));
			}
		} else {
			if ( contract.isHighlighted() ) {
				return;
			}
			component.setFont(font.deriveFont(Font.BOLD));
			if ( font.isBold() ) {
				component.setFont(font.deriveFont(Font.PLAIN));
			}
		}
	}
	
	/**
	 * Later steps win, and each return ends the choice. Outside debug mode, applyColors sets the
	 * base colors, then a marked contract takes the marked background. Next, any column other than
	 * SimpleDescriptionColumn may take a color code. An inactive layout then stops with the base
	 * colors, except for the listed column ids. Only an active layout reaches the compact check.
	 * For example, an active, unmarked, uncoded row in COMPACT mode gets the compact background.
	 */
	private void applyBackground(final Component component, final Contract2 contract, final boolean isactive, final WintabViewMode mode, final KeepAlivePreference preference) {
		if ( !Column.isDebugMode() ) {
			this.applyColors(component);
			if ( contract != null && contract.isMarked() ) {
				component.setBackground(ColorPalette.MARKED_BACKGROUND);
				return;
			}
			if ( !(this instanceof SimpleDescriptionColumn) && ColorCode.applyColor(component, contract, preference) ) {
				return;
			}
			if ( !isactive ) {
				// columns 99, 4202 and 0..2 keep the highlight background while inactive
				if ( this.getColumnId() == 99 || this.getColumnId() == 4202 || ( this.getColumnId() >= 0 && this.getColumnId() <= 2 ) ) {
					component.setBackground(this.getForegroundColor());
				}
				return;
			}
		} else {
			if ( this.getColumnId() > 2 ) {
				return;
			}
			component.setBackground(this.getForegroundColor());
		}
		// In FULL mode the colors set above stay.
		if ( mode == WintabViewMode.COMPACT ) {
			component.setBackground(LineupColors.COMPACT_BACKGROUND);
			return;
		}
	}
	
	public int getDefaultIndex() {
		return -1;
	}
	
	/**
	 * Outside debug mode, only OrderRow objects that are not CellValue and that have a contract
	 * are handled. A contract with actions, when the session enables actions, either runs the
	 * contract action directly (when CONTRACT_ACTION is a selector option) or shows a menu
	 * labelled with that category. Every other click performs the row action with a window group.
	 */
	@Override
	public void onMouseClick(final CellContext cellContext, final Object object, final MouseEvent mouseEvent) {
		if ( !Column.isDebugMode() ) {
			if ( !( object instanceof OrderRow ) || object instanceof CellValue ) {
				return;
			}
		} else if ( object instanceof OrderRow ) {
			return;
		}
		final OrderRow orderRow = (OrderRow) object;
		if ( !Column.isDebugMode() && orderRow.getContract() == null ) {
			return;
		}
		boolean b = orderRow.getContract().hasContractActions();
		if ( !Column.isDebugMode() ) {
			if ( b && this.getContext().getSessionSettings().isActionsEnabled() ) {
				if ( getContext().getSelectorOptions().contains(SelectorCategory.CONTRACT_ACTION) ) {
					getContext().getActionManager().getContractAction().perform(orderRow.getContract());
					return;
				}
				MenuSupport.showMenu(this.getToolTip(cellContext, orderRow), new ContractMenuAction(this, orderRow), SelectorCategory.CONTRACT_ACTION.getLabel());
				return;
			}
			// From here b no longer means "has contract actions". It means the event source is a
			// Component, which is needed before asking GroupSelector for a group.
			b = (mouseEvent.getSource() instanceof Component);
		}
		WindowGroup group = WindowGroup.GROUP_NONE;
		if ( b ) {
			group = GroupSelector.getGroup((Component)mouseEvent.getSource());
		}
		// An unknown group is treated as no group, so the row action never receives GROUP_UNKNOWN
		// outside debug mode.
		if ( !Column.isDebugMode() && group == WindowGroup.GROUP_UNKNOWN ) {
			group = WindowGroup.GROUP_NONE;
		}
		this.getContext().getActionManager().getRowAction().perform((OrderRow) object, group);
	}
	
	/** Draws the text in the row's style: its font style; a row without a style keeps the column's look. */
	protected void applyRowStyle(final veldaren.table.EditableRow.RowStyle style, final Component component, final Layout layout, final boolean sameRow) {
		if ( style == null || component == null || component.getFont() == null ) {
			return;
		}
		// Only the font style changes, while family and size stay. Comparing first avoids deriving
		// a new font when the style already matches.
		if ( component.getFont().getStyle() != style.getFontKey() ) {
			component.setFont(component.getFont().deriveFont(style.getFontKey()));
		}
	}

	/** Draws an order row's text in its row style, in the column's layout. */
	protected void applyRowStyle(final jclient.TableRow row, final boolean selected, final Component component) {
		if ( row instanceof OrderRow ) {
			// The column's layout field is passed, and the selected flag goes in as sameRow.
			applyRowStyle(((OrderRow) row).getRowStyle(), component, layout, selected);
		}
	}

	/** The value the column shows for a position: the cell value of the position's row. */
	protected Object getPositionValue(final PositionEntry positionEntry) {
		return getCellValue(positionEntry);
	}

	/** Shows a position's value in its cell, styled the way the column styles any of its rows. */
	protected void renderPositionCell(final Component component, final boolean sameRow, final PositionEntry positionEntry, final Object value) {
		// Only a JLabel receives text, and a null value shows as an empty string. Colors and fonts
		// are applied afterwards by renderCell.
		if ( component instanceof javax.swing.JLabel ) {
			((javax.swing.JLabel) component).setText(value == null ? "" : String.valueOf(value));
		}
		renderCell(positionEntry, sameRow, component);
	}

	/**
	 * Outside debug mode, flag bit 1 forces bold and its absence turns a bold font plain. For
	 * example, flags 3 give bold and flags 2 give plain. Each branch then renders the position's
	 * value the same way.
	 */
	@Override
	public void paintCell(final PositionEntry positionEntry, final boolean sameRow, final Component component) {
		if ( Column.isDebugMode() ) {
			if ( (positionEntry.getFlags() & 1) != 0 ) {
				component.setFont(component.getFont().deriveFont(Font.PLAIN));
			}
			this.renderPositionCell(component, sameRow, positionEntry, this.getPositionValue(positionEntry));
			return;
		}
		if ( (positionEntry.getFlags() & 1) != 0 ) {
			if ( !component.getFont().isBold() ) {
				component.setFont(component.getFont().deriveFont(Font.BOLD));
			}
			this.renderPositionCell(component, sameRow, positionEntry, this.getPositionValue(positionEntry));
		} else if ( component.getFont().isBold() ) {
			component.setFont(component.getFont().deriveFont(Font.PLAIN));
			this.renderPositionCell(component, sameRow, positionEntry, this.getPositionValue(positionEntry));
		} else {
			this.renderPositionCell(component, sameRow, positionEntry, this.getPositionValue(positionEntry));
		}
	}
	
	/**
	 * Both numeric hooks give 0.0 for every input, so the column has no numeric value of its own.
	 */
	@Override
	public double computeValue(final PositionEntry positionEntry, final RowCollection<OrderRow> rowGroup, final boolean b) {
		return 0.0;
	}
	
	@Override
	public double getValue(final OrderRow orderRow, final boolean b) {
		return 0.0;
	}
	
}
