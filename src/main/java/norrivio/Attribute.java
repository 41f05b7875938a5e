package norrivio;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.selector.SelectorKind;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.Order;

import jfix.FixFieldReader;
import jfix.JournalHeader;

import jutils.FieldValue;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * One attribute of an order: a price, a flag, a time, a routing choice. It knows its journal
 * position (-1 where it is not journaled), its FIX tag, the sessions it applies to, the selector
 * category it is listed under, its help topic and its label tag; subclasses hold the value.
 * <p>
 * Subclasses name the same steps differently, so each step is a chain: the first method calls
 * the next alias by default, and the last one does the generic work. Overriding any method of a
 * chain takes over that step.
 */
public abstract class Attribute<T> implements Cloneable
{
    private static final Logger LOG = LogManager.getLogger( Attribute.class );

    /** Journal field position of the attribute; -1 where it is not journaled. */
    protected final int position;
    private final String m_name;
    private final SessionKind m_sessionKind;
    private final SelectorKind m_selectorKind;
    protected final int m_fixTag;
    private final String m_helpTopic;
    private final Tag m_tag;
    private boolean m_modified;

    protected Attribute( int position, String name, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        this( position, name, SessionKind.ALL, selectorKind, fixTag, helpTopic, tag );
    }

    protected Attribute( int position, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        this( position, null, sessionKind, selectorKind, fixTag, helpTopic, tag );
    }

    private Attribute( int position, String name, SessionKind sessionKind, SelectorKind selectorKind, int fixTag, String helpTopic, Tag tag )
    {
        this.position = position;
        m_name = name;
        m_sessionKind = sessionKind == null ? SessionKind.ALL : sessionKind;
        m_selectorKind = selectorKind;
        m_fixTag = fixTag;
        m_helpTopic = helpTopic;
        m_tag = tag;
    }

    // ---- the client the attribute works in

    protected static jclient.ClientContext context()
    {
        return jclient.ClientContext.getInstance();
    }

    protected static jclient.ClientContext getContext()
    {
        return context();
    }

    protected static jclient.ClientContext getClientContext()
    {
        return context();
    }

    protected static jclient.ClientContext client()
    {
        return context();
    }

    /** The session, as context(); static, so static helpers of subclasses reach it too. */
    protected static jclient.ClientContext getClient()
    {
        return context();
    }

    /** The rules that say which attributes the order's exchange takes: its order types (IbTypes). */
    protected static AttributeRules getRules()
    {
        return AttributeRules.INSTANCE;
    }

    /** The user's settings in the client. */
    protected static belvalio.Settings getSettings()
    {
        return context().getSettings();
    }

    // ---- identity

