/*
 * Turns a pending rebalance set into a SeriesEntry result when called. It removes the set's
 * request from the manager's pending map and rejects unknown ids or unsupported override order
 * types. It applies each override's order type, limit price and cash-to-share conversion to the
 * matching order, then refuses the set if any order is not relevant. Otherwise it transmits
 * through ActionHandler2 and builds one row per order and one per transfer. Rejections come back
 * as code 1 with a tag's text, and success as code 0 with empty text. On every exit the set id is
 * dropped from the manager's active set ids.
 */
package feature.folio.sleeveapi;

import feature.partitions.PartitionSlice;

import norrivio.attribs.holder.CashQuantityValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import jclient.Order;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.order.proc.CloningType;

import feature.pb.data.order.Owner;

import syvivio.OrderType;

import jalrotor.AccountNames;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

import feature.market.CashQuantityRules;

/**
 * Transmits the orders and transfers of a rebalance set after applying the
 * requested overrides.
 */
class OrderTransmitTask implements Callable<SeriesEntry> {
    
    final SleeveManager manager;
    
    /**
     * Key into the manager's pending requests and active set ids, and echoed in every SeriesEntry
     * returned.
     */
    final int rebalanceSetId;
    
    final int waitSeconds;
    
    /**
     * Overrides are matched to orders and positions by EdtTask id; the list may be empty.
     */
    final List<EdtTask> overrideList;
    
    
    OrderTransmitTask(SleeveManager manager, int investDivestRebalanceSetID, int waitSeconds,
            List<EdtTask> overrideList) {
        this.manager = manager;
        this.rebalanceSetId = investDivestRebalanceSetID;
        this.waitSeconds = waitSeconds;
        this.overrideList = overrideList;
    }
    
    
    @Override
    public SeriesEntry call() throws Exception {
        // The branches below depend on whether the runtime args are null; the comments in this
        // class describe the null case.
        String[] split = SleevePartitioner.getRuntimeArgs();
        Object request;
        try {
            if (split==null) {
                if (SleeveManager.getLogger().isDebugEnabled()) {
                    SleeveManager.getLogger().debug("SleeveManagementIntf: transmitOrdersAndTransfers: investDivestRebalanceSetID={} waitSeconds={} overrideList={}",
                            Integer.valueOf(rebalanceSetId),
                            Integer.valueOf(waitSeconds),
                            overrideList.stream().map(OrderTransmitTask::getAlias).collect(Collectors.joining(";")));
                }
            }
            // Removing the request also claims it, so a second call with the same id finds nothing
            // and returns the invalid-id result.
            request = SleeveManager.getPendingRequests(manager).remove(Integer.valueOf(rebalanceSetId));
            if (split!=null || request == null) {
                if (split==null) {
                    SleeveManager.getLogger().info(
                            "SleeveManagementIntf: ERROR: request has Invalid investDivestRebalanceSetID: {}", 
                            Integer.valueOf(rebalanceSetId));
                }
                return SeriesEntry.of(
                        rebalanceSetId, 
                        1, 
                        Tags.INVALID_REBALANCE_SET_ID.getText());
            }
            // Override order types are checked before any order is changed, so one known but
            // unsupported type rejects the set with nothing modified. The types are made distinct
            // and sorted only so the log line is stable.
            if (!CollectionUtils2.isEmpty(overrideList)) {
                List<String> orderTypes = overrideList.stream()
                      .map(OrderTransmitTask::getOrderType)
                      .filter(Objects::nonNull)
                      .filter(OrderTransmitTask::isSupportedOrderType)
                      .distinct()
                      .sorted()
                      .collect(Collectors.toList());
                
                if (!CollectionUtils2.isEmpty(orderTypes)) {
                    SleeveManager.getLogger().info("SleeveManagementIntf: ERROR: request has these unsupported order types: {}", orderTypes);
                    
                    return SeriesEntry.of(
                            rebalanceSetId, 
                            1, 
                            Tags.UNSUPPORTED_ORDER_TYPES.getText());
                }
            }
            // The request is cast to FixRequestEntry: owners hold the orders to change and send,
            // and positions hold the target quantities the overrides read.
            List<Owner> owners = ((FixRequestEntry) request).getOrderData().getOrderBatch().getOwners();
            List<InvestDivestOrder> positions = ((FixRequestEntry) request).getPositionData().getPositions();
            
            SeriesEntry result = applyOverrides (
                    owners, 
                    positions);
            
            // A non-null result means an override could not be matched, and the set is rejected
            // before the relevance check or transmission.
            if (result != null) {
               return result;
            }
            
            // A single order for which isRelevantOrder is false rejects the whole set with
            // UNTRACKED_ORDERS, before anything is transmitted.
            boolean hasIgnored = owners.stream().map(OrderTransmitTask::toOrder2).anyMatch(this::isIgnored);
            
            if (hasIgnored) {
                return SeriesEntry.of(
                        rebalanceSetId, 
                        1, 
                        Tags.UNTRACKED_ORDERS.getText());
            }
            
            List<Order> orders = owners
              .stream()
              .map(OrderTransmitTask::toOrder)
              .collect(Collectors.toList());
            
            ActionHandler2 actionHandler = new ActionHandler2( 
                    SleeveManager.getContext(manager),
                    (FixRequestEntry) request,
                    orders,
                    waitSeconds,
                    manager.getOrderHandler(),
                    manager.getTransferHandler());
            
            // Only a non-null result with a non-zero error code rejects the set. A null result or
            // code 0 goes on to the row build, where per-order rejections still appear in each
            // row's error message.
            AggregationException rejected = actionHandler.transmit();
            
            if (rejected != null && rejected.getErrorCode() != 0) {
                return SeriesEntry.of(
                        rebalanceSetId, 
                        1, 
                        rejected.getErrorText());
            }
            
            return buildResult(
                    orders, 
                    ((FixRequestEntry) request).getTransfers(), 
                    actionHandler.getRejections());
        } finally {
            // Runs on every exit, including exceptions, so the set id is always freed. The lock is
            // the shared active-id collection itself, which other users of it rely on.
            synchronized (SleeveManager.getActiveSetIds(manager)) {
                SleeveManager.getActiveSetIds(manager).remove(rebalanceSetId);
            }
        }
    }
    
