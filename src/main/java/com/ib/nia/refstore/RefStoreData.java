package com.ib.nia.refstore;

import java.util.Objects;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The reference data a calculation was made with: the underlying, the channel its data came
 * from and the revision of that data. Two equal values stand for the same data, so a result
 * made with older data can be told apart from a current one.
 */
public final class RefStoreData {

    private final ContractID underlying;
    private final Channel channel;
    private final long revision;

    public RefStoreData(ContractID underlying, Channel channel, long revision) {
        this.underlying = underlying;
        this.channel = channel == null ? Channel.DEFAULT : channel;
        this.revision = revision;
    }

    public ContractID getUnderlying() {
        return underlying;
    }

    public Channel getChannel() {
        return channel;
    }

    public long getRevision() {
        return revision;
    }

    /** The same underlying and channel at the next revision, after the data changed. */
    public RefStoreData next() {
        return new RefStoreData(underlying, channel, revision + 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RefStoreData)) {
            return false;
        }
        RefStoreData other = (RefStoreData) o;
        return revision == other.revision && Objects.equals(underlying, other.underlying)
                && channel.equals(other.channel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(underlying, channel, revision);
    }

    @Override
    public String toString() {
        return "RefStoreData[" + underlying + ", " + channel + ", " + revision + "]";
    }
}
