package feature.bot.statemachine.commands;

import feature.bot.nlp.BotParsingUtilities$SizeType;
import feature.bot.nlp.InstrumentParser;
import feature.bot.statemachine.Ticker;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import jutils.Quantity;
import jutils.StringUtils;

import talrenex.PositionCounter;

import belvalio.OrderSettings;

import org.json.JSONObject;

import portfolio.ClosePositionOrderTypeDlg;

import trader.common.ValidationException;

/**
 * The state of a close position command: besides the contract, what to do with the position
 * ("action": close or add) and how much of it ("quantity", counted as "size_type": shares or a
 * percent of the position). The whole position when no quantity was given.
 */
public class dividendsSplitsKey extends RendererTooltipGenerator {
    private BotPositionBasedCommand.Action action;
    private InstrumentParser quantity;

    @Override
    public void apply(JSONObject params) {
        super.apply(params);
        JSONObject p = getParams();
        action = null;
        String name = p.optString("action", "");
        for (BotPositionBasedCommand.Action a : BotPositionBasedCommand.Action.values()) {
            if (a.name().equalsIgnoreCase(name)) {
                action = a;
            }
        }
        String size = p.optString("quantity", null);
        quantity = StringUtils.isEmpty(size) ? null
                : new InstrumentParser(size, BotParsingUtilities$SizeType.parseValue(p.optString("size_type", "shares")));
    }

    /** What to do with the position; null when the user did not say. */
    public BotPositionBasedCommand.Action getAction() {
        return action;
    }

    public void setAction(BotPositionBasedCommand.Action action) {
        this.action = action;
    }

    /** How much of the position; null for all of it. */
    public InstrumentParser getQuantity() {
        return quantity;
    }

    public void setQuantity(InstrumentParser quantity) {
        this.quantity = quantity;
    }

    /**
     * Fills the order of the creator for the position the counter found: the contract, the side
     * that reduces the position (or adds to it) and the size, the whole position unless a
     * quantity was given.
     */
    public void fillOrder(PositionCounter counter, BotPositionBasedCommand.Action action, Contract2 contract, OrderCreator creator) {
        Quantity net = counter.getNetPosition();
        boolean adding = action != null && !BotPositionBasedCommand.Action.isReducing(action);
        boolean longPosition = net == null || !net.isNegative();
        creator.setContract(contract);
        Order order = creator.getOrder();
        order.setSide(longPosition != adding ? Order.SELL : Order.BUY);
        int positionSize = net == null ? 0 : (int) Math.abs(Math.round(net.doubleValue()));
        order.setQuantity(positionSize);
        if (quantity != null) {
            int size = (int) Math.round(parseNumber(quantity.getText()));
            BotParsingUtilities$SizeType type = quantity.getSizeType() != null ? quantity.getSizeType() : BotParsingUtilities$SizeType.SHARE;
            order.setQuantity(type.calculateSizeValue(order, size));
        }
    }

    /**
     * Checks the state can close positions of the account with the settings: an account must be
     * chosen, the settings must name an order type and a percent must be a valid one.
     */
    public static void validate(dividendsSplitsKey state, AccountSpec account, OrderSettings settings) throws ValidationException {
        if (account == null) {
            throw new ValidationException("No account is selected");
        }
        if (settings.getOrderType() == null) {
            throw new ValidationException("No order type is set for closing positions");
        }
        InstrumentParser size = state.getQuantity();
        if (size != null && size.getSizeType() == BotParsingUtilities$SizeType.PERCENT) {
            ClosePositionOrderTypeDlg.validatePercent((int) Math.round(parseNumber(size.getText())));
        }
    }

    /** Gives the creator the contract the state names when it has none yet. */
    public static void prepare(dividendsSplitsKey state, OrderCreator creator) {
        Ticker ticker = state.getTicker();
        if (creator.getContract() == null && !Ticker.isEmpty(ticker) && ticker.getConid() > 0) {
            creator.setContractId(ticker.getConid());
        }
    }

    /** The number in the text; 0 when it holds none. */
    private static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replace("%", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
