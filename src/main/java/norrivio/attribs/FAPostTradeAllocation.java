/*
 * Boolean attribute offered only when the context enables allocation and the order carries
 * allocation parameters whose account AccountSpec reports as allocatable. When allocation is
 * disabled it is unsupported, and the base checks are never consulted.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.BooleanAttribute;

import jclient.Order;

import fa.allocations.AllocationParams;

import syvivio.IbTypes;
import syvivio.SessionKind;

public class FAPostTradeAllocation extends BooleanAttribute {
  
  public static final FAPostTradeAllocation INSTANCE = new FAPostTradeAllocation();
  
  public FAPostTradeAllocation() {
    super(8059, SessionKind.NONE, SelectorCategory.COMMON, -1, null, trader.common.tag.Tags.EMPTY);
  }
  
  @Override
  public boolean isSupported(Order o, Attributes attributes, IbTypes type) {
    if (getContext().isAllocationEnabled()) {
      AllocationParams params = o.getAllocationParams();
      // Orders without allocation parameters are rejected before the account is read. The base
      // isSupported runs only after the account check passes.
      if (params == null) {
        return false;
      }
      String account = o.getAllocationParams().getAccount();
      return AccountSpec.isAllocatable(account) && super.isSupported(o, attributes, type);
    }
    return false;
  }
  
}