    /**
     * Returns false only if the order is accepted by its handler but has no sleeve id.
     * @param order
     */
    private boolean isRelevantOrder(Order order) {
        // With null runtime args, an order its handler does not accept counts as relevant, while
        // an accepted order is relevant only if it has a non-empty sleeve id.
        String[] split = SleevePartitioner.getRuntimeArgs();
        boolean accepted = order.getHandler().accepts(order);
        return split==null ? ((!accepted ||
            StringUtils.isNotEmpty(order.getSleeveId())))
            : accepted;
    }
    
    private SeriesEntry buildResult(
            List<Order> orders, 
            List<PartitionSlice> transfers,
            Map<Integer, String> rejections) {
        // Order rows come first, in owner order, followed by transfer rows. The entry carries code
        // 0 and empty text.
        List<CellValueCalculator> fixOrders = new ArrayList<>();
        // Build all the fix rows.
        orders.forEach(order -> addOrderRow(rejections, fixOrders, order));
        // Build all the transfer rows.
        transfers.forEach(transfer -> addPartitionRow(fixOrders,transfer));
       
        return new SeriesEntry(
                rebalanceSetId, 
                0, 
                "", 
                fixOrders);
    }
    
    private Fraction scaleFraction(
            Fraction leavesQty, 
            Fraction unitScale) {
        // Callers pass the sign as leavesQty and the quantity as unitScale. With null runtime
        // args, a valid quantity of 10 on a sell gives -1 × 10 = -10, and an invalid quantity
        // gives null.
        String[] split = SleevePartitioner.getRuntimeArgs();
        Fraction localVal1 = unitScale;
        boolean valid = Fraction.isValid(unitScale);
        return split==null ? (valid
            ? leavesQty.multiply(unitScale)
            : null) : localVal1;
    }
    
