/*
 * Holds one choice of a combo filter. It carries a code that is written to the filter, a display
 * name used as its label and string form, a tooltip, a default flag and a check box state. It also
 * holds an access string that is turned into permissions on demand. Identity rests on the code
 * alone, so two entries with the same code but different names are equal and hash alike. Several
 * accessors are aliases of others: getKey and getValue both return the code, and getLabel returns
 * the display name.
 */
package scanner.filter;

import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import scanner.Columns;
import scanner.ConfigItem;
import scanner.ScanParametersContext;
import scanner.permission.ScannerAccessPermissions;

public class ComboValue implements DontObfuscate, CheckBoxTranslator {

    private String m_code;

    private String m_vendor;

    private String m_displayName;

    private String m_tooltip;

    private boolean m_default;

    private String m_access;

    private boolean m_syntheticAll;

    private Columns m_columns;

    private ConfigItem m_config;

    /**
     * Cached result of parsing the access string. Being transient, Java serialization skips it,
     * and getPermission parses it again after deserialization.
     */
    private transient ScannerAccessPermissions permissions;

    /**
     * Starts as the Default context, so permission parsing has a context even when none was set.
     */
    private transient ScanParametersContext context = ScanParametersContext.Default;

    private String m_checkbox;

    public boolean isDefault(){
        return m_default;
    }

    public String getCode(){
        return m_code;
    }

    public String getDisplayName(){
        return m_displayName;
    }

    public String getTooltip(){
        return m_tooltip;
    }

    public boolean isSyntheticAll(){
        return m_syntheticAll;
    }

    public Columns getColumns(){
        return m_columns;
    }

    public ConfigItem getConfig(){
        return m_config;
    }

    public ColumnSpec getDefaultOrder(){
        return ColumnType.DEFAULT;
    }

    public int getOrder(){
        return -1;
    }

    public String getCheckbox(){
        return m_checkbox;
    }

    public String getVendor(){
        return m_vendor;
    }

    public void setTooltip(String tooltip){
        m_tooltip = tooltip;
    }

    public void setContext(ScanParametersContext context){
        this.context = context;
    }

    /** Same as setContext. */
    public void setParametersContext(ScanParametersContext context){
        setContext(context);
    }

    /** The code, which keys the value in a filter. */
    public String getKey(){
        return m_code;
    }

    /** The value written to the filter for this choice: its code. */
    public String getValue(){
        return m_code;
    }

    /** The display name, shown as the value's label. */
    public String getLabel(){
        return m_displayName;
    }

    /** The check box state of the value: "selected", "hide" or empty. */
    public String getState(){
        return m_checkbox;
    }

    ComboValue(){

    }

    public ComboValue(String code, String displayName, boolean dflt){
        // In this form the display name doubles as the tooltip.
        this(code, displayName, displayName, dflt);
    }

    public ComboValue(String code, String displayName, String tooltip, boolean dflt){
        m_code = code;
        m_displayName = displayName;
        m_tooltip = tooltip;
        m_default = dflt;
    }

    @Override
    public int hashCode(){
        // A null code hashes as an empty string, and equals compares only codes.
        return StringUtils.emptyIfNull( m_code ).hashCode();
    }

    @Override
    public boolean equals(Object other){
        Object candidate = this;
        if (this == other){
            return true;
        }

        if (!(other instanceof ComboValue)){
            return false;
        }

        candidate = other;

        ComboValue value = (ComboValue) candidate;
        return StringUtils.equalsSafe( m_code, value.m_code );

    }

    /**
     * With settings present, the access string is parsed on the first call and cached. A later
     * setContext does not change the cached result.
     */
    public ScannerAccessPermissions getPermission(){
        var settings = AbstractField.getSettings();
        var current = permissions;
        if(settings != null){
            if (permissions == null){
                permissions = ScannerAccessPermissions.parse( m_access, false, ScanParametersContext.notNull( context ) );
            }

            current = permissions;

        }
        return current;
    }

    @Override
    public String toString(){
        return m_displayName;
    }

}
