/*
 * Adjusts each order created for a write-options request. The order's allocation is set to the
 * controller's allocation profile name if one exists, otherwise to the allocation group name, and
 * is left alone when neither exists. An order that has a profile is marked with the
 * OptionWriteInlineProfileOrder attribute. If the order has no profile although the request had
 * one, an error is logged.
 */
package feature.optionhedger.write;

import jclient.Order;

import jutils.StringUtils;

import trader.order.OrderOptions;
import trader.order.OrderSink;

class OrderSentHandler implements OrderOptions {
    final HedgerController writer;
    final secondaryOfferingsKey request;

    OrderSentHandler(HedgerController writer, secondaryOfferingsKey request) {
        this.writer = writer;
        this.request = request;
    }

    @Override
    public void onOrderCreated(Order order, OrderSink sink) {
        int[] flags = HedgeFlags.flags();
        HedgerController controller = this.writer;
        allocation: {
            if (flags != null) {
                // A profile takes precedence over a group: the labeled break skips the group
                // check.
                if (HedgerController.getAllocationProfile(controller) != null) {
                    order.setAllocation(HedgerController.getAllocationProfile(this.writer).getName());
                    if (flags != null) {
                        break allocation;
                    }
                }
                controller = this.writer;
            }
            if (HedgerController.getAllocationGroup(controller) != null) {
                order.setAllocation(HedgerController.getAllocationGroup(this.writer).getName());
            }
        }
        Order target = order;
        profile: {
            if (flags != null) {
                if (!target.hasProfile()) {
                    break profile;
                }
                target = order;
            }
            target.setAttribute(OptionWriteInlineProfileOrder.class, true);
            if (flags != null) {
                return;
            }
        }
        // Reached only for an order without a profile; it does not change the order.
        if (this.request.getProfile() != null) {
            StringUtils.err("Write options had profile but not the resulting order:" + order);
        }
    }
}
