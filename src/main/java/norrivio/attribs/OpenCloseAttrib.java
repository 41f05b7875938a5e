/*
 * Backs the open/close field of an order, stored as a string whose first character is the code
 * that gets read. Each decision starts from an OpenCloseRestriction, which a shared resolver picks
 * for a RestrictionEnum kind, made once and cached. The restriction then decides whether the field
 * shows, can be edited, gets its value worked out from the order side, keeps an inherited value or
 * is removed. The static helpers use INSTANCE for that side calculation. They also share one
 * OpenCloseDisplay holder.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.StringAttribute;
import norrivio.ValueHolder;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.ClientAttributes;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jalrorio.ComboLeg;

import fa.allocations.AllocationParams;

import jfix.FixOrderState;
import jfix.InstrumentType;
import jfix.OpenCloseFormat;
import jfix.FixCharUtil;

import syvivio.IbTypes;

import talnozo.MarketRules;

import jutils.FieldValue;
import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OpenCloseAttrib extends StringAttribute implements ValueHolder {
   /**
    * Instance that the static helpers use to reach the private side calculation in
    * calculateOpenClose.
    */
   public static OpenCloseAttrib INSTANCE = new OpenCloseAttrib();
   private static final Logger LOG = LogManager.getLogger( OpenCloseAttrib.class );

	public OpenCloseAttrib() {
		// Starts with an empty string value, which toOpenCloseChar reads as 'C'.
		super( 77, "OPENCLOSE", SelectorCategory.c, 3298, "", Tags.u6 );
	}

	/**
	 * Lets subclasses register under their own id, name, selector kind, tag number, default and
	 * tag.
	 */
	protected OpenCloseAttrib( int id, String name, SelectorKind kind, int tagNumber, String defaultValue, Tag tag ) {
		super( id, name, kind, tagNumber, defaultValue, tag );
	}

	@Override
	public void appendTo( Order order, StringBuffer sb ) {
		super.appendTo( order, sb );
	}

	@Override
	public boolean isVisible( Order order, Attributes attribs, IbTypes ibTypes ) {
		// The field shows only on orders in state P whose resolved restriction is visible;
		// editability plays no part here.
		OpenCloseAttrib.OpenCloseRestriction restriction = getOrderRestriction( order, attribs, ibTypes );
		return isOpenAndVisible( order, restriction );
	}

	@Override
	public boolean isApplicable( Order order, Attributes attribs, IbTypes ibTypes ) {
		// The superclass is asked first, so its yes holds even for inactive or pending orders.
		// Otherwise an active order outside state P keeps the field only while it already holds an
		// OpenCloseAttrib value.
		if( super.isApplicable( order, attribs, ibTypes ) ) {
			return true;
		}
		if( Order.isInactive( order ) ) {
			return false;
		}
		if( order.orderState() == FixOrderState.P ) {
			return false;
		}
		if( order.attributes().get( OpenCloseAttrib.class ) != null ) {
			return true;
		}
		return false;
	}

	@Override
	public boolean canEdit( Order order, Attributes attribs, IbTypes ibTypes ) {
		// Only EDITABLE has editable set, so this is true only for state P orders whose
		// restriction resolves to EDITABLE.
		if( order.orderState() != FixOrderState.P ) {
			return false;
		}
		OpenCloseAttrib.OpenCloseRestriction restriction = OpenCloseAttrib
				.getOrderRestriction( order, attribs, ibTypes );
		return restriction.editable();
	}

	/** The order restriction for the order traded in the given account on the contract's exchange. */
	private static OpenCloseAttrib.OpenCloseRestriction restrictionFor( Order order, Contract2 contract, String account ) {
		// An empty account falls back to the order's own account spec, and a null contract falls
		// back to the order's exchange. So passing an empty account and a null contract resolves
		// the order just as it stands.
		AccountSpec spec = StringUtils.isEmpty( account ) ? order.getAccountSpec() : new AccountSpec( account );
		String exchange = contract == null ? order.exchange() : contract.getExchange();
		return resolveOrderRestriction( order, spec, exchange, order.attributes(), order.ibTypes() );
	}

	/** Whether the user may edit the order's open/close for this contract and account: pending orders whose restriction allows it. */
	public boolean canEdit( Order order, Contract2 contract, String account ) {
		if( order.orderState() != FixOrderState.P ) {
			return false;
		}
		return restrictionFor( order, contract, account ).editable();
	}

	/** Whether open/close does not apply to the order for this contract and account. */
	public boolean isNotApplicableFor( Order order, Contract2 contract, String account ) {
		return restrictionFor( order, contract, account ).isNotApplInstance();
	}

	/** Whether the order holds an open/close value and the field applies to it for this contract and account. */
	public boolean hasValue( Order order, Contract2 contract, String account ) {
		return hasValue( order ) && !isNotApplicableFor( order, contract, account );
	}

	/** Whether the order shows the open/close field but holds no known value for it (none, or "???"). */
	public boolean isUnknown( Order order ) {
		// A hidden field is never unknown, even with no value. For a visible field, a held "???"
		// reads as '?' and counts as unknown, but a held "" reads as 'C' and does not.
		if( !isVisible( order, order.attributes(), order.ibTypes() ) ) {
			return false;
		}
		OpenCloseAttrib held = order.attributes().get( OpenCloseAttrib.class );
		return held == null || isUnsetValue( held.getStringValue() );
	}

	/**
	 * Any of EDITABLE, CALCULATED or INHERITED passes here; only NOT_APPLICABLE or an order
	 * outside state P fails.
	 */
	public boolean isOpenAndVisible( Order order, OpenCloseAttrib.OpenCloseRestriction restriction ) {
		if( order.orderState() != FixOrderState.P ) {
			return false;
		}
		if( !restriction.visible() ) {
			return false;
		}
		return true;
	}

	public static final boolean isClearingAccountVisible( ComboLeg comboLeg, AccountSpec accountSpec,
			Clearing clearing, String exchange ) {
		// The cast holds because create() builds a ClearingRestrictionResolver for ECACCTCLR. The
		// leg's contract, action and ratio stand in for an order.
		ClearingRestrictionResolver resolver = (ClearingRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.ECACCTCLR );
		return resolver.restrictionFor( comboLeg.contract(), accountSpec, clearing, exchange, comboLeg.action(),
				comboLeg.ratio() ).visible();
	}

	public static final boolean isClearingVisible( ComboLeg comboLeg, AccountSpec accountSpec,
			Clearing clearing ) {
		ClearingRestrictionResolver resolver = (ClearingRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.ECACCTCLR );
		// Same resolver as above, but without an exchange argument.
		return resolver
				.restrictionFor( comboLeg.contract(), accountSpec, clearing, comboLeg.action(), comboLeg.ratio() )
				.visible();
	}

	public static final boolean isAccountVisible( ComboLeg comboLeg ) {
		// The EC resolver takes no account or clearing, so only the leg's contract, action and
		// ratio count.
		EcRestrictionResolver resolver = (EcRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.EC );
		return resolver.restrictionFor( comboLeg.contract(), comboLeg.action(), comboLeg.ratio() )
				.visible();
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	public static boolean isKnownCode( String code ) {
		return StringUtils.isBlank( code ) || StringUtils.areEqual( code, "???" );
	}

	private char toOpenCloseChar( String code ) {
		// Empty code reads as 'C'; otherwise the first character counts, so "OPN" gives 'O' and
		// "???" gives '?'.
		char ch = StringUtils.isEmpty( code ) ? 'C' : code.charAt( 0 );
		return ch;
	}

	@Override
	public String getDisplayValue( MarketRules mrule, Order order ) {
		// Uses isApplicable rather than isVisible, so an active non-pending order that already
		// holds a value still shows it; otherwise the text is empty.
		boolean visible = isApplicable( order, order.attributes(), order.ibTypes() );
		if( !visible ) {
			return "";
		}
		char openClose = toOpenCloseChar( getStringValue() );
		return OpenCloseFormat.format( openClose );
	}

	@Override
	public boolean applyText( String v, MarketRules mrule, Order order ) {
		// Compares the first character before and after parsing, so entering text that maps to the
		// code already held reports no change.
		char ch = toOpenCloseChar( getStringValue() );
		setStringValue( "" + OpenCloseFormat.parse( v ) );
		char after = toOpenCloseChar( getStringValue() );
		return after != ch;
	}

	@Override
	public void addTo( FieldValue value, ActionContext ctx, BasketHandler handler ) throws BasketException {
		// Keeps only the first character of the text; empty text is stored as it is.
		String text = value.text();
		handler.fields()
				.put( getClass(), StringUtils.isEmpty( text ) ? text : String.valueOf( text.charAt( 0 ) ) );
	}

	@Override
	public boolean supportsInstrument( InstrumentType instr ) {
		// Cash instruments never carry open/close, whatever the superclass allows.
		if( InstrumentType.CASH == instr ) {
			return false;
		}
		boolean f = super.supportsInstrument( instr );
		return f;
	}

	public static boolean isOpenCloseAllowed( Order order ) {
		boolean hasAllocation = hasAccountOpenClose( order );

		// Without an allocation whose account allows open/close, no side is allowed.
		if( !hasAllocation ) {
			return false;
		}
		// Buy sides pass once the account allows it; other sides also need the order settings to
		// be unrestricted.
		boolean allow = FixCharUtil.isBuy( order.side() );
		if( allow ) {
			return true;
		}
		if( order.settings().isRestricted() ) {
			return false;
		}
		return true;
	}

	private static boolean hasAccountOpenClose( Order order ) {
		AllocationParams allocation = order.allocationParams();
		// A null allocation returns false before the account is read.
		boolean b = allocation != null
				&& AccountSpec.allowsOpenClose( order.allocationParams().account() );
		return b;
	}

	@Override
	public String[] choices( Order order, Attributes attribs, IbTypes ibTypes ) {
		if( isVisible( order, attribs, ibTypes ) ) {
			// A hidden field offers no choices, so callers get null rather than an empty array.
			return OpenCloseFormat.VALUES;
		}
		return null;
	}

	@Override
	public String getValue() {
		// Returns the formatted code, not the raw stored text; an empty stored value formats as
		// 'C'.
		return OpenCloseFormat.format( toOpenCloseChar( getStringValue() ) );
	}

	@Override
	public void setValue( String v ) {
		// Parses the text to a code first, unlike setStringValue, which stores text as given.
		setStringValue( "" + OpenCloseFormat.parse( v ) );
	}

	public String toDisplayString( String v ) {
		return OpenCloseFormat.describe( toOpenCloseChar( v ) );
	}

	public boolean isUnsetValue( String v ) {
		// Null is unset, "???" is unset because it reads as '?', and "" is set because it reads as
		// 'C'.
		if( v == null ) {
			return true;
		}
		char ch = toOpenCloseChar( v );
		return ch == '?';
	}

	@Override
	public Class<String> valueType() {
		return String.class;
	}

	private static OpenCloseAttrib.OpenCloseRestriction getOrderRestriction( Order order, Attributes attribs,
			IbTypes ibTypes ) {
		// The ORDER resolver works from the order and its IB types alone, so the order's own
		// account and exchange apply.
		OrderRestrictionResolver resolver = (OrderRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.ORDER );
		return resolver.restrictionFor( order, ibTypes );
	}

	private static OpenCloseAttrib.OpenCloseRestriction resolveOrderRestriction( Order order,
			AccountSpec accountSpec, String exchange, Attributes attribs, IbTypes ibTypes ) {
		OrderRestrictionResolver resolver = (OrderRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.ORDER );
		// Same resolver as getOrderRestriction, but the caller supplies the account spec and
		// exchange instead of the order's own.
		return resolver.restrictionFor( order, accountSpec, exchange, ibTypes );
	}

	private static OpenCloseAttrib.OpenCloseRestriction resolveClearingRestriction( Contract2 contract,
			AccountSpec accountSpec, Clearing clearing, char orderSide ) {
		ClearingRestrictionResolver resolver = (ClearingRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.ECACCTCLR );
		return resolver.restrictionFor( contract, accountSpec, clearing, orderSide );
	}

	private static OpenCloseAttrib.OpenCloseRestriction resolveEcRestriction( Contract2 contract, char orderSide ) {
		EcRestrictionResolver resolver = (EcRestrictionResolver) OpenCloseAttrib.RestrictionEnum
				.resolve( OpenCloseAttrib.RestrictionEnum.EC );
		return resolver.restrictionFor( contract, orderSide );
	}

	public static boolean isEcVisible( Contract2 contract, char orderSide ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = resolveEcRestriction( contract, orderSide );
		return restriction.visible();
	}

	public static final boolean isEditableFor( Contract2 contract, AccountSpec accountSpec,
			Clearing clearing, char orderSide, boolean applyRestriction ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = resolveClearingRestriction( contract, accountSpec, clearing,
				orderSide );
		// With applyRestriction set, each visible restriction becomes INHERITED, which is not
		// editable. EDITABLE, for example, then gives false.
		if( applyRestriction && restriction.visible() ) {
			restriction = OpenCloseAttrib.OpenCloseRestriction.INHERITED;
		}
		return restriction.editable();
	}

	public static final boolean isEditable( Contract2 contract, AccountSpec accountSpec,
			Clearing clearing, char orderSide ) {
		return resolveClearingRestriction( contract, accountSpec, clearing, orderSide ).editable();
	}

	public static void applyOpenClose( char v, ClientAttributes args, Contract2 contract,
			AccountSpec accountSpec, Clearing clearing, char orderSide, boolean apply ) {

		OpenCloseAttrib.OpenCloseRestriction restriction = resolveClearingRestriction( contract, accountSpec, clearing,
				orderSide );
		// The override runs before the CALCULATED check, so with apply set a CALCULATED
		// restriction becomes INHERITED and the passed value v is stored instead of a worked-out
		// one.
		if( apply && restriction.visible() ) {
			restriction = OpenCloseAttrib.OpenCloseRestriction.INHERITED;
		}

		if( restriction.isCalculatedInstance() ) {
			// The side gives "CLS" for a plain sell, "OPN" for a short sell and "???" otherwise.
			// That text is parsed back to a code before it is stored.
			args.attributes().setOpenClose( OpenCloseFormat.parse( INSTANCE.calculateOpenClose( orderSide ) ) );
			return;
		}

		if( restriction.visible() ) {
			args.attributes().setOpenClose( v );
			return;
		}

		// NOT_APPLICABLE is the only restriction that is not visible, so at this point the
		// attribute is dropped from the arguments.
		if( restriction.isNotApplInstance() ) {
			args.attributes().remove( OpenCloseAttrib.class );
		}
	}

	public static boolean isOpenCloseApplicable( char v, Contract2 contract, AccountSpec accountSpec,
			Clearing clearing, char orderSide, boolean apply ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = resolveClearingRestriction( contract, accountSpec, clearing,
				orderSide );
		if( apply && restriction.visible() ) {
			restriction = OpenCloseAttrib.OpenCloseRestriction.INHERITED;
		}
		// For a worked-out value, plain sells are not applicable but short sells and every other
		// side are.
		if( restriction.isCalculatedInstance() ) {
			if( FixCharUtil.isSell( orderSide ) && !FixCharUtil.isShortSell( orderSide ) ) {
				return false;
			}
			return true;
		}
		// A hidden field puts no condition on v; a visible one needs v to be 'O'. With apply set,
		// EDITABLE turns into INHERITED and falls here.
		if( !restriction.visible() ) {
			return true;
		}
		return v == 'O';
	}

	public static void applyOrderOpenClose( Order order, AccountSpec accountSpec, String exchange ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = resolveOrderRestriction( order, accountSpec, exchange,
				order.attributes(), order.ibTypes() );

		// A value is worked out only for pending orders with a visible CALCULATED restriction.
		// NOT_APPLICABLE below unsets the value whatever the order state; every other case leaves
		// it alone.
		boolean calculate = INSTANCE.isOpenAndVisible( order, restriction );
		if( calculate && restriction.isCalculatedInstance() ) {
			order.attributes().setOpenClose(
					OpenCloseFormat.parse( INSTANCE.calculateOrderOpenClose( order ) ) );
			return;
		}

		if( restriction.isNotApplInstance() ) {
			order.attributes().unset( INSTANCE );
		}
	}

	/**
	 * The checks run in a fixed order: the order must be pending and the field visible. CALCULATED
	 * overwrites from the side, and INHERITED keeps what is there. An EDITABLE field is filled
	 * from the account default only when the account spec was used, the side is '1' and no value
	 * is set yet.
	 */
	public static void updateOpenClose( Order order, boolean accountSpecUsed ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = getOrderRestriction( order, order.attributes(),
				order.ibTypes() );

		boolean calculate = INSTANCE.isOpenAndVisible( order, restriction );
		if( !calculate ) {
			return;
		}

		if( restriction.isCalculatedInstance() ) {
			order.attributes().setOpenClose(
					OpenCloseFormat.parse( INSTANCE.calculateOrderOpenClose( order ) ) );
			return;
		}
		if( restriction.isInheritedInstance() ) {
			return;
		}
		if( !accountSpecUsed ) {
			return;
		}
		if( order.side() != '1' ) {
			return;
		}
		if( OpenCloseFormat.isSet( order.attributes().openClose() ) ) {
			return;
		}
		order.attributes().setOpenClose( order.accountInfo().spec()
				.defaultOpenClose() );
	}

	public static boolean hasCalculatedOpenClose( Order order ) {
		OpenCloseAttrib.OpenCloseRestriction restriction = getOrderRestriction( order, order.attributes(),
				order.ibTypes() );
		// Checks CALCULATED before the order state. When the result is true it has also stored the
		// worked-out value on the order.
		boolean calculate = restriction.isCalculatedInstance();
		if( !calculate ) {
			return false;
		}

		calculate = INSTANCE.isOpenAndVisible( order, restriction );
		if( !calculate ) {
			return false;
		}
		order.attributes().setOpenClose( OpenCloseFormat.parse( INSTANCE.calculateOrderOpenClose( order ) ) );
		return true;
	}

	private String calculateOrderOpenClose( Order order ) {
		return calculateOpenClose( order.side() );
	}

	private String calculateOpenClose( char side ) {
		// Plain sells are tested first, with short sells left out, so short sells reach the next
		// test. Buys and unknown sides log a warning and return "???", which isUnsetValue treats
		// as unset.
		if( FixCharUtil.isSell( side ) && !FixCharUtil.isShortSell( side ) ) {
			return "CLS";
		}

		if( FixCharUtil.isShortSell( side ) ) {
			return "OPN";
		}

		if( FixCharUtil.isBuy( side ) ) {
			LOG.warn( "calculateOpenClose: Unknown OpenClose Buy order" );
			return "???";
		}

		LOG.warn( "calculateOpenClose: Unknown OpenClose/Side: " + side );
		return "???";
	}

	@Override
	public boolean isUnset( Object v ) {
		// The cast throws ClassCastException for a value that is not a String.
		return isUnsetValue( (String) v );
	}

	@Override
	public String displayString( Object v ) {
		return toDisplayString( (String) v );
	}

	@Override
	public void assignValue( Object v ) {
		setValue( (String) v );
	}

	@Override
	public Object value() {
		// Returns the formatted code from getValue, not the stored text.
		return getValue();
	}

	/** How the open/close field of an order may be used. */
	public enum OpenCloseRestriction {
		/** Shown and set by the user. */
		EDITABLE( true, true ),
		/** Shown, with the value worked out from the side. */
		CALCULATED( true, false ),
		/** Shown, with the value taken from the parent order. */
		INHERITED( true, false ),
		/** Not shown and not sent. */
		NOT_APPLICABLE( false, false );

		/**
		 * Fixed per constant: only EDITABLE is editable, and only NOT_APPLICABLE is hidden.
		 */
		private final boolean m_visible;
		private final boolean m_editable;

		OpenCloseRestriction( boolean visible, boolean editable ) {
			m_visible = visible;
			m_editable = editable;
		}

		public boolean visible() { return m_visible; }
		public boolean editable() { return m_editable; }
		public boolean isCalculatedInstance() { return this == CALCULATED; }
		public boolean isInheritedInstance() { return this == INHERITED; }
		public boolean isNotApplInstance() { return this == NOT_APPLICABLE; }
	}

	/** The resolvers of the restriction: for whole orders, for EC rows and for EC rows by account and clearing. */
	public enum RestrictionEnum implements OpenCloseAccess {
		ORDER, EC, ECACCTCLR;

		/**
		 * The shared resolver for this kind, set only inside the synchronized resolve.
		 */
		private OpenCloseRestrictionBase m_resolver;

		/** The resolver of the kind, made on first use and shared afterwards. */
		public static synchronized OpenCloseRestrictionBase resolve( RestrictionEnum kind ) {
			// Being synchronized, concurrent first calls for one kind make a single resolver that
			// every caller then shares.
			if( kind.m_resolver == null ) {
				kind.m_resolver = kind.create();
			}
			return kind.m_resolver;
		}

		private OpenCloseRestrictionBase create() {
			// Callers cast the result by kind, so this mapping must stay ORDER to
			// OrderRestrictionResolver, EC to EcRestrictionResolver and ECACCTCLR to
			// ClearingRestrictionResolver.
			switch( this ) {
				case ORDER:
					return new OrderRestrictionResolver( this );
				case EC:
					return new EcRestrictionResolver( this );
				default:
					return new ClearingRestrictionResolver( this );
			}
		}
	}

	/** Whether the open/close field shows on every order, and whether the account forces it on. */
	public static final class OpenCloseDisplay {
		/**
		 * Volatile, so a flag set on one thread is seen on others without locking; the two flags
		 * change on their own.
		 */
		private volatile boolean m_shown;
		private volatile boolean m_forced;

		public boolean isOpenCloseShown() { return m_shown; }
		public void setOpenCloseShown( boolean shown ) { m_shown = shown; }
		public boolean isOpenCloseForced() { return m_forced; }
		public void setOpenCloseForced( boolean forced ) { m_forced = forced; }
	}

	/**
	 * Single holder: getFieldSpecB and getFieldSpecC both return it, so a flag set through one is
	 * read through the other.
	 */
	private static final OpenCloseDisplay DISPLAY = new OpenCloseDisplay();

	/** The client whose features tell whether open/close is enabled. */
	static ClientContext getFieldSpec() {
		return context();
	}

	static OpenCloseDisplay getFieldSpecB() {
		return DISPLAY;
	}

	static OpenCloseDisplay getFieldSpecC() {
		return DISPLAY;
	}

	/** True when the IB types offer this attribute. */
	public boolean supportsTypes( IbTypes ibTypes ) {
		// Null IB types count as not offering the attribute.
		return ibTypes != null && ibTypes.hasType( getName() );
	}

	static boolean checkAttrib( OpenCloseAttrib attrib, IbTypes ibTypes ) {
		return attrib.supportsTypes( ibTypes );
	}

	/** Text whose first character reads as close, such as "C" or "Close". */
	public static boolean isClose( String text ) {
		return OpenCloseFormat.parse( text ) == OpenCloseFormat.CLOSE;
	}

	/** Stores the text as it is; setValue goes through the open/close format first. */
	public void setStringValue( String value ) {
		// Calls the superclass setValue because this class's own setValue calls back into this
		// method, which would recurse without end.
		super.setValue( value );
	}

	// Accessors used by the restriction resolvers.
	static ClientContext orderContext() {
		// The order, EC and clearing accessors all return the same context() result.
		return context();
	}

	static ClientContext ecContext() {
		return context();
	}

	static ClientContext clearingContext() {
		return context();
	}

	/**
	 * Same check as checkAttrib, reached from the resolvers.
	 */
	static boolean accessSupportsTypes( OpenCloseAttrib attrib, IbTypes ibTypes ) {
		return attrib.supportsTypes( ibTypes );
	}

}
