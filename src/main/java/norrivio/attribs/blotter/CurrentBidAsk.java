/*
 * Holds a bid/ask snapshot for an order, read from FIX field 8245 when a record is loaded. load
 * parses the field into a new CurrentBidAsk that it adds to the custom attributes. matches
 * compares snapshots by value, and copyFrom takes over another instance's snapshot. Enablement
 * follows the client's bid/ask feature flag. Text input, formatting, validation and basket output
 * produce nothing.
 */
package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.AttributeLoadException;
import norrivio.Attribute;
import norrivio.Attributes;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.Order;

import jfix.FixFieldReader;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import talnozo.MarketRules;

import jutils.FieldValue;
import jutils.StringUtils;

import trader.common.ValidationException;
import trader.common.tag.Tags;

public class CurrentBidAsk extends Attribute<BidAsk> {


	  //.rem========== constructors / fabric =========================
	  public static final CurrentBidAsk INSTANCE = new CurrentBidAsk();
	  public CurrentBidAsk(){
	    super(8245, SessionKind.ALL, SelectorCategory.PRICE, 
	        3288, null, Tags.NONE);
	  }
	  

	  @Override
	  public boolean isEnabledFor(Order order, Attributes attributes, IbTypes types){
		  boolean ret = true;
	     if(!client().features().isBidAskEnabled())
	    	 ret = false;
	    return ret;
	  }
	
	private BidAsk m_val;

	public BidAsk getValue(){
		return m_val;
	}

	@Override
	public boolean isUnset(){
		// BidAsk.skip marks an absent value, so a record loaded with an empty field counts as
		// unset, just like null.
		return m_val == null || m_val.isSkip();
	}

	public void setValue( BidAsk bidAsk ){
		m_val = bidAsk;
	}

	  @Override
	  public void load(FixFieldReader record, Attributes customAttributes, String RECORD_NAME) throws AttributeLoadException {    
		      String s = record.getString(8245);
		      // An empty or missing field becomes BidAsk.skip. Parsing runs before the try, so
		      // only failures in building or adding the copy are wrapped as
		      // AttributeLoadException.
		      BidAsk ba = !StringUtils.isNotEmpty(s) ? BidAsk.skip : BidAsk.parse(s);
		    try{ 
		      CurrentBidAsk custom = new CurrentBidAsk();
		      custom.setValue( ba );
		      customAttributes.add(custom);
	        } 
		    catch(Exception e) { throw new AttributeLoadException(e); }
	  
	  }
	  @Override
	  public boolean matches( Attribute<BidAsk> u ){
		    if (u instanceof CurrentBidAsk){
		      CurrentBidAsk pcc = (CurrentBidAsk)u;		     
		      // Two null snapshots match; an attribute that is not a CurrentBidAsk never matches.
		      return m_val == null ?  pcc.m_val == null : m_val.equals(pcc.m_val);
		    }
		    return false;
		  }
	  @Override
	  public void copyFrom(final Attribute<BidAsk> freshValue, MarketRules defRules, Order storage){
	    CurrentBidAsk pcc = (CurrentBidAsk)freshValue;
	    // Keeps the same BidAsk reference; a freshValue of any other Attribute type fails the
	    // cast.
	    this.m_val = pcc.getValue();
	  }
	  @Override
	public void applyString(String val, Order order, OrderType oType)
			throws ValidationException {
	}
	  @Override
	public String formatOrderValue(MarketRules rules, Order order) {	
		return null;
	}
	  
	@Override
	public boolean validate(String val, MarketRules rules, Order order)
			throws ValidationException {
		
		return false;
	}

	@Override
	public void appendTo(Order order, StringBuffer ofs) {
		
		
	}
  
	  @Override
	  public void writeTo( FieldValue v, ActionContext ctx, BasketHandler basketHandler ) throws BasketException{
	   
	  }
	
	  @Override
	  public boolean isSummarizable(){
	    return false;
	  }

	  @Override
	  public String toString(){
	    return "ArrivalBidAsk=" + m_val;
	  }

	  @Override
	  public String formatValue(Order order) {
		  return null;
	  }
}
