/*
 * Subscriber for one contract that reads the entitlement access table and the contract's
 * entitlement flag once, at construction. On start it adds a FeedAccessListener to its record, and
 * on stop it removes it again. computeStatus takes the superclass status and, while staticArgs is
 * null, narrows it using the bid/ask and last-price access for the contract, storing both access
 * levels for the getters.
 */
package ixnorel.util;

import java.util.Optional;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.ApiAccess;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;

import ixnorel.holdingsExpiriesKey;

import rallero.TopQuote;

import jutils.StringUtils;
import jutils.thread.Subscriber;

public abstract class ApiDataFeedSubscriber extends Subscriber
{
    private final holdingsExpiriesKey permissions;
    private final Contract2 client;
    private final boolean entitled;
    private ApiAccess bidAccess;
    private ApiAccess lastAccess;
    private Optional<Boolean> initialStatus;
    private static StringUtils[] staticArgs;


    private AccessLevelListener<RecordEvent> accessListener = new FeedAccessListener(this);

    static
    {
        // staticArgs is still null when this runs, so the replacement is skipped and the field
        // stays null until setStaticArgs is called.
        if (getStaticArgs() != null) setStaticArgs(new StringUtils[2]);
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        KeepAlivePreference preference = KeepAlivePreference.AS_IS;
        // The same listener instance is removed in onStop, so each start must be paired with a
        // stop.
        getRecord().withKeepAlive(preference).addListener(this.accessListener);
    }

    
    
    @Override
    protected void onStop()
    {
        KeepAlivePreference preference = KeepAlivePreference.AS_IS;
        getRecord().withKeepAlive(preference).removeListener(this.accessListener);
        // Teardown runs in the reverse order of onStart: the listener is removed before the
        // superclass stops.
        super.onStop();
    }

    
    @Override
    protected RecordHandle createHandle()
    {
        // The handle receives this subscriber as its back reference.
        return new Permissions(this);
    }

    
    public ApiDataFeedSubscriber(Contract2 client, ClientContext base)
    {
        super(client.getKey(), base.getExecutor());
        StringUtils[] args = getStaticArgs();
        this.client = client;
        // Both values are read once here; computeStatus works from this snapshot.
        this.permissions = base.getEntitlements().getAccessTable();
        this.entitled = base.getEntitlements().isEntitled(this.client);
        if (args!=null) StringUtils.setEnabled(StringUtils.isEnabled());
       
    }

    @Override
    protected Optional<Boolean> computeStatus()
    {
        // The superclass status is stored before the checks, so initialStatus always holds the raw
        // value.
        this.initialStatus = super.computeStatus();
        StringUtils[] staticA = getStaticArgs();
        Optional i = this.initialStatus;
        // A non-null staticArgs skips every check and returns the superclass status unchanged,
        // leaving bidAccess and lastAccess as they were.
        if (staticA == null)
        {
            if (i.isPresent())
            {
                this.bidAccess = this.permissions.getAccess(this.client, TopQuote.BID_ASK);
                this.lastAccess = this.permissions.getAccess(this.client, TopQuote.LAST);
                // Trace: bid UNKNOWN gives empty; not entitled gives the raw status; entitled with
                // last known gives the raw status; entitled with last UNKNOWN gives empty.
                if (this.bidAccess == ApiAccess.UNKNOWN) return Optional.empty();
                if (!this.entitled) return this.initialStatus;
                if (this.lastAccess != ApiAccess.UNKNOWN) return this.initialStatus;
                return Optional.empty();
            }
            i = Optional.empty();
        }
        return i;
    }
    
    @Override
    public String toString() {
        return String.format("ApiDataFeedSubscriber-0x%x", new Object[] { Integer.valueOf(System.identityHashCode(this)) });
    }

    /**
     * Null until computeStatus has run with a present status while staticArgs is null.
     */
    public ApiAccess getBidAccess() {
        return this.bidAccess;
    }

    public ApiAccess getLastAccess() {
        return this.lastAccess;
    }
    
    /**
     * Lets package helpers refresh the subscription state.
     */
    static void forceRefresh(ApiDataFeedSubscriber subscriber) {
        subscriber.refresh();
    }

	public static void setStaticArgs(StringUtils[] args) {
		staticArgs = args;
	}

	public static StringUtils[] getStaticArgs() {
		return staticArgs;
	}
}
