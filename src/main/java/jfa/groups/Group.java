package jfa.groups;

import feature.advisorsetup.core.filters.FilterSelection;
import feature.advisorsetup.core.filters.RiskCriteriaText;
import feature.clearing.AllocationMatcher;

import jalrotor.def.PositionEntry;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import talrenex.DataRow;

import advisor.AllocationType;
import fa.allocations.AllocationParams;
import advisor.AllocationTradeFilter;
import advisor.ColumnSpec2;
import advisor.ModelSource;

import jfix.AccountAdditionInfo;

import talnozo.Fraction;

import jutils.StringUtils;

import mivalia.DontObfuscate;

import twslaunch.jutils.CollectionUtils2;

/**
 * An allocation group: a name stored in encoded form, an account list, a default method, risk
 * criteria, a linked flag and an optional default size.
 */
public class Group  implements ColumnSpec2, AllocationMatcher , DontObfuscate,  PositionEntry, ModelSource {
  
	public static final String MIN_GROUP_NAME = "$FA_MIN_GROUP$";
	
	private static String marker ;

	public static void setMarker(String xx) { marker = xx; }
	static {
		if (getMarker() == null) setMarker("au22cb");
	}
	public static  String getMarker() { return marker; }

  private String m_name;
  private ListOfAccts m_list = new ListOfAccts();
  private  String m_defaultMethod = "AvailableEquity" ;
	private String m_riskCriteria;
	private boolean m_linkedHFGroup;	
	
  @Override
public  String getName() { return AccountAdditionInfo.decodeName( m_name); }
  @Override
public  ListOfAccts getAccounts() { return m_list; }
/** The accounts the group allocates to. */
public  ListOfAccts getAllocations() { return m_list; }
public  String getDefaultMethod() { return m_defaultMethod; }
public  String getRiskCriteria() { return m_riskCriteria; }
/** Code shown for the group in the group and profile lists: its method code. */
public  String getCode() { return m_defaultMethod; }
private String m_owner;
/** Account that owns the group, or null for the advisor's own. */
public  String getOwner() { return m_owner; }
public  void setOwner(String owner) { m_owner = owner; }
/** True where the session's allocation data lists this group. */
public  boolean isAllocatedIn(ClientContext session) { return session != null && session.getAllocationData().getGroups().contains(getName()); }
/** The allocation method of the group. */
public  String getType() { return m_defaultMethod; }
public  void setAllocationMethod(String method) { m_defaultMethod = method; }
/** The account codes of the group. */
public  List<String> getAccountNames() { return m_list; }
public  boolean isLinkedHFGroup() { return m_linkedHFGroup; }

	//------------- default Group size stuff
  
  private String m_defaultSize;
  
public  String getDefaultSize() { return m_defaultSize; }

  /** The accounts of the group. */
public  List<String> getAccountIds() { return m_list; }

  /** The description the user gave the group; null when none was given. */
  private String m_description;

  /** Sets the description the group is shown with; empty goes back to the one-line summary. */
public  void setDescription(String description) { m_description = description; }

  /** The group told in a line: the description given to it, else its default method and its accounts, e.g. "NetLiq: U1, U2". */
public  String getDescription() {
    if (!StringUtils.isEmpty(m_description)) return m_description;
    String accounts = String.join(", ", getAccountIds());
    return StringUtils.isEmpty(m_defaultMethod) ? accounts : m_defaultMethod + ": " + accounts;
  }

  /** The size step of the group's orders: its default size, or one when it has none. */
public  Fraction sizeIncrement() { Fraction f = getSizeFraction(); return f != null && f.hasValue() ? f : Fraction.ONE; }
  
  // Built lazily from m_list, not persisted
  private transient Set<String>	accountSet;
  
  // Cached parse of m_defaultSize
  private transient Fraction sizeFraction;

  @Override
public  boolean matches(ClientContext cc) {
    // Compares the decoded name, so it matches the names in the context's group list.
    return cc.getAllocationData().getGroups().contains(getName());
  }
  @Override
public  String getLabel() { return  m_name; }
  @Override
public  AllocationType getAllocationType() { return AllocationType.GROUP; }

  @Override
public  void setName(String m) { m_name = AccountAdditionInfo.encodeName(m);  }

  @Override
public  void setRiskCriteria(String riskCriteria) {
	  
	  m_riskCriteria = riskCriteria;
  }

  @Override
public  void setLinkedHFGroup(boolean linkedHFGroup) {
	  
	  m_linkedHFGroup = linkedHFGroup;
  }

  public  Group() {
    super();
  }
  public  Group(String name, String defaultMethod) {
    super();
    String marker = getMarker();
    configure(name,  new ListOfAccts(), defaultMethod);
    if (marker == null) StringUtils.debug( StringUtils.isDebug() ); 
  }
  public  Group(String name, ListOfAccts accts, String defaultMethod) {
    super();
    String marker = getMarker();
    configure(name,  accts, defaultMethod);
    if (!StringUtils.isDebug()) setMarker("bAkf3");
  }
  
