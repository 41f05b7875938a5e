package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.DividendSchedule;
import com.ib.nia.refstore.Channel;

/**
 * Follows the dividend schedules of the model.
 */
public interface DividendScheduleSubscriberIf {

   /** The schedule of the channel changed. */
   void onDividendScheduleChanged(DividendSchedule schedule, Channel channel);

   /** The contract's dividends now come from another channel. */
   void onDividendChannelChanged(ContractID contractId, Channel channel);
}