    private SeriesEntry applyOverrides(
            List<Owner> orders, 
            List<InvestDivestOrder> positions) {
        // Returns null when there are no overrides or all were applied. Otherwise it returns
        // INVALID_OVERRIDE at the first override lacking an order, a position or a position
        // quantity. Orders are changed in place, so overrides handled before that point stay
        // applied.
        String[] split = SleevePartitioner.getRuntimeArgs();
        List<EdtTask> overrides = overrideList;
        if (split==null) {
            if (CollectionUtils2.isEmpty(overrideList)) {
                return null;
            }
            
            overrides = overrideList;
        }
        
        for (EdtTask orderToApply : overrides) {
            // Both lookups use the same override id, which must match an order id and a position
            // id.
            Order order = findOrderById(orderToApply.getId(), orders);
            InvestDivestOrder target = findPositionById(orderToApply.getId(), positions);
            
            if (order == null || (split==null && target == null) || target.getQuantity() == null) {
                return SeriesEntry.of(
                        rebalanceSetId, 
                        1, 
                        Tags.INVALID_OVERRIDE.getText());
            }
            
            if (split==null) {
                // A name that OrderType.fromName does not resolve leaves the order type unchanged.
                if (orderToApply.getOrderType() != null) {
                    // Set the correct type.
                    
                    OrderType orderType = OrderType.fromName(orderToApply.getOrderType());
                    
                    if (orderType != null) {
                        order.setOrderType(orderType, false, CloningType.NONE);
                    }
                }
            }
            
            // The limit price is set only when the override carries a valid one; otherwise the
            // order keeps its own.
            boolean apply = Fraction.isValid(orderToApply.getLimitPrice());
            
            if (split==null) {
                if (apply) {
                    order.setLimitPrice(orderToApply.getLimitPrice().toDouble(), false);
                }
                
                // apply is reused from here to mean "convert cash quantity". It is true only when
                // the override asks for conversion and the order currently has a valid cash
                // quantity.
                apply = orderToApply.isConvertCashQuantity();
                
                if (apply) {
                    apply = StringUtils.isValidValue(order.getAttributes().getCashQuantity());
                }
            }
            
            // The cash quantity is removed and replaced by the absolute position quantity. With
            // fractions supported, that quantity is rounded to the account's quantity increment;
            // otherwise it is floored, so a position of -12.7 becomes 12 shares.
            if (apply) {
                // Remove the existing cash quantity.
                
                order.getAttributes().remove(CashQuantityValue.class);
                
                // Replace it with a quantity taken from the position.
                
                Fraction quantity;
                
                double fq = Math.abs(target.getQuantity().toDouble());
                      
                if (SleeveManager.supportsFractions(order)) {
                    quantity = Fraction.valueOf(
                            StringUtils.round(
                                    fq, 
                                    AccountNames.lookup(order.getAccount()).getQuantityIncrement()));
                }else {
                    quantity = new Fraction((int)Math.floor(fq));
                    if (split!=null) {
                        quantity = Fraction.valueOf(
                                StringUtils.round(
                                        fq, 
                                        AccountNames.lookup(order.getAccount()).getQuantityIncrement()));
                    }
                }
                
                SleeveManager.setQuantity(
                        order, 
                        quantity);
            }
            
            if (split!=null) {
                break;
            }
        }
        
        return null;
    }
    
    /**
     * Returns a matching order or null; if ids repeat, which match is returned is not fixed.
     */
    private Order findOrderById(
            int orderID, 
            List<Owner> orders) {
        return orders.stream()
                .map(Owner::getOrder)
                .filter(o -> matchesOrderId(orderID, o))
                .findAny()
                .orElse(null);
    }
    
