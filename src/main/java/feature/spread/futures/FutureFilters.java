/*
 * Option filter set for futures spreads that adds a configurable flag, carried through copy and
 * stored in XML as a configurable element.
 */
package feature.spread.futures;

import feature.spread.options.OptionFilterBase;
import feature.spread.options.OptionFilters;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * Filters for futures spreads.
 */
public class FutureFilters extends OptionFilters {

    private static final String CONFIGURABLE_KEY = "configurable";
    
    /**
     * Defaults to false. fromXml overwrites it, and any value other than true, in any letter case,
     * parses as false.
     */
    private boolean m_configurable=false;

    @Override
    public void setConfigurable(boolean v) {
        m_configurable = v;
    }

    public boolean isConfigurable() {
        return m_configurable;
    }

    public FutureFilters(OptionFilterBase leg) {
        super(leg);
    }

    public FutureFilters() { }

    protected int getDepth() {
        return 0;
    }

    @Override
    public OptionFilters copy() {
        FutureFilters prime = new FutureFilters();
        prime.m_configurable=m_configurable;
        // The leg filter is replaced by its own copy() result, while the other settings are handed
        // over as their getters return them.
        prime.setLegFilter(getLegFilter().copy());
        prime.setSelection(getSelection());
        prime.setOptions(getOptions());
        prime.setLayout(getLayout());
        prime.setStrategy(getStrategy());

        return prime;
    }

    @Override
    public void fromXml(Element element) { 
        super.fromXml(element);
        m_configurable = Boolean.parseBoolean(Util.getValue(element, CONFIGURABLE_KEY));
    }

    @Override
    protected void toXml(int indent, StringBuffer sb, String lineSep) {
        // The flag is written one indent level deeper, before the elements the superclass writes.
        Util.appendElement(indent+1, sb, CONFIGURABLE_KEY, "" + m_configurable);
        super.toXml(indent, sb, lineSep); 
    }
}
