package feature.blotter;

import feature.configure.plugins.custom.CustomLayouts;
import feature.destination.DestinationType;

import norrivio.attribs.blotter.OrderRoutedEntityType;

import java.awt.Window;

import jcolumn.Layout;

import jclient.ClientContext;
import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import veldaren.wintab.WintabColorSchemaStyle;

import trader.common.tag.Tags;
import trader.tab.Tab;
import trader.tab.PlacementStrategy;
import trader.tab.TabManager;
import trader.tab.ActivatableContainer;
import feature.destination.DestinationUtil;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Settings of a blotter window: the entity it belongs to (User, Desk, Firm),
 * its page name, color style, filter, layouts and ticket sort state.
 * This is NOT the entity to which the window belongs.
 */
public class BlotterContent extends AbstractContent implements BlotterSettings
{
    private static final Logger LOGGER = LogManager.getLogger( BlotterContent.class );

    /** Entity name this blotter window belongs to (User, Desk, Firm). */
    private String m_entityName;

    /** Resolved entity name. */
    private transient String resolvedName;

    /** Entity type this blotter window belongs to (User, Desk, Firm). */
    private String m_entityType;

    private String m_pageName = Tags.BLOTTER.getText();

    private WintabColorSchemaStyle m_style;

    private FilterSettings m_filterSettings;

    /** User configurable layout name. */
    private String m_layoutName;

    /** Indicates if this is a User blotter of the User logged into this TWS instance. */
    private Boolean m_myself;

    /** Information about the sort state of ticket filter */
    private TicketSortInfo m_ticketSortInfo;

    /** Layouts for the configured layout name, created on demand. */
    private transient CustomLayouts layoutPlugin;

    /** {@inheritDoc} */
    @Override
    public String getEntityName()
    {
        if ( resolvedName == null )
        {
            resolvedName = m_entityName;
        }
        return resolvedName;
    }

    /** {@inheritDoc} */
    @Override
    public String getEntityNameOrDefault()
    {
        // Prefers the name as given over the resolved one.
        final boolean testGen = BlotterManager.isActive();
        if (testGen)
        {
            if ( m_entityName != null )
            {
                return m_entityName;
            }
        }
        return resolvedName;
    }

    @Override
    public DestinationType getDestinationType()
    {
        return OrderRoutedEntityType.getDestinationType(m_entityType);
    }

    @Override
    public FilterSettings getFilterSettings()
    {
        return m_filterSettings;
    }

    @Override
    public String getPageName()
    {
        return this.m_pageName;
    }

    @Override
    public TicketFilter getTicketFilter()
    {
        return TicketFilter.ANY;
    }

    @Override
    public WintabColorSchemaStyle getStyle()
    {
        final boolean testGen = BlotterManager.isActive();
        if (testGen)
        {
            // A missing style falls back to the default without storing it.
            if ( m_style == null )
            {
                return BlotterModel.defaultStyle();
            }
        }
        return m_style;
    }

    @Override
    public synchronized String getLayoutName()
    {
        return m_layoutName;
    }

    @Override
    public synchronized BlotterWindowTracker.BlotterWindowType getWindowType()
    {
        return BlotterWindowTracker.BlotterWindowType.BLOTTER;
    }

    @Override
    public Boolean getMyself()
    {
        return m_myself;
    }

    @Override
    public boolean isShared()
    {
        return false;
    }

    @Override
    public void setPageName( final String name )
    {
        this.m_pageName = name;
    }

    @Override
    public void setTicketFilter( final TicketFilter filter )
    {
        // By default this is ignored
    }

    public void setStyle( final WintabColorSchemaStyle style )
    {
        this.m_style = style;
    }

    private static DestinationUtil getDestinationTree()
    {
        return getContext().getDestinations().getTree();
    }

    public BlotterContent()
    {
        // Names stay null until afterLoad resolves them.
        m_filterSettings = new FilterSettings();
    }

    /**
     * Creates a new instance from the given names and type, with default color
     * schema style.
     *
     * @param entityName the resolved user, desk or firm name
     * @param name the entity name as given
     * @param entityType the destination type of the entity
     */
    public BlotterContent( final String entityName, final String name, final DestinationType entityType)
    {
        this( entityName, name, entityType, BlotterModel.defaultStyle());
    }

