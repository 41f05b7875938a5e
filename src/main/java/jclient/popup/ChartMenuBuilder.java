/*
 * Builds the chart section of a portfolio popup menu. In financial-data mode the chart actions go
 * straight into the popup under a header. Otherwise they go into a chart submenu that also lists
 * chart template files. addItems creates the items, updateItems rescans templates and enables the
 * submenu from the contract, and registerSelectors registers the chart tags. The chartSubMenu
 * field is the shared state: it is set only by addChartActions, and the update and template steps
 * do nothing until it exists.
 */
package jclient.popup;

import ia.altatec.AltaTecHotkeyAction;
import ia.altatec.OptModWindowType;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.MenuElement;

import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MenuDecorator;

import jfix.ContractBase;

import pelbetec.AddContractToChart;
import pelbetec.AddSubChartAction;
import pelbetec.HotkeyMgr;
import pelbetec.NewChartAction;
import pelbetec.TermStructureAction;
import pelbetec.ThumbnailChartAction;
import pelbetec.VolSurf3DChartAction;
import pelbetec.selection.HotkeySelection;

import veldaren.TaggedMenu;
import veldaren.menu.HeaderMenuItem;

import trader.common.tag.Tags;

import twslaunch.jutils.StreamUtils;

/**
 * ChartMenuBuilder builds and registers menu items for chart-related actions.
 */
public class ChartMenuBuilder implements MenuBuilder
{
    /**
     * Cap on template items listed one by one in the submenu; any further existing templates are
     * reached through a single chart templates item instead.
     */
    private static final int MAX_TEMPLATE_ITEMS = 4;
    /**
     * Platform path separator, used to cut the directory part off a template file name.
     */
    private static final String FILE_SEPARATOR = System.getProperty( "file.separator" );
    /**
     * Kept as an int so lastIndexOf(int) finds the last dot character.
     */
    private static final int EXTENSION_SEPARATOR = '.';

    /** Chart submenu, only created outside financial data mode */
    private TaggedMenu chartSubMenu;

    private static ClientContext getApplication()
    {
        return ClientContext.getInstance();
    }

    private static ApplicationMode getApplicationMode()
    {
        return getApplication().getApplicationMode();
    }

    @Override
    public void addItems( PortfolioPopupMenu menu, HotkeyMgr hotkeyMgr )
    {
        // The popup is treated as a MenuContainer, so items can go into it directly or into a
        // submenu it holds.
        addChartActions( (MenuContainer) menu, hotkeyMgr );
    }

    @Override
    public void updateItems( PortfolioPopupMenu menu, Contract2 contract2, HotkeySelection hotkeySelection )
    {
        // Only the contract affects the chart section; the hotkey selection is not used.
        updateChartMenuState( menu, contract2 );
    }

    @Override
    public void registerSelectors( PortfolioPopupMenu menu, SelectorManager selectorManager, SelectorHelper helper )
    {
        registerChartMenuSelectors( (MenuElement) menu, selectorManager, helper );
    }

    public void addChartActions( MenuContainer pm, HotkeyMgr mgr )
    {
        // The mode alone decides between a flat layout under a header and a submenu.
        boolean financialData = getApplicationMode() == ApplicationMode.FINANCIAL_DATA;
        MenuContainer target = pm;
        if( financialData )
        {
            // No submenu is created on this path, so template items are not added here.
            pm.add( HeaderMenuItem.createHeader( Tags.CHART_HEADER.text() ) );
        }
        else
        {
            // A new submenu is created on every call, replacing the one held in the field.
            chartSubMenu = new TaggedMenu( Tags.CHART_MENU );
            pm.add( chartSubMenu );
            target = chartSubMenu;
        }
        target.add( NewChartAction.INSTANCE.createMenuItem( mgr ) );
        target.add( AddSubChartAction.INSTANCE.createMenuItem( mgr ) );
        target.add( AddContractToChart.INSTANCE.createMenuItem( mgr ) );
        target.add( AltaTecHotkeyAction.createMenuItem( mgr, OptModWindowType.IV_VIEWER ) );
        target.add( VolSurf3DChartAction.INSTANCE.createMenuItem( mgr ) );
        target.add( TermStructureAction.INSTANCE.createMenuItem( mgr ) );
        // The thumbnail chart item appears only in the flat financial-data layout.
        if( financialData )
            target.add( ThumbnailChartAction.INSTANCE.createMenuItem( mgr ) );
        if( chartSubMenu != null )
            addTemplateItems( chartSubMenu );
    }

    public void updateChartMenuState( MenuContainer pm, Contract2 contract )
    {
        // With no submenu there are no templates to refresh and no enabled state to set.
        if( chartSubMenu == null )
            return;
        // Rescans the template files on each update; names already in the submenu are counted and
        // skipped, so repeated calls add only templates not yet shown.
        addTemplateItems( chartSubMenu );
        MenuDecorator.decorate( chartSubMenu );

        // An empty contract disables the whole submenu. Otherwise it is enabled unless the
        // contract is unsupported.
        if( Contract2.isEmpty( (ContractBase) contract ) )
        {
            chartSubMenu.setEnabled( false );
            return;
        }
        chartSubMenu.setEnabled( !Contract2.isUnsupported( contract ) );
    }

