/*
 * Content statuses, each carrying a fixed query flag: HAS and UNKNOWN report true, DOES_NOT_HAVE
 * and SET report false.
 */
package feature.derivatives;

public enum Parameters$DefinitionContentStatus
{
    HAS(true), 
    UNKNOWN(true), 
    DOES_NOT_HAVE(false), 
    SET(false);
    
    private final boolean m_query;
    
    public boolean query() {
        return this.m_query;
    }
    
    private Parameters$DefinitionContentStatus(final boolean m_query) {
        this.m_query = m_query;
    }
}
