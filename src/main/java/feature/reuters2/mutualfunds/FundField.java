package feature.reuters2.mutualfunds;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.ColumnCategory;
import jcolumn.ColumnType;

/**
 * A mutual fund figure that the fund data ticks carry: its key, the tick it arrives in, the column
 * that shows it and the texts of that column. Fields the server names that are not listed here
 * are made on demand by {@link #byKey}.
 */
public final class FundField {
    private static final Map<String, FundField> BY_KEY = new ConcurrentHashMap<>();
    /** Column ids of fields made on demand are counted up from here. */
    private static final int DYNAMIC_COLUMN_BASE = 4400;
    private static int nextDynamicColumn = DYNAMIC_COLUMN_BASE;

    /** The groups the fund columns are listed under. */
    public enum Group {
        PERFORMANCE("Performance"),
        YIELD("Yield"),
        ASSETS("Assets"),
        OTHER("Fund Data");

        private final String title;

        Group(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static final FundField NET_CHANGE = new FundField("NET_CHANGE", "fundNetChange", 4301,
            "Change", "Fund net change", "Change of the net asset value since the previous close.", Group.PERFORMANCE);
    public static final FundField PERCENT_CHANGE = new FundField("PERCENT_CHANGE", "fundPctChange", 4302,
            "Change %", "Fund change in percent", "Change of the net asset value since the previous close, in percent.",
            Group.PERFORMANCE);
    public static final FundField SEC_YIELD_7_DAY = new FundField("SEC_YIELD_7_DAY", "secYield7Day", 4303,
            "7-Day Yield", "7-day SEC yield", "The annualized yield of the fund over the last seven days.", Group.YIELD);
    public static final FundField SEC_YIELD_7_DAY_DETAIL = new FundField("SEC_YIELD_7_DAY_DETAIL", "secYield7DayDetail",
            4304, "7-Day Yield Detail", "Date of the 7-day SEC yield", "The day the 7-day yield was reported.",
            Group.YIELD);
    public static final FundField TOTAL_NET_ASSETS = new FundField("TOTAL_NET_ASSETS", "totalNetAssets", 4305,
            "Net Assets", "Total net assets", "The total net assets of the fund.", Group.ASSETS);
    public static final FundField TOTAL_NET_ASSETS_DETAIL = new FundField("TOTAL_NET_ASSETS_DETAIL",
            "totalNetAssetsDetail", 4306, "Net Assets Detail", "Date of the total net assets",
            "The day the total net assets were reported.", Group.ASSETS);
    public static final FundField TOTAL_NET_ASSETS_SUFFIX = new FundField("TOTAL_NET_ASSETS_SUFFIX",
            "totalNetAssetsSuffix", 4307, "Net Assets Class", "Share class of the total net assets",
            "Whether the total net assets are of the share class or the whole fund.", Group.ASSETS);
    /** The field of a column made without one. */
    public static final FundField DEFAULT = TOTAL_NET_ASSETS;

    private final String key;
    private final String tickName;
    private final int columnId;
    private final String name;
    private final String tooltip;
    private final String description;
    private final Group group;

    private FundField(String key, String tickName, int columnId, String name, String tooltip, String description,
            Group group) {
        this.key = key;
        this.tickName = tickName;
        this.columnId = columnId;
        this.name = name;
        this.tooltip = tooltip;
        this.description = description;
        this.group = group;
        BY_KEY.put(key, this);
    }

    /** The field of the key; an unknown key makes a field in the OTHER group with its own column. */
    public static FundField byKey(String key) {
        FundField field = BY_KEY.get(key);
        if (field != null) {
            return field;
        }
        synchronized (BY_KEY) {
            field = BY_KEY.get(key);
            if (field == null) {
                field = new FundField(key, key, nextDynamicColumn++, key, key, key, Group.OTHER);
            }
            return field;
        }
    }

    public String getKey() {
        return key;
    }

    /** The id the field's data is subscribed with: its tick name. */
    public String getId() {
        return tickName;
    }

    /** The name of the tick the field arrives in. */
    public String getTickName() {
        return tickName;
    }

    public int getColumnId() {
        return columnId;
    }

    /** The category the field's column is listed under. */
    public ColumnCategory getColumnType() {
        return ColumnType.FUNDAMENTALS_DEFAULT;
    }

    public String getName() {
        return name;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getDescription() {
        return description;
    }

    public Group getGroup() {
        return group;
    }

    @Override
    public String toString() {
        return key;
    }
}
