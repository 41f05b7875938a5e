/*
 * Shows an order's ignore-opening-auction-for-RTH attribute as a toggle, offered only when the
 * RTHIGNOPG feature is enabled, which also supplies its selector. setOrder binds the order and
 * caches whether OutsideRth is unavailable, and isEffective and isSelected read that flag.
 * setSelected writes the attribute and clears OutsideRth when switching on.
 */
package veldaren;

import feature.market.CashQuantityRules;
import feature.selector.SelectorKind;

import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PostToAts;

import jclient.ClientApp;
import jclient.Order;

import jfix.FixOrderState;

import ji18n.Language;

import trader.common.tag.Tags;

public class IgnoreOpeningAuctionToggle implements Toggle {
	private Order order;
	private boolean outsideRthFlag;
	private boolean withSuffix;
	
	protected Order getOrder() {
		return this.order;
	}

	public void setOrder(Order order) {
		this.order = order;
		this.outsideRthFlag = (this.order != null) && OutsideRth.DESCRIPTOR.isUnavailable(this.order);
	}

   public void setSuffixEnabled(boolean withSuffix) {
      this.withSuffix = withSuffix;
   }

	@Override
	public boolean isEffective() {
		// Unlike the pre-open toggle, a locked RTH setting does not make this one ineffective.
		// With a zero font scale, only a missing order, an unavailable OutsideRth, or an order
		// without RTH applicability does.
		int fontScale = ModernDialog.getFontScale();
		if (fontScale == 0) {
			if (this.order == null) {
				return false;
			}
		}

		boolean result = this.outsideRthFlag;
		if (fontScale == 0) {
			if (result) {
				return false;
			}

			result = this.order.isRthApplicable();
		}

		if (fontScale != 0) {
			return result;
		} else if (result) {
			return true;
		} else {
         result = false;
			return result;
		}
	}

	@Override
	public String getLabel() {
      // The label text comes from the localized "Ignore_opening_abbr" resource, with the suffix
      // tag appended after a space when the suffix is enabled.
      return this.withSuffix ? Language.get("Ignore_opening_abbr") + " " + Tags.SUFFIX.text() : Language.get("Ignore_opening_abbr");
	}

	@Override
	public boolean isSelected() {
		int fontScale = ModernDialog.getFontScale();
		if (fontScale == 0) {
			if (this.order == null) {
				return false;
			}
		}

		boolean result = this.outsideRthFlag;
		if (fontScale != 0) {
			return result;
		} else if (!result) {
			return this.order.getRthSettings().isIgnoreOpeningAuction();
		} else {
			result = false;
			return result;
		}
	}

	@Override
	public void setSelected(boolean selected) {
		int fontScale = ModernDialog.getFontScale();
		if (fontScale == 0) {
			if (this.order == null) {
				return;
			}
		}

		boolean value = this.isEffective();
		if (fontScale == 0) {
			if (!value) {
				return;
			}

			value = selected;
		}

		if (fontScale == 0) {
			// As in the other RTH toggles, "RTH" is marked changed only when the value really
			// changes and the order is not in state P.
			if (value == this.order.getRthSettings().isIgnoreOpeningAuction()) {
            this.order.setAttribute(IgnoreOpeningAuctionForRth.class, selected);
			} else {
				if (this.order.getState() != FixOrderState.P) {
					this.order.markChanged("RTH");
				}

            this.order.setAttribute(IgnoreOpeningAuctionForRth.class, selected);
			}

			if (fontScale != 0) {
				PostToAts.update(this.order);
				return;
			}

			value = selected;
		}

		if (value) {
			boolean hasRTHSetting = OutsideRth.DESCRIPTOR.isSet(this.order);
			if (hasRTHSetting) {
            this.order.setAttribute(OutsideRth.class, false);
			}
		}

		// The cash-quantity warning is cleared whether the toggle goes on or off, and no check for
		// a needed warning is made here.
		CashQuantityRules.clearCashQuantityWarning(this.order);
		PostToAts.update(this.order);
	}

	@Override
	public boolean isSupported() {
      return ClientApp.instance().settings().features().isEnabled("RTHIGNOPG");
	}

	@Override
	public SelectorKind getSelector() {
      return ClientApp.instance().settings().features().getSelector("RTHIGNOPG");
	}
}
