package feature.clearing;

import feature.font.FontOwner;
import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.ClientContext;

import advisor.AllocationType;
import advisor.ui.PopupProvider;
import advisor.ui.PopupTarget;

import jalrotor.AccountNames;
import jfix.AccountAdditionInfo;

import jtable.basic.NamedColumnTable;

import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.common.ui.JtsEditableTable;

/**
 * JTable used in the dropdown part of the ClearingComboBox.
 * The table provides tooltips on mouseover, opens popups for popup provider
 * items and implements various key bindings.
 */
public final class ClearingSelectionTable extends JTable implements NamedColumnTable, FontOwner
{
    /** Default width for each column, if no other information is given. */
    private static final int DEFAULT_COLUMN_WIDTH = 50;

    /** Cell renderer for the first column - the index column. */
    private static final FixedTargetsButton indexRenderer = new FixedTargetsButton ();

    /** Default cell renderer for all other columns. */
    private static final ClearingBaseRenderer cellRenderer = new ClearingPanelRenderer ();

    /** Alternative cell renderer for separators, tooltips and toolbars. */
    private static final ClearingBaseRenderer altRenderer = new ClearingBaseRenderer ();
    static {
        // The default renderer is registered only once, when the class is loaded.
        ComponentUtils.registerRenderer (cellRenderer);
    }

    /** The currently active row. */
    private int selectedRow = -1;

    /** The combo box this table belongs to. */
    private final ClearingComboBox host;

    /** Action */
    private final OkAction okAction = new OkAction ();

    /** Size of view port, if contained in scroll pane. */
    private Dimension viewSize;

    /** A reference to the instance of the external editable table. */
    private JtsEditableTable<?> editableTable;

    /** The popup opened for a popup provider item. */
    private PopupTarget popup;

    /**
     * Get the currently active row. This row may be different to the currently selected
     * row, because the activation happens during a rollover of the mouse pointer.
     *
     * @return The currently active or rolled-over row.
     * @see #getSelectedRow
     */
    public synchronized int currentRow ()
    {
        return selectedRow;
    }

    /**
     * Cast method.
     * @return A typed model.
     */
    public ClearingModel getClearingModel ()
    {
        return (ClearingModel) getModel ();
    }

    /**
     * Ask for the default column widths, to be applied the first time.
     * @return null If no default widths should be set
     */
    @Override
    public int[] defaultColumnWidths ()
    {
        // Null asks for no preset widths; updateColumnWidths sizes the columns from the content
        // instead.
        return null;
    }

    /**
     * Return the name that this table can be identified with.
     * @return The unambiguous table name.
     */
    @Override
    public String tableName ()
    {
        // Create some info about the number of columns
        final int cols = getClearingModel ().getColumnCount ();
        // Precompound the key
        return "ClearingSelectionTable_" + cols + "_" + (getClearingModel ().isClearingMode () ? "Clearing" : "Account");
    }


    /** Get the host combo box. */
    public ClearingComboBox getHost ()
    {
        return host;
    }

    /**
     * If instantiated in a viewPort, keep the size for later paging
     * @param viewSize The size of the viewport to the table
     */
    void setViewSize (Dimension viewSize)
    {
        this.viewSize = viewSize;
    }

    /**
     * Keep reference for later usage.
     * @param editableTable The editable table containing this column.
     */
    void setEditableTable (JtsEditableTable<?> editableTable)
    {
        this.editableTable = editableTable;
    }

    /**
     * Get the current session.
     *
     * @return The shared session object.
     */
    private static ClientContext getSession ()
    {
        return ClientContext.getInstance ();
    }

