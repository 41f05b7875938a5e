/*
 * Defines a deprecated receipt-time attribute for OMS orders, built on the ticket-ownership
 * order-time attribute. It reads its date from one of two FIX tags, and only for orders that are
 * receipt-eligible, meaning a receipt source or already received. Most checks call the parent's
 * rule first and then narrow it. They reject system-origin or avoided orders, nested and already
 * reported ownership entries, and completed orders unless their state is P.
 */
package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;
import feature.ticketownership.OatsTicketOwnership;
import feature.ticketownership.TicketOwnershipMgr.OatsState;

import norrivio.AttributeException;
import norrivio.Attributes;
import norrivio.DateTimeAttribute;
import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OatsOrderTime.BlotterOrderType;
import norrivio.attribs.ticketownership.TicketOwnership;
import norrivio.attribs.ticketownership.TicketOwnershipEntry;

import jclient.Order;

import ixnorel.AwayConnectionFactory;
import ixnorel.AwayConnectionListener;

import jfix.FixFieldReader;
import jfix.FixOrderState;

import syvivio.IbTypes;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderFlags;
import trader.order.entry.OrderEntry;
import trader.order.proc.OrderProcessingException;

@Deprecated
public class ReceiptTime extends OatsOrderTime {

    public static final ReceiptTime INSTANCE = new ReceiptTime();

    public ReceiptTime() {
        super(6532, SelectorCategory.TIME, 3306, Tags.RECEIPT_TIME);
    }

    @Override
    public boolean isApplicable(Order order) {
        // An order qualifies only if it is receipt-eligible, is an OMS order and passes the
        // parent's check. It must also be either still live (neither inactive nor completed) or
        // completed in state P. For example, a completed order in any other state is rejected.
        return isReceiptEligible(order) && order.isOmsOrder() && super.isApplicable(order) &&  ((!order.isInactive() && !order.isCompleted()) || ((order.isCompleted()) && (order.getState() == FixOrderState.P)));
    }
    
    private boolean isReceiptEligible(Order order) {
        return OrderFlags.isReceiptSource(order.getSource()) || order.isReceived();
    }

    @Override
    public void readFromFix(FixFieldReader fixReader, final Attributes attribs) throws AttributeException {
        String timeValue = null;
        // The primary tag is read only when the attributes carry the receipt flag. Otherwise the
        // value stays null, so the alternate tag below becomes the only source.
        if (OrderFlags.isReceipt(attribs)) {
            timeValue = fixReader.getString(6532);
        }
        // fall back to the alternate time tag
        if (StringUtils.isEmpty(timeValue) && 
                OrderFlags.isSystemOrigin(attribs) && !OrderFlags.isAvoided(attribs)) {
            timeValue = fixReader.getString(6571);
        }
        // If neither tag produced text, nothing is added to the attributes.
        if (!StringUtils.isNotEmpty(timeValue)) {
            return;
        }
        CalendarDate date = CalendarDate.parse(timeValue);
        // A date that isCurrentValue reports as already current is skipped, so no second attribute
        // is added for it.
        if (isCurrentValue(date)) {
            return;
        }
        try {
            // getClass() creates the runtime type, so subclasses add their own attribute type.
            // This relies on a public no-argument constructor, and any reflection failure is
            // wrapped as an AttributeException.
            DateTimeAttribute dta = getClass().newInstance();
            // add attribute to group
            dta.setValue(date);
            attribs.add(dta);
        } catch (Exception e) {
            throw new AttributeException(e);
        }
    }

    
    @Override
    public void populate(Order order, TicketOwnership argTicketOwnership) throws OrderProcessingException {
        // Orders that are not receipt-eligible are left unpopulated.
        if (isReceiptEligible(order)) {
            super.populate(order, argTicketOwnership);
        }
    } 
    
    
    @Override
    public boolean isVisible(Order order, Attributes attribs, IbTypes ibTypes) {
        // Eligible orders follow the parent's visibility rule. Any other order is shown only if it
        // is non-null, has a desk input source and the given IB types are supported.
        boolean isEligible = isReceiptEligible(order);
        if (isEligible) {
            isEligible = super.isVisible(order, attribs, ibTypes);
        } else {
            isEligible = (order != null) && (order.hasDeskInputSource() && supports(ibTypes));
        }
        return isEligible;
    }

    @Override
    public boolean isEditable(Order order, Attributes attribs, IbTypes ibTypes) {
        boolean isEligible = super.isEditable(order, attribs, ibTypes);
        // System-origin orders are never editable. Avoided orders stay editable only while in
        // state P.
        isEligible = isEligible && !OrderFlags.isSystemOrigin(attribs);
        return isEligible && (!OrderFlags.isAvoided(attribs) || order.getState() == FixOrderState.P);
    }

    @Override
    protected boolean isEligible(TicketOwnershipEntry asi) {
        // Entries the parent accepts are dropped if they are nested, desk-routed and internal, or
        // already reported.
        boolean eligible = super.isEligible(asi);
        if (eligible) {
            final BlotterOrderType destType = asi.getOrderType();
            eligible = destType != BlotterOrderType.NESTED;
            if (eligible && destType == BlotterOrderType.DESK_ROUTED) {
                eligible = !asi.isInternal();
            }
            eligible = eligible && !asi.isReported();
        }
        return eligible;
    }
    
    @Override
    public boolean appliesTo(TicketOwnershipEntry asi) {
        // A desk-flagged entry applies only when all three ownership checks succeed: OMS flag
        // present, not account-eligible, and qualifies for OATS. Any other entry, including a
        // desk-flagged one that failed, falls through to the nested-type check.
        boolean eligible = true;
        if (asi.hasDeskFlag()) {
            final OatsTicketOwnership tom = OatsTicketOwnership.getInstance(getClientContext());
            eligible = tom.hasOmsFlag(asi);
            if (eligible) {
                eligible = !tom.isAccountEligible(asi);
            }
            if (eligible) {
                eligible = qualifiesForOats(tom, asi);
            }
            if (eligible) {
                return true;
            }
        }
        return asi.getOrderType() == BlotterOrderType.NESTED;
    }
    
    @Override
    public boolean isValidFor(TicketOwnership argTOM) {
        return argTOM.hasOmsFlag();
    }

    @Override
    protected AwayConnectionListener resolveListener(Order order, final AwayConnectionListener origConnectionListener) {
        // keep the original listener
        return origConnectionListener;
    }
    
    @Override
    protected AwayConnectionListener createListener(Order order, String conString) {
        return AwayConnectionFactory.INSTANCE.create(conString);
    }
    
    @Override
    public boolean keepsSnapshot() {
        // A snapshot is kept exactly when the attribute is not transient.
        return !isTransient();
    }

    @Override
    public boolean isEntryApplicable(OrderEntry ent) {
        // First the order must be submitted and still live, or completed in state P. Then the
        // attribute must be configurable, and either the OATS state is past NOT_SEEN_YET or OMS is
        // enabled in the settings.
        boolean isEligible = (ent.getOrder().isSubmitted() && !ent.getOrder().isCompleted()) 
                || (ent.getOrder().isCompleted() && ent.getOrder().getState() == FixOrderState.P);
        if (isEligible) {
            isEligible = isConfigurable() && 
                    (OatsTicketOwnership.getInstance(getClientContext()).getOatsState() != OatsState.NOT_SEEN_YET
                    || getClientContext().getSettings().isOmsEnabled());
        }
        return isEligible;
    }
    
    @Override
    public boolean isBulkEditable() {
        return false;
    }
}
