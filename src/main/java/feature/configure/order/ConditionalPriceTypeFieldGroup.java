/*
 * Price-type field group whose parent-price check box and label are shown only when the feature
 * flags of the shared AttachedOrderPanel configuration allow the parent price option. Without that
 * flag the pair stays hidden, whatever the base visibility rules say.
 */
package feature.configure.order;

import jclient.PriceType;

import jutils.StringUtils;

import trader.common.tag.Tag;

class ConditionalPriceTypeFieldGroup extends PriceTypeFieldGroup {
    ConditionalPriceTypeFieldGroup(AttachedOrderPanel parentOwner, int index, Tag primaryTag, Tag secondaryTag, PriceType[] priceTypes, boolean withCheckBox, holdingsExpiriesKey config) {
        super(index, primaryTag, secondaryTag, priceTypes, withCheckBox, config);
        this.parentOwner = parentOwner;
    }

    /**
     * With a null OrderRule.getCache(), a disabled flag hides the pair and returns without running
     * the base rule. An enabled flag, or a non-null cache, defers to
     * PriceTypeFieldGroup.updateVisibility. This override also runs from the base constructor
     * before parentOwner is set, and it reads only static configuration.
     */
    @Override
    void updateVisibility() {
        StringUtils[] cache = OrderRule.getCache();
        if (cache == null) {
            if (AttachedOrderPanel.getSharedConfig().getFeatureFlags().showsParentPriceOption()) {
                super.updateVisibility();
                return;
            }

            this.setVisible(false);
        }

        if (cache == null) {
            return;
        }

        super.updateVisibility();
    }

    final AttachedOrderPanel parentOwner;
}
