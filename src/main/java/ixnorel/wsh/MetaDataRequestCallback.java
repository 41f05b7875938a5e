/*
 * Handles the answer to one WSH meta-data request. An active response is normalized to JSON and
 * stored as the owner's cached meta data. That string is parsed back into a CalendarFilterSet,
 * which becomes the owner's meta data, and the future completes with the cached string. As with
 * event data, a compare-and-set on the owner's meta-data context slot decides whether the response
 * belongs to the active request. Errors clear the slot only if it still holds this context, and
 * they always fail the future.
 */
package ixnorel.wsh;

import feature.calendars.connection.MetaDataResponseListener;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.marketdata.client.SummaryModel;

import java.util.concurrent.CompletableFuture;

import ixnorel.ErrorCode;
import ixnorel.RequestException;
import ixnorel.eventDescriptionFieldKey;

import org.json.JSONException;

class MetaDataRequestCallback implements MetaDataResponseListener {
    private final eventDescriptionFieldKey requestContext;

    final eventDescriptionFieldKey context;
    final CompletableFuture future;
    final WshDataManager owner;

    MetaDataRequestCallback(WshDataManager owner, eventDescriptionFieldKey context, CompletableFuture future){
        this.owner = owner;
        this.context = context;
        this.future = future;

        this.requestContext = this.context;
    }

    @Override
    public void onSuccess(CalendarFilterSet metaDataModel){

            {
                // A stale or duplicate response finds the slot holding another context or null,
                // and it takes the else branch.
                boolean activeRequest = WshDataManager.getMetaDataCtx(owner).compareAndSet(requestContext, null);

                if(activeRequest){
                    try {
                            String metaDataJson = SummaryModel.normalizeJson(metaDataModel.toJson().toString());

                            WshDataManager.setCachedMetaData(owner, metaDataJson);

                            // The stored object is built from the same normalized text that was
                            // cached, not from metaDataModel directly. If this parse throws, the
                            // cache has already been replaced but setMetaData is never reached.
                            CalendarFilterSet metaData = CalendarFilterSet.fromJson(WshDataManager.getCachedMetaData(owner));

                            WshDataManager.setMetaData(owner, metaData);

                            if(WshDataManager.getLogger().isTraceEnabled()) {
                                WshDataManager.getLogger().trace("Received WSH meta data response [ctx={},metaDataJson={}]...", requestContext, WshDataManager.getCachedMetaData(owner));
                            } else {
                                WshDataManager.getLogger().info("Received WSH meta data response [ctx={}]...", requestContext);
                            }

                            future.complete(WshDataManager.getCachedMetaData(owner));
                    } // try
                    catch(JSONException e) {
                        WshDataManager.getLogger().catching(e);

                        future.completeExceptionally(new RequestException(ErrorCode.WSH_META_DATA_FAILED));
                    } // catch
                } // if
                else {
                    // The future is never completed on this path.
                    WshDataManager.getLogger().warn("Ignoring a response for a non-active WSH meta data request [ctx={}].", requestContext);
                } // else
            }
    } // onSuccess

    @Override
    public void reportError(String errMsg){
            {
                WshDataManager.getLogger().error("Error sending WSH meta data request [errMsg={}].", errMsg);

                // The slot is cleared only if it still holds this request's context.
                WshDataManager.getMetaDataCtx(owner).compareAndSet(requestContext, null);

                // The future is failed whether or not the compare-and-set succeeded.
                future.completeExceptionally(new RequestException(ErrorCode.WSH_META_DATA_FAILED.withDetail(errMsg)));
            }
    } // reportError
} // class MetaDataRequestCallback
