/*
 * A process-wide static flag marks cross mode active or inactive, and every helper here reads it.
 * A type-select action resets attributes and fills the cross user name and option account. The
 * FIX-side helpers test whether an incoming message is a cross order and handle exec reports by
 * finding the matching order and passing it to the cross handler. The setup helpers initialise a
 * cross order creator and build its attributes. The flag changes through setActive, and through
 * createCrossAttributes when the toggle is enabled; the cross attribute classes read it too.
 */
package norrivio.attribs.cross;

import norrivio.Attributes;
import norrivio.attribs.CrossOptionAccount;
import norrivio.attribs.CrossSettlingAccount;
import norrivio.attribs.CrossType;
import norrivio.attribs.holder.SizeHolder;

import java.util.Iterator;

import jclient.ClientContext;
import jclient.OrderCreator;
import jclient.Order;
import jclient.OrderFilter;
import jclient.UserSettings;

import talrenex.FixMessage;

import jfix.FixCrossType;
import jfix.FixOptionAccount;

import ji18n.messages.Message;

import syvivio.OrderType;

import jutils.StringUtils;

public class CrossOrderBase implements TypeSelectAction
{

    /**
     * Starts false and is set by the static initializer below.
     */
    private static boolean active;

    static
    {
        // The field is false when the class loads, so this test is true and the class always
        // starts active.
        if (isInactive()) {
            setActive(true);
        }
    }
    
    @Override
    public void apply(Order order)
    {
        // Attributes are reset first; the user name and option account are then written onto the
        // reset attributes.
        resetAttributes(order);
        applyUserName(order);
        applyOptionAccount(order);
    }

    protected void applyOptionAccount(Order order)
    {
        boolean isNoCrossOrder = CrossOrderBase.isInactive();
        boolean regularOptionAccount = CrossSettlingAccount.INSTANCE
                .isApplicable();
        // While inactive, the order's settling account is copied in if CrossSettlingAccount is not
        // applicable, and the option-account decision then uses CrossOptionAccount. While active,
        // the CrossSettlingAccount answer decides directly.
        if (isNoCrossOrder)
        {
            if (!regularOptionAccount)
            {
                order.getAttributes().setSettlingAccount(
                        order.getSettlingAccount());
            }
            regularOptionAccount = CrossOptionAccount.INSTANCE
                    .isApplicable();
        }
        if (!regularOptionAccount)
        {
            // The option account is derived from the order's account through
            // FixOptionAccount.forAccount.
            order.getAttributes().setOptionAccount(
                    FixOptionAccount.forAccount(order.getAttributes().getAccount()));
        }
    }

    protected void applyUserName(Order order)
    {
        boolean isNoCrossOrder = CrossOrderBase.isInactive();
        Attributes attribs = order.getAttributes();
        if (isNoCrossOrder)
        {
            // keep a user name that is already set
            if (!StringUtils.isEmpty(attribs.getCrossUserName()))
                return;
            attribs = order.getAttributes();
        }
        // The name comes from the user settings singleton; while active, an existing name is
        // overwritten.
        String username = UserSettings.getInstance().getUserName();
        attribs.setCrossUserName(username);
    }

    protected void resetAttributes(Order order)
    {
        Attributes attribs = order.getAttributes();
        boolean crossOrder = isActive();
        // While active, the loop breaks on its first pass without resetting anything. While
        // inactive, each attribute in Attributes.ALL that is not a cross option is reset.
        for (int i = 0; i < Attributes.ALL.length; i++)
        {
            boolean useCrossOption = Attributes.ALL[i]
                    .isCrossOption();
            if (crossOrder == false && !useCrossOption)
                attribs.reset(Attributes.ALL[i]);
            if (crossOrder == true)
                break;
        }
    }

    public static boolean isCrossOrder(FixMessage msg)
    {
        boolean crossOrder = isInactive();

        // The result is false unless the cross type attribute is applicable. While inactive, the
        // message must also be of type CROSS, have capacity '0' and carry a cross type other than
        // NONE. In every case it returns true only when the cross user name is empty.
        if (CrossType.INSTANCE.isApplicable())
        {
            if (crossOrder && (msg.getOrderType() != OrderType.CROSS)) return false;
            if (crossOrder && (msg.getCapacity() != '0')) return false;
            Attributes a = msg.getAttributes();
            if (crossOrder)
            {
                if (a.getCrossType() == FixCrossType.NONE) return false;
                a = msg.getAttributes();
            }
            boolean isIntentNotMatching = StringUtils
                    .isEmpty(a.getCrossUserName());
            return isIntentNotMatching;
        }
        return false;
    }