    /** Journal position, which also identifies the attribute in columns and settings. */
    public int getId()
    {
        return position;
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * The order column showing the attribute: the catalog column with its id, else the attribute
     * column bound to this instance; null when no such column is registered.
     */
    public jcolumn.Column getColumn()
    {
        jcolumn.Column column = getId() == -1 ? null : jcolumn.OrderColumns.registry.get(getId());
        if (column != null) {
            return column;
        }
        for (jcolumn.Column candidate : jcolumn.OrderColumns.INSTANCE) {
            if (candidate instanceof jcolumn.AttributeColumn && ((jcolumn.AttributeColumn<?>) candidate).getAttribute() == this) {
                return candidate;
            }
        }
        return null;
    }

    /** Extra width the attribute's column needs beyond its header; attributes with wide values override it. */
    public int getWidth()
    {
        return 0;
    }

    /** Name the attribute is saved and exported under: its field name, else its class name. */
    public String getKey()
    {
        return m_name != null && !m_name.isEmpty() ? m_name : getClass().getSimpleName();
    }

    public String key()
    {
        return getKey();
    }

    public String getName()
    {
        return getKey();
    }

    /** Key of an attribute class, as its instances report it. */
    public static String getKey( Class<?> attributeClass )
    {
        return attributeClass.getSimpleName();
    }

    /** Name used for the attribute in order type expressions. */
    public String getIbType()
    {
        return m_name;
    }

    public int getFixTag()
    {
        return m_fixTag;
    }

    public int fixTag()
    {
        return getFixTag();
    }

    public SessionKind getSessionKind()
    {
        return m_sessionKind;
    }

    public SelectorKind getSelectorKind()
    {
        return m_selectorKind;
    }

    /** Help page anchor of the attribute, or null. */
    public String getHelpTopic()
    {
        return m_helpTopic;
    }

    public Tag getTag()
    {
        return m_tag;
    }

    /** The selector category the attribute's column is listed under: order fields, unless a kind says otherwise. */
    public feature.selector.SelectorKind getSelectorType()
    {
        return m_selectorKind != null ? m_selectorKind : feature.selector.SelectorCategory.ORDER;
    }

    /** The selector feature the attribute's detail belongs to, as its feature group takes it. */
    public feature.selector.SelectorKind p()
    {
        return getSelectorType();
    }

    /** The id of the attribute's feature group: its id. */
    public int q()
    {
        return getId();
    }

    /** The tag whose text labels the attribute, e.g. as a column header. */
    public Tag getLabelTag()
    {
        return m_tag;
    }

    /** The tag that labels the attribute, as getLabelTag gives it. */
    public Tag getLabel()
    {
        return getLabelTag();
    }

    /** Label of the attribute, or null where it has none. */
    public String getTitle()
    {
        String text = m_tag == null ? null : m_tag.getText();
        return text == null || text.isEmpty() ? null : text;
    }

    /** Label made from the class name, e.g. "OutsideRth" gives "Outside Rth". */
    public String getDefaultTitle()
    {
        return getClass().getSimpleName().replaceAll( "([a-z])([A-Z])", "$1 $2" );
    }

    /** The name the attribute is shown by: its label, else the one made from its class name. */
    public String getDisplayName()
    {
        String title = getTitle();
        return title != null ? title : getDefaultTitle();
    }

    /** Help tag shown for the attribute; its label tag by default. */
    public Tag helpTag()
    {
        return m_tag;
    }

    /** The tag a details view describes the attribute with: its help tag. */
    public Tag r()
    {
        return helpTag();
    }

    /** Attributes whose values bear on this one's, e.g. for conflict checks; none by default. */
    public List<? extends Attribute<?>> relatedAttributes()
    {
        return Collections.emptyList();
    }

    // ---- value state

    /** True where no value is set. */
    public abstract boolean isUnset();

    public boolean hasNoValue()
    {
        return isUnset();
    }

    /** True where the order carries a value for this attribute; with no order, where this one holds a value. */
    public boolean isSet( Order order )
    {
        if ( order == null || order.getAttributes() == null )
        {
            return !hasNoValue();
        }
        Attribute<?> own = order.getAttributes().findAttribute( getClass() );
        return own != null && !own.hasNoValue();
    }

    public boolean isSetFor( Order order )
    {
        return isSet( order );
    }

    public boolean hasValue( Order order )
    {
        return isSet( order );
    }

    /** True where the value is the default one, i.e. none is set. */
    public boolean isDefault()
    {
        return hasNoValue();
    }

    /** True where a value was resolved for the attribute, e.g. from presets. */
    public boolean isResolved()
    {
        return !hasNoValue();
    }

    /** True where the value was changed from text since the attribute was made or copied. */
    public boolean isModified()
    {
        return m_modified;
    }

    public void setModified( boolean modified )
    {
        m_modified = modified;
    }

    // ---- where the attribute applies

    public boolean isApplicable( Order order, Attributes attributes, IbTypes types )
    {
        return b( order, attributes, types );
    }

    /** Whether the attribute applies to the order with the named properties; read against the order's types. */
    public boolean isApplicable( Order order, Attributes attributes, syvivio.PropertySet properties )
    {
        return isApplicable( order, attributes, order == null ? IbTypes.EMPTY : order.ibTypes() );
    }

    /** Whether the user may change the attribute on the order with the named properties. */
    public boolean isEditable( Order order, Attributes attributes, syvivio.PropertySet properties )
    {
        return isEditable( order, attributes, order == null ? IbTypes.EMPTY : order.ibTypes() );
    }

    /** Whether the attribute applies to the order; subclasses narrow it. */
    public boolean b( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable();
    }

    /** Whether the order's description lists the attribute: set attributes are listed; subclasses set up elsewhere say no. */
    public boolean i( Order order )
    {
        return order != null && !isUnset();
    }

    /** The user's display preferences the attribute is shown with. */
    protected static jclient.UserPreferences getPreferences()
    {
        return jclient.ClientContext.getInstance().getPreferences();
    }

    /** The value as a narrow cell shows it; the display value unless a subclass shortens it. */
    public String getShortDisplayValue( MarketRules rules, Order order )
    {
        return getDisplayValue( rules, order );
    }

    /** Same as isUnset. */
    public boolean z()
    {
        return isUnset();
    }

    public boolean isApplicable()
    {
        return true;
    }

    /** Whether the order must carry a value of the attribute; by default none must. */
    public boolean isMandatory( Order order, Attributes attributes, IbTypes types )
    {
        return false;
    }

    /** Whether the user may enter the text for the order: a copy of the attribute takes it. */
    public boolean isValidValue( String userValue, MarketRules rules, Order order )
    {
        return isValidText( userValue, rules, order );
    }

    /**
     * Applies the attribute again after other attributes of the order changed: where it no
     * longer applies to the order, the attributes drop it.
     */
    public void apply( Order order, Attributes attributes )
    {
        applyValue( order, attributes, this );
    }

    /**
     * Applies the attribute again to the attributes of the order: where it no longer applies to
     * the order, the attributes drop it.
     */
    protected void applyValue( Order order, Attributes attributes, Attribute<?> attribute )
    {
        if ( attributes != null && attribute != null && attributes.has( attribute.getClass() ) && !attribute.isApplicable( order ) )
        {
            attributes.remove( attribute.getClass() );
        }
    }

    /**
     * Whether a change of the order makes the attribute set itself up again (see apply): where it
     * applies to the order.
     */
    public boolean isTriggered( Order order )
    {
        return isApplicable( order );
    }

    /** Whether the order can carry the attribute, judged without further attributes. */
    public boolean isApplicable( Order order )
    {
        return order != null && isApplicable( order, null, (IbTypes) null );
    }

    public boolean isEnabledFor( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable( order, attributes, types );
    }

    public boolean isSupported( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable( order, attributes, types );
    }

    /** Whether the order can carry the attribute, judged without further attributes. */
    public boolean isSupported( Order order )
    {
        return order != null && isSupported( order, null, null );
    }

    public boolean isAllowed( Order order, Attributes attributes, IbTypes types )
    {
        return isEnabledFor( order, attributes, types );
    }

    public boolean isEnabled( Order order, Attributes attributes, IbTypes types )
    {
        return isEnabledFor( order, attributes, types );
    }

    /** Whether the order may carry the attribute at all. */
    public boolean isEligible( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable( order, attributes, types );
    }

    /** Whether the order with the attributes qualifies for the attribute under the order types. */
    public boolean isQualified( Order order, Attributes attributes, IbTypes types )
    {
        return isApplicable( order, attributes, types );
    }

    /** Whether the attribute is offered for the order now. */
    public boolean isAvailable( Order order, Attributes attributes, IbTypes types )
    {
        return isEnabled( order, attributes, types );
    }

    /** Whether the attribute is shown for the order. */
    public boolean isVisible( Order order, Attributes attributes, IbTypes types )
    {
        return isVisible() && isEnabledFor( order, attributes, types );
    }

    /** Whether the user may change the attribute on the order, judged by the order's own attributes and types. */
    public boolean isEditable( Order order )
    {
        return order != null && isEditable( order, order.getAttributes(), order.ibTypes() );
    }

    /** Whether the user may change the attribute on the order. */
    public boolean isEditable( Order order, Attributes attributes, IbTypes types )
    {
        return isModifiable( order, attributes, types );
    }

    /** Whether the user may edit the value now; by default when the attribute is editable. */
    public boolean canEdit( Order order, Attributes attributes, IbTypes types )
    {
        return isEditable( order, attributes, types );
    }

    /** canEdit for the order with its own attributes and order types; false without an order. */
    public boolean canEdit( Order order )
    {
        return order != null && canEdit( order, order.getAttributes(), order.getIbTypes() );
    }

    /** Whether the value is picked from choices; attributes with a fixed list override it. */
    public boolean isSelectable()
    {
        return false;
    }

    /** The values offered to pick from; none by default, where the value is typed. */
    public String[] choices( Order order, Attributes attributes, IbTypes types )
    {
        return new String[0];
    }

    /** Sets the value from typed text; true where it changed, false where the text is rejected. */
    public boolean applyText( String text, MarketRules rules, Order order )
    {
        try
        {
            return updateFromText( text, rules, order );
        }
        catch ( ValidationException e )
        {
            return false;
        }
    }

    /** Whether the attribute applies to contracts of the instrument type. */
    public boolean supportsInstrument( jfix.InstrumentType type )
    {
        return type != null && type.isSupported();
    }

    /** The class of the value, read from the type argument the subclass gives Attribute. */
    public Class<?> valueType()
    {
        for ( Class<?> c = getClass(); c != null && c != Attribute.class; c = c.getSuperclass() )
        {
            java.lang.reflect.Type t = c.getGenericSuperclass();
            if ( t instanceof java.lang.reflect.ParameterizedType )
            {
                java.lang.reflect.Type arg = ( (java.lang.reflect.ParameterizedType) t ).getActualTypeArguments()[0];
                if ( arg instanceof Class )
                {
                    return (Class<?>) arg;
                }
            }
        }
        return Object.class;
    }

    /** The text shown for the value on the order; by default the display value. */
    public String getDisplayText( MarketRules rules, Order order )
    {
        return getDisplayValue( rules, order );
    }

    /** Whether the attribute is offered in the order settings; internal ones are not. */
    public boolean isConfigurable()
    {
        return !isInternal();
    }

    /** Whether the value is shown for the order; by default when the attribute is visible. */
    public boolean isDisplayed( Order order )
    {
        return isVisible();
    }

    /** Whether the value is saved with the order's settings; internal attributes are not. */
    public boolean isPersistent()
    {
        return !isInternal();
    }

    /** Whether the value is sent to the server with the order: attributes with a FIX tag are. */
    public boolean isTransmitted( Order order )
    {
        return m_fixTag > 0;
    }

    /** Whether the attribute is offered ahead of others for the order; none is by default. */
    public boolean isFavored( Order order, Attributes attributes, IbTypes types )
    {
        return false;
    }

    /** Whether an order may hold several values of the attribute; attributes are held once per class. */
    public boolean allowsMultiple()
    {
        return false;
    }

    /** Whether the attribute's column shows for contracts of the type. */
    public boolean isShownFor( jfix.ColumnFilter filter )
    {
        return isVisible();
    }

    /** Whether the attribute is offered for a new order for the contract. */
    public boolean isAvailable( jclient.Contract2 contract, Attributes attributes, jclient.OrderCreator creator )
    {
        return isEnabled() && !jclient.Contract2.isEmpty( contract );
    }

    /** The tag of the attribute's label; its name tag unless a subclass labels it otherwise. */
    public Tag F()
    {
        return getTag();
    }

    /** The tag that names the attribute. */
    public Tag nameTag()
    {
        return getTag();
    }

    /** Whether the attribute may still be changed on a transmitted order. */
    public boolean isModifiable( Order order, Attributes attributes, IbTypes types )
    {
        return isEnabledFor( order, attributes, types );
    }

    public boolean appliesTo( Order order )
    {
        return order != null && isApplicable( order, null, (IbTypes) null );
    }

    public boolean supports( Order order )
    {
        return appliesTo( order );
    }

    /** Whether the attribute is offered for the kind of orders or security the filter stands for. */
    public boolean supports( jfix.ColumnFilter filter )
    {
        return filter != null && isShownFor( filter );
    }

    /** Whether an order default of the security type the filter stands for can set the attribute. */
    public boolean isApplicable( jfix.ColumnFilter filter )
    {
        return supports( filter );
    }

    /** Whether orders of the security type the filter stands for can carry the attribute. */
    public boolean isSupported( jfix.ColumnFilter filter )
    {
        return isApplicable( filter );
    }

    /** Whether the attribute applies to orders of the order type, as isApplicableTo. */
    public boolean isApplicable( OrderType orderType )
    {
        return isApplicableTo( orderType );
    }

    /** The label the attribute is shown with, as getLabel. */
    public Tag label()
    {
        return getLabel();
    }

    /** Whether the attribute applies to orders of the order type; all types by default. */
    public boolean isApplicableTo( OrderType orderType )
    {
        return true;
    }

    public boolean isEnabled()
    {
        return true;
    }

    public boolean isEnabled( Order order )
    {
        return isEnabled() && ( order == null || appliesTo( order ) );
    }

    public boolean isAvailable( Order order )
    {
        return isEnabled( order );
    }

    public boolean isVisible()
    {
        return isEnabled();
    }

    /** Internal attributes are kept on the order but never shown or exported. */
    public boolean isInternal()
    {
        return false;
    }

    /** Whether the attribute goes into order exports: journaled attributes that are not internal. */
    public boolean isExportable()
    {
        return position != -1 && !isInternal();
    }

    /** Suppressed attributes are left out of exports even where set. */
    public boolean isSuppressed()
    {
        return isInternal();
    }

    public boolean isCrossOption()
    {
        return false;
    }

    /** Whether the values of several orders can be summed up in a summary row. */
    public boolean isSummarizable()
    {
        return false;
    }

    /** Whether a conflict on the attribute only warns: where the attribute may be dropped. */
    public boolean isWarning( Order order )
    {
        return !isModifiable( order, null, null );
    }

    // ---- formatting: formatValue, formatOrderValue, getDisplayValue, formatValue(Order), toDisplayString

    public String formatValue( MarketRules rules, Order order )
    {
        return formatOrderValue( rules, order );
    }

    public String formatOrderValue( MarketRules rules, Order order )
    {
        return getDisplayValue( rules, order );
    }

    public String getDisplayValue( MarketRules rules, Order order )
    {
        return a( rules, order );
    }

    /** The value as shown with the rules; subclasses format it their way. */
    public String a( MarketRules rules, Order order )
    {
        return formatValue( order );
    }

    /** The value the order holds for this attribute, as shown with the rules; null when it holds none. */
    @SuppressWarnings( "unchecked" )
    public Object getValue( MarketRules rules, Order order )
    {
        Attribute<?> held = order == null ? null : order.getAttributes().find( (Class<Attribute<?>>) getClass() );
        return held == null || held.isUnset() ? null : held.getDisplayValue( rules, order );
    }

    public String formatValue( Order order )
    {
        return toDisplayString( order );
    }

    /** The value as text; null where unset. Attributes print themselves as "Name=value". */
    public String toDisplayString( Order order )
    {
        if ( hasNoValue() )
        {
            return null;
        }
        String s = toString();
        int eq = s == null ? -1 : s.indexOf( '=' );
        return eq >= 0 ? s.substring( eq + 1 ) : null;
    }

    /** The value as sent in FIX messages; its text by default. */
    public String fixValueFor( MarketRules rules, Order order )
    {
        return fixValueOf( order );
    }

    public String fixValueOf( Order order )
    {
        return formatValue( null, order );
    }

    public String format( MarketRules rules, Order order )
    {
        return formatValue( rules, order );
    }

    /** The value as text for editing, formatted with the rules. */
    public String getText( MarketRules rules, Order order )
    {
        return formatValue( rules, order );
    }

    /** Sets the value from text read with the rules; throws where the text does not fit. */
    public void parse( String text, MarketRules rules, Order order ) throws ValidationException
    {
        setFromString( text, rules, order );
    }

    public String format( Order order )
    {
        return formatValue( null, order );
    }

    /** Describes the attribute for the order, e.g. "Outside Rth: true". */
    public String getDescription( Order order )
    {
        String value = formatValue( null, order );
        String title = getTitle() != null ? getTitle() : getDefaultTitle();
        return value == null ? title : title + ": " + value;
    }

    public void appendDescription( Order order, StringBuffer buffer )
    {
        if ( !hasNoValue() )
        {
            if ( buffer.length() > 0 )
            {
                buffer.append( ", " );
            }
            buffer.append( getDescription( order ) );
        }
    }

    // ---- text input: setFromText, applyText, applyString, setFromString(String, Order, OrderType)

    public void setFromText( String text, Order order, OrderType orderType ) throws ValidationException
    {
        applyText( text, order, orderType );
    }

    public void applyText( String text, Order order, OrderType orderType ) throws ValidationException
    {
        applyString( text, order, orderType );
    }

    public void applyString( String text, Order order, OrderType orderType ) throws ValidationException
    {
        setFromString( text, order, orderType );
    }

    public void setFromString( String text, Order order, OrderType orderType ) throws ValidationException
    {
        updateFromText( text, null, order );
    }

    /** Reads the value from the text into a copy of this attribute and keeps the copy on the order's attributes. */
    public void apply( String text, Order order, OrderType orderType ) throws ValidationException
    {
        Attribute<T> held = copy();
        held.setFromText( text, order, orderType );
        order.getAttributes().add( held );
    }

    /** Sets the value from text; true where it changed. */
    public boolean updateFromText( String text, MarketRules rules, Order order ) throws ValidationException
    {
        boolean changed = setFromString( text, rules, order );
        if ( changed )
        {
            m_modified = true;
        }
        return changed;
    }

    /** Last step of text input; attributes that take text override it or a step before it. */
    public boolean setFromString( String text, MarketRules rules, Order order ) throws ValidationException
    {
        throw new ValidationException( getDefaultTitle() + " cannot be set from text" );
    }

    /** Checks the text would be a valid value, without changing this attribute. */
    public void validate( String text, Order order, OrderType orderType ) throws ValidationException
    {
        if ( !isValidText( text, null, order ) )
        {
            throw new ValidationException( getDefaultTitle() + ": invalid value " + text );
        }
    }

    /** Checks the text against the order, e.g. a quantity in the order's currency. */
    public void validate( String text, Order order, String currency ) throws ValidationException
    {
        validate( text, order, (OrderType) null );
    }

    public boolean isValidText( String text, MarketRules rules, Order order )
    {
        try
        {
            return validate( text, rules, order );
        }
        catch ( ValidationException e )
        {
            return false;
        }
    }

    /** True where a copy of the attribute takes the text; subclasses may refuse it by throwing. */
    public boolean validate( String text, MarketRules rules, Order order ) throws ValidationException
    {
        try
        {
            copy().updateFromText( text, rules, order );
            return true;
        }
        catch ( ValidationException e )
        {
            return false;
        }
    }

    // ---- comparing: sameValueAs, matches, hasSameValue

    public boolean sameValueAs( Attribute<T> other )
    {
        return matches( other );
    }

    public boolean matches( Attribute<T> other )
    {
        return hasSameValue( other );
    }

    /** Same class and same value text. */
    public boolean hasSameValue( Attribute other )
    {
        return other != null && other.getClass() == getClass()
            && Objects.equals( formatValue( null, null ), other.formatValue( null, null ) );
    }

    // ---- copying

    /** Takes the other attribute's value. */
    @SuppressWarnings( "unchecked" )
    public void copyFrom( Attribute<T> other, MarketRules rules, Order order )
    {
        if ( other == null )
        {
            return;
        }
        String text = other.formatValue( rules, order );
        try
        {
            if ( text != null )
            {
                updateFromText( text, rules, order );
            }
        }
        catch ( ValidationException e )
        {
            LOG.warn( "Cannot copy {} value {}", getKey(), text, e );
        }
    }

    /**
     * Takes over the value of another attribute of the same kind for the order, which marks it
     * modified; an attribute of another kind is ignored.
     */
    public void applyAttribute( Attribute<T> attrib, MarketRules rules, Order order )
    {
        if ( attrib == null || attrib.getClass() != getClass() )
        {
            return;
        }
        copyFrom( attrib, rules, order );
        m_modified = true;
    }

    public void copyFrom( Attribute<T> other )
    {
        copyFrom( other, null, null );
    }

    /** A copy with the same value. */
    @SuppressWarnings( "unchecked" )
    public Attribute<T> copy()
    {
        try
        {
            return (Attribute<T>) super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
            throw new IllegalStateException( e );
        }
    }

    /** A new attribute of the same class, with no value; needs the class's no-argument constructor. */
    @SuppressWarnings( "unchecked" )
    protected Attribute<T> newInstance() throws ReflectiveOperationException
    {
        return getClass().getDeclaredConstructor().newInstance();
    }

    // ---- the order's attribute map

    /** Puts the attribute's value into the order's attribute map, under the attribute class. */
    public void applyChange( Order order, Map<Object, Object> attributeMap )
    {
        if ( attributeMap == null )
        {
            return;
        }
        if ( hasNoValue() )
        {
            attributeMap.remove( getClass() );
        }
        else
        {
            attributeMap.put( getClass(), this );
        }
    }

    /** Puts the attribute into the order's attributes, in place of one of its class; an attribute without value is dropped. */
    public void applyChange( Order order, Attributes attributes )
    {
        if ( attributes == null )
        {
            return;
        }
        attributes.set( getClass(), hasNoValue() ? null : this );
    }

    /** Takes the value the order's attributes hold for the attribute class. */
    @SuppressWarnings( "unchecked" )
    public void refresh( Order order, Attributes attributes )
    {
        Object current = attributes == null ? null : attributes.get( (Class<Attribute<?>>) (Class<?>) getClass() );
        if ( current instanceof Attribute && current != this )
        {
            copyFrom( (Attribute<T>) current, null, order );
            m_modified = false;
        }
    }

    /** Takes the value the order's attribute map holds for the attribute class. */
    @SuppressWarnings( "unchecked" )
    public void refresh( Order order, Map<Object, Object> attributeMap )
    {
        Object current = attributeMap == null ? null : attributeMap.get( getClass() );
        if ( current instanceof Attribute && current != this )
        {
            copyFrom( (Attribute<T>) current, null, order );
            m_modified = false;
        }
    }

    // ---- journal: appendTo, appendValue

    public void appendTo( Order order, StringBuffer buf )
    {
        appendValue( order, buf );
    }

    /** Writes the value into the journal record at the attribute's position. */
    public void appendValue( Order order, StringBuffer buf )
    {
        if ( position == -1 || hasNoValue() )
        {
            return;
        }
        String text = formatValue( null, order );
        if ( text != null )
        {
            JournalHeader.append( buf, position, text );
        }
    }

    // ---- FIX: readFrom, loadFromFix, load, readFromFix, readFix, addAttribute

    public void readFrom( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        loadFromFix( reader, attributes, value );
    }

    public void loadFromFix( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        load( reader, attributes, value );
    }

    public void load( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        readFromFix( reader, attributes, value );
    }

    public void readFromFix( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        readFix( reader, attributes, value );
    }

    public void readFix( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        addAttribute( reader, attributes, value );
    }

    /** Adds a new attribute of this class with the value to the attributes; blank values add none. */
    public void addAttribute( FixFieldReader reader, Attributes attributes, String value ) throws AttributeLoadException
    {
        if ( position == -1 || value == null || value.trim().isEmpty() )
        {
            return;
        }
        try
        {
            Attribute<T> a = newInstance();
            a.updateFromText( value, null, null );
            a.m_modified = false;
            attributes.add( a );
        }
        catch ( ReflectiveOperationException | ValidationException e )
        {
            throw new AttributeLoadException( e );
        }
    }

    // ---- baskets: writeTo, write, addTo, applyToBasket, readFrom, readFromBasket

    /**
     * Reads a duration field of a basket into the basket order; attributes that keep a duration
     * in another unit than the field convert it. By default as readFromBasket.
     */
    public void applyDuration( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        readFromBasket( value, ctx, basket );
    }

    public void writeTo( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        write( value, ctx, basket );
    }

    public void write( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        addTo( value, ctx, basket );
    }

    public void addTo( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        applyToBasket( value, ctx, basket );
    }

    public void applyToBasket( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        readFrom( value, ctx, basket );
    }

    public void readFrom( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        readFromBasket( value, ctx, basket );
    }

    /** Puts a new attribute of this class with the basket field's value into the basket order. */
    public void readFromBasket( FieldValue value, ActionContext ctx, BasketHandler basket ) throws BasketException
    {
        String text = value == null ? null : value.getText();
        if ( text == null || text.trim().isEmpty() )
        {
            return;
        }
        try
        {
            Attribute<T> a = newInstance();
            a.updateFromText( text.trim(), null, null );
            basket.getAttributes().add( a );
        }
        catch ( ReflectiveOperationException | ValidationException e )
        {
            throw new BasketException( getKey() + ": " + e.getMessage() );
        }
    }

    /** The key; value attributes print themselves as "Name=value". */
    @Override
    public String toString()
    {
        return getKey();
    }
}