    /**
     * Create a new account selection table instance.
     *
     * @param host The combo box this table belongs to.
     * @param model The selection model.
     */
    public ClearingSelectionTable (ClearingComboBox host, ClearingModel model)
    {
        super (model);
        this.host = host;

        setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        setColumnSelectionAllowed (false);
        setRowSelectionAllowed (true);
        setShowGrid (false);
        setIntercellSpacing (new Dimension ());
        setBackground (ComponentUtils.getDropDownBackground ());
        setTableHeader (new MarketplaceImporter (this, getColumnModel ()));
        // Column order must stay fixed because refreshHeaderValues maps view columns directly to
        // model columns.
        getTableHeader ().setReorderingAllowed (false);

        addMouseMotionListener (new ClearingTableDragListener (this, model));
        getSelectionModel ().addListSelectionListener (new RowSelectionListener (this, model));
        addMouseListener (new ClearingTableClickListener (this, model));
    }

    /**
     * Display a popup from a popup provider
     * @param provider The item to get the popup from.
     */
    private void showPopup (PopupProvider provider)
    {
        int popWidth = getWidth ();
        // A width of zero means the table has not been laid out yet, so the popup is retried later
        // instead of being placed with a wrong width.
        if (0 == popWidth)
        {
            // The table is not laid out yet, so try again later
            StringUtils.runLater (() -> showPopupLater (provider));
            return;
        }
        popup = provider.createPopup (); // Create new popup
        Point p0 = host.getLocationOnScreen ();
        // The popup opens to the right of the table, including its vertical scroll bar.
        JScrollPane scroll = (JScrollPane) SwingUtilities.getAncestorOfClass (JScrollPane.class, this);
        if (null != scroll)
        {
            popWidth += scroll.getVerticalScrollBar ().getWidth ();
        }

        // Get the current Y position to open the popup at
        Rectangle cell = getCellRect (selectedRow, -1, true);
        Point selPosition = cell.getLocation (); // The top of the popup is at the top of the selected row
        SwingUtilities.convertPointToScreen (selPosition, this); // And align everything to screen coordinates

        // The popup starts one pixel right of the table and its scroll bar, measured from the
        // host's screen x, and its top lines up with the active row. Example: host at x=100, table
        // width 200 and a 15 pixel scroll bar give x=316.
        final Point pos = new Point ((int) (p0.getX () + popWidth + 1), (int) selPosition.getY ());
        final Object content = provider.getPopupContent ();
        popup.setContent (content);
        popup.showAt (this, pos);
    }

    /**
     * Register the visibility state, and close the popup if necessary
     * @param visible The new visibility state.
     */
    @Override
    public void setVisible (boolean visible)
    {
        super.setVisible (visible);
        // The popup follows the table's visibility. Hiding also clears the active row and drops
        // the popup, so the next showing starts with no active row.
        if (null != popup)
        {
            popup.setVisible (visible);
        }
        if (!visible)
        {
            // Clear the active row, so that it reflects the next rollover.
            selectedRow = -1;
            popup = null;
        }
    }

    /**
     * Set the width of the columns to approx. the content size.
     */
    public void updateColumnWidths ()
    {
        TableColumnModel cm = getColumnModel ();
        final Font font = ComponentUtils.deriveFont (FontRegistry.resolve (this).font (), -1);
        final List<ClearingItem> items = getClearingModel ().getItems ();
        // Iterate over all available columns and over all available content
        for (int colIndex = 0; colIndex < getColumnModel ().getColumnCount (); colIndex++)
        {
            final TableColumn col = cm.getColumn (colIndex);
            if (colIndex == 0 && getClearingModel ().isMultiSelect ())
            {
                // The check box column gets a fixed width, unless it is locked
                if (!getClearingModel ().isCheckColumnLocked ())
                {
                    // A check box column already wider than 24 is capped at 24; otherwise it is
                    // set to 20.
                    if (col.getWidth () > 24)
                    {
                        col.setMaxWidth (24);
                        col.setPreferredWidth (24);
                    }
                    else
                    {
                        col.setPreferredWidth (20);
                        col.setMaxWidth (20);
                    }
                }
                continue;
            }
            int width = 0;
            for (final ClearingItem item : items)
            {
                // Update the column width to the widest content
                width = Math.max (cellRenderer.getCellWidth (this, item, colIndex, font), width);
            }
            if (0 == width)
            {
                // A column with no measurable content, including a model with no items, falls back
                // to the default width.
                width = DEFAULT_COLUMN_WIDTH; // Set fixed column width if nothing can be measured
            }
            col.setWidth (width);
            col.setPreferredWidth (width);
        }
    }

