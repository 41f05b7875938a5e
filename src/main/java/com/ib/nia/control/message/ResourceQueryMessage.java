package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.refstore.Channel;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Asks the model service to start or stop the data of a resource (a contract, its price, the
 * interest rates of a currency) on a channel.
 *
 * @param <T> the kind of resource: a contract id or a currency
 */
public class ResourceQueryMessage<T> extends QueueMessage implements ResourceQueryMsg {

    private final Channel channel;
    private final T resource;
    private final ResourceQueryType queryType;
    private final SubscriptionType subscriptionType;
    /** The contracts the request concerns besides its resource; empty unless given. */
    private Set<ContractID> contracts = Collections.emptySet();

    public ResourceQueryMessage(long sequenceNo, RefStoreListener source, Channel channel, T resource,
            ResourceQueryType queryType, SubscriptionType subscriptionType) {
        super(sequenceNo, source);
        this.channel = channel == null ? Channel.DEFAULT : channel;
        this.resource = resource;
        this.queryType = queryType;
        this.subscriptionType = subscriptionType == null ? SubscriptionType.ADD : subscriptionType;
    }

    /** A request to start the data. */
    public ResourceQueryMessage(long sequenceNo, RefStoreListener source, Channel channel, T resource,
            ResourceQueryType queryType) {
        this(sequenceNo, source, channel, resource, queryType, SubscriptionType.ADD);
    }

    /** A request whose source is given by its name. */
    public ResourceQueryMessage(long sequenceNo, Supplier<String> sourceName, Channel channel, T resource,
            ResourceQueryType queryType, SubscriptionType subscriptionType) {
        this(sequenceNo, named(sourceName), channel, resource, queryType, subscriptionType);
    }

    /**
     * A request to start the data of the resource for the given contracts, e.g. the volatilities
     * a scenario adjusts; the source is given by its name. The contracts are copied.
     */
    public ResourceQueryMessage(long sequenceNo, Supplier<String> sourceName, Channel channel, T resource,
            Collection<ContractID> contracts, ResourceQueryType queryType) {
        this(sequenceNo, named(sourceName), channel, resource, queryType, SubscriptionType.ADD);
        this.contracts = Collections.unmodifiableSet(new LinkedHashSet<>(contracts));
    }

    /** The query for a volatility curve type: the surface for the live curve, one curve for the close. */
    public static ResourceQueryType toQueryType(ModelVolatility.VolCurveType type) {
        return type == ModelVolatility.VolCurveType.CLOSE ? ResourceQueryType.VOLCURVEFN
                : ResourceQueryType.VOLSURFFN;
    }

    /** A source whose name is the supplied one. */
    private static RefStoreListener named(Supplier<String> sourceName) {
        return new RefStoreListener() {
            @Override
            public String getName() {
                return sourceName.get();
            }
        };
    }

    /** The contracts the request concerns besides its resource. */
    public Set<ContractID> getContracts() {
        return contracts;
    }

    public Channel getChannel() {
        return channel;
    }

    public T getResource() {
        return resource;
    }

    public ResourceQueryType getQueryType() {
        return queryType;
    }

    public SubscriptionType getSubscriptionType() {
        return subscriptionType;
    }

    @Override
    public MsgName name() {
        return MsgName.ResQuery;
    }

    /** "type#ADD|REMOVE#channel#C:conid" for a contract, "...#Y:currency" for a currency. */
    @Override
    public String payload() {
        String res;
        if (resource instanceof ContractID) {
            res = "C:" + resource;
        } else if (resource instanceof Currency) {
            res = "Y:" + ((Currency) resource).getCode();
        } else {
            res = String.valueOf(resource);
        }
        return queryType + "#" + subscriptionType + "#" + channel.getName() + "#" + res + "#";
    }

    /** Reads what payload wrote. */
    public static ResourceQueryMessage<?> parse(String payload, long sequenceNo, RefStoreListener source) {
        String[] parts = payload.split("#");
        ResourceQueryType type = ResourceQueryType.valueOf(parts[0]);
        SubscriptionType sub = SubscriptionType.valueOf(parts[1]);
        Channel channel = Channel.of(parts[2]);
        String res = parts[3];
        if (res.startsWith("C:")) {
            return new ResourceQueryMessage<>(sequenceNo, source, channel, ContractID.valueOf(res.substring(2)), type, sub);
        }
        if (res.startsWith("Y:")) {
            return new ResourceQueryMessage<>(sequenceNo, source, channel, new Currency(res.substring(2)), type, sub);
        }
        return new ResourceQueryMessage<>(sequenceNo, source, channel, res, type, sub);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload();
    }
}
