/*
 * Builds the details section of a portfolio popup menu: description, details, bond details, an
 * optional positions item and margin. In financial-data mode these sit flat in the popup under a
 * header. Otherwise they go into a submenu whose items are grouped. updateItems only enables or
 * disables the positions item from the contract's filter. registerSelectors registers the
 * section's tags against the submenu, once, or against the popup. Whether detailsMenu is null
 * tells each later method which layout addItems chose.
 */
package jclient.popup;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import pelbetec.HotkeyMgr;
import pelbetec.ShowDescriptionAction;
import pelbetec.ShowDetailsAction;
import pelbetec.ShowLumesisBondDetailsAction;
import pelbetec.ShowMarginAction;
import pelbetec.ShowPositionsAction;
import pelbetec.selection.HotkeySelection;

import veldaren.MenuGroupHelper;
import veldaren.menu.HeaderMenuItem;

import trader.common.tag.TagMenu;
import trader.common.tag.Tags;

public class DetailsMenuBuilder implements MenuBuilder {
    /**
     * Null in financial-data mode; the other methods use that to tell the two layouts apart.
     */
    private TagMenu detailsMenu;
    
    /**
     * Created only when positions are enabled; while it is null, updateItems does nothing.
     */
    private JMenuItem positionsItem;
    
    @Override
    public void addItems(PortfolioPopupMenu pm, HotkeyMgr mgr) {
        MenuContainer target = pm;
        if (getApplicationMode() == ApplicationMode.FINANCIAL_DATA) {
            pm.add(HeaderMenuItem.createHeader(Tags.DETAILS_HEADER.text()));
        } else {
            detailsMenu = new TagMenu(Tags.DETAILS_MENU);
            pm.add(detailsMenu);
            target = detailsMenu;
        }
        
        target.add(ShowDescriptionAction.INSTANCE.createMenuItem(mgr));
        target.add(ShowDetailsAction.INSTANCE.createMenuItem(mgr));
        target.add(ShowLumesisBondDetailsAction.INSTANCE.createMenuItem(mgr));
        if (getApplication().isPositionsEnabled()) {
            positionsItem = ShowPositionsAction.INSTANCE.createMenuItem(mgr);
            target.add(positionsItem);
        }
        target.add(ShowMarginAction.INSTANCE.createMenuItem(mgr));
        
        // Grouping applies only to the submenu, never to the flat layout.
        if (detailsMenu != null)
            MenuGroupHelper.groupItems(detailsMenu);
    }
    
    private static ApplicationMode getApplicationMode() {
        return getApplication().getApplicationMode();
    }
    
    private static ClientContext getApplication() {
        return ClientContext.getInstance();
    }

    @Override
    public void updateItems(PortfolioPopupMenu pm, Contract2 contract2, HotkeySelection hotkeySelection) {
        if (positionsItem == null)
            return;
        // Enabled only for a non-null contract whose filter is not NONE.
        positionsItem.setEnabled(contract2 != null && contract2.getFilter() != ColumnFilter.NONE);
    }
    
    @Override
    public void registerSelectors(PortfolioPopupMenu pm, SelectorManager selectorManager, SelectorHelper helper) {
        final boolean showMenu = detailsMenu != null;
        MenuElement target = showMenu ? detailsMenu : pm;
        // In the flat layout the header tag is registered too, on every call, because no once-only
        // check covers this path.
        if( !showMenu )
            selectorManager.register(target, Tags.DETAILS_HEADER, SelectorCategory.DETAILS_HEADER );
        // A submenu that is already registered is not registered again.
        if( showMenu && selectorManager.isRegistered( detailsMenu ) )
            return;

        selectorManager.register(target, Tags.DESCRIPTION, SelectorCategory.DESCRIPTION );
        selectorManager.register(target, Tags.DETAILS, SelectorCategory.DETAILS );
        selectorManager.register(target, Tags.BOND_DETAILS, SelectorCategory.BOND_DETAILS );
        // The positions tag is registered even when no positions item was created.
        selectorManager.register(target, Tags.POSITIONS, SelectorCategory.POSITIONS );
        selectorManager.register(target, Tags.MARGIN, SelectorCategory.MARGIN );

        if( showMenu )
            selectorManager.registerMenu( target, helper );
    }
    
    /**
     * The builder holds nothing that needs releasing.
     */
    @Override
    public void dispose() {
    }
}
