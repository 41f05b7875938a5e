package trader.option.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;
import jfix.OptionRight;

/**
 * The call and put contracts picked together in an option chain, e.g. the two sides of the
 * strikes a hotkey acts on. Either list may be empty.
 */
public class OptionPair
{
    private final List<Contract2> m_calls = new ArrayList<>();
    private final List<Contract2> m_puts = new ArrayList<>();

    /** Adds the contract to the calls or to the puts, after its right; contracts without a right are left out. */
    public void add(Contract2 contract)
    {
        if (Contract2.isNull(contract))
        {
            return;
        }
        if (contract.getRightKind() == OptionRight.CALL)
        {
            m_calls.add(contract);
        }
        else if (contract.getRightKind() == OptionRight.PUT)
        {
            m_puts.add(contract);
        }
    }

    public List<Contract2> calls()
    {
        return Collections.unmodifiableList(m_calls);
    }

    public List<Contract2> puts()
    {
        return Collections.unmodifiableList(m_puts);
    }

    public boolean isEmpty()
    {
        return m_calls.isEmpty() && m_puts.isEmpty();
    }

    @Override
    public String toString()
    {
        return "calls=" + m_calls + " puts=" + m_puts;
    }
}
