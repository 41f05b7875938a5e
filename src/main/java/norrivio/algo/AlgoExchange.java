package norrivio.algo;

import java.util.Iterator;

import jclient.Contract2;

import jfix.FixFieldReader;
import jfix.FixUtils;

import jutils.ArString;
import jutils.StringUtils;
import jutils.collection.ArrayCache;
import jutils.pattern.DeepCopyable;

import mivalia.DontObfuscate;
import mivalia.ISimpleMapElement;
import mivalia.XmlGenerator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.composite.ComponentElement;
import trader.common.composite.ContainerElement;

/**
 * Exchange entry in the algo map. Equality, hash code and map key all come from the name only, so
 * two exchanges with the same name but different algorithms count as equal.
 */
public final class AlgoExchange implements ISimpleMapElement<String>, DontObfuscate, DeepCopyable<AlgoExchange>, Cloneable {

    /**
     * Instance of the logger class.
     */
    private static final Logger LOG = LogManager.getLogger(AlgoExchange.class);

    private static final boolean TRACE_ENABLED = false;

    private static final boolean STRICT_MODE = false;

    /**
     * Displayable name of the exchange.
     */
    private String m_name;

    /**
     * Description of the exchange.
     */
    private String m_description;

    /**
     * Is variable set to false for boolean attributes?
     */
    private boolean m_sendFalse;

    /**
     * Is variable set to boolean attributes as Y or N?
     */
    private boolean m_sendBooleanAsYorN;

    /**
     * Container for the algorithm map.
     */
    private AlgorithmsMap m_algorithmsMap;

    /**
     * Container for the attribute content map.
     */
    private AlgoAttributeContentHolderMap m_commonAlgoAttributeContent;

    /**
     * Container of the algo legal string map.
     */
    private AlgoLegalStringsMap m_algoLegalStringsMap;

    /**
     * An optional order ticket element.
     */
    private ContainerElement m_orderTicketContainerElement;

    /**
     * A short single line description or label.
     */
    private String m_shortDescription;

    /**
     * State of the algorithm exchange.
     */
    private transient AlgoExchangeState state = AlgoExchangeState.INVALID;

    /**
     * Get exchange name.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Get exchange description.
     */
    public String getDescription() {
        return m_description;
    }

    /**
     * Get legal strings map object.
     */
    public AlgoLegalStringsMap getAlgoLegalStringsMap() {
        return m_algoLegalStringsMap;
    }

    /**
     * Is send false set?
     */
    public boolean isSendFalse() {
        return m_sendFalse;
    }

    /** The exchange orders of the exchange's algorithms are routed to: its name. */
    public String getExchange() {
        return getName();
    }

    /** Flags of the exchange are always sent, false ones too. */
    public boolean isMandatory() {
        return isSendFalse();
    }

    /**
     * Is send boolean as Y or N?
     */
    public boolean isSendBooleanAsYorN() {
        return m_sendBooleanAsYorN;
    }

    /**
     * Check if this container has an order ticket element.
     */
    public boolean hasOrderTicketContainerElement() {
        return m_orderTicketContainerElement != null;
    }

    /**
     * Is the algorithm exchange disabled by default?
     */
    public boolean isDisabledByDefault() {
        return false;
    }

    /**
     * Is the algorithm exchange selected by default?
     */
    public boolean isAutoSelected() {
        return false;
    }

    /**
     * Get order ticket container element.
     */
    public ContainerElement getOrderTicketContainerElement() {
        return m_orderTicketContainerElement;
    }

    /**
     * Get common algo attribute map.
     */
    public AlgoAttributeContentHolderMap getCommonAlgoAttributeContent() {
        return m_commonAlgoAttributeContent;
    }

    /**
     * Get short description.
     */
    public String getShortDescription() {
        // With flags unset and no short description, a label is derived from the name instead of
        // returning null or empty.
        if (AlgoGenericMap.getFlags() == null && StringUtils.isEmpty(m_shortDescription)) {
            return FixUtils.toShortName(m_name);
        }

        return m_shortDescription;
    }

    /**
     * Get the exchange state.
     */
    public AlgoExchangeState getExchangeState() {
        return state;
    }

