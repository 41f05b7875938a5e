/*
 * Shows whether an order may work outside regular trading hours as a toggle whose label is chosen
 * from several tags. setOrder binds the order, derives orderFlag from the contract's extended
 * hours and caches whether OutsideRth is unavailable. isEffective and isSelected read these
 * together with the order's RTH settings. setSelected writes OutsideRth, clears the two other RTH
 * attributes when switching on, and reapplies the OutsideRth descriptor to the order's RTH
 * settings.
 */
package veldaren;

import feature.market.CashQuantityRules;
import feature.selector.SelectorKind;

import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PostToAts;

import jclient.Order;

import jfix.FixOrderState;

import trader.common.tag.Tags;

public class OutsideRthToggle implements Toggle {
	private Order order;
	private boolean outsideRthFlag;
	private boolean orderFlag;
	private boolean primaryFlag;
	private boolean secondaryFlag;

	public Order getOrder() {
		return this.order;
	}

	public void setOrder(Order order) {
		int layoutFlag = ModernDialog.getLayoutFlag();
		this.order = order;
		boolean flag = Order.isEmpty(order);
		if (layoutFlag != 0) {
			// With a nonzero layout flag, orderFlag is true only for a non-empty order whose
			// contract has extended hours.
			flag = flag ? false : (order.getContract().hasExtendedHours() ? true : false);
		}

		this.orderFlag = flag;
		this.outsideRthFlag = (this.order != null) && OutsideRth.DESCRIPTOR.isUnavailable(this.order);
	}

	public void setPrimaryFlag(boolean primaryFlag) {
		this.primaryFlag = primaryFlag;
	}

	/**
	 * This overwrites the orderFlag computed by setOrder, so whichever of the two is called last
	 * decides the label.
	 */
	public void setSuffixEnabled(boolean orderFlag) {
		this.orderFlag = orderFlag;
	}

	public void setSecondaryFlag(boolean secondaryFlag) {
		this.secondaryFlag = secondaryFlag;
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
      int fontScale = ModernDialog.getFontScale();
      String s = Tags.OUTSIDE_RTH.text();
      boolean flag = this.primaryFlag;
      choose: {
         // With a zero font scale, primaryFlag picks the primary tag; otherwise the plain tag is
         // used when orderFlag is false and the default tag when it is true, and secondaryFlag
         // then adds the suffix. With any other scale the default tag is kept and primaryFlag adds
         // the suffix.
         if (fontScale == 0) {
            if (flag) {
               s = Tags.OUTSIDE_RTH_PRIMARY.text();
               if (fontScale == 0) {
                  flag = this.secondaryFlag;
                  break choose;
               }
            }

            flag = this.orderFlag;
         }

         if (fontScale == 0) {
            if (!flag) {
               s = Tags.OUTSIDE_RTH_PLAIN.text();
            }

            flag = this.secondaryFlag;
         }
      }

      return flag ? s + " " + Tags.SUFFIX.text() : s;
	}

	@Override
	public boolean isSelected() {
		int layoutFlag = ModernDialog.getLayoutFlag();
		if (layoutFlag != 0) {
			if (this.order == null) {
				return false;
			}
		}

		boolean result = this.outsideRthFlag;
		if (layoutFlag != 0) {
			if (!result) {
				// An override on the order takes precedence over the RTH settings and is reported
				// inverted, so an override of true shows the toggle off.
				Boolean orderBasedSetting = OutsideRth.getOverride(this.order);
				if (orderBasedSetting == null) {
					return this.order.getRthSettings().isOutsideRth();
				}

				return !orderBasedSetting;
			}

         result = false;
		}

		return result;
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
			if (value == this.order.getRthSettings().isOutsideRth()) {
            this.order.setAttribute(OutsideRth.class, selected);
			} else {
				if (this.order.getState() != FixOrderState.P) {
					this.order.markChanged("RTH");
				}

            this.order.setAttribute(OutsideRth.class, selected);
			}

			value = selected;
		}

		if (fontScale == 0) {
			if (value) {
				// AllowPreOpenForRth is cleared first and IgnoreOpeningAuctionForRth second, each
				// only if it is set. The other two toggles in turn clear OutsideRth when they
				// switch on.
				value = AllowPreOpenForRth.DESCRIPTOR.isSet(this.order);
				if (fontScale == 0) {
					if (value) {
						this.order.setAttribute(AllowPreOpenForRth.class, false);
					}

					value = selected;
				}
			} else {
				value = selected;
			}
		}

		if (fontScale == 0) {
			if (value) {
				value = IgnoreOpeningAuctionForRth.DESCRIPTOR.isSet(this.order);
				if (fontScale == 0) {
					if (value) {
						this.order.setAttribute(IgnoreOpeningAuctionForRth.class, false);
					}

               // The descriptor is applied to the RTH settings whether the toggle went on or off.
               OutsideRth.DESCRIPTOR.apply(this.order, this.order.getRthSettings());
					value = selected;
				}
			} else {
            OutsideRth.DESCRIPTOR.apply(this.order, this.order.getRthSettings());
				value = selected;
			}
		}

		if (fontScale == 0) {
			// Switching off clears the cash-quantity warning, while switching on calls
			// isCashQuantityWarningNeeded instead. Both end in PostToAts.update.
			if (!value) {
				CashQuantityRules.clearCashQuantityWarning(this.order);
				PostToAts.update(this.order);
				return;
			}

			CashQuantityRules.isCashQuantityWarningNeeded(this.order);
		}

		if (fontScale != 0) {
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
