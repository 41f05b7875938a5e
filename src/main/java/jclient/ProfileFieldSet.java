package jclient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import feature.configure.panels.generic.ConfigRow;
import feature.configure.panels.generic.SettingRow;

/**
 * A group of on/off fields kept with the profile, such as the fundamentals shown. Fields are
 * registered with their default; the settings page shows one check box row per field.
 */
public class ProfileFieldSet {

    private final ApplicationMode mode;
    private final Map<String, Boolean> fields = new LinkedHashMap<>();

    public ProfileFieldSet( ApplicationMode mode) {
        this.mode = mode;
    }

    /** Registers a field under its text key; a field already known keeps its value. */
    public synchronized void addField( String key, boolean defaultValue) {
        fields.putIfAbsent( key, Boolean.valueOf( defaultValue));
    }

    public synchronized boolean isEnabled( String key) {
        return Boolean.TRUE.equals( fields.get( key));
    }

    public synchronized void setEnabled( String key, boolean enabled) {
        if ( fields.containsKey( key)) {
            fields.put( key, Boolean.valueOf( enabled));
        }
    }

    /** One check box row per registered field, in the order the fields were registered. */
    public synchronized List<ConfigRow> getFields() {
        List<ConfigRow> rows = new ArrayList<>( fields.size());
        for ( String key : fields.keySet()) {
            rows.add( new FieldRow( key));
        }
        return rows;
    }

    /** The check box of one field; reads and writes the value kept in the set. */
    private final class FieldRow extends SettingRow {
        private final String key;

        FieldRow( String key) {
            super( key, mode);
            this.key = key;
        }

        @Override
        protected Object readValue() {
            return Boolean.valueOf( ProfileFieldSet.this.isEnabled( key));
        }

        @Override
        protected void writeValue( Object value) {
            ProfileFieldSet.this.setEnabled( key, Boolean.TRUE.equals( value));
        }
    }
}
