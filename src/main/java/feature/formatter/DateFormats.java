package feature.formatter;

import jclient.ClientContext;

import java.util.EnumMap;
import java.util.Map;

import mivalia.MapOfXmlables;

public class DateFormats extends EnumMap<DateFormatType, DateFormatTypeSetting>
        implements MapOfXmlables<DateFormatType> {

    @Override
    public Class<DateFormatType> getKeyClass() {
        return DateFormatType.class;
    }

    @Override
    public Class<?>[] getValueClasses() {
        return VALUE_CLASSES;
    }

    private static final Class<?>[] VALUE_CLASSES
            = new Class<?>[]{ DateFormatTypeSetting.class };

    public DateFormats() {
        super(DateFormatType.class);
    }

    /**
     * A type that is neither root nor custom inherits its parent's format, walking up until a root
     * or custom entry; a missing entry gives the default type's default.
     */
    public DateFormatSetting getFormat(DateFormatType type) {
        final DateFormatTypeSetting ts = get(type);
        if (ts == null) {
            return DateFormatType.DEFAULT.defaultValue();
        } else if (type.isRoot() || ts.isCustom()) {
            return ts.getFormat();
        }
        return getFormat(type.parent());
    }

    /** The format shown and edited for the type: its own when unique, otherwise the inherited one. */
    public DateFormatSetting getSetting(DateFormatType type) {
        return getFormat(type);
    }

    /** True when the type has its own format rather than following its parent. */
    public boolean isUnique(DateFormatType type) {
        final DateFormatTypeSetting ts = get(type);
        return type.isRoot() || (ts != null && ts.isCustom());
    }

    /** Gives the type its own format, limited to what the type allows. */
    public void setSetting(DateFormatType type, DateFormatSetting setting) {
        ensureType(type);
        final DateFormatTypeSetting ts = get(type);
        ts.setCustom(true);
        ts.setFormatIfChanged(setting);
        ts.getFormat().applyType(type);
    }

    /** Makes a non-root type follow its parent's format again. */
    public void resetSetting(DateFormatType type) {
        ensureType(type);
        if (!type.isRoot()) {
            get(type).setCustom(false);
        }
    }

    /** Marks the settings changed so the formats are written with them, and tells listeners. */
    public void save() {
        ensureAllTypes();
        final ClientContext context = ClientContext.getInstance();
        if (context != null && context.getSettings() != null) {
            context.getSettings().setModified(true);
            context.getSettings().firePropertyChange("dateFormats", null, this);
        }
    }

    public DateFormats copy() {
        DateFormats copy = new DateFormats();
        for (Map.Entry<DateFormatType, DateFormatTypeSetting> e : entrySet()) {
            copy.put(e.getKey(), e.getValue().copy());
        }
        return copy;
    }

    public void ensureAllTypes() {
        for (DateFormatType t : DateFormatType.values()) {
            ensureType(t);
        }
    }

    private void ensureType(DateFormatType type) {
        if (type == null) {
            return;
        }
        final DateFormatTypeSetting cfgType = get(type);

        // Still missing - create it:
        if (cfgType == null) {
            if (!type.isRoot()) {
                // The parent chain is filled in first, so getFormat can always walk up from a new
                // entry.
                if (!containsKey(type.parent())) {
                    ensureType(type.parent());
                }
                // A type with a default of its own keeps it; the others follow their parent.
                put(type, new DateFormatTypeSetting(
                        !type.defaultValue().equals(type.parent().defaultValue()), type.defaultValue()));
            } else { // Force create default type:
                put(type, new DateFormatTypeSetting(true, type.defaultValue()));
            }
            return;
        }

        // Revalidate an existing type against the options it allows:
        get(type).getFormat().applyType(type);
    }
}