    /**
     * Return the width for all columns together, assuming the given font for the content.
     *
     * @param font The font used in this table
     * @return The width used for this table in pixels
     */
    public int computeColumnsWidth (Font font)
    {
        final List<ClearingItem> items = getClearingModel ().getItems ();
        int effectiveWidth = 0;
        for (int col = 0; col < getColumnModel ().getColumnCount (); col++)
        {
            if (col == 0 && getClearingModel ().isMultiSelect ())
            {
                // Fixed width of the check box column
                effectiveWidth += 20;
            }
            else
            {
                int width = 0;
                for (final ClearingItem item : items)
                {
                    int vw = cellRenderer.getCellWidth (this, item, col, font);
                    if (item instanceof ComboPanel)
                    {
                        final ComboPanel panel = (ComboPanel) item;
                        if (panel.isExpandable () || panel.hasButton ())
                        {
                            // Leave room for the combo button
                            vw += getClearingModel ().getComboRenderer ().getButtonWidth ();
                        }
                    }
                    // Update the column width to the widest content
                    width = Math.max (vw, width);
                }
                if (0 == width)
                {
                    width = DEFAULT_COLUMN_WIDTH; // Set fixed column width if nothing can be measured
                }
                effectiveWidth += width;
            }
            // The column margin is added for every column, including the fixed check box column.
            // Example: widths 20, 80 and 50 with a margin of 1 give 153.
            effectiveWidth += getColumnModel ().getColumnMargin ();
        }
        return effectiveWidth;
    }

    /**
     * Return the tooltip of the item under the mouse, or build one from the cell content.
     * @param e The mouse event causing the tooltip request.
     * @return The tooltip text.
     */
    @Override
    public String getToolTipText (MouseEvent e)
    {
        int row = rowAtPoint (e.getPoint ());
        int column = convertColumnIndexToModel (columnAtPoint (e.getPoint ()));
        String cd = null;
        String cn = null;
        boolean bHasBusinessRuleError = false;
        Object value = getValueAt (row, column);
        AllocationType allocationType = null;
        if (null != value)
        {
            // Get the item we are hovering over
            final ClearingItem item = ((ClearingModel) getModel ()).getItemAt (convertRowIndexToModel (row));
            if (null != item)
            {
                final String tooltip = item.getTooltip ();
                if (null != tooltip)
                {
                    // An item's own tooltip takes precedence over anything built from the cell.
                    return tooltip;
                }
            }
            cn = AccountNames.describe (value.toString ());
            bHasBusinessRuleError = getSession ().getSettings ().showsDetailedTooltips () && null != item && item.hasBusinessRuleError (getSession ());
            allocationType = null == item ? null : item.getAllocationType ();
            // Only items of kind 7777 that are not a TransferPosition and have details contribute
            // a description.
            if (null != item && item.getKind () == 7777 && !(item instanceof TransferPosition) && null != item.getDetails ())
            {
                cd = item.getDetails ().getDescription ();
                // Notify the user that the description is missing
                if (StringUtils.isEmpty (cd) && !AccountAdditionInfo.isExempt (item.getAccount ()))
                {
                    cd = Tags.MISSING_DESCRIPTION.text ();
                }
            }
            // If the account has no descriptive name, items of kind 7777 show the raw account
            // instead.
            if (StringUtils.isEmpty (cn) && null != item && item.getKind () == 7777)
            {
                return buildTooltip (item.getAccount (), cd, bHasBusinessRuleError, allocationType);
            }
        }
        // When no name was derived, the default JTable tooltip is used as the main text.
        String result = null == cn ? super.getToolTipText (e) : cn;
        return buildTooltip (result, cd, bHasBusinessRuleError, allocationType);
    }


