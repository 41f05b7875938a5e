package trader.option.data;

import java.awt.Component;

import feature.event.ComponentProvider;

/**
 * Posted on the event bus when an option chain's selection gives a call/put group to the windows
 * linked with the table it was made in.
 */
public class OptionPairEvent implements ComponentProvider
{
    private final OptionPair m_pair;
    private final Component m_source;

    public OptionPairEvent(OptionPair pair, Component source)
    {
        m_pair = pair;
        m_source = source;
    }

    public OptionPair getPair()
    {
        return m_pair;
    }

    /** The table the selection was made in. */
    @Override
    public Component getComponent()
    {
        return m_source;
    }
}
