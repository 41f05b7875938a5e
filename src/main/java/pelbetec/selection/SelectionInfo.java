package pelbetec.selection;

import java.awt.Component;

/** A selection made in a window: the component it was made in and where new windows go. */
public class SelectionInfo
{
    private final Component m_source;
    private final SelectionContext m_context;

    public SelectionInfo( Component source )
    {
        this( source, SelectionContext.forComponent( source ) );
    }

    public SelectionInfo( Component source, SelectionContext context )
    {
        m_source = source;
        m_context = context == null ? SelectionContext.DEFAULT : context;
    }

    public Component getSource()
    {
        return m_source;
    }

    public SelectionContext getContext()
    {
        return m_context;
    }

    /** The link group the selection was made in, which windows opened for it join. */
    public belvalio.WindowGroup getLocation()
    {
        return m_context.getGroup();
    }
}
