package feature.company.fundamentals.types;

import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.SectionType;
import feature.messages.Message2;
import feature.popup.FeaturePopup;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jclient.ApplicationMode;
import jclient.ClientContext;

import jfix.Subscription;

import jutils.CalendarDate;

import trader.common.tag.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A section of the fundamentals view: ratios, estimates, reports and the others. A section knows
 * the event its listeners are told with when its data arrives, the groups of choices under it and
 * whether it shows ratios. SECTION_GROUP is the group whose choices are the sections.
 */
public class BaseFundamentalsSection implements FundamentalItem {
    /** Flags the fundamentals config reads; non-null in normal running, so it takes its full branch. */
    private static int[] flags = new int[0];
    private static final List<BaseFundamentalsSection> SECTIONS = new ArrayList<>();

    public static final BaseFundamentalsSection NONE = new BaseFundamentalsSection("NONE", 100, false, false);
    public static final BaseFundamentalsSection ALL = new BaseFundamentalsSection("ALL", 101, false, false);
    public static final BaseFundamentalsSection RATIOS = new BaseFundamentalsSection("RATIOS", 102, true, true);
    public static final BaseFundamentalsSection ESTIMATES = new BaseFundamentalsSection("ESTIMATES", 103, true, true);
    public static final BaseFundamentalsSection SUPPLEMENT = new BaseFundamentalsSection("SUPPLEMENT", 104, false, true);
    public static final BaseFundamentalsSection EXTENDED = new BaseFundamentalsSection("EXTENDED", 105, false, true);
    public static final BaseFundamentalsSection SIMILAR_PRODUCTS = new BaseFundamentalsSection("SIMILAR_PRODUCTS", 106, false, true);
    public static final BaseFundamentalsSection INSIDER_HOLDINGS = new BaseFundamentalsSection("INSIDER_HOLDINGS", 107, false, true);
    public static final BaseFundamentalsSection PEERS = new BaseFundamentalsSection("PEERS", 108, true, true);
    public static final BaseFundamentalsSection REPORTS_SECTION = new BaseFundamentalsSection("REPORTS", 109, false, true);
    public static final BaseFundamentalsSection LICENSED_SECTION = new BaseFundamentalsSection("LICENSED", 110, false, true);
    public static final BaseFundamentalsSection LICENSED_SUBSECTION = new BaseFundamentalsSection("LICENSED_SUBSECTION", 111, false, false);
    /** The section a new view opens on. */
    public static final BaseFundamentalsSection DEFAULT_SECTION = RATIOS;

    /** The group whose choices are the sections. */
    public static final NewsGroup SECTION_GROUP = new NewsGroup("SECTION", 3, DEFAULT_SECTION, SECTIONS.toArray(new FundamentalItem[0]));

    private final String name;
    private final int eventId;
    private final boolean usesRatios;
    private final NewsGroup[] childGroups;
    private final Subscription ownSettings;
    private Tag tag;
    private String label;
    private String labelRegEx;
    private SectionType sectionType = SectionType.NONE;

    /** Help shown for the sections of the fundamentals subscription. */
    private static final Message2 FUNDAMENTALS_HELP =
            new Message2(149, Message2.INFORMATION, new Tag("Message_Fundamentals_Section_Help"),
                    ApplicationMode.TRADING);
    /** Help shown for the other sections. */
    private static final Message2 SECTION_HELP =
            new Message2(150, Message2.INFORMATION, new Tag("Message_Section_Help"), ApplicationMode.TRADING);

    protected BaseFundamentalsSection(String name, int eventId, boolean usesRatios, NewsGroup... childGroups) {
        this.name = name;
        this.eventId = eventId;
        this.usesRatios = usesRatios;
        this.childGroups = childGroups == null ? new NewsGroup[0] : childGroups.clone();
        // Sections without a subscription of their own are always subscribed and active.
        this.ownSettings = new Subscription(name);
        ownSettings.setSubscribed(true);
        ownSettings.setActive(true);
    }

