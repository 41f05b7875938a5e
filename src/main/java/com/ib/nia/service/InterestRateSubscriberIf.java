package com.ib.nia.service;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.nia.refstore.Channel;

/**
 * Follows the interest rate curves of the model.
 */
public interface InterestRateSubscriberIf {

   /** The curve of the channel changed. */
   void onInterestChanged(InterestRateValue curve, Channel channel);

   /** The currency's curve now comes from another channel. */
   void onInterestChannelChanged(Currency currency, Channel channel);
}
