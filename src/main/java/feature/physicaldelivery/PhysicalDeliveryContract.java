/*
 * Holds one physically delivered futures contract as a JSON-mapped record. It can be built from a
 * held position, from a bare security definition, or from an order. Order attributes then fill the
 * intent and request quantities. Its dates are formatted for display, and the raw expiry is kept
 * separately as the symbol. The package reads symbol and id and sets selection through static
 * helpers.
 */
package feature.physicaldelivery;

import feature.json.JsonField;
import feature.partitions.Position;

import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;

import jclient.Order;

import jsecdef.DerivativeCacheEntry;

import jutils.SymbolUtils;
import jutils.StringUtils;
import jutils.CalendarDate;

public class PhysicalDeliveryContract {

    /**
     * Integer.MAX_VALUE serves as the id when no contract is known, the same value the hotkey
     * listener passes when nothing is selected; expiry and symbol stay null here.
     */
    public PhysicalDeliveryContract() {
        this.contractId = Integer.MAX_VALUE;
        this.description = StringUtils.EMPTY;
        this.position = 0;
        this.firstPositionDate = StringUtils.EMPTY;
        this.firstNoticeDate = StringUtils.EMPTY;
        this.intentToReceive = 0;
        this.intentToDeliver = 0;
        this.requestToDeliver = 0;
    }

    /**
     * Starts from the same defaults as the empty constructor and then overwrites them from the
     * holding's definition, so any field the entry supplies wins.
     */
    public PhysicalDeliveryContract(Position position) {
        this.contractId = Integer.MAX_VALUE;
        this.description = StringUtils.EMPTY;
        this.position = 0;
        this.firstPositionDate = StringUtils.EMPTY;
        this.firstNoticeDate = StringUtils.EMPTY;
        this.intentToReceive = 0;
        this.intentToDeliver = 0;
        this.requestToDeliver = 0;
        DerivativeCacheEntry entry = position.getHolding().getDefinition();
        this.contractId = entry.getConid();
        this.description = entry.getDescription();
        // The position size is converted to double, so fractional sizes survive here while the
        // order quantities below are whole numbers.
        this.position = position.getSize().doubleValue();
        // expiry, firstPositionDate and firstNoticeDate hold formatted strings for display, while
        // delivery is computed from the raw first position date.
        this.expiry = SymbolUtils.formatDate(entry.getExpiry());
        this.firstPositionDate = SymbolUtils.formatDate(entry.getFirstPositionDate());
        this.firstNoticeDate = SymbolUtils.formatDate(entry.getFirstNoticeDate());
        // delivery is open until the first position date has passed
        this.delivery = CalendarDate.compare(CalendarDate.today(),
            CalendarDate.parse(entry.getFirstPositionDate())) <= 0;
        // symbol keeps the unformatted expiry value, which is what getSymbol hands back to the
        // rest of the package.
        this.symbol = entry.getExpiry();
    }

    /**
     * Same as the position constructor except position stays 0, because a definition alone carries
     * no holding.
     */
    public PhysicalDeliveryContract(DerivativeCacheEntry entry) {
        this.contractId = Integer.MAX_VALUE;
        this.description = StringUtils.EMPTY;
        this.position = 0;
        this.firstPositionDate = StringUtils.EMPTY;
        this.firstNoticeDate = StringUtils.EMPTY;
        this.intentToReceive = 0;
        this.intentToDeliver = 0;
        this.requestToDeliver = 0;
        this.contractId = entry.getConid();
        this.description = entry.getDescription();
        this.expiry = SymbolUtils.formatDate(entry.getExpiry());
        this.firstPositionDate = SymbolUtils.formatDate(entry.getFirstPositionDate());
        this.firstNoticeDate = SymbolUtils.formatDate(entry.getFirstNoticeDate());
        this.delivery = CalendarDate.compare(CalendarDate.today(),
            CalendarDate.parse(entry.getFirstPositionDate())) <= 0;
        this.symbol = entry.getExpiry();
    }

    /**
     * Builds from the order's security definition and then applies that order's delivery
     * quantities on top of it.
     */
    public PhysicalDeliveryContract(Order order) {
        this(order.getContract().getSecdef());
        updateFrom(order);
    }

    /**
     * Each call overwrites one quantity field and never adds to it, so a later order of the same
     * kind replaces the earlier value; intValue drops any fraction, for example 2.7 becomes 2.
     */
    public void updateFrom(Order order) {
        int qty = order.getQuantity().intValue();
        // Orders whose delivery type is neither REQUEST_TO_DELIVER nor INTENT leave every quantity
        // unchanged.
        if (order.getAttributes().getPhysicalDeliveryType() == FixPhysicalDeliveryType.REQUEST_TO_DELIVER) {
            this.requestToDeliver = qty;
        } else if (order.getAttributes().getPhysicalDeliveryType() == FixPhysicalDeliveryType.INTENT) {
            // Under INTENT, side '1' sets intentToDeliver and side '2' sets intentToReceive; any
            // other side changes nothing. For example, an INTENT order for 5 on side '2' gives
            // intentToReceive = 5.
            if (order.getSide() == '1') {
                this.intentToDeliver = qty;
            } else if (order.getSide() == '2') {
                this.intentToReceive = qty;
            }
        }
    }

    /**
     * For a contract with position 3 and all quantities 0 the text reads "<description>, pos=3.0,
     * conid=<id>, itr=0, itd=0, rtd=0||"; the trailing "||" separates entries when several are
     * joined.
     */
    @Override public String toString() {
        StringBuilder payload = new StringBuilder();
        payload.append(description)
            .append(", pos=").append(position)
            .append(", conid=").append(contractId)
            .append(", itr=").append(intentToReceive)
            .append(", itd=").append(intentToDeliver)
            .append(", rtd=").append(requestToDeliver)
            .append("||");
        return payload.toString();
    }

    static String getSymbol(PhysicalDeliveryContract contract) {
        return contract.symbol;
    }

    static int getContractId(PhysicalDeliveryContract contract) {
        return contract.contractId;
    }

    /**
     * Returns the value it was given, so callers can use it inline, for example inside a stream.
     */
    static boolean setSelected(PhysicalDeliveryContract contract, boolean selected) {
        contract.selected = selected;
        return selected;
    }

    @JsonField(name = "id") private int contractId; // const
    @JsonField(name = "description") private String description; // const
    // holder attrib
    @JsonField(name = "position") private double position;
    /**
     * True while today is on or before the first position date, as computed in the constructors;
     * it is not recomputed later.
     */
    @JsonField(name = "delivery") private boolean delivery;
    /**
     * Changed only through setSelected; every constructor leaves it false.
     */
    @JsonField(name = "selected") private boolean selected;
    // webapp attrib
    @JsonField(name = "expiry") private String expiry;
    @JsonField(name = "first_position_date") private String firstPositionDate;
    @JsonField(name = "first_notice_date") private String firstNoticeDate;
    @JsonField(name = "intent_to_receive") private int intentToReceive;
    @JsonField(name = "intent_to_deliver") private int intentToDeliver;
    @JsonField(name = "request_to_deliver") private int requestToDeliver;
    // unpacked
    private String symbol;

}
