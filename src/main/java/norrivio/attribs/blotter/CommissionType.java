/*
 * Lets the user choose how an order's commission is expressed, from a list of FixCommissionType
 * values. Its availability, enablement and editability reuse Commission.shouldApplyCommission and
 * Commission.isCommissionEnabled, so the type and the amount share the client-wide switch and the
 * per-order commission test. copyCommission follows the same creator-then-setting order as
 * Commission.copyCommission, but for the type.
 */
package norrivio.attribs.blotter;

import feature.clearing.ThreadStateGuard;
import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.EnumAttribute;

import jclient.Order;
import jclient.OrderCreator;

import allocation.profiles.AllocationProfile;

import jfix.TwsEnum;

import syvivio.IbTypes;
import syvivio.SessionKind;

import belvalio.OrderDefault;

import trader.common.tag.Tags;

public class CommissionType extends EnumAttribute{

	public static final CommissionType INSTANCE = new CommissionType();
	public CommissionType (){
		super( 
			FixCommissionType.STANDARD_TYPES,
			null,
			6975,
			SessionKind.ALL, SelectorCategory.TYPE, 3086, 
			"",
			Tags.COMMISSION_TYPE);
	}
	@Override
	public TwsEnum[] getAllowedValues() {
	  // Institution and money-manager clients get the extended list. Every other client gets the
	  // standard list, which is also the list passed to the constructor.
	  boolean adviserMode = client().accountInfo().isInstitution() ? true : client().accountInfo().isMoneyManager();
	  if (adviserMode) {
	    return FixCommissionType.EXTENDED_TYPES; 
	  }
	  return FixCommissionType.STANDARD_TYPES; 
	}
	/**
	 * has comission && enabled by super class check
	 */
	@Override
	public boolean isEnabledFor(Order order, final Attributes attributes, final IbTypes types){
		boolean hasMustBeApplied = hasCommission(order);
    // The superclass check runs only when the order has a commission; without one the result is
    // false.
    boolean isSuperEnabled = !hasMustBeApplied ? false : super.isEnabledFor(order, attributes, types);
    boolean ret = !isSuperEnabled ? false : true;
		return ret;		
	}	
	// booleans / is______() methods
	@Override
	public boolean isAvailable(Order order){
		return hasCommission(order);
	}
	@Override
	public boolean isEditable(Order order, final Attributes attributes, final IbTypes types){
		boolean hasCommission = hasCommission(order); 
		// As with enablement, the superclass editability is consulted only when a commission
		// applies.
		boolean isSuperEditable = !hasCommission ? false : super.isEditable(order, attributes, types);
		boolean ret = !isSuperEditable ? false : true;
		return ret;
	}
	  @Override
	  public boolean isEnabled() {
		    return Commission.isCommissionEnabled();
		  }
	/**
	 * order have comission
	 */	
	public final boolean hasCommission(Order order){
		return hasCommissionFor(order, order, order.getAllocationProfile() );
	}
	  public final boolean hasCommissionFor(Order order, ThreadStateGuard closer, AllocationProfile profile) {
		    
		        return Commission.shouldApplyCommission(order, closer, profile);
		   
		  }
	public static void copyCommission(final Order from, final OrderCreator creator, final OrderDefault setting){	
		if( CommissionType.INSTANCE.isApplicable(from) ){
			final Attributes creatorAttributes = creator.getAttributes();
			//apply value from creator, if defined.
			if( creatorAttributes.getCommissionType() != null ){
				final Attributes fromAttributes = from.getAttributes();
				fromAttributes.setCommissionType( creator.getAttributes().getCommissionType() );
				return;
			}
			//otherwise apply the setting's value
			if(setting != null){
				from.getAttributes().setCommissionType( setting.getAttributes().getCommissionType() );
			}
		}
	}
}