    /**
     * Build the HTML tooltip from the given parts.
     *
     * @param accountNumber The main tooltip text
     * @param contractDescription The description shown with its label
     * @param bHasBusinessRuleError Whether the allocation type is shown
     * @param allocationType The allocation type of the item, may be null
     * @return The tooltip, or null if there is nothing to show
     */
    public static String buildTooltip (String accountNumber, final String contractDescription, boolean bHasBusinessRuleError,
            AllocationType allocationType)
    {
        // Without HTML tooltips only the main text is returned, so the description and allocation
        // label are not shown.
        if (!getSession ().isHtmlTooltips ())
        {
            return accountNumber;
        }
        StringBuilder sb = new StringBuilder ();
        if (!StringUtils.isEmpty (accountNumber))
        {
            sb.append (accountNumber);
        }
        if (getSession ().getSettings ().showsDetailedTooltips () && !StringUtils.isEmpty (contractDescription))
        {
            if (sb.length () > 0)
            {
                sb.append ("<br>");
            }
            sb.append (Tags.DETAILS_LABEL.text ()).append (":").append (" ").append (contractDescription);
        }
        if (bHasBusinessRuleError && null != allocationType)
        {
            if (sb.length () > 0)
            {
                // A blank line separates the allocation label from the text above it.
                sb.append ("<br>").append ("<br>");
            }
            sb.append (allocationLabel (allocationType));
        }
        if (sb.length () > 0)
        {
            return StringUtils.toHtml (sb.toString ());
        }
        else
        {
            // Null means no tooltip is shown at all, instead of an empty one.
            return null;
        }
    }

    /**
     * @param allocationType The allocation type to describe
     * @return The label of the allocation type
     */
   private static String allocationLabel (AllocationType allocationType)
   {
      switch (allocationType)
      {
        case FA:
            return Tags.ALLOCATION_FA.text ();
        case NONE:
            return Tags.ALLOCATION_NONE.text ();
        case WRAP:
            return Tags.ALLOCATION_WRAP.text ();
        case ORDER:
            return Tags.ALLOCATION_ORDER.text ();
        default:
            // Types not listed here contribute an empty label.
            return StringUtils.EMPTY;
      }
   }


    /**
     * Overwrite in order to determine the row height just after setting the font.
     * @param font The font to set
     */
    @Override
    public void setFont (final Font font)
    {
        super.setFont (font);
        // The row height follows the font's line height, so every font change resizes the rows.
        setRowHeight (getFontMetrics (font).getHeight ());
    }

    /**
     * Simple API to have the scrolling code in one place
     * @param row The row to scroll to
     * @param column The column to scroll to
     */
    public void scrollToCell (int row, int column)
    {
        final Rectangle cellRect = getCellRect (row, column, true);
        final Rectangle vr = getVisibleRect ();
        // Center the row
        cellRect.y -= vr.height / 2;
        cellRect.height = vr.height;
        scrollRectToVisible (cellRect);
    }