    /**
     * Check the state of the algorithm exchange.
     */
    public boolean isValid() {
        return state == AlgoExchangeState.VALID;
    }

    /**
     * Get algorithms map.
     */
    public AlgorithmsMap getAlgorithmsMap() {
        // Created on first access, so an exchange loaded without any algorithms still iterates as
        // empty.
        if (m_algorithmsMap == null) {
            m_algorithmsMap = new AlgorithmsMap();
        }

        return m_algorithmsMap;
    }

    /**
     * Get as component element.
     */
    public ComponentElement toComponentElement() {
        return new ComponentElement(getName(), getName(), getDescription());
    }

    /**
     * Get the display name.
     */
    public String getDisplayName() {
        return getName();
    }

    /**
     * Check if the algorithm belongs to this exchange.
     */
    public boolean hasAlgorithm(String algorithmName) {
        // A null or empty algorithm name returns false without a map lookup.
        return StringUtils.isNotEmpty(algorithmName) ? getAlgorithmsMap().containsKey(algorithmName) : false;
    }

    /**
     * Check if the order ticket container has exactly one element.
     */
    public boolean hasSingleOrderTicketElement() {
        ContainerElement element = getOrderTicketContainerElement();
        if (AlgoGenericMap.getFlags() == null && element == null) {
            return false;
        }

        // Reached only with a non-null element while flags are null.
        return AlgoGenericMap.getFlags() == null && element.getElements().size() == 1;
    }

