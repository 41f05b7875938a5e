/*
 * Turns a request that ran out of time into a RequestError whose text carries send-buffer
 * diagnostics, and notifies the request's listener. onTimeout reaches the connection and the
 * listener registry through the SymbolUtils manager. It searches the send buffer for the request's
 * tag-320 field and builds text such as "Timeout (ID:42,Ref:17/300,Available:...)". onCompleted
 * and onFailed run the superclass handling first and then attach the current ListenerBinder to the
 * request.
 */
package jclient;

import jutils.async.TimeoutWatcher;
import jutils.data.ByteSearch;

class OrderTimeoutTask extends TimeoutWatcher<jsecdef.RequestError> {
    final SymbolUtils manager;

    OrderTimeoutTask(SymbolUtils paramAfterHoursManager, int paramInt){
        super(paramInt);
        this.manager = paramAfterHoursManager;
    }

    @Override
    public jsecdef.RequestError onTimeout(final Object paramObject) {
        final boolean normalFlow = ClientContext.isNormalFlow();
        String str1 = null;
        if (!normalFlow || paramObject instanceof jfix.RequestBase) {
            final jfix.RequestBase orderRequest = (jfix.RequestBase) paramObject;
            final String requestId = orderRequest.getRequestId();
            if (!normalFlow || !jutils.StringUtils.isEmpty(requestId)) {
                // In the normal flow the id gets a label, so id 42 becomes "ID:42".
                str1 = normalFlow ? "ID:" + orderRequest.getRequestId() : requestId;
                // tag 320 of the request, searched for in the pending send buffer
                String str3 = jfix.FixMessageBase.SEPARATOR + String.valueOf(320) + "=" + orderRequest.getRequestId() + jfix.FixMessageBase.SEPARATOR;
                // Any exception while reaching the connection or reading the buffer is swallowed,
                // keeping the details gathered so far, so a timeout error is still returned.
                try {
                    final twslaunch.jconnection.MessageBuffer buffer = SymbolUtils.client(this.manager).connectionManager().connection().sendBuffer();
                    if (normalFlow) {
                        if (buffer == null || buffer.size() <= 0) {
                            str1 = str1 + ",EmptyBuffer";
                        } else {
                            // Byte offset of the separator-delimited field in the buffer data. A
                            // hit at 17 in a 300-byte buffer appends ",Ref:17/300" and a miss
                            // appends ",Ref:None/300". getBytes uses the platform default charset.
                            final int n = ByteSearch.indexOf(buffer.getData(), str3.getBytes());
                            if (n >= 0) {
                                str1 = str1 + ",Ref:" + n + "/" + buffer.size();
                            } else {
                                str1 = str1 + ",Ref:None/" + buffer.size();
                            }
                        }
                    } else {
                        str1 = str1 + ",Ref:None/" + buffer.size() + ",EmptyBuffer";
                    }
                    if (buffer != null) {
                        str1 = str1 + ",Available:";
                        if (normalFlow) {
                            str1 = str1 + buffer.available() + (buffer.isSleeping() ? ",Sleeping" : "");
                        }
                    }
                }
                catch(Exception localException)
                {
                }
            }
            // The listener registered under the request's listener key is told about the timeout;
            // in the normal flow an unregistered key is skipped.
            final ixnorel.RequestListener ctx1 = SymbolUtils.client(this.manager).listeners().find(orderRequest.getListenerKey());
            if (!normalFlow || ctx1 != null) {
                ctx1.requestTimedOut(orderRequest);
            }
        }
        // Without details, for example for a non-request object or an empty id in the normal flow,
        // the message is just "Timeout".
        final String localStringBuilder3 = new java.lang.StringBuilder().append("Timeout").append(!jutils.StringUtils.isEmpty(str1) ? " (" + str1 + ")" : "").toString();
        return new jsecdef.RequestError(localStringBuilder3);
    }

    @Override
    public void onCompleted(final Object request, final jsecdef.RequestError as) {
        super.onCompleted(request, as);
        if (!ClientContext.isAlternateFlow() && !(request instanceof jfix.RequestBase))
            return;
        final jfix.RequestBase orderRequest = (jfix.RequestBase) request;
        orderRequest.setListenerBinder(twslaunch.trader.common.ListenerBinder.current());
    }

    @Override
    public void onFailed(final Object request, final jsecdef.RequestError as) {
        final boolean normalFlow = ClientContext.isNormalFlow();
        super.onFailed(request, as);
        if (normalFlow && !(request instanceof jfix.RequestBase))
            return;
        final jfix.RequestBase orderRequest = (jfix.RequestBase) request;
        orderRequest.setListenerBinder(twslaunch.trader.common.ListenerBinder.current());
    }
}
