package com.ib.tradingview.hmds;

import solleza.AbstractHmdsDataClient;
import solleza.HmdsClientBase;
import solleza.IHmdsDataClient;
import solleza.xml.QueryError;
import solleza.xml.QueryId;
import solleza.xml.ResultSet;

import java.util.concurrent.Executor;

/**
 * Receives the answers to the queries of a history client and hands them to the client's data
 * (the {@link HistoryDataClient} set with {@link #setDataClient}). It is registered with the
 * session under the client's key, which is also the client id its queries are asked under.
 */
public class HistoryRecipient extends AbstractHmdsDataClient {

    private final HmdsClientBase owner;
    private final IHmdsDataClient delayedSource;
    private final Executor executor;
    private volatile HistoryDataClient dataClient;

    /**
     * @param owner         the client whose queries are answered
     * @param delayedSource tells whether delayed data may answer them; null for the owner itself
     * @param executor      runs the answers; null for the default one
     */
    public HistoryRecipient(HmdsClientBase owner, IHmdsDataClient delayedSource, Executor executor) {
        this.owner = owner;
        this.delayedSource = delayedSource;
        this.executor = executor;
    }

    /** The data the answers go into; answers before it is set, or after it was cleared, are dropped. */
    public void setDataClient(HistoryDataClient dataClient) {
        this.dataClient = dataClient;
    }

    public HistoryDataClient getDataClient() {
        return dataClient;
    }

    public HmdsClientBase getOwner() {
        return owner;
    }

    @Override
    public String getName() {
        return owner.getRegistrationKey();
    }

    @Override
    public String getClientId() {
        return owner.getRegistrationKey();
    }

    /** A live client's queries go before history-only ones. */
    @Override
    public int getPriority() {
        return owner.isRealTime() ? 1 : 0;
    }

    @Override
    public boolean isSubscription() {
        return owner.isSubscribed();
    }

    @Override
    public DelayedState getDelayedState() {
        return delayedSource != null ? delayedSource.getDelayedState() : owner.getDelayedState();
    }

    @Override
    public Executor getExecutor() {
        return executor != null ? executor : super.getExecutor();
    }

    @Override
    public void onResult(QueryId queryId, ResultSet result) {
        HistoryDataClient data = dataClient;
        if (data != null && owner.isEnabled()) {
            data.onResult(queryId, result);
        }
    }

    @Override
    public void onError(QueryId queryId, QueryError error) {
        reportError(queryId, error);
    }

    @Override
    public void reportError(QueryId queryId, QueryError error) {
        HistoryDataClient data = dataClient;
        if (data != null) {
            data.onError(queryId, error);
        } else {
            owner.onQueryError(queryId == null ? null : queryId.getQueryType(),
                error == null ? String.valueOf(queryId) : error.getErrorText());
        }
    }
}
