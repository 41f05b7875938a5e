/*
 * Base type for record filters: each subclass decides through matches whether an AnalystXmlRecord
 * passes, and carries a short tag for its label and a long tag for its tooltip. The static
 * instances are the fixed set of filters offered. Every subclass, and several other classes in
 * this package, reads the shared static strings array on each call, and a non-null value switches
 * them to other branches.
 */
package feature.analystaction.ui;

import feature.analystaction.data.xml.AnalystXmlRecord;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

public abstract class AnalystFilter {

    public static final AnalystFilter   ALL             = new AllRecordsFilter(Tags.FILTER_ALL, Tags.FILTER_ALL);

    public static final AnalystFilter   DEFAULT;
    public static final AnalystFilter   ACTIVE;
    public static final AnalystFilter   INACTIVE;

    public static final AnalystFilter   HAS_TYPE;
    public static final AnalystFilter   LACKS_TYPE;

    public static final AnalystFilter   PROPERTY;

    /**
     * Shared by all filters and several UI tasks; it is null after class initialisation until
     * setStrings is called.
     */
    private static String[] strings;

    static {
        // Set to null before any of the filter instances below are created.
        setStrings(null);
        DEFAULT = new ActiveActionsFilter(Tags.FILTER_DEFAULT, Tags.FILTER_DEFAULT);
        ACTIVE = new ActiveFilter(Tags.FILTER_ACTIVE, Tags.FILTER_ACTIVE_TOOLTIP);
        INACTIVE = new InactiveFilter(Tags.FILTER_INACTIVE, Tags.FILTER_INACTIVE_TOOLTIP);
        HAS_TYPE = new HasTypeFilter(Tags.FILTER_HAS_TYPE, Tags.FILTER_HAS_TYPE);
        LACKS_TYPE = new LacksTypeFilter(Tags.FILTER_LACKS_TYPE, Tags.FILTER_LACKS_TYPE);
        PROPERTY = new OptionPositionsFilter(Tags.FILTER_PROPERTY, Tags.FILTER_PROPERTY);
    }

    AnalystFilter(Tag shortName, Tag longName) {
        this.shortName = shortName;
        this.longName = longName;
    }

    /**
     * Returns true when the record passes; because subclasses read the shared strings on every
     * call, the same record can give a different result after setStrings.
     */
    public abstract boolean matches(AnalystXmlRecord entry);

    private final Tag shortName;

    private final Tag longName;

    public String getLabel() {
        return shortName.getText();
    }

    public String getTooltip() {
        return longName.getText();
    }

    @Override
    public String toString() {
        return shortName.getText();
    }

    /**
     * Replaces the array for every reader at once; passing null restores the default branches.
     */
    public static void setStrings(String[] value) {
        strings = value;
    }

    public static String[] getStrings() {
        return strings;
    }
}
