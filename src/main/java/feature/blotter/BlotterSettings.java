package feature.blotter;

import feature.destination.DestinationType;

import veldaren.wintab.WintabColorSchemaStyle;

/**
 * What a blotter window keeps about itself: whose orders it shows (a user, desk or firm), its
 * filters and ticket sort, and its colours.
 */
public interface BlotterSettings {

    /** The name of the user, desk or firm whose orders the blotter shows. */
    String getEntityName();

    /** The filters the blotter applies to its orders. */
    FilterSettings getFilterSettings();

    /** Which tickets the blotter shows. */
    TicketFilter getTicketFilter();

    /** Whether the blotter offers filters of its tickets: it has a ticket filter to show. */
    default boolean hasTicketFilters() {
        return getTicketFilter() != null;
    }

    /** How the blotter's tickets are sorted. */
    TicketSortInfo getTicketSortInfo();

    /** Chooses which tickets the blotter shows; blotters with a fixed ticket filter ignore it. */
    default void setTicketFilter(TicketFilter filter) {
    }

    /** Gives a blotter of the unknown user to the logged-in user; blotters of a known entity keep theirs. */
    default void assignUnknownUser() {
    }

    /** How the blotter's tickets are sorted, as getTicketSortInfo gives it. */
    default TicketSortInfo ticketSortInfo() {
        return getTicketSortInfo();
    }

    /** The colour schema the blotter is drawn in. */
    WintabColorSchemaStyle getStyle();

    /** The colour schema, as getStyle gives it. */
    default WintabColorSchemaStyle getColorSchema() {
        return getStyle();
    }

    /** The colour schema, as getStyle gives it. */
    default WintabColorSchemaStyle getColorSchemaStyle() {
        return getStyle();
    }

    /** The colour schema, as getStyle gives it. */
    default WintabColorSchemaStyle colorSchemaStyle() {
        return getStyle();
    }

    /** The colour schema, as getStyle gives it. */
    default WintabColorSchemaStyle getColors() {
        return getStyle();
    }

    /** Whether the blotter shows the logged-in user's own orders; null while not known yet. */
    Boolean getMyself();

    /** The orders section's column layout; the standard one unless the settings name their own. */
    default jcolumn.Layout getPrimaryLayout() {
        return jcolumn.LayoutKeys.BLOTTER_LAYOUT.getLayout();
    }

    /** The tickets section's column layout. */
    default jcolumn.Layout getSecondaryLayout() {
        return jcolumn.LayoutKeys.TICKETS_LAYOUT.getLayout();
    }

    /** The incoming tickets section's column layout. */
    default jcolumn.Layout getTertiaryLayout() {
        return jcolumn.LayoutKeys.INCOMING_TICKETS.getLayout();
    }

    /** The optional section's column layout. */
    default jcolumn.Layout getOptionalLayout() {
        return jcolumn.LayoutKeys.ORDER.getLayout();
    }

    /** The kind of window the blotter is. */
    BlotterWindowTracker.BlotterWindowType getWindowType();

    /** Whether the entity is a user, a desk or a firm. Blotters give this or getEntityType. */
    default DestinationType getDestinationType() {
        return getEntityType();
    }

    /** The same as getDestinationType. Blotters give this or getDestinationType. */
    default DestinationType getEntityType() {
        return getDestinationType();
    }

    /** The entity name, or the empty text when none is set. */
    default String getEntityNameOrDefault() {
        String name = getEntityName();
        return name == null ? "" : name;
    }

    /** Whether the blotter is the logged-in user's own. */
    default boolean isOwnUser() {
        return Boolean.TRUE.equals(getMyself()) && getDestinationType() == DestinationType.USER;
    }

    /** Whether the blotter highlights the active part of its composite cells; the user's display setting. */
    /** Shows only the tickets the filter lets through. */
    default void applyTicketFilter(TicketFilter filter) {
        setTicketFilter(filter);
    }

    /** Whether the blotter's tickets can be filtered; they can unless the blotter says otherwise. */
    default boolean isTicketFilterable() {
        return true;
    }

    /** The user the blotter belongs to: the name of its entity. */
    default String getUserName() {
        return getEntityName();
    }

    /** The layout of the blotter's header; the blotter layout unless the blotter keeps another. */
    default jcolumn.Layout getHeaderLayout() {
        return getPrimaryLayout();
    }

    /** The layout of the blotter's main table; the blotter layout unless the blotter keeps another. */
    default jcolumn.Layout getBodyLayout() {
        return getPrimaryLayout();
    }

    /** The layout of the blotter's footer row; the blotter layout unless the blotter keeps another. */
    default jcolumn.Layout getFooterLayout() {
        return getPrimaryLayout();
    }

    /** The layout of the blotter's summary; the blotter layout unless the blotter keeps another. */
    default jcolumn.Layout getSummaryLayout() {
        return getPrimaryLayout();
    }

    /** Whether the blotter may be shown to the user: its entity exists and is the user's own. */
    default boolean isVisibleToUser() {
        return BlotterContent.isVisibleTo(this);
    }

    /** Makes the blotter the own user's: it takes the name the session's user has. */
    default void initIdentity() {
        assignUnknownUser();
    }

    /**
     * The name of the layout the blotter shows when it was given none: the name of its entity,
     * else the name of its window kind.
     */
    default String getDefaultLayoutName() {
        String entity = getEntityName();
        if (entity != null && !entity.trim().isEmpty()) {
            return entity;
        }
        BlotterWindowTracker.BlotterWindowType type = getWindowType();
        return type == null ? "" : type.name();
    }

    /** The name the settings are known by: the blotter's entity, else its kind of window. */
    default String getId() {
        return getDefaultLayoutName();
    }

    /** Whether the blotter's sections are framed with a titled border: when it shows a named entity. */
    default boolean showTitleBorder() {
        String entity = getEntityName();
        return entity != null && !entity.trim().isEmpty();
    }

    default boolean isHighlightEnabled() {
        return jclient.ClientContext.hasInstance()
                && !jclient.ClientContext.getInstance().getConfig().getDisplaySettings().isCompositeHighlightOff();
    }
}
