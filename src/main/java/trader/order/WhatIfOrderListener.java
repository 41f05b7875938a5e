package trader.order;

import jclient.Order;

import jfix.ErrorInfo;
import jfix.WhatIfResult;

import talrenex.FixMessage;

/**
 * Receives the outcome of a what-if check of an order: its result, a rejection, an error, or a
 * warning with or without extra information or a fix message.
 */
public interface WhatIfOrderListener {

    void onReady(Order order, WhatIfResult result);

    void onRejected(Order order, FixMessage message);

    void onError(Order order, WhatIfResult result, String error);

    void onWarning(Order order, WhatIfResult result, String warning, String detail);

    void onWarningWithInfo(Order order, WhatIfResult result, ErrorInfo info, String warning);

    void onWarningWithFix(Order order, WhatIfResult result, String warning, FixMessage message);

    void onAdvancedReject(Order order, WhatIfResult result, FixMessage message);
}
