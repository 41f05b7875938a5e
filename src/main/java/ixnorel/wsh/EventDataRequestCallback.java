/*
 * Handles the answer to one WSH event-data request by completing its CompletableFuture with the
 * event list rendered as normalized JSON, or by failing the future on error. The owner's
 * event-data context slot marks which request is active. A success is used only if a
 * compare-and-set clears that slot from this callback's context, so responses for a replaced or
 * already finished request are logged and ignored. An error clears the slot only when it still
 * holds this context, and it always fails the future.
 */
package ixnorel.wsh;

import feature.calendars.connection.EventDataResponseListener;
import feature.calendars.shared.messages.CalendarEventList;
import feature.marketdata.client.SummaryModel;

import java.util.concurrent.CompletableFuture;

import ixnorel.ErrorCode;
import ixnorel.RequestException;
import ixnorel.eventDescriptionFieldKey;

class EventDataRequestCallback implements EventDataResponseListener {
    private final eventDescriptionFieldKey requestContext;

    final eventDescriptionFieldKey context;
    final CompletableFuture future;
    final WshDataManager owner;

    EventDataRequestCallback(WshDataManager owner, eventDescriptionFieldKey context, CompletableFuture future){
        this.owner = owner;
        this.context = context;
        this.future = future;

        this.requestContext = this.context;
    }

    @Override
    public void onSuccess(CalendarEventList eventsDataModel){

            {
                // Testing and clearing in one atomic step means a second success for the same
                // context finds the slot null and is ignored.
                boolean activeRequest = WshDataManager.getEventDataCtx(owner).compareAndSet(requestContext, null);

                if(activeRequest){
                            int eventsCount = eventsDataModel.getEventCount();
                            String eventsJson = SummaryModel.normalizeJson(eventsDataModel.toJson().toString());

                            // Trace level logs the whole JSON; otherwise only its length is logged
                            // at info level.
                            if(WshDataManager.getLogger().isTraceEnabled()) {
                                WshDataManager.getLogger().trace("Received WSH event data response [ctx={},eventsCount={},eventsJson={}]...", requestContext, eventsCount, eventsJson);
                            } else {
                                WshDataManager.getLogger().info("Received WSH event data response [ctx={},eventsCount={},eventsJson.length={}]...", requestContext, eventsCount, eventsJson.length());
                            }

                            future.complete(eventsJson);
                } // if
                else {
                    // The future is left uncompleted on this path.
                    WshDataManager.getLogger().warn("Ignoring a response for a non-active WSH event data request [ctx={}].", requestContext);
                } // else
            }
    } // onSuccess

    @Override
    public void reportError(String errMsg){
            {
                WshDataManager.getLogger().error("Error sending WSH event data request [errMsg={}].", errMsg);

                // The slot is cleared only while it still holds this callback's context.
                WshDataManager.getEventDataCtx(owner).compareAndSet(requestContext, null);

                // Unlike onSuccess, the future is failed even when the slot held another context,
                // with errMsg attached as the error code's detail.
                future.completeExceptionally(new RequestException(ErrorCode.WSH_EVENT_DATA_FAILED.withDetail(errMsg)));
            }
    } // reportError
} // class EventDataRequestCallback
