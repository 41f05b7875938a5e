/*
 * An inert section: it holds no field data, ignores writes, and reports itself neither enabled nor
 * locked. It still uses the legacy subscription for its settings and label, and reports a dated
 * source tag built from today's date.
 */
package feature.company.fundamentals.types;

import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.SectionType;
import feature.messages.Message2;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.util.Calendar;

import jfix.Subscription;
import jutils.CalendarDate;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class NullFundamentalsSection extends BaseFundamentalsSection {

    NullFundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
        super(tag, label, labelRegEx, sectionType);
    }

    @Override
    public NewsGroup[] getDataTypes() {
        return standardNewsGroups();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int getSectionId() {
        return 29;
    }

    @Override
    public SelectorKind[] getFieldDefs() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    /**
     * Returns null for text and object alike, so callers must accept a missing value.
     */
    @Override
    public String getFieldValue(FundamentalsState state) {
        return null;
    }

    @Override
    public Object getFieldObject(FundamentalsState state) {
        return null;
    }

    @Override
    public void setFieldValue(FundamentalsState state, String value) {
        // No Op
    }

    /**
     * Constant false, so isHidden below depends only on the flags: the section is hidden when
     * flags are set and shown when they are unset.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public CalendarDate getStartDate() {
        return CalendarDate.parse("20130101");
    }

    @Override
    public String getSourceTag() {
        return Tags.DATED_SOURCE.format(new String[]{CalendarDate.format((Calendar) CalendarDate.now())});
    }

    @Override
    public boolean isHidden() {
        if (getFlags() != null) {
            return !isEnabled();
        }
        return isEnabled();
    }

    @Override
    public Message2 getHelpMessage() {
        return defaultHelpMessage();
    }

    /**
     * Same subscription lookup as LegacyFundamentalsSection, so the label built from it matches
     * that section's label.
     */
    @Override
    public Subscription getSettings() {
        return getClient().getSubscriptions().getLegacySubscription();
    }

    @Override
    public String getLabel() {
        return legacyLabel(getSettings());
    }
}
