/*
 * Renders the button column of the clearing selection table and routes mouse clicks and hovers to
 * three buttons held by a ClearingSelectionHandler. getTableCellRendererComponent sets the label's
 * text, background and font. It then works out which kind of placeholder row it is drawing and,
 * for the last column, lets the handler lay the row out with its buttons. handleClick and
 * handleHover render the row again and treat an x position beyond the renderer's width as landing
 * on a button. updateButtons resets the button styles, and refresh asks the handler to recompute
 * visibility.
 */
package feature.clearing;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import feature.advisorsetup.core.ClearingTypedSelectionClient;
import feature.advisorsetup.models.AdvisorSetupModel;
import feature.configure.AccountSpec2;
import feature.font.FontRegistry;

import jclient.ClientContext;

import jfix.FixProfile;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.ComponentUtils;

/**
 * Cell Renderer for the clearing selection Table (used to add buttons)
 */
public class ClearingCellRenderer2 extends DefaultTableCellRenderer
{
	/**
	 * Built around this renderer; supplies the three buttons and the row layout.
	 */
	private final jalrotor.AccountButtonBar	updater;
	/**
	 * Kept only for modelOf; rendering reads the model from the table instead.
	 */
	private final ClearingModel model;
	
	
	public ClearingCellRenderer2( final ClearingModel model) {
		this.updater = new ClearingSelectionHandler(this);
		this.model = model;
	}
	
	private static ClientContext settings()
	{ return ClientContext.instance(); }
		
	public void refresh() {
		this.updater.refreshVisibility();
	}
	
	@Override
	public Component getTableCellRendererComponent( final JTable table, final Object value,
			final boolean selected, final boolean hasFocus, final int row, final int column)
	{
		final JLabel						component = (JLabel)super
												.getTableCellRendererComponent(
														table, value, selected, hasFocus, row, column);
		final StringUtils[]					flags = ClearingStatus.getFlags();
		// The table's model must be a ClearingModel or this cast throws.
		final ClearingModel				 		model = (ClearingModel)table.getModel();
		// The comment column is 1 when the model has an index column and 0 otherwise.
		final int							commentColumn = model.hasIndexColumn()
												? 1
												: 0;
		final boolean						isComment = column == commentColumn;
		// With an index column, column 0 shows the default text instead of its value.
		final boolean						selector = model.hasIndexColumn() && (flags != null || column == 0);
		final String						s = StringUtils.toText( value);
		// In the comment column, a value that begins with two NUL characters has them stripped
		// before display.
		final String						actual = isComment && (flags != null || s.startsWith( "\0\0"))
												? s.substring( "\0\0".length())
												: s;
		
		component.setText( selector ? StringUtils.DEFAULT_TEXT : actual);
		component.setBackground( ComponentUtils.cellBackground());
		component.setFont( FontRegistry.forComponent( table).font());
		
		// Only PlaceholderClearingItem rows carry a kind; ordinary rows leave all three kind flags
		// false when the flags are null.
		final ClearingItem				item = model.getItemAt( row);
		final PlaceholderClearingItem	placeholder = flags != null
												? (PlaceholderClearingItem)item
												: item instanceof PlaceholderClearingItem
														? (PlaceholderClearingItem)model.getItemAt( row)
														: null;
		final boolean					fifteen = (flags != null || placeholder != null)
												&& placeholder.isKindFifteen();
		// With null flags, a kind-ten row also needs unlocked account settings and an enabled
		// client before its button is offered.
		final boolean					ten = (flags != null || placeholder != null)
												&& placeholder.isKindTen()
												&& (flags != null
														|| !settings().accountSettings().isLocked()
														&& settings().isEnabled());
		final boolean					twentyFive = (flags != null || placeholder != null)
												&& placeholder.isKindTwentyFive();
		boolean							custom = false;
		
		// For ordinary rows, the value is looked up as an AccountSpec2 name, and the row counts as
		// custom when its FixProfile exists and is active.
		if ( flags == null && !fifteen && !ten && !twentyFive && !StringUtils.isEmpty( value))
		{
			final AccountSpec2			spec = AccountSpec2.forName( value.toString());
			final FixProfile			profile = spec == null ? null : spec.getFixProfile();
			custom = profile != null && profile.isActive();
		}
		
		// Uses the table's current row, not the JTable selection, to decide whether the row is
		// styled as selected.
		final boolean					selected_row = flags != null
												? fifteen
												: table instanceof ClearingSelectionTable
														&& ((ClearingSelectionTable)table).currentRow() == row;
		
		// Only the last column receives the button layout; other columns return the plain label.
		final Component					result = column == table.getColumnCount() - 1
												? updater.layoutRow( component, fifteen, ten, twentyFive, custom,
														selected_row, false, false)
												: component;
		
		if ( StringUtils.isFlagged())
		{ ClearingStatus.setFlags( new StringUtils[2]); }
		
		return result;
	}
	