    private static Order findCrossOrder(FixMessage exec)
    {
        // Orders are selected by the exec report's order id rendered as a string. While inactive,
        // no match or more than one match gives null after logging. A single match is returned
        // only if it is a cross order.
        boolean crossOrder = isInactive();
        String number = "" + exec.getOrderId();
        Iterator iter = ClientContext.getInstance().getOrders()
                .select(OrderFilter.byId(number));
        Object item = iter;
        if (crossOrder)
        {
            if (!iter.hasNext()) return null;
            item = iter.next();
        }
        Order found = (Order) item;
        boolean hasNext = iter.hasNext();
        if (crossOrder)
        {
            if (hasNext)
            {
                String message = "Found more than one cross order exec report orderID:"
                        + number;
                StringUtils.logError(message);
                return null;
            }
            hasNext = found.isCrossOrder();
        }
        if (hasNext) return found;
        String message = "Found order for cross order exec report, but the order is not cross order:"
                + found;
        StringUtils.logError(message);
        if (crossOrder) return null;
        message = "Found more than one cross order exec report orderID:"
                + number;
        StringUtils.logError(message);
        return null;
    }

    public static boolean handleExecReport(String accountName,
            FixMessage execReport)
    {
        boolean crossOrder = isActive();
        int msgType = execReport.getMsgType();
        // While active, every report is accepted at once, without any lookup.
        if (crossOrder) return true;
        boolean isExecution;
        // For message type 48, exec types 56, 48, 'A', '5', '4', 'C' and '3' return true before
        // the execution path. Exec type 56 first shows the report's text message in the message
        // center when that message is not null and its key has text.
        if (msgType == 48)
        {
            Message execId = execReport.getTextMessage();
            if (execReport.getExecType() == 56)
            {
                if (!StringUtils.isNull(execId)
                        && StringUtils.hasText(execId.getKey()))
                {
                    StringUtils.showMessage(ClientContext
                            .getInstance()
                            .getMessageCenter(), execId);
                }
                return true;
            } else if (execReport.getExecType() == 48)
            {
                return true;
            } else if (execReport.getExecType() == 'A')
            {
                return true;
            } else if (execReport.getExecType() == '5')
            {
                return true;
            } else if (execReport.getExecType() == '4')
            {
                return true;
            } else if (execReport.getExecType() == 'C')
            {
                return true;
            } else if (execReport.getExecType() == '3')
            {
                return true;
            }
            isExecution = execReport.isExecution();
        } else
        {
            isExecution = execReport.isExecution();
        }
        if (isExecution)
        {
            // An execution with an exec id reaches the cross handler even when no cross order was
            // found; the order argument is then null, after a warning.
            if (execReport.getExecId() != null)
            {
                Order crossOrder2 = findCrossOrder(execReport);
                if (crossOrder2 == null)
                {
                    StringUtils.logWarning("Warning: Cross order not found for:"
                            + execReport.getDescription());
                }
                ClientContext.getInstance().getExecutionHandlers().getCrossHandler().onExecReport(
                        execReport, accountName, crossOrder2);

            } else
            {
                StringUtils.logWarning("Warning: Null report exec id");
            }
            return true;
        }
        execReport.getMsgType();
        // Non-execution reports also end in true, so every path of this method returns true.
        return true;
    }

    public static void initCrossOrder(OrderCreator orderCreator,
            FixCrossType crossType)
    {
        // Cross type, capacity '0' and order type CROSS are the values isCrossOrder looks for on
        // incoming messages; the cross code is set to 40.
        orderCreator.getAttributes().setCrossType(crossType);
        orderCreator.setCapacity('0');
        orderCreator.setOrderType(OrderType.CROSS);
        orderCreator.getAttributes().setCrossCode(40);
    }

    public static Attributes createCrossAttributes(Order sourceOrder,
            int orderSize)
    {
        // The new attributes carry only the given size and the source order's account and
        // allocation.
        Attributes a = new Attributes();
        boolean isToggleCrossOrder = isActive();

        SizeHolder sizeHolder = new SizeHolder();
        sizeHolder.setSize(orderSize);

        a.setSize(sizeHolder);

        a.setAccount(sourceOrder.getAttributes().getAccount());
        a.setAllocation(sourceOrder.getAttributes().getAllocation());

        // With the toggle enabled, each call flips the shared active flag from the value read at
        // the start, so two calls restore it; every cross attribute sees the change.
        if (StringUtils.isToggleEnabled()) {
            setActive(!isToggleCrossOrder);
        }

        return a;
    }

    public static void setActive(boolean status)
    {
        active = status;
    }

    public static boolean isActive()
    {
        return active;
    }
    
    public static boolean isInactive()
    {
        return !isActive();
    }
}
