package feature.productuniverse;

import feature.exchangegroup.PositionEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import jfix.ColumnFilter;
import jfix.InstrumentType;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * A product group of the universe: its key (also its code), the name shown for it, the path of
 * market and security type codes it covers, its size limit and whether the user has it enabled.
 * Groups are equal when their names are equal, so a group built from a name finds the stored one.
 */
public class ProductGroup implements PositionEntry, DontObfuscate {

    private static final String PATH_SEPARATOR = "/";

    /** The shared mode of the universe views; null on the normal path. */
    private static StringUtils[] flowKeys;

    private String m_key;
    private String m_name;
    private String m_typeName;
    private final List<String> m_path = new ArrayList<>();
    private int m_limit = Integer.MAX_VALUE;
    private boolean m_enabled;

    /** For the settings reader. */
    public ProductGroup() {
    }

    /** A group known only by its name, e.g. as a lookup key. */
    public ProductGroup(String name) {
        m_key = name;
        m_name = name;
    }

    /** A copy of the given group, or a group named like the entry. */
    public ProductGroup(PositionEntry entry) {
        if (entry instanceof ProductGroup) {
            final ProductGroup other = (ProductGroup) entry;
            m_key = other.m_key;
            m_name = other.m_name;
            m_typeName = other.m_typeName;
            m_path.addAll(other.m_path);
            m_limit = other.m_limit;
            m_enabled = other.m_enabled;
        } else {
            m_key = entry.getName();
            m_name = entry.getName();
        }
    }

    /** A group read from the group list: its code, its type name and the codes it covers. */
    public ProductGroup(String code, String typeName, List<String> items) {
        m_key = code;
        m_name = code;
        m_typeName = typeName;
        m_path.addAll(items);
    }

    /** A group of the universe response. The path is copied, so the caller may reuse its list. */
    public ProductGroup(String key, String name, List<String> path, int limit, boolean enabled) {
        m_key = key;
        m_name = name;
        m_path.addAll(path);
        m_limit = limit;
        m_enabled = enabled;
    }

    public static StringUtils[] getFlowKeys() {
        return flowKeys;
    }

    public static void setFlowKeys(StringUtils[] keys) {
        flowKeys = keys;
    }

    public String getKey() {
        return m_key;
    }

    /** The code orders carry for the group; the same as the key. */
    public String getCode() {
        return m_key;
    }

    @Override
    public String getName() {
        return m_name != null ? m_name : m_key;
    }

    /** The type name the group lists under; the group's key when none was given. */
    public String getTypeName() {
        return m_typeName != null ? m_typeName : StringUtils.notNull(m_key);
    }

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        m_enabled = enabled;
    }

    /** The instrument types named by the path, e.g. OPTION for "US/OPT". */
    public Set<InstrumentType> getInstrumentTypes() {
        final Set<InstrumentType> types = new LinkedHashSet<>();
        for (String element : m_path) {
            final InstrumentType type = InstrumentType.fromCode(element);
            if (type != InstrumentType.DEFAULT) {
                types.add(type);
            }
        }
        return types;
    }

    /** The security types the group covers, in path order; codes that name none are left out. */
    public List<ColumnFilter> getItems() {
        final List<ColumnFilter> items = new ArrayList<>();
        for (String element : m_path) {
            final ColumnFilter filter = ColumnFilter.lookup(element);
            if (filter != null && filter.isKnown() && !items.contains(filter)) {
                items.add(filter);
            }
        }
        return Collections.unmodifiableList(items);
    }

    public List<ColumnFilter> getColumnFilters() {
        return getItems();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductGroup)) {
            return false;
        }
        return Objects.equals(getName(), ((ProductGroup) o).getName());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getName());
    }

    @Override
    public String toString() {
        return getName() + " [" + String.join(PATH_SEPARATOR, m_path) + (m_limit != Integer.MAX_VALUE ? ", limit " + m_limit : "") + "]";
    }
}