    /**
     * A section whose content comes from a source: its tag, the label it is shown with, the
     * pattern report titles of the section match, and the kind of source. Its events are told
     * with its section id.
     */
    protected BaseFundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
        this(label != null ? label : String.valueOf(tag), -1, false);
        this.tag = tag;
        this.label = label;
        this.labelRegEx = labelRegEx;
        this.sectionType = sectionType == null ? SectionType.NONE : sectionType;
    }

    private BaseFundamentalsSection(String name, int eventId, boolean usesRatios, boolean offered) {
        this(name, eventId, usesRatios);
        if (offered) {
            SECTIONS.add(this);
        }
    }

    public static int[] getFlags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return name.charAt(0) + name.substring(1).toLowerCase().replace('_', ' ');
    }

    @Override
    public SelectorKind[] getSelectorKinds() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    /** The event listeners are told with when the section's data arrived or failed. */
    public int getEventId() {
        return eventId >= 0 ? eventId : getSectionId();
    }

    /** The event listeners are told with when the section's choices were updated. */
    public int getUpdateId() {
        return eventId + 100;
    }

    /** Whether the section shows fundamental ratios, so ratio changes concern it. */
    public boolean usesRatios() {
        return usesRatios;
    }

    /** The groups of choices under the section. */
    public NewsGroup[] getChildGroups() {
        return childGroups.clone();
    }

    public boolean hasSubtypes() {
        return childGroups.length > 0;
    }

    /** The section a choice of this section belongs to: the section itself. */
    public BaseFundamentalsSection getCategory() {
        return this;
    }

    /** The default choice of each group under the section. */
    public Map<NewsGroup, FundamentalItem> getDefaultItems() {
        Map<NewsGroup, FundamentalItem> items = new HashMap<>();
        NewsGroup[] groups = this == ALL ? new NewsGroup[] { SECTION_GROUP } : childGroups;
        for (NewsGroup group : groups) {
            items.put(group, group.getDefaultValue());
        }
        return items;
    }

    /** The sections the view offers, in order. */
    public FundamentalItem[] all() {
        return SECTIONS.toArray(new FundamentalItem[0]);
    }

    /** The section's own label, without the state of its subscription. */
    public String getDisplayName() {
        return label != null ? label
                : name.charAt(0) + name.substring(1).toLowerCase().replace('_', ' ');
    }

    public Tag getTag() {
        return tag;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    /** Whether a report title belongs to the section; sections without a pattern take none. */
    public boolean matchesLabel(String title) {
        return labelRegEx != null && title != null && title.matches(labelRegEx);
    }

    /** The groups of data the section shows. */
    public NewsGroup[] getDataTypes() {
        return getChildGroups();
    }

    /** Whether the section's text cannot be changed; true for sections without a source. */
    public boolean isReadOnly() {
        return sectionType == SectionType.NONE;
    }

    /** The id the section's content is stored and requested under. */
    public int getSectionId() {
        return eventId;
    }

    public SelectorKind[] getFieldDefs() {
        return getSelectorKinds();
    }

    /** The section's text in the state; null when it has none. */
    public String getFieldValue(FundamentalsState state) {
        Object value = state.get(this);
        return value == null ? null : value.toString();
    }

    public Object getFieldObject(FundamentalsState state) {
        return state.get(this);
    }

    public void setFieldValue(FundamentalsState state, String value) {
        state.put(this, value);
    }

    public boolean isEnabled() {
        return getSettings().isActive();
    }

    public boolean isLocked() {
        return !getSettings().isSubscribed();
    }

    public boolean isHidden() {
        return !isEnabled();
    }

    /** The text that names where the section's content comes from. */
    public String getSourceTag() {
        return getLabel();
    }

    public Message2 getHelpMessage() {
        return defaultHelpMessage();
    }

    /** The subscription the section needs. */
    public Subscription getSettings() {
        return ownSettings;
    }

    /** The key the login's entitlements grant the section under: its name. */
    public String getEntitlementKey() {
        return name;
    }

    /** The first day the section has content for; NONE when it has no such limit. */
    public CalendarDate getStartDate() {
        return CalendarDate.NONE;
    }

    /** The popup offered when the section is locked: the fundamentals subscription's. */
    public FeaturePopup getPopup() {
        return FeaturePopup.FUNDAMENTALS;
    }

    /** The data groups of a section chosen in the section group. */
    protected NewsGroup[] standardNewsGroups() {
        return new NewsGroup[] { SECTION_GROUP };
    }

    /** The data groups of a vendor section: the section group and the section's own groups. */
    protected NewsGroup[] reutersNewsGroups() {
        NewsGroup[] groups = new NewsGroup[childGroups.length + 1];
        groups[0] = SECTION_GROUP;
        System.arraycopy(childGroups, 0, groups, 1, childGroups.length);
        return groups;
    }

    protected static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The section's label, followed by the subscription's name while it is not subscribed. */
    protected String fundamentalsLabel(Subscription settings) {
        String text = label != null ? label : name;
        return settings == null || settings.isSubscribed() ? text
                : text + " (" + settings.getName() + ")";
    }

    /** Same rule as fundamentalsLabel, for the sections of the older service. */
    protected String legacyLabel(Subscription settings) {
        return fundamentalsLabel(settings);
    }

    /** The message that data needs the fundamentals subscription: its help message. */
    public static Message2 subscriptionMessage() {
        return FUNDAMENTALS_HELP;
    }

    protected Message2 fundamentalsHelpMessage() {
        return FUNDAMENTALS_HELP;
    }

    protected Message2 defaultHelpMessage() {
        return SECTION_HELP;
    }

    @Override
    public String toString() {
        return name;
    }
}