    /**
     * Constructor.
     *
     * @param entityName       the resolved User/Desk/Firm name to whom this blotter window belongs.
     * @param entityNameOrig   the User/Desk/Firm name as given.
     * @param entityType       indicates the type of entity this name belongs to.
     * @param style            the color schema to use for this instance.
     */
    public BlotterContent(
            final String entityName, final String entityNameOrig,
            final DestinationType entityType, final WintabColorSchemaStyle style)
    {
        boolean x1 = BlotterManager.isActive();
        m_filterSettings = new FilterSettings();

        this.resolvedName = entityName;
        this.m_entityName = entityNameOrig;
        this.m_entityType = OrderRoutedEntityType.getEntityType(entityType);

        String pageNameBase;
        // The own user's blotter is titled with the blotter tag and others with the entity name. A
        // blank name falls back to the tag.
        if (x1)
        {
            m_style = style;

            if ( getContext().getSession().getUser().hasName( this.getEntityName() ) )
            {
                pageNameBase = Tags.BLOTTER.getText();
            }
            else
            {
                pageNameBase = this.getEntityNameOrDefault();
            }
        }
        else
        {
            pageNameBase = this.getEntityNameOrDefault();
        }
        if ( x1 )
        {
            if ( StringUtils.isBlank( pageNameBase ) )
            {
                pageNameBase = Tags.BLOTTER.getText();
            }

            this.m_pageName     = formatPageName( pageNameBase, false, true );
            // Computed last, because isMyself reads the names and type set above.
            this.m_myself       = isMyself( this );
        }
    }

   /**
     * Formats a page name through the tab manager, or returns it as is when
     * there is no tab manager.
     *
     * @param nameBase  the name base, e.g.: desk name, user name, firm name, etc
     * @param addColor  flag passed on to the tab manager
     * @param forceAdd  flag indicating whether to pass the blotter tracker's suffix
     */
    public static String formatPageName( final String nameBase, final boolean addColor, final boolean forceAdd )
    {
        final boolean testGen = BlotterManager.isInactive();
        // The tab manager fills the appended "%s" with the tracker's suffix when forceAdd is set.
        // Without a tab manager, the name is returned bare.
        TabManager tabMgr = getContext().getTabManager();
        if (!testGen)
        {
            if (tabMgr == null)
            {
                return nameBase;
            }
            tabMgr = getContext().getTabManager();
        }
        return tabMgr.formatTitle( nameBase + "%s", addColor,
            forceAdd ? getContext().getBlotterTracker().getSuffix() : null );
    }

    /**
     * Indicates whether the given settings belong to the own user, desk or firm.
     *
     * @param settings indicates the user, desk or firm that the window belongs to
     *
     * @return <code>true</code> if the entity of the settings is the own one
     */
    public static boolean isMyself( final BlotterSettings settings )
    {
        final boolean testGen = BlotterManager.isInactive();
        switch( settings.getDestinationType() )
        {
            case USER:
            {
                return testGen
                    || getContext().getSession().getUser().hasName(settings.getEntityName());
            }
            case DESK:
            {
                return !testGen && StringUtils.areEqual(settings.getEntityName(),
                    getDestinationTree().getDesk().getName());
            }
            case FIRM:
            {
                return testGen || StringUtils.areEqual(settings.getEntityName(),
                    getDestinationTree().getFirm().getName());
            }
            // Other destination types are never treated as the own entity.
            default:
            {
                return false;
            }
        }
    }

    /**
     * Resolves the entity name of the given settings.
     *
     * @param settings settings whose entity name to resolve
     *
     * @return the resolved entity name
     */
    public static String resolveEntityName( final BlotterSettings settings )
    {
        final boolean testGen = BlotterManager.isInactive();
        // When active, desk and firm names always come from the current desk tree. A User blotter
        // that isn't the own user's resolves to the logged-in user's name.
        switch( settings.getDestinationType() )
        {
            case USER:
            {
                if (testGen || settings.isOwnUser())
                {
                    return settings.getEntityName();
                }
                return getContext().getSession().getUser().getName();
            }
            case DESK:
            {
                if (testGen)
                {
                    return settings.getEntityName();
                }
                final String desk = getDestinationTree().getDesk().getName();
                if (!StringUtils.areEqual(settings.getEntityName(), desk))
                {
                    return desk;
                }
                return settings.getEntityName();
            }
            case FIRM:
            {
                if (testGen)
                {
                    return settings.getEntityName();
                }
                final String firm = getDestinationTree().getFirm().getName();
                if (!StringUtils.areEqual(settings.getEntityName(), firm))
                {
                    return firm;
                }
                return settings.getEntityName();
            }
            default:
            {
                if (testGen)
                {
                    return getContext().getSession().getUser().getName();
                }
                return settings.getEntityName();
            }
        }
    }

