/*
 * A writable section for legacy text: both its field value and its field object are the state's
 * legacy text string, and its enablement, lock state and label come from the client's legacy
 * subscription. Whether subscriptions are available gates both the enabled and the locked checks,
 * and the flags array switches how. The source tag carries today's formatted date.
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

final class LegacyFundamentalsSection extends BaseFundamentalsSection {

    LegacyFundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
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
        return 27;
    }

    @Override
    public SelectorKind[] getFieldDefs() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    @Override
    public String getFieldValue(FundamentalsState state) {
        return state.getLegacyText();
    }

    /**
     * Unlike sections with a separate data object, the object form here is the same string as the
     * text form.
     */
    @Override
    public Object getFieldObject(FundamentalsState state) {
        return state.getLegacyText();
    }

    @Override
    public void setFieldValue(FundamentalsState state, String value) {
        state.setLegacyText(value);
    }

    /**
     * With flags unset, availability alone decides. With flags set, unavailable subscriptions mean
     * disabled; otherwise the legacy subscription's active state decides.
     */
    @Override
    public boolean isEnabled() {
        if (getFlags() == null) {
            return getClient().getSubscriptions().isAvailable();
        }
        if (getClient().getSubscriptions().isAvailable()) {
            return getClient().getSubscriptions().getLegacySubscription().isActive();
        }
        return false;
    }

    /**
     * With flags set, the section is locked only when subscriptions are available and the legacy
     * subscription is not subscribed; with flags unset, it is locked whenever subscriptions are
     * available.
     */
    @Override
    public boolean isLocked() {
        if (getFlags() == null) {
            return getClient().getSubscriptions().isAvailable();
        }
        if (getClient().getSubscriptions().isAvailable()) {
            return !getClient().getSubscriptions().getLegacySubscription().isSubscribed();
        }
        return false;
    }

    @Override
    public CalendarDate getStartDate() {
        return CalendarDate.parse("20130101");
    }

    /**
     * Formats the current date into the dated source tag on each call, so the text changes from
     * day to day.
     */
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

    @Override
    public Subscription getSettings() {
        return getClient().getSubscriptions().getLegacySubscription();
    }

    @Override
    public String getLabel() {
        return legacyLabel(getSettings());
    }

}
