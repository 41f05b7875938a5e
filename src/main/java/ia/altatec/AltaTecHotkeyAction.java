/*
 * Hotkey action that opens a window of one OptModWindowType for the selection at the source
 * component, plus static helpers that build one menu item per window type.
 */
package ia.altatec;

import ia.altatec.model.Constraints;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenuItem;

import jclient.action.MenuItemFactory;
import jclient.ClientContext;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionFilter;
import pelbetec.selection.SelectionGroup;

import trader.action.TicketActionAdapter;

public final class AltaTecHotkeyAction extends HotkeyAction implements SelectionFilter {
    private final OptModWindowType m_type;

    public AltaTecHotkeyAction( OptModWindowType type ) {
        super( type.tag(), true, AltaTecDefaults.HOTKEY_GROUP );
        m_type = type;
    }

    @Override
    public void execute( ClientContext ctx, Component src ) {
        // The window gets the frame from getFrame(src) and the selection taken from src.
        m_type.openWindow( getFrame(src), SelectionContext.getSelection(src) );
    }

    @Override
    public boolean isEnabledFor(SelectionGroup sel) {
        // Enabled with no selection or an empty one; otherwise the model Constraints must accept
        // the selected contract.
        return sel == null || sel.isEmpty() || Constraints.accept( sel.getContract() );
    }

    @Override
    public boolean isVisibleFor(SelectionGroup sel) {
        return true;
    }

    public static void addMenuItems( HotkeyMgr mgr, Container menu ) {
        // One item per constant in declaration order; each wraps a new action in a
        // TicketActionAdapter with the type's tag and image.
        for( OptModWindowType t : OptModWindowType.values() ) {
            menu.add( createMenuItem( mgr, t) );
        }
    }

    public static JMenuItem createMenuItem( HotkeyMgr mgr, OptModWindowType t ) {
        return MenuItemFactory.create( t.tag(), t.image().getIcon(), createAction( mgr, t), null );
    }

    private static TicketActionAdapter createAction( HotkeyMgr mgr, OptModWindowType t ) {
        return new TicketActionAdapter( mgr, new AltaTecHotkeyAction( t) , t.tag(), t.image() );
    }
}
