/*
 * Submits orders handed back through the order options. Each call has the client's order manager
 * prepare the order. When getGuard() returns non-null, the prepared order may take over the entry
 * filter's PctChange allocation method, and then both the original and the prepared order are
 * submitted with no OCO scope, silent validation, default process options and a
 * WhatIfOrderListener. The result argument is never read.
 */
package feature.spreadbuilder.ui;

import feature.spreadbuilder.SpreadBuilder;

import jclient.Order;
import jclient.order.OcoScope;

import fa.allocations.AllocationParams;

import jutils.StringUtils;

import trader.order.OrderOptions;
import trader.order.OrderResult;
import trader.order.proc.OrderValidationMode;
import trader.order.proc.ProcessOptions;

class OrderSubmitCallback implements OrderOptions {
    final SpreadBuilder spreadBuilder;
    final EntryFilter owner;

    OrderSubmitCallback(EntryFilter owner, SpreadBuilder spreadbuilder) {
        this.owner = owner;
        spreadBuilder = spreadbuilder;
    }

    @Override
    public void onOrder(Order order, OrderResult result) {
        StringUtils[] guard = SpreadBuilderSidecar.getGuard();
        Order order1 = SpreadBuilderComponent.getClient().getOrderManager().prepare(order);
        boolean pctChangeEnabled = SpreadBuilderComponent.getClient().getSettings().isPctChangeEnabled();
        if (guard != null) {
            // The allocation step runs only when the client settings report isPctChangeEnabled as
            // true.
            if (pctChangeEnabled) {
                String sPctChange = order1.getAllocation().getMethodName();
                // Without an own allocation method the entry filter's "PctChange" is carried over.
                if (sPctChange == null) {
                    // EntryFilter.getParams must not return null here, since its method name is
                    // read unconditionally.
                    AllocationParams ap = EntryFilter.getParams(owner);
                    sPctChange = ap.getMethodName();
                    if (sPctChange == "PctChange") {
                        order1.getAllocation().setMethod("PctChange");
                    }
                }
            }
            SpreadBuilderComponent.getClient().getOrderManager().submit(order, order1, OcoScope.NONE, new WhatIfOrderListener(this), OrderValidationMode.SILENT, ProcessOptions.DEFAULT);
        }
    }
}
