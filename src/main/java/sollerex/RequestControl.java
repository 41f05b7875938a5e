package sollerex;

import com.ib.jolt.util.log.LogWriter;

class RequestControl implements PricescanControlIf {

    final PricescanAggregationTask request;

    RequestControl(PricescanAggregationTask request) {
        this.request = request;
    }

    @Override
    public void cancelRequest() {
        // The exception records the caller's stack trace in the log.
        LogWriter.Warn(this,"Canceled request!",PricescanAggregationTask.getRequestId(request),new Exception());
        // The state becomes Canceled only while the request is still pending; the previous value decides
        // whether the response is notified.
        RequestState current;
        do {
            current = (RequestState) PricescanAggregationTask.getState(request).get();
        } while (current != RequestState.Done && current != RequestState.Canceled && current != RequestState.Failed
                && !PricescanAggregationTask.getState(request).compareAndSet(current, RequestState.Canceled));
        final RequestState result = current;
        if (result ==  RequestState.Done) {
            LogWriter.Warn(request, "Already produced request can't be canceled!");
            return;
        }
        if (result ==  RequestState.Canceled) {
            LogWriter.Warn(request, "Already canceled request can't be canceled!");
            return;
        }
        if (result ==  RequestState.Failed) {
            LogWriter.Warn(request, "Failed request can't be canceled!");
            return;
        }

        // Because of compareAndSet, only the first cancel of a pending request gets here, so the
        // response is notified at most once.
        PricescanAggregationTask.getResponse(request).onRequestCanceled(PricescanAggregationTask.getRequest(request));
    }

    @Override
    public RequestState getState() {
        return (RequestState) PricescanAggregationTask.getState(request).get();
    }
}
