/*
 * Builds the edit section of a portfolio popup menu: a header, row-editing actions chosen by the
 * context's flags, copy, an optional paste and an optional page export submenu. addItems must run
 * before updateItems, which uses copyItem and editMenu without null checks. updateItems puts an
 * add-note or edit-note item under the header, matching the selected row. It also hides copy and
 * the header when copying is not possible or the contract is empty. restorePasteItem puts the
 * saved paste item back right after copy when it is missing there.
 */
package jclient.popup;

import feature.journal.ui.AddNewNoteAction;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.OrderRow;
import jclient.action.ui2menu.PageExportMenu;

import jfix.ContractBase;

import pelbetec.CancelAction;
import pelbetec.ClearRowAction;
import pelbetec.HotkeyMgr;
import pelbetec.InsertBlankRowAction;
import pelbetec.PageEditCopy;
import pelbetec.PageEditCut;
import pelbetec.PageEditPaste;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.InsertHeaderRowAction;
import pelbetec.selection.SelectableComponent;

import veldaren.menu.HeaderMenuItem;

import trader.common.tag.Tags;

/**
 * EditMenuBuilder builds and registers menu items for edit-related actions.
 */
public class EditMenuBuilder implements MenuBuilder
{
    private JMenuItem copyItem;     // saved so position can be determined when paste item is inserted
    private JMenuItem pasteItem;    // saved so we can possibly re-insert it
    /**
     * Header item for the section; its index places the note item, and it is hidden together with
     * the copy item.
     */
    private HeaderMenuItem editMenu;
    /**
     * Flags that decide which items addItems builds; fixed at construction.
     */
    private final Context context;

    // created when items are added, inserted below the edit header on update
    private JMenuItem addNoteItem;

    public static ClientContext getApplication()
    {
        return ClientContext.getInstance();
    }

    public EditMenuBuilder( Context context )
    {
        this.context = context;
    }

    @Override
    public void addItems( PortfolioPopupMenu pm, HotkeyMgr mgr )
    {
        // The header is kept so later updates can find its position and change its visibility.
        pm.add( editMenu = HeaderMenuItem.createHeader( Tags.EDIT_HEADER.text() ) );
        // Only pages that support it get the row-editing items and a note item; copy is added in
        // every case.
        if( context.isPageSupported() )
        {
            if( getApplication().getFeatures().isJournalEnabled() )
                addNoteItem = AddNewNoteAction.ADD_NOTE.createMenuItem( mgr );

            if( context.canInsertBlankRow() )
                pm.add( InsertHeaderRowAction.INSTANCE.createMenuItem( mgr ) );
            // Blank row, cancel and clear row require that the context is neither the options tool
            // nor analyst actions. Cut also excludes fundamentals.
            if( !context.isOptionsTool() )
            {
                if( !context.isAnalystActions() )
                    pm.add( InsertBlankRowAction.INSTANCE.createMenuItem( mgr ) );
            }
            if( !context.isAnalystActions() )
            {
                if( !context.isOptionsTool() )
                    pm.add( CancelAction.INSTANCE.createMenuItem( mgr, Tags.CANCEL ) );
            }
            if( !context.isAnalystActions() )
            {
                if( !context.isOptionsTool() )
                    pm.add( ClearRowAction.INSTANCE.createMenuItem( mgr ) );
            }
            if( !context.isOptionsTool() && !context.isFundamentals() )
            {
                if( !context.isAnalystActions() )
                    pm.add( PageEditCut.INSTANCE.createMenuItem( mgr ) );
            }
        }
        // Copy is always created, so updateItems and restorePasteItem can rely on it.
        copyItem = PageEditCopy.INSTANCE.createMenuItem( mgr );
        pm.add( copyItem );
        // Paste exists only when a ticker can be pasted. A null pasteItem makes restorePasteItem
        // do nothing.
        if( context.canPasteTicker() )
        {
            pasteItem = PageEditPaste.INSTANCE.createMenuItem( mgr );
            pm.add( pasteItem );
        }

        if( context.isQuoteMatrix() )
            pm.addSeparatorItem();

        if( context.canShowPageContentExportMenu() )
        {
            // The export submenu is filled once, when the items are built.
            PageExportMenu exportMenu = new PageExportMenu( getApplication().getPageContainer() );
            exportMenu.populate();
            pm.add( exportMenu );
        }
    }

