/*
 * Base content for a lightweight blotter tile. It supplies the blotter settings with ticket
 * filtering turned off and with every layout getter returning null. It keeps the tile's identity
 * (user name, entity, title, whether the tile is the user's own) and resolves it through
 * BlotterContent and the client's blotter services. Several getters take different branches
 * depending on the static boot flags held by BlotterLightTilePanel. resolveDefaults can change
 * those flags for every tile.
 */
package feature.blotter.lighttile;

import feature.blotter.BlotterContent;
import feature.blotter.BlotterSettings;
import feature.blotter.FilterSettings;
import feature.blotter.LayoutTitleFormatter;
import feature.blotter.TicketFilter;
import feature.blotter.TicketSortInfo;
import feature.desktop.tiles.LightTileContent;
import feature.destination.DestinationType;
import feature.destination.DestinationUtil;

import jcolumn.Layout;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

public abstract class BlotterLightTileContent extends LightTileContent implements BlotterSettings {

  /**
   * Fallback user name that resolveDefaults substitutes, as described there.
   */
  public static final String UNKNOWN_USER_NAME = "UNKNOWN_USER";

  protected WintabColorSchemaStyle m_style;
  /**
   * Transient, so it is not serialized; initIdentity and resolveDefaults fill it in again.
   */
  private transient String defaultName;
  protected DestinationType m_entityType;
  protected String m_entityName;
  protected String m_title;

  protected String m_blotterTitle;
  protected String m_layoutName;
  /**
   * Null until computed; resolveDefaults fills it in when still null.
   */
  private Boolean m_myself;
  private TicketSortInfo m_ticketSortInfo;

  @Override
  public void applyTicketFilter(final TicketFilter filter) {
    StringUtils.reportError("Ticket filtering is not supported!");
  }

  @Override
  public TicketFilter getTicketFilter() {
    return TicketFilter.ANY;
  }

  @Override
  public boolean isTicketFilterable() {
    return false;
  }

  @Override
  public WintabColorSchemaStyle getStyle() {
    return m_style;
  }

  @Override
  public String getUserName() {
    return defaultName;
  }

  @Override
  public String getEntityName() {
    // With boot flags set, a null entity name falls back to the user name; with flags at 0 the
    // user name is returned even when an entity name is set.
    return BlotterLightTilePanel.getBootFlags() != 0 ? (m_entityName != null ? m_entityName : defaultName) : defaultName;
  }

  @Override
  public DestinationType getEntityType() {
    return m_entityType;
  }

  @Override
  public Layout getHeaderLayout() {
    return null;
  }

  @Override
  public Layout getBodyLayout() {
    return null;
  }

  @Override
  public Layout getFooterLayout() {
    return null;
  }

  @Override
  public Layout getSummaryLayout() {
    return null;
  }

  @Override
  public String getTitle() {
    // Mask 0 means boot flags are set, and then an empty title is replaced by the subclass tag's
    // label; with flags at 0 the stored title is returned as is, even if null or empty.
    return (BlotterLightTilePanel.getDefaultMask() == 0) ? ((StringUtils.isEmpty(m_title)) ? getTagSource().getLabel() : m_title) : m_title;
  }

  @Override
  public synchronized String getDisplayName() {
    // Synchronized together with setLayoutName so the name read here is the one last set.
    return LayoutTitleFormatter.format(m_layoutName, getDefaultLayoutName());
  }

  @Override
  public FilterSettings getFilterSettings() {
    return null;//filtering is not supported.
  }

  @Override
  public Boolean getMyself() {
    return m_myself;
  }

  public final String getBlotterTitle() {
    return m_blotterTitle;
  }

  protected abstract Tag getTagSource();

  @Override
  public void setTitle(final String title) {
    m_title = title;
  }

  @Override
  public synchronized void setLayoutName(final String layoutName) {
    m_layoutName = layoutName;
  }

  private static DestinationUtil getDestinationRegistry() {
    return getClient().getDestinationService().getDestinationUtil();
  }

  /** What the session's blotters share: their destinations, users and whether they can be set up. */
  private static feature.blotter.BlotterServices getClient() {
    return jclient.ClientContext.getInstance().getBlotterServices();
  }

  /** The application the tile content lives in. */
  protected static jclient.ClientContext getAppContext() {
    return jclient.ClientContext.getInstance();
  }

  protected BlotterLightTileContent() {
  }

  protected BlotterLightTileContent(final WintabColorSchemaStyle style, final String userName, final DestinationType entityType,
    final String entityName, final String title) {
    m_style = style;
    final int mask = BlotterLightTilePanel.getDefaultMask();
    defaultName = userName;
    m_entityName = entityName;
    m_entityType = entityType;
    m_title = title;
    // Evaluated after the identity fields above are assigned, so anything it reads from this
    // object is already set.
    m_myself = BlotterContent.isMyself(this);
    if (mask != 0) {
      StringUtils.setEnabled(StringUtils.isEnabled());
    }
  }

  @Override
  public final boolean isVisibleToUser() {
    // Visible only when the user name is among the service's known users and the entity type is
    // USER; an entity of any other type is hidden.
    return getClient().getUserService().getUsers().contains(defaultName) && getEntityType() == DestinationType.USER;
  }

  @Override
  protected boolean isConfigured() {
    final boolean conf = getClient().getBlotterService().isEnabled();
    // With boot flags set, the tile also needs BlotterContent.isConfigured; with flags at 0 the
    // service being enabled is enough.
    return (BlotterLightTilePanel.getDefaultMask() == 0) ? conf && BlotterContent.isConfigured(this)
        : conf;
  }

  @Override
  public void onLayoutChanged(final int mode, final ActivatableContainer tab) {
    // Notified before the superclass applies the change, so it acts on the layout state that
    // exists before the switch.
    BlotterContent.beforeLayoutChange(this);
    super.onLayoutChanged(mode, tab);
  }

  @Override
  public void initIdentity() {
    m_myself = Boolean.TRUE;
    defaultName = BlotterContent.resolveUserName(this);
  }

  @Override
  public TicketSortInfo getTicketSortInfo() {
    // Created lazily only while boot flags are set; with flags at 0 nothing else assigns the
    // field, so null is returned.
    if (BlotterLightTilePanel.getBootFlags() != 0 && m_ticketSortInfo == null) {
      m_ticketSortInfo = new TicketSortInfo();
    }
    return m_ticketSortInfo;
  }

  @Override
  public void resolveDefaults() {
    // Captured before the superclass call, and every branch below uses this captured value rather
    // than the current flags.
    int originalInfo = BlotterLightTilePanel.getBootFlags();
    super.resolveDefaults();
    if (originalInfo!= 0){
      if (Boolean.TRUE.equals(m_myself)){
        defaultName = BlotterContent.resolveUserName(this);
      }
    }
    if (m_myself == null) {
      m_myself = BlotterContent.isMyself(this);
    }
    // With flags set, an empty name becomes UNKNOWN_USER and a real name is kept; with flags at 0
    // the name is UNKNOWN_USER whatever it was.
    defaultName = originalInfo != 0 ? (StringUtils.isEmpty(defaultName) ? UNKNOWN_USER_NAME : defaultName) : UNKNOWN_USER_NAME;
    if (!StringUtils.isEnabled()) {
      // Bumps the shared flags by one, for example 27 to 28, which affects every tile that reads
      // them afterwards.
      BlotterLightTilePanel.setBootFlags(originalInfo + 1);
    }
    
  }
}
