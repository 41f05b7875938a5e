/*
 * Shows an order's allow-pre-open-for-RTH attribute as an on/off toggle. setOrder must come first:
 * it binds the order and caches whether OutsideRth is unavailable for it. isEffective, isSelected
 * and setSelected read that cached flag together with the order's RTH settings. Switching on
 * writes AllowPreOpenForRth and clears a set OutsideRth attribute, then runs a cash-quantity
 * warning step and PostToAts.update.
 */
package veldaren;

import feature.market.CashQuantityRules;
import feature.selector.SelectorKind;

import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PostToAts;

import jclient.Order;

import jfix.FixOrderState;

import trader.common.tag.Tags;

public class AllowPreOpenForRthToggle implements Toggle {
	private Order order;
	private boolean outsideRthFlag;
	private boolean withSuffix;
	
	protected Order getOrder() {
		return this.order;
	}

	public void setOrder(Order order) {
		this.order = order;
		// This flag is computed only here, so a later change to OutsideRth availability is seen
		// only after setOrder is called again.
		this.outsideRthFlag = (this.order != null) && OutsideRth.DESCRIPTOR.isUnavailable(this.order);
	}

   public void setSuffixEnabled(boolean withSuffix) {
      this.withSuffix = withSuffix;
   }

	@Override
	public boolean isEffective() {
		int fontScale = ModernDialog.getFontScale();
		Order order = this.order;
		if (fontScale == 0) {
			if (order == null) {
				return false;
			}

			order = this.order;
		}

		boolean result = order.getRthSettings().isRthLocked();
		if (fontScale == 0) {
			if (result) {
				return false;
			}

			result = this.outsideRthFlag;
		}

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
      return this.withSuffix ? Tags.ALLOW_PRE_OPEN.text() + " " + Tags.SUFFIX.text() : Tags.ALLOW_PRE_OPEN.text();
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
         return this.order.getRthSettings().isAllowPreOpen();
		} else {
         result = false;
         return result;
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// The writing path runs when getLayoutFlag returns nonzero, and a missing order or an
		// ineffective toggle ends the call before anything is written.
		int layoutFlag = ModernDialog.getLayoutFlag();
		if (layoutFlag != 0) {
			if (this.order == null) {
				return;
			}
		}

		boolean value = this.isEffective();
		if (layoutFlag != 0) {
			if (!value) {
				return;
			}

			value = selected;
		}

		if (layoutFlag != 0) {
			// The order is marked changed under "RTH" only when the new value differs from the
			// current setting and the order is not in state P. An unchanged value is still
			// written.
			if (value == this.order.getRthSettings().isAllowPreOpen()) {
            this.order.setAttribute(AllowPreOpenForRth.class, selected);
			} else {
				if (this.order.getState() != FixOrderState.P) {
					this.order.markChanged("RTH");
				}

            this.order.setAttribute(AllowPreOpenForRth.class, selected);
			}

			value = selected;
		}

		if (layoutFlag != 0) {
			if (value) {
				value = OutsideRth.DESCRIPTOR.isSet(this.order);
				if (layoutFlag != 0) {
					if (value) {
						this.order.setAttribute(OutsideRth.class, false);
					}

					value = selected;
				}
			} else {
				value = selected;
			}
		}

		if (layoutFlag != 0) {
			// Switching off clears the cash-quantity warning, while switching on asks
			// CashQuantityRules whether a warning is needed instead. Either way the post-to-ATS
			// attribute is then refreshed.
			if (!value) {
				CashQuantityRules.clearCashQuantityWarning(this.order);
				PostToAts.update(this.order);
				return;
			}

			CashQuantityRules.isCashQuantityWarningNeeded(this.order);
		}

		if (layoutFlag == 0) {
			CashQuantityRules.clearCashQuantityWarning(this.order);
		}

		PostToAts.update(this.order);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	@Override
	public SelectorKind getSelector() {
		return null;
	}
}