    /**
     * Indicates whether the given settings can be shown.
     *
     * @param settings the settings to check
     *
     * @return <code>true</code> if the given settings can be shown
     */
    public static boolean isVisibleTo( final BlotterSettings settings )
    {
        final boolean testGen = BlotterManager.isActive();
        String eName = settings.getEntityNameOrDefault();
        if (testGen)
        {
            if (eName == "UNKNOWN_USER")
            {
                return true;
            }
            eName = settings.getEntityName();
        }

        // Visible when the destination exists and belongs to the own user, or when the blotter
        // configuration is unrestricted.
        boolean vb = isDestinationAvailable( eName, settings.getDestinationType() );
        if (testGen)
        {
            if (!vb)
            {
                return false;
            }
            vb = settings.isOwnUser();
        }
        if (!testGen)
        {
            return vb;
        }
        return vb || getContext().getConfig().getBlotterConfig().isUnrestricted();
    }

    /**
     * Whether the settings name a blotter that can be set up: they have an entity type, and the
     * entity of that type exists in the desk tree.
     */
    public static boolean isConfigured( final BlotterSettings settings )
    {
        final DestinationType type = settings.getDestinationType();
        return type != null && isDestinationAvailable( settings.getEntityName(), type );
    }

    /**
     * Called before the layout of the window holding the blotter changes: a blotter of an unknown
     * user is given to the own user first, so the new layout shows it under the own name.
     */
    public static void beforeLayoutChange( final BlotterSettings settings )
    {
        fixUnknownUser( settings );
    }

    /**
     * The user a blotter of the settings belongs to: the name of the session's user for the own
     * blotter, else the resolved entity name.
     */
    public static String resolveUserName( final BlotterSettings settings )
    {
        if (Boolean.TRUE.equals( settings.getMyself() ))
        {
            return getContext().getSession().getUser().getName();
        }
        return resolveEntityName( settings );
    }

