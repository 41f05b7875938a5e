/*
 * Keyed order type attribute provided as a fixed set of shared static instances, each naming one
 * target order type and, optionally, a selector kind that governs its visibility. Its state is the
 * enhanced order type: the target once switched on by a(true), OrderType.h_2 when switched off,
 * and d_5 reports whether the two match. b(Order) writes the target's base type and then the
 * enhanced type into an order, and sets or clears the AddLiquidity flag according to the target's
 * M(). forType searches only the five multi-unit instances.
 */
package feature.details.common;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import norrivio.Attributes;
import norrivio.KeyedAttribute;
import norrivio.attribs.AddLiquidity;
import norrivio.attribs.holder.OrderTypeHolder;

import java.util.List;
import java.util.Set;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.OrderType;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class OrderTypeSelector extends OrderTypeHolder implements KeyedAttribute,
		Cloneable {
	private static final Logger LOG = LogManager
			.getLogger(OrderTypeSelector.class);
	public static OrderTypeSelector ORDER_TYPE_K = new OrderTypeSelector(
			OrderType.k, null);
	public static OrderTypeSelector ORDER_TYPE_L = new OrderTypeSelector(
			OrderType.l, null);
	public static OrderTypeSelector ORDER_TYPE_M = new OrderTypeSelector(
			OrderType.m, SelectorCategory.B);
	public static OrderTypeSelector ORDER_TYPE_O = new OrderTypeSelector(
			OrderType.o, SelectorCategory.D);
	public static OrderTypeSelector ORDER_TYPE_P = new OrderTypeSelector(
			OrderType.p, SelectorCategory.J);
	public static OrderTypeSelector ORDER_TYPE_R = new OrderTypeSelector(
			OrderType.r, SelectorCategory.J);
	public static OrderTypeSelector ORDER_TYPE_F = new OrderTypeSelector(
			OrderType.F, SelectorCategory.Q);
	public static OrderTypeSelector ORDER_TYPE_T = new OrderTypeSelector(
			OrderType.t, SelectorCategory.K);
	public static OrderTypeSelector ORDER_TYPE_U = new OrderTypeSelector(
			OrderType.u, SelectorCategory.M);
	public static OrderTypeSelector ORDER_TYPE_V2 = new OrderTypeSelector(
			OrderType.v_2, null);
	public static OrderTypeSelector ORDER_TYPE_W = new OrderTypeSelector(
			OrderType.w, SelectorCategory.N);
	public static OrderTypeSelector ORDER_TYPE_X = new OrderTypeSelector(
			OrderType.x, SelectorCategory.O);
	public static OrderTypeSelector ORDER_TYPE_Y = new OrderTypeSelector(
			OrderType.y, SelectorCategory.P);
	public static OrderTypeSelector ORDER_TYPE_Q = new OrderTypeSelector(
			OrderType.q, null);
	public static OrderTypeSelector ORDER_TYPE_A = new OrderTypeSelector(
			OrderType.A, SelectorCategory.S);
	public static OrderTypeSelector ORDER_TYPE_B = new OrderTypeSelector(
			OrderType.B, SelectorCategory.T);
	public static OrderTypeSelector ORDER_TYPE_C = new OrderTypeSelector(
			OrderType.C, SelectorCategory.E);
	public static OrderTypeSelector ORDER_TYPE_D = new OrderTypeSelector(
			OrderType.D, SelectorCategory.F);
	public static OrderTypeSelector ORDER_TYPE_H = new OrderTypeSelector(
			OrderType.H, SelectorCategory.w);
	public static OrderTypeSelector ORDER_TYPE_I = new OrderTypeSelector(
			OrderType.I, SelectorCategory.w);
	public static OrderTypeSelector ORDER_TYPE_J = new OrderTypeSelector(
			OrderType.J, SelectorCategory.x);
	public static OrderTypeSelector ORDER_TYPE_L2 = new OrderTypeSelector(
			OrderType.L, SelectorCategory.bj);
	public static OrderTypeSelector ORDER_TYPE_M2 = new OrderTypeSelector(
			OrderType.M_2, SelectorCategory.bj);
	public static OrderTypeSelector ORDER_TYPE_N2 = new OrderTypeSelector(
			OrderType.N_2, SelectorCategory.bj);
	public static OrderTypeSelector ORDER_TYPE_O2 = new OrderTypeSelector(
			OrderType.O, SelectorCategory.bj);
	public static OrderTypeSelector ORDER_TYPE_P2 = new OrderTypeSelector(
			OrderType.P, SelectorCategory.bk);
	public static OrderTypeSelector ORDER_TYPE_Q2 = new OrderTypeSelector(
			OrderType.Q, SelectorCategory.U);
	public static OrderTypeSelector ORDER_TYPE_R2 = new OrderTypeSelector(
			OrderType.R, SelectorCategory.U);
	public static OrderTypeSelector ORDER_TYPE_S2 = new OrderTypeSelector(
			OrderType.S, SelectorCategory.U);
	public static OrderTypeSelector ORDER_TYPE_T2 = new OrderTypeSelector(
			OrderType.T, SelectorCategory.U);
	public static OrderTypeSelector ORDER_TYPE_U2 = new OrderTypeSelector(
			OrderType.U, SelectorCategory.U);
	public static OrderTypeSelector ORDER_TYPE_W2 = new OrderTypeSelector(
			OrderType.W, SelectorCategory.G);
	public static OrderTypeSelector ORDER_TYPE_Y2 = new OrderTypeSelector(
			OrderType.Y, SelectorCategory.G);
	public static OrderTypeSelector ORDER_TYPE_Z2 = new OrderTypeSelector(
			OrderType.Z, SelectorCategory.G);
	public static OrderTypeSelector ORDER_TYPE_X2 = new OrderTypeSelector(
			OrderType.X, SelectorCategory.H);
	public static OrderTypeSelector ORDER_TYPE_N3 = new OrderTypeSelector(
			OrderType.n, SelectorCategory.bO_2);
	public static OrderTypeSelector ORDER_TYPE_G3 = new OrderTypeSelector(
			OrderType.G_2, SelectorCategory.bt);
	public static OrderTypeSelector ORDER_TYPE_AA = new OrderTypeSelector(
			OrderType.aa, SelectorCategory.bl);
	/**
	 * Built once at class load, after the five fields it lists are initialized; forType looks
	 * nowhere else.
	 */
	private static Set<OrderTypeSelector> MULTI_UNIT_TYPES = StringUtils
			.f(new OrderTypeSelector[] { ORDER_TYPE_Q2, ORDER_TYPE_R2,
					ORDER_TYPE_S2, ORDER_TYPE_T2, ORDER_TYPE_U2 });
	private final OrderType m_targetType;
	private OrderType m_enhancedOrderType;

	/**
	 * Returns null for a null type, for a type whose ab() is false, and when no multi-unit
	 * instance's Q() equals the type.
	 */
	public static OrderTypeSelector forType(OrderType type) {
		if (type == null)
			return null;
		if (type.ab()) {
			for (OrderTypeSelector at : MULTI_UNIT_TYPES) {
				if (at.Q() == type)
					return at;
			}
		}
		return null;
	}

	final protected OrderType getTargetType() {
		return m_targetType;
	}

	/**
	 * Private, so the static fields are the only instances. The a(OrderType) call dispatches to
	 * this class's override, so m_enhancedOrderType also starts as h_2.
	 */
	private OrderTypeSelector(OrderType oType, SelectorKind selector) {
		this.m_targetType = oType;
		a(OrderType.h_2);
		if (selector != null)
			a(selector);
	}

	@Override
	public void b(Order order) {
		// While h_2 is held the order is not touched at all, its AddLiquidity flag included.
		if (Q() == OrderType.h_2)
			return;
		// super.a bypasses the override, so the parent holds the base type only long enough for
		// super.b to write it; m_enhancedOrderType keeps its value and is put back into the parent
		// in both branches.
		super.a(this.m_targetType.baseType());
		super.b(order);
		boolean isLiqOrder = this.m_targetType.M();
		// A liquidity target forces the flag to true; otherwise the flag is set to false only
		// where the order already has it, so an order without it gains no entry.
		if (isLiqOrder) {
			order.getAttributes().set(AddLiquidity.INSTANCE.getClass(), true);
			super.a(this.m_enhancedOrderType);
		} else {
			if (order.getAttributes().has(AddLiquidity.INSTANCE.getClass()))
				order.getAttributes().set(AddLiquidity.INSTANCE.getClass(), false);
			super.a(this.m_enhancedOrderType);
		}
	}

	@Override
	public void a(Order order) {
		// Takes the order's current type through the override, so both stored values change.
		a(order.getOrderType());
	}

	@Override
	public void a(OrderType oType) {
		this.m_enhancedOrderType = oType;
		super.a(oType);
	}

	@Override
	public boolean b(Order o, Attributes attribs,
			IbTypes ibTypes) {
		// Applicable when the order already has the target type, or when OrderType.allowedTypes
		// lists it; a null list counts as not applicable.
		if (this.m_targetType == o.getOrderType())
			return true;
		List<OrderType> types = OrderType.allowedTypes(o, attribs, null);
		return (types != null) && (types.contains(this.m_targetType));
	}

	@Override
	protected boolean e(Object value) {
		// True for any value other than the target; the value is cast, so it must be an OrderType
		// or null.
		return (OrderType) value != this.m_targetType;
	}

	@Override
	public void a(boolean enhanced) {
		// Both branches go through a(OrderType), which keeps m_enhancedOrderType and the parent's
		// value equal.
		if (enhanced)
			a(this.m_targetType);
		else
			a(OrderType.h_2);
	}

	@Override
	public boolean d_5() {
		// False after a(Order) takes an order of any other type, even a related one.
		return this.m_targetType == this.m_enhancedOrderType;
	}

	@Override
	public KeyedAttribute c_5() {
		KeyedAttribute clone = null;
		// On CloneNotSupportedException the error is logged and null is returned to the caller.
		try {
			clone = (KeyedAttribute) super.clone();
		} catch (CloneNotSupportedException e) {
			LOG.error("Clone of OrderTypeSelector failed.", e);
		}
		return clone;
	}

	@Override
	public Object e_3() {
		// The key is the fixed target type, not the type currently held.
		return this.m_targetType;
	}

	public String getTargetName() {
		return this.m_targetType.getDisplayName();
	}

	/** The name of the order type picked, as getTargetName. */
	public String getOrderTypeName() {
		return getTargetName();
	}

	@Override
	public boolean f() {
		// Shown only when the current selector's b() accepts the target type and, if a kind p() is
		// set, the selector also accepts that kind; without a kind the first check alone decides.
		boolean selCategory = context().aj().b().a(m_targetType);

		if(selCategory) {
			if (p() != null) {
				selCategory = context().aj().b(p());
			}

			return selCategory;
		}

		return false;
	}
}