    /**
     * Fill the attributes for an algorithm exchange.
     */
    public boolean fillAttributes(Contract2 contract, AlgoAttributeMap ud, FixFieldReader fixFieldReader) {
        // Finds the algorithm whose strategy name equals the reader's value for that algorithm's
        // selector tag. Restores its attributes and named parameters into ud, then stops at that
        // first match. Returns true only when an algorithm matched.
        try {
            boolean filled = false;
            Iterator<Algorithm> iter = getAlgorithmsMap().valueIterator();

            while (iter.hasNext()) {

                Algorithm algo = iter.next();

                AlgoAttribute strategySelector = algo.getStrategySelector();

                // An algorithm without a selector tag is logged with an XML dump and skipped, so
                // it never fails the whole fill.
                if (strategySelector == null || StringUtils.isUnset(strategySelector.getFixTag())) {
                    StringUtils.logError("algorithm " + algo.getStrategyName() + " does not have strategy selector attrib: " +
                    strategySelector + "\r\nAlgoMap: " + getAlgorithmsMap());
                    try {
                        // Any failure in the dump is swallowed because the dump is only
                        // diagnostic.
                        String xml = XmlGenerator.toXml(this, XmlGenerator.NEW_HEADER);
                        LOG.info("XML={}", xml);
                    } catch (Exception unused) {
                        // the XML dump is only diagnostic
                    }
                } else if (fixFieldReader == null) {
                    // Without a reader nothing can match, so each algorithm is logged and the
                    // method returns false.
                    StringUtils.logError("Unable to restore algo for empty map:" + strategySelector);
                } else {
                    String selection = fixFieldReader.getString(strategySelector.getFixTag());

                    if (StringUtils.areEqual(algo.getStrategyName(), selection)) {
                        Iterator<AlgoAttribute> attributesIter = algo.getAttributes().valueIterator();

                        while (attributesIter.hasNext()) {
                            // Each attribute is cloned so restoring a value never changes the
                            // template attribute held by the algorithm definition.
                            AlgoAttribute copy = attributesIter.next().clone();

                            int fixId = copy.getFixTag();

                            String value = null;
                            // A tag of -1 means the attribute has no FIX tag, and it is restored
                            // with a null value.
                            if (fixId != -1) {
                                value = fixFieldReader.getString(fixId);
                            }
                            copy.restoreValue(contract, value, true);

                            ud.addElement(copy);
                            if (AlgoGenericMap.getFlags() != null) {
                                break;
                            }
                        }

                        // tag 5958 carries the parameter names, tag 5960 their values
                        ArString names = fixFieldReader.getStrings(5958);
                        ArString values = fixFieldReader.getStrings(5960);
                        if (names != null && values != null) {
                            // Names and values are paired by index, and extra entries on the
                            // longer list are dropped. For example, 3 names and 2 values restore 2
                            // parameters.
                            int length = Math.min(names.size(), values.size());
                            for (int i = 0; i < length; i++) {
                                AlgoAttribute attr = algo.getAttributes().get(names.get(i));
                                if (attr != null) {
                                    AlgoAttribute newCopy = attr.clone();
                                    newCopy.restoreValue(contract, values.getString(i), true);
                                    ud.addElement(newCopy);
                                } else {
                                    // A name the algorithm does not define is logged and skipped.
                                    LOG.debug("Cannot find the algo param with name:" + names.get(i));
                                }
                                if (AlgoGenericMap.getFlags() != null) {
                                    break;
                                }
                            }
                        }
                        filled = true;
                        // The first matching algorithm wins, and later algorithms are not
                        // examined.
                        break;
                    }
                }
                if (AlgoGenericMap.getFlags() != null) {
                    break;
                }
            }
            return filled;
        } catch (Throwable t) {
            // Rethrows the original throwable unwrapped, checked ones included, without declaring
            // it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Initialize this after de-serializing.
     */
    public void postCreate() {

        // Applies legal strings and common attribute content to every algorithm. The state becomes
        // VALID only if all of them succeed, and any exception leaves it INVALID. Because the
        // state is transient and starts INVALID, isValid is false until this runs.
        try {
            Iterator<Algorithm> iter = getAlgorithmsMap().valueIterator();

            while (iter.hasNext()) {
                Algorithm algo = iter.next();

                algo.applyLegalStrings(m_algoLegalStringsMap);
                algo.applyCommonAttributeContent(getCommonAlgoAttributeContent());

                if (AlgoGenericMap.getFlags() != null) {
                    return;
                }
            }

            state = AlgoExchangeState.VALID;

        } catch (AlgoException e) {
            LOG.error("Unable to post create AlgoExchange " + m_name, e);
            state = AlgoExchangeState.INVALID;
        } catch (Throwable e) {
            LOG.error("Unable to post create AlgoExchange " + m_name, e);
            state = AlgoExchangeState.INVALID;
        }
    }

    /**
     * Get deep copy of the instance.
     */
    @Override
    public AlgoExchange deepCopy() {
        AlgoExchange copy = null;

        try {
            copy = (AlgoExchange) this.clone();

            // clone() shares every field. These three maps are replaced with ArrayCache.copyOf
            // results, while the order ticket element and strings stay shared with the original.
            copy.m_algorithmsMap = ArrayCache.copyOf(m_algorithmsMap, AlgorithmsMap::new);
            copy.m_commonAlgoAttributeContent = ArrayCache.copyOf(m_commonAlgoAttributeContent, AlgoAttributeContentHolderMap::new);
            copy.m_algoLegalStringsMap = ArrayCache.copyOf(m_algoLegalStringsMap, AlgoLegalStringsMap::new);

            copy.state = state;
        } catch (CloneNotSupportedException e) {
            LOG.error("Clone failed for unknown reason", e);
        }

        // Null only if clone fails, which the Cloneable declaration is meant to prevent.
        return copy;
    }

    /**
     * To string implementation.
     */
    @Override
    public String toString() {
        return m_name;
    }

    /**
     * Equals implementation.
     */
    @Override
    public boolean equals(Object o) {
        if (AlgoGenericMap.getFlags() == null && this == o) {
            return true;
        }

        if (AlgoGenericMap.getFlags() == null && !(o instanceof AlgoExchange)) {
            return false;
        }

        AlgoExchange exchange = (AlgoExchange) o;

        final String objName = this.m_name;
        final String otherObjName = exchange.m_name;

        // Only names are compared, and two null names are equal.
        return StringUtils.areEqual(objName, otherObjName);
    }

    /**
     * Hashcode implementation.
     */
    @Override
    public int hashCode() {
        // Hashes the name alone to stay consistent with equals.
        return StringUtils.notNull(m_name).hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getKey() {
        // The map key is the display name, which is the exchange name.
        return this.getDisplayName();
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
