package feature.configure.order.algo;

import feature.details.common.CommonUtils;

import norrivio.algo.AlgoAttribute;
import norrivio.algo.AlgoAttributeMap;

import java.util.Calendar;
import java.util.StringTokenizer;

import jclient.Contract2;

import jfix.FixMessageBase;

import belvalio.IFixTranslatable;

import jutils.CalendarDate;
import jutils.StringUtils;

import mivalia.DontObfuscate;
import mivalia.ISimpleMapElement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils;

/**
 * Name/Value pair used for attribute presets.
 */
public class AlgoAttributePreset
    implements ISimpleMapElement<String>, DontObfuscate, IFixTranslatable<AlgoAttributePreset>
{
    private static final Logger logger = LogManager.getLogger(AlgoAttributePreset.class);
    private String m_name;
    private String m_value;
    private boolean m_isStrategySelector;

    @Override
    public String getName() {
        return m_name;
    }

    /** A serialized flag is set when its value is 1 (see appendFlag). */
    private static boolean parseFlag(String text) {
        return "1".equals(text == null ? null : text.trim());
    }

    @Override
    public String getValue() {
        return m_value;
    }

    /**
     * Responds true if this preset was taken from a strategy selector attribute.
     */
    public boolean isStrategySelector() {
        return m_isStrategySelector;
    }
    
    /**
     * Obtains the name of the preset.
     * 
     * @return preset name
     */
    public String getPresetName() {
        return m_name;
    }

    /**
     * Default constructor creates instance with null field values.
     */
    public AlgoAttributePreset() {
        super();
    }

    /**
     * Copy constructor.
     * 
     * @param preset original object
     */
    public AlgoAttributePreset(AlgoAttributePreset preset) {
        super();
        m_name = preset.getName();
        m_isStrategySelector = preset.isStrategySelector();
        m_value = preset.getValue();
    }

    /**
     * Preset with fields derived from algorithm attribute.
     * 
     * @param attribute the attrib for this pair
     */
    public AlgoAttributePreset(AlgoAttribute attribute) {
        super();
        m_name = attribute.getName();
        m_isStrategySelector = attribute.isStrategySelector();

        // the value stays null when the attribute has none
        if (attribute.getValue() == null) {
            return;
        }
        // The value is kept as a string built without a contract; applyToMap turns it back into a
        // typed value against the target contract.
        m_value = attribute.getValueString(null, false);        
    }

    /**
     * Translates this pair to an attribute taken from a map of attributes.
     * 
     * @param contract used for creating AlgoAttributes.
     * @param attributeMap the attribute map.
     * @param overwrite if true, date attributes get their value converted
     *            before it is set.
     * @return AlgoAttribute that was filled, or null if not found in the map.
     */
    public AlgoAttribute applyToMap(Contract2 contract, AlgoAttributeMap attributeMap,
        boolean overwrite)
    {
        AlgoAttribute attribute = attributeMap.get(getPresetName());
        if (attribute == null) {
            return null;
        }

        // The value is set on what CommonUtils.copy returns rather than on the entry held in
        // attributeMap.
        attribute = (AlgoAttribute) CommonUtils.copy(attribute);
        if (!overwrite || !AlgoAttribute.isDateType(attribute.getType())) {
            attribute.setValueString(contract, m_value, false);
        } else {
            
            // With overwrite set on a date attribute, a valid calendar date string is used as is.
            // A value that only parses gets today's year, month and day. Anything that fails to
            // parse is passed through as a plain string.
            if (CalendarDate.isValid(m_value)) {
                attribute.setValueString(contract, m_value, false);
            } else {

                // the parsed value is moved to the current day
                CalendarDate value2 = AlgoAttribute.parseDate(m_value);
                if (value2 == null) {
                    attribute.setValueString(contract, m_value, false);
                } else {
                    CalendarDate today = new CalendarDate();
                    // Calendar.MONTH from get is handed straight back to set, so its zero-based
                    // numbering stays consistent.
                    value2.set(today.get(Calendar.YEAR), //
                        today.get(Calendar.MONTH), //
                        today.get(Calendar.DAY_OF_MONTH));
                    attribute.setDate(value2);
                }
            }
        }
        return attribute;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality uses only name and value; two presets that differ only in the strategy selector
        // flag are equal.
        if (!(obj instanceof AlgoAttributePreset)) {
            return false;
        }
        AlgoAttributePreset other = (AlgoAttributePreset) obj;
        boolean result = StringUtils.isEqual(m_name, other.m_name);
        result = result ? StringUtils.isEqual(m_value, other.m_value) : false;
        return result;
    }

    /**
     * Returns a hashCode built from the name and the value.
     */
    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal presets get equal hash codes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
        result = prime * result + ((m_value == null) ? 0 : m_value.hashCode());
        return result;
    }

    @Override
    public String getSeparator() {
        return FixMessageBase.SEPARATOR;
    }

    @Override
    public String serialize() {
        StringBuilder result = new StringBuilder();
        appendTag(result, 4091, m_name);
        appendTag(result, 4092, m_value);
        appendFlag(result, 4093, m_isStrategySelector);
        return result.toString();
    }

    /**
     * Restores the object from the string
     * 
     * @param map
     *            String that is result of serialize
     * @return this object
     */
    @Override
    public AlgoAttributePreset fromString(String map) {
        // Parsing updates this instance in place. Tags missing from the string leave the current
        // field values unchanged.
        StringTokenizer tokens = new StringTokenizer(map, getSeparator());
        while (tokens.hasMoreElements()) {
            String token = tokens.nextToken();
            String nameValue[] = token.split("=");
            // A token must split into exactly two parts, so "4092=" (empty value) or a value
            // containing '=' is skipped.
            if (CollectionUtils.isEmpty(nameValue) || nameValue.length != 2) {
                continue;
            }
            // A tag that is not a number throws NumberFormatException out of this method.
            int tag = Integer.parseInt(nameValue[0]);
            switch(tag){
            case 4091:
                m_name = nameValue[1];
                break;
            case 4092:
                m_value = nameValue[1];
                break;
            case 4093:
                m_isStrategySelector = parseFlag(nameValue[1]);
                break;
            default:
                logger.warn("Unexpected tag " + nameValue[0] + " when parsing "
                    + "AlgoAttributePreset");
            }
        }

        return this;
    }

    /**
     * Returns descriptive name/value pair.
     * 
     * @return String description.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("AlgoAttributePreset ");
        result.append(" name=").append(m_name);
        result.append(", value=").append(m_value);
        result.append(", isStrategySelector=").append(m_isStrategySelector);
        return result.toString();
    }

    @Override
    public String getKey() {
        // Keyed by preset name, so a map holds at most one preset per name.
        return getPresetName();
    }

}
