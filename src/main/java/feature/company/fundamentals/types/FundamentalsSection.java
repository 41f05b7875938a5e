/*
 * A section that reports itself read-only and is backed by the client's fundamentals subscription;
 * its field text and data are read from the FundamentalsState fundamentals fields, and text is
 * written back to them. Its label, enablement, lock state and help message all derive from that
 * subscription.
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

final class FundamentalsSection extends BaseFundamentalsSection {

    FundamentalsSection(Tag tag, String label, String labelRegEx, SectionType sectionType) {
        super(tag, label, labelRegEx, sectionType);
    }

    @Override
    public NewsGroup[] getDataTypes() {
        return standardNewsGroups();
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public int getSectionId() {
        return 12;
    }

    @Override
    public SelectorKind[] getFieldDefs() {
        return SelectorCategory.DEFAULT_KINDS;
    }

    @Override
    public String getFieldValue(FundamentalsState state) {
        return state.getFundamentalsText();
    }

    @Override
    public Object getFieldObject(FundamentalsState state) {
        return state.getFundamentalsData();
    }

    @Override
    public void setFieldValue(FundamentalsState state, String value) {
        state.setFundamentalsText(value);
    }

    @Override
    public boolean isEnabled() {
        return getSettings().isActive();
    }

    /**
     * With flags set, the section is locked when the subscription is not subscribed; with flags
     * unset, the subscribed state is returned as is.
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
     * Hidden follows isEnabled, so with flags set an inactive subscription hides the section, and
     * with flags unset an active one does.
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

    /**
     * Looked up on each call, so enablement, lock state and label track the client's current
     * subscription.
     */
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
        return FeaturePopup.FUNDAMENTALS;
    }

}