    @Override
    public void updateItems( PortfolioPopupMenu pm, Contract2 contract2, HotkeySelection hotkeySelection )
    {
        SelectableComponent component = hotkeySelection.getSource();
        if( component instanceof CustomTable )
        {
            final CustomTable ctab = (CustomTable)component;
            // A null row leaves the current note item unchanged.
            OrderRow tr = ctab.page().getRow( component.getSelectedRow() );
            if( editMenu != null && addNoteItem != null && tr != null )
            {
                // The previous note item is removed and a new one is built: edit-note when the row
                // already has a note, add-note otherwise.
                pm.remove( addNoteItem );
                addNoteItem = tr.hasNote() ? AddNewNoteAction.EDIT_NOTE.createMenuItem( pm.getHotkeyMgr() ) :
                    AddNewNoteAction.ADD_NOTE.createMenuItem( pm.getHotkeyMgr() );
                // The new item takes the popup's font so it matches the other entries.
                addNoteItem.setFont( pm.getFont() );
                // Placed right after the header; for example, a header at index 2 puts the note
                // item at 3.
                int index = pm.getComponentIndex( editMenu ) + 1;
                pm.insert( addNoteItem, index );
            }
        }
        // Copy and the header share one visibility, taken from whether the selection source can be
        // copied.
        boolean copyVisible = AdjustPositionHelper.canCopy( component );
        copyItem.setVisible( copyVisible );
        editMenu.setVisible( copyVisible );

        // An empty contract hides both copy and the header, whatever the check above decided.
        if( Contract2.isEmpty( (ContractBase)contract2 ) )
        {
            copyItem.setVisible( false );
            editMenu.setVisible( false );
        }
    }

    @Override
    public void registerSelectors( PortfolioPopupMenu pm, SelectorManager selectorManager, SelectorHelper selectorHelper )
    {
        // Registered straight against the popup on every call; cut, copy, paste and insert row
        // share the EDIT category.
        selectorManager.register( pm, Tags.CANCEL, SelectorCategory.CANCEL );
        selectorManager.register( pm, Tags.CLEAR_ROW, SelectorCategory.CLEAR_ROW );
        selectorManager.register( pm, Tags.CUT, SelectorCategory.EDIT );
        selectorManager.register( pm, Tags.COPY, SelectorCategory.EDIT );
        selectorManager.register( pm, Tags.PASTE, SelectorCategory.EDIT );
        selectorManager.register( pm, Tags.INSERT_ROW, SelectorCategory.EDIT );
    }

    public void restorePasteItem( PortfolioPopupMenu pm )
    {
        // The condition i > 0 rules out a missing copy item (-1) and a copy item in the first
        // slot.
        int i = pm.getComponentIndex( copyItem );
        if( i > 0 && pasteItem != null )
        {
            ++i;
            // Takes the component in the slot after copy, or null when copy is the last component.
            Component comp = pm.getComponentCount() > i ?
                pm.getComponent( i ) :
                    null;
            // Nothing follows copy, so paste is appended at the end.
            if( comp == null )
            {
                // Example: copy at index 3 with 4 components gives i = 4, so paste is added at the
                // end.
                pm.insert( pasteItem, i );
                return;
            }

            if( comp instanceof AbstractButton )
            {
                // paste item already follows the copy item
                if( ( (AbstractButton)comp ).getText().equals( Tags.PASTE.text() ) )
                    return;
                // When a different button follows copy and paste is hidden, nothing is inserted. A
                // component after copy that is not a button gets paste inserted before it,
                // whatever its visibility.
                if( !pasteItem.isVisible() )
                    return;
            }
            pm.insert( pasteItem, i );
        }
    }

    /**
     * The builder holds nothing that needs releasing.
     */
    @Override
    public void dispose()
    {
    }
}
