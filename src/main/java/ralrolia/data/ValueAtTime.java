/*
 * Pairs a CompanyList value with a long time. offsetBy makes a shifted instance holding the same
 * value reference, and equality and hashing use both fields.
 */
package ralrolia.data;

import jutils.CompanyList;
import jutils.ListSearchUtils;
import jutils.StringUtils;

/**
 * value associated with a time
 */
public final class ValueAtTime
{
    private final CompanyList value;
    private final long time;

    public CompanyList getValue()
    {
        return value;
    }

    public long getTime()
    {
        return time;
    }

    public ValueAtTime(CompanyList value, long time)
    {
        this.value = value;
        this.time = time;
    }

    public ValueAtTime offsetBy(long offset)
    {
        // The offset is subtracted: time 1000 with offset 200 gives 800, and a negative offset
        // moves the time later.
        return new ValueAtTime(this.value, this.time - offset);
    }

    @Override
    public boolean equals(final Object obj)
    {
        // Only when sameTypeOrNull returns null does the code cast obj and compare time and value;
        // any other answer is returned as it is.
        Boolean res = ListSearchUtils.sameTypeOrNull(this, obj);
        if (res == null)
        {
            ValueAtTime other = (ValueAtTime) obj;
            res = this.time == other.time && StringUtils.equal(this.value, other.value);
        }
        return res;
    }

    @Override
    public int hashCode()
    {
        // The time is autoboxed to a Long to fit the Comparable array.
        return StringUtils.hashOf(new Comparable[]{this.value, this.time});
    }

    @Override
    public String toString()
    {
        return value.toString() + " / " + time;
    }
}
