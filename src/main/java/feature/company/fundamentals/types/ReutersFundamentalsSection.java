/*
 * A writable section backed by the client's fundamentals subscription that exposes the state's
 * Reuters text and data, with its data types taken from reutersNewsGroups. It differs from
 * FundamentalsSection in data types, field storage, section id, writability and popup, while
 * sharing the same subscription, label, help message, source tag and enabled, locked and hidden
 * logic.
 */
package feature.company.fundamentals.types;

import feature.company.fundamentals.FundamentalsState;
import feature.company.fundamentals.SectionType;
import feature.messages.Message2;
import feature.popup.FeaturePopup;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;
import jfix.Subscription;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

final class ReutersFundamentalsSection extends BaseFundamentalsSection {

    ReutersFundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
        super(tag, label, labelRegEx, sectionType);
    }

    @Override
    public NewsGroup[] getDataTypes() {
        return reutersNewsGroups();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int getSectionId() {
        return 11;
    }

    @Override
    public SelectorKind[] getFieldDefs() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    @Override
    public String getFieldValue(FundamentalsState state) {
        return state.getReutersText();
    }

    @Override
    public Object getFieldObject(FundamentalsState state) {
        return state.getReutersData();
    }

    /**
     * Only the text is written; the Reuters data object read by getFieldObject is not touched
     * here.
     */
    @Override
    public void setFieldValue(FundamentalsState state, String value) {
        state.setReutersText(value);
    }

    @Override
    public boolean isEnabled() {
        return getSettings().isActive();
    }

    /**
     * With flags set, the section is locked when the subscription is not subscribed; with flags
     * unset, the subscribed state is returned unchanged.
     */
    @Override
    public boolean isLocked() {
        if (getFlags() != null) {
            return !getSettings().isSubscribed();
        }
        return getSettings().isSubscribed();
    }

    @Override
    public String getSourceTag() {
        return Tags.FUNDAMENTALS_SOURCE.getText();
    }

    /**
     * Because isEnabled is the subscription's active state, flags set hides inactive sections and
     * flags unset hides active ones.
     */
    @Override
    public boolean isHidden() {
        if (getFlags() != null) {
            return !isEnabled();
        }
        return isEnabled();
    }

    @Override
    public Message2 getHelpMessage() {
        return fundamentalsHelpMessage();
    }

    @Override
    public Subscription getSettings() {
        return getClient().getSubscriptions().getFundamentalsSubscription();
    }

    @Override
    public String getLabel() {
        return fundamentalsLabel(getSettings());
    }

    @Override
    public FeaturePopup getPopup() {
        return FeaturePopup.REUTERS_FUNDAMENTALS;
    }

}