    /**
     * Process the navigation keys and the type ahead selection.
     *
     * @param ks The pressed key.
     * @param e The original key event.
     * @param condition The key binding condition.
     * @param pressed True to indicate that a key was pressed, false to indicate
     * 		  that a key was released.
     */
    @Override
    protected boolean processKeyBinding (KeyStroke ks, KeyEvent e,
                                         int condition, boolean pressed)
    {
        // Navigation keys are checked first. Any key they handle also resets the type-ahead
        // search, so the next typed character starts a new search.
        if (handleNavigationKey (ks, e, pressed))
        {
            resetTypeahead ();
            return true;
        }
        else if (pressed)
        {
            // Try to emulate the KeySelectionHandler functionality.
            if (!ClearingComboBox.isEnabledFlag ())
            {
                // nothing todo
            }
            else if (hasKeyBinding (e.getKeyCode (), e.getModifiers (), host))
            {
                resetTypeahead ();
            }
            else if (host.isEnabled ())
            {
                if (0 != getRowCount ())
                {
                    // Shift is allowed, so capital letters still go to the type-ahead. Alt and the
                    // menu shortcut modifier leave the key unhandled.
                    if (isUnmodified (e))
                    {
                        final char keyChar = e.getKeyChar ();
                        if (keyChar != KeyEvent.CHAR_UNDEFINED)
                        {
                            selectByKey (e.getKeyChar ());
                            return true;
                        }
                    }
                }
            }
        }

        // Returning false without calling super means this table's own input map bindings never
        // run for keys that reach this point; only navigation and type-ahead keys are handled
        // here.
        return false;
    }

    /**
     * Process keys that are not part of the type ahead selection.
     *
     * @param sk The pressed key
     * @param e The original key event
     * @param pressed Indicates whether a key was pressed or released
     * @return True if a matching key bindings was activated.
     */
    private boolean handleNavigationKey (KeyStroke sk, KeyEvent e, boolean pressed)
    {
        final int row = currentRow ();
        int typeRow;
        // Down is only handled below the last row, and up only above row 0. At either end the key
        // falls through unhandled. With no active row, down goes to row 0.
        if (pressed && e.getKeyCode () == KeyEvent.VK_DOWN && (getRowCount () - 1) > row)
        {
            setSelectedRow (row + 1);
            scrollToCell (row + 1, 0);

            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_UP && row > 0)
        {
            setSelectedRow (row - 1);
            scrollToCell (row - 1, 0);

            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_PAGE_DOWN)
        {
            typeRow = (row + rowsPerPage (row));
            if (typeRow > (getRowCount () - 1))
            {
                typeRow = getRowCount () - 1;
            }
            setSelectedRow (typeRow);
            scrollToCell (typeRow, 0);
            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_PAGE_UP)
        {
            typeRow = (row - rowsPerPage (row));
            if (typeRow < 0)
            {
                // Paging above the top lands on the first selectable row rather than row 0.
                // Without a TypeAheadSelector that is row 1.
                typeRow = getTypeaheadRow ();
            }
            setSelectedRow (typeRow);
            scrollToCell (typeRow, 0);

            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_END)
        {
            typeRow = getRowCount () - 1;
            setSelectedRow (typeRow);
            scrollToCell (typeRow, 0);
            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_HOME)
        {
            typeRow = getTypeaheadRow ();
            setSelectedRow (typeRow);
            scrollToCell (typeRow, 0);
            return true;
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_SPACE)
        {
            // Space and Enter need an active row. Otherwise they are left unhandled.
            if (row != -1)
            {
                final ClearingModel cm = (ClearingModel) getModel ();
                cm.toggleRow (row, cm.isMultiSelect ());
                setSelectedRow (row);
                return true;
            }
        }
        if (pressed && e.getKeyCode () == KeyEvent.VK_ENTER)
        {
            if (row != -1)
            {
                // Take over the model value of the row.
                final ClearingModel model = (ClearingModel) getModel ();
                // EDITED takes over the value and toggles the row, CANCEL restores the row's
                // display, and RESET moves focus to the host's search.
                switch (model.edit (row, 0, this, null))
                {
                    case EDITED:
                        model.toggleRow (row, model.isMultiSelect ());
                        break;
                    case CANCEL:
                        setSelectedRow (row); // Reset edit value of row
                        break;
                    case RESET:
                        host.focusSearch ();
                        break;
                }
                return true;
            }
        }

        // Route the TAB key to the editable table.
        if (pressed && e.getKeyCode () == KeyEvent.VK_TAB && row != -1)
        {
            ((ClearingModel) getModel ()).edit (row, 0, this, null);
            setSelectedRow (row);

            // Hand over to the edit table
            if (null != editableTable)
            {
                // The key is handed on as if the editable table were an ancestor of the focused
                // component. Without an editable table, focus leaves the host, backwards when
                // Shift is held.
                editableTable.processKeyBinding (sk, e, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, pressed);
                return true;
            }
            else if (e.isShiftDown ())
            {
                host.transferFocusBackward ();
                return true;
            }
            else
            {
                host.transferFocus ();
                return true;
            }
        }
        return false;
    }