	protected void installFilter( final SelectionContext context)
	{ ClearingTypedSelectionClient.register( context, AdvisorSetupModel.class); }
	
	/**
	 * Test if the mouse has been clicked inside a button
	 * 
	 * If it was a button, launches the associated button action
	 */
	public void handleClick( ClearingSelectionTable table, ClearingModel model, int row, int column, MouseEvent event) {
		
		final StringUtils[] flags = ClearingStatus.getFlags();
		if (!(model.getItemAt(row) instanceof PlaceholderClearingItem)) {
			if (flags == null) {
				updateButtons();
			}
			// Rows that are not placeholders have no buttons, so the click only resets button
			// styles.
			return;
		}
		PlaceholderClearingItem item = (PlaceholderClearingItem)model.getItemAt(row);
		// Rendering the row's base label again brings the renderer up to date for this row before
		// its width is compared with the click position.
		getTableCellRendererComponent(table, item.getBaseLabel(), false, false, row, column);
		if (flags == null) {
			// The button chosen depends on the row kind: ten fires the first button, fifteen the
			// second and twenty-five the third, each action receiving a null event.
			if (event.getX() > getWidth()) {
				if (item.isKindTen())  {
					updater.getFirstButton().getAction().actionPerformed(null);
				}
				else if (item.isKindFifteen()) {
					updater.getSecondButton().getAction().actionPerformed(null);
				}
				else if (item.isKindTwentyFive()) {
					updater.getThirdButton().getAction().actionPerformed(null);
				}
			}
			
			updateButtons();
		}
	}
	
	/**
	 * Set the rollover status of the button when the mouse is hovering them,
	 * otherwise reset the button style
	 */
	public void handleHover(ClearingSelectionTable table, ClearingModel model, int row, int column, MouseEvent event) {
		
		final StringUtils[] flags = ClearingStatus.getFlags();
		if (!(model.getItemAt(row) instanceof PlaceholderClearingItem)) {
			updateButtons();
			return;
		}
		PlaceholderClearingItem item = (PlaceholderClearingItem)model.getItemAt(row);
		if (flags == null) {
			getTableCellRendererComponent(table, item.getBaseLabel(), false, false, row, column);
			// Returning right after setting rollover keeps updateButtons from clearing the hover
			// style; any other position falls through to the reset.
			if (event.getX() > getWidth()) {
				if (item.isKindTen()) {
					updater.getFirstButton().setContentAreaFilled( true);
					updater.getFirstButton().getModel().setRollover(true);
					return;
				}
				if (item.isKindFifteen()) {
					updater.getSecondButton().setContentAreaFilled( true);
					updater.getSecondButton().getModel().setRollover(true);
					return;
				}
				if (item.isKindTwentyFive()) {
					updater.getThirdButton().setContentAreaFilled( true);
					updater.getThirdButton().getModel().setRollover(true);
					return;
				}
			}
		}
		
		updateButtons();
	}
	
	public void updateButtons() { updater.resetButtonStyle(); }
	
	/**
	 * Returns the widest preferred width of the three buttons, so widths of 40, 55 and 48 give 55.
	 */
	public int getMaxButtonWidth() {
		int maxWidth = updater.getThirdButton().getPreferredSize().width;
		maxWidth = Math.max(maxWidth, updater.getFirstButton().getPreferredSize().width);
		maxWidth = Math.max(maxWidth, updater.getSecondButton().getPreferredSize().width);
		return maxWidth;
	}
	
	/**
	 * Package-level access to the model given at construction.
	 */
	static ClearingModel modelOf( final ClearingCellRenderer2 renderer)
	{ return renderer.model; }
}
