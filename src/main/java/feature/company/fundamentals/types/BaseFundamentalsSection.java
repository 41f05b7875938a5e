package feature.company.fundamentals.types;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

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
    private static int[] flags;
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

    protected BaseFundamentalsSection(String name, int eventId, boolean usesRatios, NewsGroup... childGroups) {
        this.name = name;
        this.eventId = eventId;
        this.usesRatios = usesRatios;
        this.childGroups = childGroups == null ? new NewsGroup[0] : childGroups.clone();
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
        return eventId;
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

    @Override
    public String toString() {
        return name;
    }
}
