/*
 * Holds one blotter layout's node in the configuration tree, plus static helpers that find or
 * build named layouts and column managers in the application's layout registry and blotter config.
 * Every layout helper ends in findOrCreateLayoutInternal, which looks up the tag-prefixed name. If
 * that name is missing it may build a layout, style it with theme colours, initialize it and add
 * it to the registry, and then it hands the result to TicketLayouts. Column manager helpers turn a
 * base name and window type into a key through BlotterLayoutNames and read the blotter config with
 * it. The static cachedFlags field, null after class initialization, changes which path
 * incomingTicketsLayout takes.
 */
package feature.configure.plugins.custom;

import feature.blotter.BlotterLayoutNames;
import feature.blotter.BlotterWindowTracker;
import feature.blotter.BlotterWindowTracker.BlotterComponent;
import feature.blotter.BlotterWindowTracker.BlotterWindowType;
import feature.blotter.LayoutType;
import feature.blotter.tickets.TicketLayouts;
import feature.configure.data_holders.layout.LayoutEditorOptions;
import feature.configure.plugins.custom.panel.LayoutNode;

import java.util.Iterator;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.LayoutKeys;
import jcolumn.Layout;

import talrenex.ExecTableColumnMgr;

import veldaren.plaf.ThemeColors;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.configure.plugins.generic.ConfigTreeNode;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class BlotterLayoutPlugin extends ConfigTreeNode
{
	private static final Logger log = LogManager.getLogger(BlotterLayoutPlugin.class);
	
    public BlotterLayoutPlugin(BlotterLayoutsPlugin owner, String s)
    {
        super(owner, s, ApplicationMode.FINANCIAL_DATA);
    }

    /**
     * Joins the tag's name and s with one space, so tag name "T" and s "Main" give "T Main"; this
     * is the key that layouts are stored and found under.
     */
    public static final String tagPrefixedName(String s, Tag tag)
    {
        return tag.getTagName() + " " + s;
    }

    /**
     * Only the BLOTTER, TRADES and TICKET_DETAILS window types have column managers, and any other
     * type gets null. When the resolved name is empty the config's default manager is returned, so
     * callers share that default instead of a named one.
     */
    public static final ExecTableColumnMgr columnMgrForWindow(String s, BlotterWindowTracker.BlotterWindowType windowType)
    {
    	if (
    		windowType == BlotterWindowType.BLOTTER
    		||
    		windowType == BlotterWindowType.TRADES
    		||
    		windowType == BlotterWindowType.TICKET_DETAILS
    	)
    	{
            String s1 = BlotterLayoutNames.nameFor(s, windowType);
            if(StringUtils.isEmpty(s1))
                return getApplication().getSettings().getBlotterSettings().getBlotterConfig().getDefaultColumnMgr();
            else
                return getApplication().getSettings().getBlotterSettings().getBlotterConfig().getExecTableColumnMgr(s1);
        } else
        {
            return null;
        }
    }    
    
    /**
     * Builds a LayoutNode for the layout under the parent, gives it title s and resets its editor
     * to the default options.
     */
    public static final LayoutNode createPanel(ConfigTreeNode parent, String s, Layout layout)
    {
        LayoutNode panel = LayoutNode.create(parent, layout);
        panel.setTitle(s);
        panel.getEditor().setOptions(LayoutEditorOptions.defaults());
        return panel;
    }
    
    /** A layout field of the node: the layout's panel, titled s. */
    public static final LayoutNode createField(ConfigTreeNode parent, String s, Layout layout)
    {
        return createPanel(parent, s, layout);
    }

    /** Adds a field of the window as a child of the node. */
    public void addField(ConfigTreeNode field)
    {
        add(field);
    }

    /**
     * The column manager kept for the layout, which every view of that layout shares; a manager of
     * the given columns when the layout has no name.
     */
    public static final ExecTableColumnMgr createColumnManager(talrenex.ExecTableColumnCollection columns, String layoutKey)
    {
        // With no key the manager wraps the given columns and is stored nowhere; with a key the
        // columns argument is ignored and the config's manager for that key is returned.
        if (StringUtils.isEmpty(layoutKey))
            return new ExecTableColumnMgr(columns);
        return getApplication().getSettings().getBlotterSettings().getBlotterConfig().getExecTableColumnMgr(layoutKey);
    }

    public static final ExecTableColumnMgr tradesColumnMgr(String s)
    {
        return columnMgrForWindow(s, BlotterWindowTracker.BlotterWindowType.TRADES);
    }
    
    /**
     * Only BLOTTER and TRADES entries are removed, and only for a non-empty name. The name is
     * passed to the config as given, not through BlotterLayoutNames, so it must already be the
     * stored key.
     */
    public static final void removeWindowEntry(String s, BlotterWindowTracker.BlotterWindowType windowType)
    {
        if((windowType == BlotterWindowTracker.BlotterWindowType.BLOTTER || windowType == BlotterWindowTracker.BlotterWindowType.TRADES) && !StringUtils.isEmpty(s))
            getApplication().getSettings().getBlotterSettings().getBlotterConfig().removeExecTableColumnMgr(s);
    }
        
    /**
     * Fetches the TRADES manager for s and replaces its column data with a clone of the source's,
     * so the two managers no longer hold the same column data object.
     */
    public static final ExecTableColumnMgr copyColumnMgr(String s, ExecTableColumnMgr exectablecolumnmgr)
    {
        ExecTableColumnMgr exectablecolumnmgr1 = tradesColumnMgr(s);
        exectablecolumnmgr1.setColumnData(exectablecolumnmgr.getColumnData().clone());
        return exectablecolumnmgr1;
    }
    
    /**
     * Finds the tickets layout for s, creating it as a copy of the given layout when it is
     * missing.
     */
    public static final Layout ticketsLayoutFor(String s, Layout layout)
    {
        return findOrCreateLayoutInternal(s, layout, LayoutType.BLOTTER_TICKETS_TICKETS, Tags.TICKETS_LAYOUT, Layout.AssociatedTool.TOOL_BLOTTER_TICKETS, true);
    }
    
    /**
     * Resolves the create-ticket window's name for s first; the layout is then created from the
     * BLOTTER_ENTRY default if it does not exist.
     */
    public static final Layout createTicketLayout(String s)
    {
        return layoutFor(BlotterLayoutNames.nameFor(s, BlotterWindowTracker.BlotterWindowType.CREATE_TICKET), LayoutType.BLOTTER_ENTRY, BlotterWindowTracker.BlotterComponent.ENTRY, Layout.AssociatedTool.TOOL_CREATE_TICKET);
    }    
    
    public static final Layout createTicketLayoutFor(String s, Layout layout)
    {
        return findOrCreateLayoutInternal(s, layout, LayoutType.BLOTTER_ENTRY, Tags.CREATE_TICKET_LAYOUT, Layout.AssociatedTool.TOOL_CREATE_TICKET, true);
    }

    /**
     * While cachedFlags is null, as it is after class initialization, an empty s returns the
     * shared default layout itself, unnamed and unregistered, rather than a tag-named copy.
     */
    public static final Layout incomingTicketsLayout(String s)
    {
        if(cachedFlags == null && StringUtils.isEmpty(s))
            return LayoutKeys.INCOMING_TICKETS.getDefaultLayout();
        else
            return layoutFor(s, LayoutKeys.INCOMING_TICKETS, BlotterComponent.INCOMING_TICKETS, Layout.AssociatedTool.TOOL_BLOTTER_INCOMING_TICKETS);
    }
    
    public static final Layout incomingTicketsLayoutFor(String s, Layout layout)
    {
        return findOrCreateLayoutInternal(s, layout, LayoutKeys.INCOMING_TICKETS, BlotterComponent.INCOMING_TICKETS.tag(), Layout.AssociatedTool.TOOL_BLOTTER_INCOMING_TICKETS, true);
    }
    
    /**
     * Always passes true, so a missing layout is created rather than reported as null.
     */
    public static final Layout layoutFor(String s, LayoutKeys allayouts, BlotterWindowTracker.BlotterComponent component, Layout.AssociatedTool tool)
    {
        return findOrCreateLayout(s, allayouts, component, tool, true);
    }

    /**
     * The tickets and orders layouts use the same TICKETS window name but different component
     * tags, so their stored names differ only in the tag prefix.
     */
    public static final Layout ticketsLayout(String s)
    {
        return layoutFor(BlotterLayoutNames.nameFor(s, BlotterWindowTracker.BlotterWindowType.TICKETS), LayoutType.BLOTTER_TICKETS_TICKETS, BlotterWindowTracker.BlotterComponent.TICKETS, Layout.AssociatedTool.TOOL_BLOTTER_TICKETS);
    }
    
    public static final Layout ordersLayout(String s)
    {
        return layoutFor(BlotterLayoutNames.nameFor(s, BlotterWindowTracker.BlotterWindowType.TICKETS), LayoutType.BLOTTER_TICKETS_ORDERS, BlotterWindowTracker.BlotterComponent.ORDERS, Layout.AssociatedTool.TOOL_BLOTTER_TICKETS);
    }

    /**
     * Passes no template, so a missing layout is built from the layout type's defaults.
     */
    public static final Layout findOrCreateLayout(String s, LayoutKeys allayouts, BlotterWindowTracker.BlotterComponent component, Layout.AssociatedTool tool, boolean flag)
    {
        return findOrCreateLayoutInternal(s, (Layout)null, allayouts, component.tag(), tool, flag);
    }

    /**
     * When flag is false and nothing is found, layout1 stays null and that null is still
     * registered and returned.
     */
    private static Layout findOrCreateLayoutInternal(String s, Layout layout, LayoutKeys allayouts, Tag tag, Layout.AssociatedTool tool, boolean flag)
    {
    	String tagName=tagPrefixedName(s, tag);
    	Layout layout1 = getApplication().getLayouts().findLayout(tagName);
        
        if(layout1 == null )
        {
            if(flag)
            {
                if(layout == null)
                {
                    // Only the two ticket table types are built fresh through createLayout; any
                    // other type copies its default, so the shared default object is never renamed
                    // or recoloured.
                    if(allayouts == LayoutType.BLOTTER_TICKETS_TICKETS || allayouts == LayoutType.BLOTTER_TICKETS_ORDERS)
                    {
                        layout1 = allayouts.createLayout();
                        // When preferences do not allow layout, the freshly built ticket layout
                        // gets a fixed flag set.
                        if(!getApplication().getSettings().getPreferences().isLayoutAllowed())
                        {
                            layout1.setFlags(3311);
                        }
                    } else
                    {
                        layout1 = allayouts.getDefaultLayout().copy();
                    }
                } else
                {
                    layout1 = layout.copy();
                }
                // Naming it with the tag-prefixed key lets the next findLayout call for the same s
                // and tag return this instance instead of building another.
                layout1.setName(tagName);
                layout1.setHeaderText(allayouts.getKey());
                layout1.setAssociatedTool(tool);
                layout1.setForeground(ThemeColors.COLOR_PRIMARY);
                layout1.setBackground(ThemeColors.COLOR_SECONDARY);
                // Each column gets the same theme colours as the layout.
                for (Iterator<?> iterator = layout1.getColumns().iterator(); iterator.hasNext();)
                {
                    Column column = (Column) iterator.next();
                    column.setBackground(ThemeColors.COLOR_PRIMARY);
                    column.setForeground2(ThemeColors.COLOR_SECONDARY);
                }
                // The layout is initialized before it is added, so the registry never holds an
                // uninitialized layout.
                layout1.initialize(getApplication());
                getApplication().getLayouts().add(layout1);
                log.info("ConfigBlotterOtherLayoutPlugin: new Layout created: "+tagName);
            }
        }
        // Runs on every path, for a layout that was found as well as one just created.
        TicketLayouts.register(layout1, s, allayouts);
        return layout1;
    }

    /**
     * Maps an orders layout's name onto the tickets tag so both tables of a tickets window share
     * one key. With orders tag name "O" and tickets tag name "T", a TOOL_BLOTTER_TICKETS layout
     * named "O Main" asked as BLOTTER_TICKETS_ORDERS gives "T Main". Any other layout returns its
     * own name.
     */
    public static String tagFor(Layout layout, LayoutKeys allayouts)
    {
        String layoutName = layout.getName();
        if(layout.getAssociatedTool() == Layout.AssociatedTool.TOOL_BLOTTER_TICKETS && allayouts == LayoutType.BLOTTER_TICKETS_ORDERS && layoutName.startsWith(Tags.ORDERS_LAYOUT.getTagName()))
            return Tags.TICKETS_LAYOUT.getTagName() + layoutName.substring(Tags.ORDERS_LAYOUT.getTagName().length());
        else
            return layoutName;
    }
    /**
     * These package-level accessors all return the same application context from getApplication.
     */
    static ClientContext appForSettings() {
        return getApplication();
    }
    static ClientContext appForRoutes() {
        return getApplication();
    }
    static ClientContext appForColumns() {
        return getApplication();
    }
    static ClientContext appForTicketLayouts() {
        return getApplication();
    }
    static ClientContext appForTrades() {
        return getApplication();
    }
    static Logger logger() {
        return log;
    }
    /**
     * Gives classes in this package access to the private find-or-create logic, with the same
     * arguments and behaviour.
     */
    static Layout findOrCreateLayoutBridge(String s, Layout layout, LayoutKeys allayouts, Tag tag, Layout.AssociatedTool tool, boolean flag) {
        return findOrCreateLayoutInternal(s, layout, allayouts, tag, tool, flag);
    }

    public static void setCachedFlags(StringUtils[] flags) {    	
    		cachedFlags=flags;
	}
	public static StringUtils[] getCachedFlags() {
		return cachedFlags;
	}
	/**
	 * Null unless setCachedFlags stores a value; incomingTicketsLayout only checks whether it is
	 * null.
	 */
	private static StringUtils[] cachedFlags;

	static {
		// Starts the flags as null, which turns on the default-layout shortcut in
		// incomingTicketsLayout for empty names.
		setCachedFlags(null);
	}    	
}
