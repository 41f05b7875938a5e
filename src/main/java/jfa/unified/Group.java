package jfa.unified;

import advisor.AllocationUtils;
import advisor.ModelSource;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;

import jutils.StringUtils;

import mivalia.DontObfuscate;

/**
 * A group built either from an allocation profile, whose allocations carry amounts, or from a
 * jfa.groups.Group, whose accounts carry ids only.
 */
public class Group implements ModelSource, DontObfuscate {
    private String               m_name;
    private String               m_defaultMethod;
    private ListOfAccts          m_list;           // accounts / allocations
    private String               m_riskCriteria;
    private String               m_defaultSize;
    private String               m_description;
    private boolean              m_linked;       // built from an allocation profile
    
    @Override public String  getName() { return m_name; }
    @Override public String  getDefaultMethod() { return m_defaultMethod; }
    public ListOfAccts      getAccounts() { return m_list; }
    @Override public String  getRiskCriteria() { return m_riskCriteria; }
    public String           getDefaultSize() { return m_defaultSize; }
    /** The allocation type of the group's accounts: the same as getDefaultMethod. */
    public String           getType() { return m_defaultMethod; }
    public String           getDescription() { return m_description; }
    /** True for a group built from an allocation profile, whose accounts carry amounts. */
    public boolean          isLinked() { return m_linked; }
    
    /**
     * Every constructor creates the list, so getAccounts and the checks below never see a null
     * list.
     */
    public Group() {
        m_list = new ListOfAccts();
    }
    
    /**
     * The default size is set only by the other constructor, so it stays null for groups built
     * from a profile.
     */
    public Group(AllocationProfile group) {
        m_list = new ListOfAccts();
        m_name = group.getName();
        m_defaultMethod = AllocationUtils.typeToString( group.getType() );
        m_riskCriteria = group.getRiskCriteria();
        m_description = group.getDescription();
        m_linked = true;
        
        // add accounts if any
        group.getAllocations().stream().forEach( this::addAllocation);
        if (StringUtils.isFlagSet() )
            ListOfGroups.setLookupKeys( new String[2]);
    }
    
    public Group(jfa.groups.Group group) {
        String[] keys = ListOfGroups.getLookupKeyArray();
        m_list = new ListOfAccts();
        m_name = group.getName();
        m_defaultMethod = group.getDefaultMethod();
        m_riskCriteria = group.getRiskCriteria();
        m_defaultSize = group.getDefaultSize();
        // Accounts are appended in the source order; each has no amount.
        group.getAccounts().stream().forEach( this::addAccount);
        if (keys != null)
            StringUtils.setFlag( StringUtils.isFlagSet() );
    }
    
    // with no lookup keys set: true if every account is valid
    public boolean hasValidAccounts() {
        String[] keys = ListOfGroups.getLookupKeyArray();
        boolean anyMatch = m_list.stream().anyMatch(Group::isInvalidAccount);
        return keys == null ? !anyMatch : anyMatch;
    }
    
    // true if the name is empty; with no lookup keys set also if the default method is empty,
    // there are no accounts, or any account is empty
    public boolean isBlank() {
        String[] keys = ListOfGroups.getLookupKeyArray();
        boolean blank = StringUtils.isEmpty( m_name);
        if (keys != null) {
            return blank;
        }
        
        blank = blank || StringUtils.isEmpty( m_defaultMethod);
        return blank || m_list.isEmpty() || m_list.hasEmptyAccount();
    }
    
    private static boolean isInvalidAccount(Account el) {
        return ListOfGroups.getLookupKeyArray() == null ? !el.isValid() : el.isValid();
    }
    
    /**
     * Accounts added here carry only an id, with a null amount.
     */
    private void addAccount(String acct) {
        m_list.add( new Account( acct) );
    }
    
    /**
     * The amount is stored as its String.valueOf text, not as a number.
     */
    private void addAllocation(Allocation alloc) {
        m_list.add( new Account(alloc.getAcct(), String.valueOf( alloc.getAmount() ) ) );
    }    
}
