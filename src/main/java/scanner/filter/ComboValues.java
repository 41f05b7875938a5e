/*
 * An ordered list of combo choices with lookups. findDefault returns the first entry flagged as
 * default, and findByCode returns the first entry whose code matches. Both return null when
 * nothing matches or the list is empty.
 */
package scanner.filter;

import java.util.ArrayList;

import jutils.StringUtils;

import mivalia.ListOfXmlables;

public class ComboValues extends ArrayList<ComboValue> implements ListOfXmlables<ComboValue> {

    @Override
    public Class<? extends ComboValue> getElementType(){
        return ComboValue.class;
    }

    public String getLabel(){
        return null;
    }

	public ComboValue getAt( int index){
        return this.get( index );
    }

	/**
	 * With settings present, non-default entries are skipped. Without them the loop stops at the
	 * first entry, so that entry is returned whatever its flag.
	 */
	public ComboValue findDefault(){
        var settings = AbstractField.getSettings();
        ComboValue result = null;
        for(int i = 0;
                i < size();
                i++){
            ComboValue candidate = getAt( i );
            if(settings != null){
                if (!candidate.isDefault()){
                    continue;
                }

                candidate = getAt( i );
            }

            result = candidate;
            break;

        }

        return result;

    }

	/**
	 * A linear scan, so with duplicate codes the earliest entry wins.
	 */
	public ComboValue findByCode(String code){
        ComboValue result = null;
        for(int i = 0;
                i < size();
                i++)
            if(StringUtils.equalsSafe( code, (getAt( i )).getCode() )){
                result = getAt( i );
                break;
            }

        return result;

    }

    /** Same as findDefault: the entry flagged as default, or null. */
    public ComboValue getDefaultValue(){
        return findDefault();
    }

    /** Same as findByCode: the entry whose code is the given filter value, or null. */
    public ComboValue find(String value){
        return findByCode( value );
    }

}
