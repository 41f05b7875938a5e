/*
 * Maps typed text to a replacement, trying the exact text first and then its upper-case form; it
 * returns null when no map has been set or neither key matches.
 */
package feature.integratedticket.orderentry;

import java.util.Map;

public class AliasResolver
{
    private Map<String, String> aliases;
    
    public void setAliases(final Map<String, String> aliases) {
        this.aliases = aliases;
    }
    
    public String resolveAlias(final String text) {
        if (this.aliases == null) {
            return null;
        }
        if (this.aliases.containsKey(text)) {
            return this.aliases.get(text);
        }
        if (this.aliases.containsKey(text.toUpperCase())) {
            return this.aliases.get(text.toUpperCase());
        }
        return null;
    }
}