    /**
     * Return true if the key event carries neither the Alt nor the menu shortcut modifier.
     * @param e The key event.
     * @return True if the key is unmodified.
     */
    private static final boolean isUnmodified (final KeyEvent e)
    {
        if (e.isAltDown ())
        {
            return false;
        }
        return !hasShortcutModifier (e);
    }

    /**
     * Return true if the given event carries the menu shortcut modifier.
     * @param e An input event to check for modifiers that match
     * the default Toolkit menu shortcut mask.
     *
     * @return True if there are any modifiers present, which fit to the shortcut key.
     * @see java.awt.Toolkit#getMenuShortcutKeyMask()
     */
    private static final boolean hasShortcutModifier (InputEvent e)
    {
        // The menu shortcut mask depends on the platform's toolkit.
        return 0 != (e.getModifiers () & Toolkit.getDefaultToolkit ().getMenuShortcutKeyMask ());
    }

    /**
     * Check whether the combo box already binds the given key.
     *
     * @param keychar The key code
     * @param modifiers The KeyModifiers
     * @param parent The combo box whose input map is checked
     * @return True if a binding exists for the key.
     */
    private static final boolean hasKeyBinding (int keychar, int modifiers, JComboBox<?> parent)
    {
        final InputMap map = parent.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        final KeyStroke strk = KeyStroke.getKeyStroke (keychar, modifiers);
        // A combo box with no input map for this condition binds nothing.
        if (null == map)
        {
            return false;
        }
        return null != map.get (strk);
    }

    /**
     * Return the key selection manager, which is responsible for finding the next entry
     * in the column, starting with a predefined character.
     *
     * @return The TypeAheadSelector bound to this combo box, or null.
     */
    private TypeAheadSelector findKeySelectionManager ()
    {
        final JComboBox.KeySelectionManager ksm = host.getKeySelectionManager ();
        // Only a TypeAheadSelector is used. Any other key selection manager makes type-ahead,
        // reset and Home do nothing special.
        return !(ksm instanceof TypeAheadSelector) ? null : (TypeAheadSelector) ksm;
    }

    /**
     * Reset the type ahead selection, if available
     */
    private void resetTypeahead ()
    {
        final TypeAheadSelector sel = findKeySelectionManager ();
        if (null == sel)
        {
            return;
        }
        sel.reset ();
    }

    /**
     * Use the KeyManager and ask for the next row for the given character.
     *
     * @param keychar The value to search for.
     */
    private void selectByKey (char keychar)
    {
        final TypeAheadSelector sel = findKeySelectionManager ();
        if (null == sel)
        {
            return;
        }
        sel.selectionForKey (keychar, null);
    }

    /**
     * How many rows fit on a view on the screen, this is the
     * delta between two page-up/down placements.
     */
    private final int rowsPerPage (int row)
    {
        double viewHeight = (viewSize == null) ? 0.0 : viewSize.getHeight ();

        // Without a view size the page step is zero, so page up and page down stay on the current
        // row. Example: a 200 pixel view with 16 pixel rows gives a step of 12.
        return (int) Math.floor (viewHeight / getRowHeight (row));
    }

    /**
     * Return the first row the key selection manager can select.
     *
     * @return The first selectable row, or 1 without a key selection manager.
     */
    private final int getTypeaheadRow ()
    {
        final TypeAheadSelector sel = findKeySelectionManager ();
        if (null == sel)
        {
            // Row 1, not 0, is the fallback for both Home and a page up past the top.
            return 1;
        }
        return sel.firstSelectableRow ();
    }

