/*
 * Drives order submission from a dialog owned by a window, answering the callback steps of
 * AbstractOrderAction with user prompts. Messages go to the owner window. Eligibility and the
 * close-position confirmation each complete their callback with 0 on success or QueryType.NONE
 * otherwise. submitOrder either passes on a computed quantity or completes with NONE after showing
 * a note. The defaultToNow flag only selects which note the confirm message carries.
 */
package portfolio;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;
import feature.combo.position.ComboPositionAggregation;
import feature.messages.Messages;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;

import java.awt.Window;
import java.util.List;

import jclient.Contract2;
import belvalio.ReportingDefault;
import belvalio.ReportingSettings;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.proc.ResultCallback;
import trader.order.proc.ValueCallback;

public class OrderSubmitDialog extends AbstractOrderAction {
   
    private final Window owner;
    private final boolean defaultToNow;

    public OrderSubmitDialog(Window owner, 
            List<Contract2> groups,
            boolean isClosePosition,
            ComboPositionAggregation posAgg,
            AggregationMode mode, boolean defaultToNow) {
        super(groups, isClosePosition, posAgg, mode);
        this.owner = owner;
        this.defaultToNow = defaultToNow;
    }
    
    @Override
    public void loadAccount(boolean verified) {
        // Runs against the client's currently selected account.
        execute(getClient().getSelectedAccount(), verified);
    }


    @Override
    protected void showMessage(String message) {
        StringUtils.showMessage(owner, message);
    }

    @Override
    protected void reportResult(ResultCallback result) {
        if (!Messages.CLOSE_POSITION_CONFIRM.confirm())
            result.complete(CQEServices.QueryType.NONE);
        else
            result.complete(0);
    }   
    
    @Override
    protected void checkOrderEligibility(Contract2 key, ResultCallback result) {
        if (!OrderEligibility.isEligible(key))
            result.complete(CQEServices.QueryType.NONE);
        else
            result.complete(0);
    }
    
    @Override
    protected void submitOrder(int quantity, boolean inactive, ValueCallback<Integer> result) {
        // An active order always gets its quantity from OrderQuantity.computeQuantity over this
        // action's contracts.
        if (!inactive) {
            result.complete(OrderQuantity.computeQuantity(quantity, getContracts()));
            return;
        }
        final boolean submitImmediately = getClient().getFeatures().isManualOrderTimeEnabled();
        // With manual order time disabled, a confirm message is shown and the callback gets NONE
        // instead of a quantity.
        if (!submitImmediately)  {
            buildConfirmMessage();
            result.complete(CQEServices.QueryType.NONE);
            return;
        } 
        Messages.MANUAL_ORDER_TIME_INTRO.show(getOrders(), ManualOrderTimeIntroMessage.ActionType.CANCEL);
        // With manual order time enabled, the intro message comes first. After it, only
        // DO_NOT_DEFAULT yields a quantity. DEFAULT_TO_NOW shows a note on the main frame, and any
        // other setting completes with NONE.
        if (ReportingSettings.getInstance().getReportingDefault() == ReportingDefault.DEFAULT_TO_NOW) {
            StringUtils.showDialog(   getClient().getMainFrame(), Tags.REPORTING_DEFAULT_NOTE.text(),
                    2, true );
            result.complete(CQEServices.QueryType.NONE);
            return;
        }
        if (ReportingSettings.getInstance().getReportingDefault() == ReportingDefault.DO_NOT_DEFAULT) {
            result.complete(OrderQuantity.computeQuantity(quantity, getContracts()));
            return;
        }
        
        result.complete(CQEServices.QueryType.NONE);
    }
    

    /**
     * Starts with a group-order note when the account manager has a group name. It then adds a
     * line break and either the default-to-now or the reporting-default note, and shows the result
     * in the order confirm message.
     */
    private void buildConfirmMessage() {
        StringBuilder message = new StringBuilder();
        
        if (StringUtils.isNotEmpty(getClient().getAccountManager().getGroupName())) 
            message.append(Tags.GROUP_ORDER_NOTE.format(new String [] {
            Tags.IMMEDIATELY.text()}));
        
        if (defaultToNow) {
            message.append("<br>");
            message.append(Tags.DEFAULT_TO_NOW_NOTE.text());
        } else {
            message.append("<br>");
            message.append(Tags.REPORTING_DEFAULT_NOTE.text());
        }
            
        
        Messages.ORDER_CONFIRM.show(new String [] {message.toString()});
    }
}
