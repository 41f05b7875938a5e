/*
 * Pairs a contract with a subscription id as a value key. Equality and the hash use both parts,
 * and either part may be null.
 */
package zentalix;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Objects;

/**
 * Key of one price scan answer: the contract and the subscription id it was requested under.
 */
final class ConidWithSid
{
    private final ContractID conId;
    private final String sid;

    ConidWithSid(ContractID conId, String sid)
    {
        this.conId = conId;
        this.sid = sid;
    }

    ContractID getConId()
    {
        return conId;
    }

    String getSid()
    {
        return sid;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (!(obj instanceof ConidWithSid))
            return false;
        ConidWithSid other = (ConidWithSid) obj;
        return Objects.equals(conId, other.conId) && Objects.equals(sid, other.sid);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(conId, sid);
    }

    @Override
    public String toString()
    {
        // The two parts are joined with no separator, so the sid text directly follows the
        // contract's own text, and a null sid prints as "null".
        return conId + sid;
    }
}