    /**
     * Mark the given row as the active one, refresh the affected rows
     * and open the popup of a popup provider item.
     * @param row The row to mark as currently selected.
     */
    protected void setSelectedRow (int row)
    {
        int oldRow = -1;
        // This swap is guarded by the same lock as currentRow, so a reader never sees a
        // half-updated row.
        synchronized (ClearingSelectionTable.this)
        {
            oldRow = selectedRow;
            selectedRow = row;
        }

        final ClearingModel model = (ClearingModel) getModel ();
        if (oldRow != row)
        {
            if (oldRow != -1)
            {
                model.fireTableRowsUpdated (oldRow, oldRow);
            }
            // Both the old and the new row are repainted, and the column widths are measured
            // again, only when the active row really changes.
            model.fireTableRowsUpdated (selectedRow, selectedRow);
            updateColumnWidths ();
        }
        if (oldRow == row)
        {
            return;
        }
        // Any open popup is closed before the new row is looked at, so at most one popup is open
        // at a time.
        if (null != popup)
        {
            popup.setVisible (false);
            popup = null;
        }

        // Open the popup if the row holds a popup provider item
        final Object value = model.getRowValue (row);
        // Only rows holding an EventTypeMapping whose first item is a PopupProvider open a popup.
        if (!(value instanceof EventTypeMapping))
        {
            return;
        }
        final ClearingItem renderer = ((EventTypeMapping) value).getItem (0);
        if (renderer instanceof PopupProvider)
        {
            showPopup ((PopupProvider) renderer);
        }
    }


    /**
     * Choose the renderer depending on the item of the row and the column.
     *
     * @param row The row of the cell
     * @param column The column of the cell
     * @return The renderer of the target cell.
     */
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {
        final ClearingModel model = (ClearingModel) getModel ();

        final ClearingItem item = model.getRenderItem (row);
        if (item instanceof ComboPanel)
        {
            return model.getComboRenderer ();
        }
        // Combo renderer cases are checked before the check box column, so they also win in column
        // 0 of a multi-select table. This relies on getRenderItem returning an item for every row.
        if (item.getDetails () != null && item.getDetails ().usesComboRenderer ())
        {
            return model.getComboRenderer ();
        }

        if (model.isMultiSelect () && column == 0)
        {
            return indexRenderer;
        }
        if (item instanceof SeparatorItem)
        {
            return altRenderer;
        }
        if (item instanceof ComboTooltip)
        {
            return altRenderer;
        }
        if (!(item instanceof JournalToolBar))
        {
            return cellRenderer;
        }
        if (!item.isSelectable ())
        {
            return cellRenderer;
        }
        // A selectable tool bar uses the combo renderer only while inactive.
        if (!((JournalToolBar) item).isActive ())
        {
            return model.getComboRenderer ();
        }
        return cellRenderer;
    }

    /**
     * Refresh the column header values, using the supplied table model.
     */
    public void refreshHeaderValues ()
    {
        for (int x = 0; x < columnModel.getColumnCount (); x++)
        {
            // The view column index is used as the model index. This holds only because column
            // reordering is turned off in the constructor.
            columnModel.getColumn (x).setHeaderValue (getModel ().getColumnName (x));
        }
        getTableHeader ().repaint ();
    }

    /**
     * Return the dynamic font used for this component.
     * @return The calculated font type.
     */
    @Override
    public FontType getFontType ()
    {
        return FontRegistry.getFontType (getParent ());
    }

    private void showPopupLater (final PopupProvider provider)
    {
        showPopup (provider);
    }

    /** Accessors for the listener classes of this package. */
    static OkAction okActionOf (ClearingSelectionTable table)
    {
        return table.okAction;
    }

    static FixedTargetsButton getIndexRenderer ()
    {
        return indexRenderer;
    }

    static ClearingComboBox hostOf (ClearingSelectionTable table)
    {
        return table.host;
    }
}
