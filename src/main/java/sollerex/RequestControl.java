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
        // The state becomes Canceled whatever it was before; only the previous value decides
        // whether the response is notified.
        final RequestState result = (RequestState) PricescanAggregationTask.getState(request).getAndSet(RequestState.Canceled);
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

        // Because of getAndSet, only the first cancel of a pending request gets here, so the
        // response is notified at most once.
        PricescanAggregationTask.getResponse(request).onRequestCanceled(PricescanAggregationTask.getRequest(request));
    }

    @Override
    public RequestState getState() {
        return (RequestState) PricescanAggregationTask.getState(request).get();
    }
}