    /**
     * Checks whether the destination with the given name and type exists.
     *
     * @param eName         the name
     * @param destType      the destination type
     *
     * @return <code>true</code> for existing destinations, and when the desk
     *         tree is not available
     */
    public static boolean isDestinationAvailable( final String eName, final DestinationType destType )
    {
        final boolean testGen = BlotterManager.isActive();
        boolean d = getContext().getOmsSettings().hasDeskTree();
        DestinationUtil tree;
        if (testGen)
        {
            // Without a desk tree, only the logged-in user's own User destination counts as
            // available.
            if (!d)
            {
                return destType == DestinationType.USER
                    && getContext().getSession().getUser().hasName(eName);
            }
            tree = getDestinationTree();
            d = tree.isAvailable();
        }
        // A desk tree that is present but not available is treated as having every destination.
        if (!d)
        {
            LOGGER.warn( "Desk tree is not available" );
            return true;
        }
        tree = getDestinationTree();
        return tree.find(eName, destType) != null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterLoad()
    {
        super.afterLoad();
        final boolean testGen = BlotterManager.isInactive();
        getEntityName();

        Boolean v = this.m_myself;
        if (!testGen)
        {
            // Content marked as the own is re-resolved, so its name follows the current session
            // rather than the stored one.
            if ( Boolean.TRUE.equals( v ) )
            {
                this.resolvedName = resolveEntityName( this );
            }
            v = this.m_myself;
        }
        // Content stored without the flag gets it computed here.
        if ( v == null )
        {
            this.m_myself = isMyself( this );
        }

        boolean empty = StringUtils.isEmpty( resolvedName );
        if (!testGen)
        {
            if ( empty )
            {
                // This marker is what fixUnknownUser and isVisibleTo look for.
                this.resolvedName = "UNKNOWN_USER";
            }
            empty = StringUtils.isEmpty( m_pageName );
        }
        if ( !empty )
        {
            return;
        }
        // An empty page name falls back to the blotter tag.
        this.m_pageName = Tags.BLOTTER.getText();
    }

    /**
     * Indicates whether this content's subject is the own user.
     *
     * @return <code>true</code> for a User blotter of the user logged into
     *         this TWS session
     */
    @Override
    public boolean isOwnUser()
    {
        // Both the name and the User type must match.
        return ClientContext.getInstance().getSession().getUser().hasName( resolvedName )
            && getDestinationType() == DestinationType.USER;
    }

    /** {@inheritDoc} */
    @Override
    public void refresh()
    {
        // Nothing to do
    }

    /** {@inheritDoc} */
    @Override
    public boolean isModified()
    {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void attach( final Tab tab )
    {
        // Nothing to do
    }

    /**
     * Assigns a non-own User blotter of an unknown user to the own user,
     * unless in multi user mode.
     */
    public static void fixUnknownUser( final BlotterSettings settings )
    {
        final boolean testGen = BlotterManager.isActive();
        // Only User blotters marked as not own and holding the unknown-user marker are reassigned.
        // Multi-user mode leaves them alone.
        if (Boolean.FALSE.equals( settings.getMyself() ))
        {
            if (testGen && settings.getDestinationType() != DestinationType.USER)
            {
                return;
            }
            if (settings.getEntityNameOrDefault() == "UNKNOWN_USER"
                && !getContext().getFeatures().isMultiUser())
            {
                settings.assignUnknownUser();
            }
        }
    }

    @Override
    public void assignUnknownUser()
    {
        this.m_myself 	 = Boolean.TRUE;
        this.resolvedName = resolveEntityName( this );
    }

    /** {@inheritDoc} */
    @Override
    public void restore( final int id, final ActivatableContainer model )
    {
        final boolean po = BlotterManager.isInactive();

        // Runs before the access check, because reassigning changes the resolved name that
        // isOwnUser reads during that check.
        fixUnknownUser( this );
        if ( !po )
        {
            if ( !this.isAccessible() )
            {
                // Inaccessible content is parked on the desk tree as pending and gets no model.
                setPending(true);

                getDestinationTree().addPending( this );
                return;
            }
        }
        // Content loaded without filter settings gets empty ones.
        if ( po || m_filterSettings == null )
        {
            m_filterSettings = new FilterSettings();
        }
        getContext().getBlotterTracker().onBlotterWindowRestored();
        final BlotterModel blotter = new BlotterModel( this );
        if ( !po )
        {
            model.add( blotter
                           , getTitle()
                           , PlacementStrategy.DEFAULT );
            // With an unrestricted configuration, the page is added but not activated.
            if ( getContext().getConfig().getBlotterConfig().isUnrestricted() )
            {
                return;
            }
        }
        model.activate( ContainerHelper.activation( model ) );
    }

    /**
     * Indicates whether this blotter view is accessible for the user running on
     * this TWS instance.
     *
     * @return <code>true</code>, if the user running this instance is allowed
     *         to access this blotter window
     */
    public boolean isAccessible()
    {
        final boolean testGen = BlotterManager.isInactive();
        boolean isIt = getContext().getFeatures().hasBlotterAccess();
        if (!testGen)
        {
            if (!isIt)
            {
                return false;
            }
            isIt = isVisibleTo( this );
        }
        return isIt;
    }

    /** {@inheritDoc} */
    @Override
    public ContentCopySettings getCopySettings()
    {
        final Tab tab = getTabRegistry().findTab(
            getContext().getSession().getUser().getName(),
                DestinationType.USER,
                    BlotterModel.class);

        final Window window = getTabRegistry().getWindow(tab);

        // Copies globally when the own user's blotter tab has no window.
        final boolean asGlobal = window == null;
        return ContentCopySettings.of( getTabRegistry(), asGlobal );
    }

    @Override
    public synchronized void setLayoutName( final String name )
    {
        final boolean testGen = BlotterManager.isActive();
        if (testGen)
        {
            if ( !StringUtils.areEqual( this.m_layoutName, name ) )
            {
                // A new layout name drops the cached layouts, so they are rebuilt on next use.
                layoutPlugin = null;
            }
        }

        this.m_layoutName = name;
    }

    /** The session of the blotter. */
    private static ClientContext getContext()
    {
        return ClientContext.getInstance();
    }

    private final CustomLayouts getLayoutPlugin()
    {
        final boolean testGen = BlotterManager.isActive();
        CustomLayouts plugin;
        // The lock guards only the field; layouts are built outside it, so concurrent first calls
        // may each build one, and the last stored wins. An empty layout name gives the default
        // layouts.
        synchronized (this)
        {
            plugin = layoutPlugin;
        }

        // Create the layouts on first use.
        if (testGen)
        {
            if (plugin == null)
            {
                plugin = StringUtils.isEmpty( getLayoutName() )
                    ? new CustomLayouts()
                    : new CustomLayouts(getLayoutName(),
                        true);
                synchronized (this)
                {
                    layoutPlugin = plugin;
                }
            }
        }

        return plugin;
    }

    @Override
    public final Layout getPrimaryLayout()
    {
        return getLayoutPlugin().getPrimaryLayout();
    }

    @Override
    public final Layout getSecondaryLayout()
    {
        return getLayoutPlugin().getSecondaryLayout();
    }

    @Override
    public final Layout getTertiaryLayout()
    {
        return getLayoutPlugin().getTertiaryLayout();
    }

    @Override
    public final Layout getOptionalLayout()
    {
        // Null when the OMS settings have no optional layout.
        return getContext().getOmsSettings().hasOptionalLayout()
            ? getLayoutPlugin().getOptionalLayout()
            : null;
    }

    @Override
    public TicketSortInfo getTicketSortInfo()
    {
        final boolean testGen = BlotterManager.isInactive();
        TicketSortInfo info = m_ticketSortInfo;
        if (!testGen)
        {
            // Created on first use and kept.
            if (m_ticketSortInfo == null)
            {
                m_ticketSortInfo = new TicketSortInfo();
            }

            info = m_ticketSortInfo;
        }
        return info;
    }
}