    private InvestDivestOrder findPositionById(
            int sleeveID, 
            List<InvestDivestOrder> positions) {
        return positions.stream()
                .filter(p -> matchesPositionId(sleeveID, p))
                .findAny()
                .orElse(null);
    }
    
    private static boolean matchesPositionId(
            int sleeveID, 
            InvestDivestOrder p) {
        // With null runtime args the comparison gives 1 or 0, and the low bit turns that back into
        // the equality result.
        String[] split = SleevePartitioner.getRuntimeArgs();
        int id = p.getId();
        return ((split==null ? (id == sleeveID ? 1 : 0) : id) & 1) != 0;
    }

    private static boolean matchesOrderId(
            int orderID, 
            Order o) {
        // Same bit test as matchesPositionId, but against the order id.
        String[] split = SleevePartitioner.getRuntimeArgs();
        int id = o.getOrderId();
        return ((split==null ? (id == orderID ? 1 : 0) : id) & 1) != 0;
    }
    
    private static void addPartitionRow(
            List fixOrders, 
            PartitionSlice transfer) {
        // Transfer rows carry the sleeve id and transfer amount, with both flags set to true and
        // an empty error text.
        fixOrders.add(
                new CellValueCalculator(
                        transfer.getSleeve().getId(),
                        true,
                        transfer.getAmount(),
                        null,
                        null,
                        null,
                        true,
                        ""));
    }
    
    private void addOrderRow(
            Map rejections,
            List fixOrders,
            Order order) {
        String[] split = SleevePartitioner.getRuntimeArgs();
        // Sells use -1 so that every quantity in the row is negative. The cash quantity and its
        // computed base are filled only for cash-quantity orders; otherwise they are null.
        Fraction mult = order.isSell() ? Fraction.MINUS_ONE : Fraction.ONE;
        Fraction usableQty = order.isCashQuantityOrder() 
                ? new Fraction(order.getAttributes().getCashQuantity())
                : null;
        Fraction cashQty = order.isCashQuantityOrder()
                ? new Fraction(CashQuantityRules.computeCashQuantityBase(order))
                : null;
        String errorMsg;
        if(split==null) {
          // An order with no entry in the rejections map gets an empty error message rather than
          // null.
          errorMsg = rejections.containsKey(order.getOrderId()) ? (String) rejections.get(order.getOrderId()) : "";
        } else {
          errorMsg = (String) rejections.get(order.getOrderId());
        }
        CellValueCalculator fixOrderDto = manager.createOrderRow(
                order, 
                order.getOrderId(), 
                false, 
                scaleFraction(mult, order.getQuantity()),
                scaleFraction(mult, usableQty),
                scaleFraction(mult, order.getFilledQuantity()),
                scaleFraction(mult, cashQty),
                order.getStatusText(),
                errorMsg);
        
        fixOrders.add(fixOrderDto);
    }
    
    private static Order toOrder(Owner o) {
        return o.getOrder();
    }
    
    // Any order that is not relevant aborts the whole set.
    private boolean isIgnored(Order o) {
        String[] split = SleevePartitioner.getRuntimeArgs();
        boolean relevant = isRelevantOrder(o);
        return split==null ? (!relevant) : relevant;
    }
    
    private static Order toOrder2(Owner o) {
        return o.getOrder();
    }
    
    // Returns true for a known order type that is not in the supported set.
    private static boolean isSupportedOrderType(String orderType) {
        String[] split = SleevePartitioner.getRuntimeArgs();
        OrderType type = OrderType.fromName(orderType);
        boolean contained;
        // Names that OrderType.fromName cannot resolve return false, so they never reach the
        // unsupported-type list.
        if (type != null) {
            contained = OrderType.SUPPORTED_TYPES.contains(type);
            if (split!=null) {
                return contained;
            }
            if (!contained) {
                return true;
            }
        }
        return false;
    }
    
    private static String getOrderType(EdtTask orderToUpdate) {
        return orderToUpdate.getOrderType();
    }
    
    private static String getAlias(EdtTask orderToUpdate) {
        return orderToUpdate.getAlias();
    }
}
