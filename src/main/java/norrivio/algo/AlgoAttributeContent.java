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
    private String m_defaultValue;
    private Double m_minimum;
    private Double m_maximum;
    private boolean m_hidden;
    private boolean m_userDefined;
    private boolean m_persistent = true;
    private List<String> m_rules = new ArrayList<>();
    private List<String> m_conditionRules = new ArrayList<>();
    private String m_expression;
    private int m_multiple = Integer.MAX_VALUE;
    private boolean m_validated = true;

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

    /** Text of the default value, or null where there is none. */
    public String getDefaultValue()
    {
        return m_defaultValue;
    }

    public void setDefaultValue( String value )
    {
        m_defaultValue = value;
    }

    /** Smallest value of a number parameter, or null. */
    public Double getMinimum()
    {
        return m_minimum;
    }

    public void setMinimum( Double minimum )
    {
        m_minimum = minimum;
    }

    public Double getMaximum()
    {
        return m_maximum;
    }

    public void setMaximum( Double maximum )
    {
        m_maximum = maximum;
    }

    /** Hidden parameters are sent but not shown. */
    public boolean isHidden()
    {
        return m_hidden;
    }

    public void setHidden( boolean hidden )
    {
        m_hidden = hidden;
    }

    /** Parameters the user added by name rather than the exchange defining them. */
    public boolean isUserDefined()
    {
        return m_userDefined;
    }

    public void setUserDefined( boolean userDefined )
    {
        m_userDefined = userDefined;
    }

    /** Whether the value is kept in order presets. */
    public boolean isPersistent()
    {
        return m_persistent;
    }

    public void setPersistent( boolean persistent )
    {
        m_persistent = persistent;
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

    /** Texts of the rules the value must meet, e.g. "EndTime > StartTime". */
    public List<String> getRules()
    {
        return Collections.unmodifiableList( m_rules );
    }

    public void setRules( List<String> rules )
    {
        m_rules = rules == null ? new ArrayList<>() : new ArrayList<>( rules );
    }

    /** Texts of the rules under which the parameter applies at all. */
    public List<String> getConditionRules()
    {
        return Collections.unmodifiableList( m_conditionRules );
    }

    public void setConditionRules( List<String> rules )
    {
        m_conditionRules = rules == null ? new ArrayList<>() : new ArrayList<>( rules );
    }

    /** The formula the value is computed from, or null where the user enters it. */
    public String getExpression()
    {
        return m_expression;
    }

    public void setExpression( String expression )
    {
        m_expression = expression;
    }

    /** An integer value must be a multiple of this; Integer.MAX_VALUE where it need not. */
    public int getMultiple()
    {
        return m_multiple;
    }

    public void setMultiple( int multiple )
    {
        m_multiple = multiple <= 0 ? Integer.MAX_VALUE : multiple;
    }

    /** Whether the value is checked against the rules. */
    public boolean isValidated()
    {
        return m_validated;
    }

    public void setValidated( boolean validated )
    {
        m_validated = validated;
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
        if ( m_rules.isEmpty() )
        {
            m_rules = new ArrayList<>( common.m_rules );
        }
        if ( m_conditionRules.isEmpty() )
        {
            m_conditionRules = new ArrayList<>( common.m_conditionRules );
        }
    }

    @Override
    public AlgoAttributeContent clone()
    {
        try
        {
            AlgoAttributeContent c = (AlgoAttributeContent) super.clone();
            c.m_legalStrings = new ArrayList<>( m_legalStrings );
            c.m_rules = new ArrayList<>( m_rules );
            c.m_conditionRules = new ArrayList<>( m_conditionRules );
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