    public void registerChartMenuSelectors( MenuElement pm, SelectorManager selectorManager, SelectorHelper selectorHelper )
    {
        // With a submenu, the tags are registered against it, and the isRegistered check below
        // makes that happen only once. Without one, they are registered against the popup on every
        // call.
        boolean doRegister = chartSubMenu != null;
        MenuElement target = doRegister ? chartSubMenu : pm;
        if( doRegister && selectorManager.isRegistered( chartSubMenu ) )
            return;

        selectorManager.register( target, Tags.NEW_CHART, SelectorCategory.NEW_CHART );
        selectorManager.register( target, Tags.ADD_SUB_CHART, SelectorCategory.ADD_SUB_CHART );
        selectorManager.register( target, Tags.ADD_CONTRACT_TO_CHART, SelectorCategory.ADD_CONTRACT_TO_CHART );
        selectorManager.register( target, Tags.IV_VIEWER, SelectorCategory.IV_VIEWER );
        selectorManager.register( target, Tags.VOL_SURFACE, SelectorCategory.VOL_SURFACE );
        selectorManager.register( target, Tags.CHART_TEMPLATES, SelectorCategory.CHART_TEMPLATES );
        selectorManager.register( target, Tags.TERM_STRUCTURE, SelectorCategory.TERM_STRUCTURE );

        // Only a submenu gets the extra menu registration with the helper.
        if( doRegister )
            selectorManager.registerMenu( target, selectorHelper );
    }

    /** Drops missing files from the list; true for existing template files. */
    private static boolean isTemplateFile( String filename, Iterator<String> itr )
    {
        // Existing files that do not end in ".tpl" stay in the collection but are skipped; the
        // suffix check is case-sensitive.
        if( !StreamUtils.exists( filename ) )
        {
            itr.remove();
            return false;
        }
        return filename.endsWith( ".tpl" );
    }

    public static void addTemplateItems( JMenu parentMenu )
    {
        boolean firstTemplate = true;
        int counter = 0;
        // Template items are inserted after everything already in the popup. The index moves
        // forward with each insert, so templates keep the iterator's order.
        int separatorIndex = parentMenu.getPopupMenu().getComponentCount();
        // One iterator is shared by both loops: the first loop lists templates, and the second
        // continues from where the first stopped.
        Iterator itr = getApplication().getChartTemplateFiles().iterator();
        // The label lets the inner search over existing components skip straight to the next file.
        templates:
        while( itr.hasNext() && counter < MAX_TEMPLATE_ITEMS )
        {
            String filename = (String) itr.next();
            if( !isTemplateFile( filename, itr ) )
                continue;
            if( firstTemplate )
                firstTemplate = false;
            String name = stripPathAndExtension( filename );
            // Templates already listed count toward the limit and are not added again. Once the
            // limit is reached, the rest of the iterator goes to the second loop, which only
            // decides whether to add the templates item.
            for( Component comp : parentMenu.getPopupMenu().getComponents() )
            {
                // template already listed: count it and skip
                if( comp instanceof AbstractButton && ((AbstractButton)comp).getText().equals( name ) )
                {
                    ++counter;
                    continue templates;
                }
            }
            // The item is inserted at the current slot, and the slot then advances for the next
            // template.
            parentMenu.insert( new TemplateMenuItem( name, filename ), separatorIndex++ );
            ++counter;
        }
        // further templates remain: add the templates item once
        while( itr.hasNext() )
        {
            if( isTemplateFile( (String) itr.next(), itr ) )
            {
                for( Component comp : parentMenu.getPopupMenu().getComponents() )
                {
                    if( comp instanceof AbstractButton
                        && ((AbstractButton)comp).getText().equals( Tags.CHART_TEMPLATES.text() ) )
                        return;
                }
                // The templates item goes after any templates inserted by this call, or at the
                // original end of the popup if none were inserted.
                parentMenu.insert( new ChartTemplatesMenuItem( Tags.CHART_TEMPLATES ), separatorIndex );
                return;
            }
        }
    }

    private static String stripPathAndExtension( String filename )
    {
        // Example: with "/" as separator, "/home/u/charts/daily.tpl" gives "daily". A bare
        // "daily.tpl" gives start index -1 + 1 = 0, so the result is also "daily". The ".tpl"
        // check guarantees a dot is present.
        return filename.substring( filename.lastIndexOf( FILE_SEPARATOR ) + 1,
            filename.lastIndexOf( EXTENSION_SEPARATOR ) );
    }

    /**
     * The builder holds nothing that needs releasing.
     */
    @Override
    public void dispose()
    {
    }
}