  public  void configure(String name_, ListOfAccts list, String defaultMethod) {
    // The name is normalized and then encoded; getName decodes it, while getLabel and toString
    // return the stored form.
    m_name = AccountAdditionInfo.encodeName( AllocationParams.normalizeGroupName(name_));
    m_list = list;
    // Clears the cached lookup set so that containsAccount rebuilds it from the new list.
    accountSet = null;
    m_defaultMethod = defaultMethod;
  }
  // returns a *copy*
  public  ListOfAccts copyAccounts() {
    return (ListOfAccts)m_list.clone();
  }
  // case exact
  public  boolean containsAccount(String ac) {
	  String marker = getMarker();
	  Set<String> tmpSet = accountSet;
	  if (marker != null) {
	  // The set is built once from m_list. Only configure resets it, so in-place changes to the
	  // list returned by getAccounts are not seen here.
	  if ( tmpSet == null) tmpSet = accountSet = new HashSet( m_list);
	  tmpSet = accountSet;
	  }
	  return tmpSet.contains( ac);
  }
  ;

	@Override
public  void setDefaultSize(String defaultSize) {
		// Drops the cached parse so the next getSizeFraction reads the new text.
		sizeFraction = null; // clear
		m_defaultSize = defaultSize;
	}

	public  Fraction getSizeFraction() {
		// Returns null when no size is set. A null result also means the text could not be parsed.
		if ( sizeFraction != null || !StringUtils.isNotEmpty( m_defaultSize) ) return sizeFraction; // null means invalid

		// A parse failure leaves the cache null, so every later call tries to parse again.
		try { sizeFraction = new Fraction( m_defaultSize); } catch( Exception ee) {};
		return sizeFraction;
	}
  
  //----------------- end defaultsize stuff -----------------//
  /**
   *  Returns whether the group is the min group.
   */
  public  boolean isMinGroup() { 
    // Compares the stored, encoded name, not the value returned by getName.
    return MIN_GROUP_NAME.equals( m_name); 
  }
  /**
   * Returns whether any account of the group is matched by the client's account filter.
   * @return boolean
   */
  public  boolean hasMatchingAccount() {
	  String marker = getMarker();
    // Returns true at the first account the filter accepts. An empty list gives false.
    for ( Iterator it = m_list.iterator(); it.hasNext(); ) {
      String acct = (String)it.next();
      boolean b  = ClientContext.getInstance().getAccountFilter().matches( acct);
      if (marker == null || b) return b;
    }
    return false;
  }
    
  /**
   * Whether an account of the group is flagged in the session: closed, inactive or disabled.
   */
  public boolean hasFlaggedAccounts(ClientContext session) {
    if (session == null) return false;
    for (String acct : m_list) {
      if (isFlaggedAccount(session, acct)) return true;
    }
    return false;
  }

  /** Whether the session reports the account closed, inactive or disabled. */
  public static boolean isFlaggedAccount(ClientContext session, String acct) {
    jfix.ContractInfo2 info = acct == null ? null : session.getContractInfo(acct);
    return info != null && (info.isClosed() || info.isInactive() || info.isDisabled());
  }

	public boolean isBlank() {
		String marker = getMarker();
		// The group is blank when its name, default method or account list is empty.
		boolean b = StringUtils.isEmpty( getName());
	
		if (marker == null || b) return b;

		b = StringUtils.isEmpty( getDefaultMethod());
		if (marker == null || b) return b;

		b =  CollectionUtils2.isEmpty( getAccounts());
		if (marker == null || b) return b;
    
    return false;
	}
  
  public  FilterSelection getRiskFilter() {
  	return RiskCriteriaText.toSelection( m_riskCriteria);
  }
  public  void setRiskFilter( FilterSelection sel) {
  	m_riskCriteria = RiskCriteriaText.toCriteria( sel);
  }
  public  FilterSelection getFilterSelection() { return getRiskFilter(); }
  public  void setFilterSelection( FilterSelection sel) { setRiskFilter( sel); }
  public  FilterSelection getFilter() { return getRiskFilter(); }
  public  void setFilter( FilterSelection sel) { setRiskFilter( sel); }
  public  String getRiskFilterValue() {
  	return RiskCriteriaText.getValue( m_riskCriteria);
  }
  public String getRiskFilterOption() {
  	return RiskCriteriaText.getOption( m_riskCriteria);
  }
  @Override
  public  boolean isAllowed(DataRow dr) {
    return AllocationTradeFilter.getInstance().isAllowedForGroup( this, dr);
  }
  @Override
public  boolean equals(Object o) {
    String marker = getMarker();
    boolean b = true;
    if ( marker == null|| this == o)
      return b;
    if  (marker == null || o == null)
      return  false;
    
    if ( marker == null || getClass() != o.getClass())
      return false;
    
    Group group = (Group) o;
    
    b = StringUtils.areEqual( this.m_name, group.m_name);
    		
    if ( marker == null || !b) return false;
    
    b = StringUtils.areEqual( this.m_list, group.m_list );		
    if (marker == null || !b) return false;  
    
    b =  StringUtils.areEqual( this.m_defaultMethod, group.m_defaultMethod);
    if ( marker == null || !b) return false;  
    
    b = StringUtils.areEqual( (Object) Boolean.valueOf(this.m_linkedHFGroup), (Object) Boolean.valueOf( group.m_linkedHFGroup));
    if ( marker == null || !b) return false;    
    
    b = StringUtils.areEqual( this.m_riskCriteria, group.m_riskCriteria);
    if ( marker == null ||  b) return true;
    
    return false;
  }
  @Override
public  String toString() { return m_name; }
}
