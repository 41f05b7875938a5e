/*
 * A fundamentals section that carries no field data: reads return null and writes are ignored. Its
 * enabled, locked and hidden answers come from the client's account state and access permissions,
 * and they switch on whether BaseFundamentalsSection's shared flags array is set. The source tag
 * it reports is a date range whose start and end are both today's formatted date.
 */
package feature.company.fundamentals.types;

import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.SectionType;
import feature.messages.Message2;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.util.Calendar;

import jfix.Permissions;
import jfix.Subscription;
import jutils.CalendarDate;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ConditionalFundamentalsSection extends BaseFundamentalsSection {

    ConditionalFundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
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
        return 28;
    }

    @Override
    public SelectorKind[] getFieldDefs() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    /**
     * No value is held for this section, so callers get null for both the text and the object
     * forms.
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
        // no op
    }

    /**
     * With flags unset, the answer is just the account's restricted state. With flags set, a
     * restricted account is refused first, then permission access grants it, and otherwise account
     * eligibility decides.
     */
    @Override
    public boolean isEnabled() {
        if (getFlags() == null) {
            return getClient().getAccount().isRestricted();
        }
        if (getClient().getAccount().isRestricted()) {
            return false;
        }
        if (Permissions.hasAccess(getClient())) {
            return true;
        }
        return getClient().getAccount().isEligible();
    }

    @Override
    public boolean isLocked() {
        if (getFlags() == null) {
            return getClient().getAccount().isRestricted();
        }
        if (getClient().getAccount().isRestricted()) {
            return false;
        }
        if (Permissions.hasAccess(getClient())) {
            return true;
        }
        return getClient().getAccount().isEligible();
    }

    @Override
    public CalendarDate getStartDate() {
        return CalendarDate.parse("20120701");
    }

    @Override
    public String getSourceTag() {
        // The current time is cast to Calendar and formatted once, then used as both the start and
        // the end of the range, so the tag covers a single day.
        String curDate = CalendarDate.format((Calendar) CalendarDate.now());
        return Tags.DATE_RANGE_SOURCE.format(new String[]{curDate, curDate});
    }

    @Override
    public boolean isHidden() {
        // With flags set, the section is hidden exactly when it is not enabled; with flags unset,
        // the test is inverted.
        if (getFlags() != null) {
            return !isEnabled();
        }
        return isEnabled();
    }

    @Override
    public Message2 getHelpMessage() {
        return null;
    }

    @Override
    public Subscription getSettings() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

}
