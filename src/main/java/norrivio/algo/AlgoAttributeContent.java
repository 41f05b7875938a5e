package norrivio.algo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mivalia.ISimpleMapElement;

/**
 * Definition of an algo parameter: its name, value type, FIX tag, description, the values it
 * may take and whether it is required.
 */
public class AlgoAttributeContent implements ISimpleMapElement<String>, Cloneable
{
    private final String m_name;
    private String m_type = AlgoAttribute.TYPE_STRING;
    private int m_fixTag = -1;
    private String m_description;
    private boolean m_required;
    private List<String> m_legalStrings = new ArrayList<>();

    public AlgoAttributeContent( String name )
    {
        m_name = name;
    }

    @Override
    public String getKey()
    {
        return m_name;
    }

    public String getName()
    {
        return m_name;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType( String type )
    {
        m_type = type;
    }

    public int getFixTag()
    {
        return m_fixTag;
    }

    public void setFixTag( int fixTag )
    {
        m_fixTag = fixTag;
    }

    public String getDescription()
    {
        return m_description != null ? m_description : m_name;
    }

    public void setDescription( String description )
    {
        m_description = description;
    }

    public boolean isRequired()
    {
        return m_required;
    }

    public void setRequired( boolean required )
    {
        m_required = required;
    }

    /** Values the parameter may take; empty where any value goes. */
    public List<String> getLegalStrings()
    {
        return Collections.unmodifiableList( m_legalStrings );
    }

    public void setLegalStrings( List<String> legal )
    {
        m_legalStrings = legal == null ? new ArrayList<>() : new ArrayList<>( legal );
    }

    /** Takes what the common content defines and this one leaves open. */
    public void mergeFrom( AlgoAttributeContent common )
    {
        if ( common == null )
        {
            return;
        }
        if ( m_fixTag == -1 )
        {
            m_fixTag = common.m_fixTag;
        }
        if ( m_description == null )
        {
            m_description = common.m_description;
        }
        if ( AlgoAttribute.TYPE_STRING.equals( m_type ) )
        {
            m_type = common.m_type;
        }
        if ( m_legalStrings.isEmpty() )
        {
            m_legalStrings = new ArrayList<>( common.m_legalStrings );
        }
        m_required |= common.m_required;
    }

    @Override
    public AlgoAttributeContent clone()
    {
        try
        {
            AlgoAttributeContent c = (AlgoAttributeContent) super.clone();
            c.m_legalStrings = new ArrayList<>( m_legalStrings );
            return c;
        }
        catch ( CloneNotSupportedException e )
        {
            throw new IllegalStateException( e );
        }
    }

    @Override
    public String toString()
    {
        return m_name + "(" + m_type + ( m_fixTag == -1 ? "" : ", tag " + m_fixTag ) + ")";
    }
}
