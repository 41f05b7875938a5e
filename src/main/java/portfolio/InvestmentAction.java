/*
 * Starts one type of model investment for a model identity. If the allocation window is already
 * showing, the request goes to that window instead, after a confirmation when allocation is
 * disabled. Otherwise, a divest of a temporary identity takes a confirm-then-schedule path. A
 * single invest submits the account asynchronously and continues only on success, and other types
 * start at once through submitInvestment, which then applies the reallocation or investment page.
 */
package portfolio;

import java.awt.event.ActionEvent;

import jalrotor.def.AccountSpec;
import jclient.AllocationModel;
import pelbetec.HotkeyAction;
import ji18n.Language;
import feature.messages.Messages;
import jutils.StringUtils;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import trader.action.ActionBase;
import trader.common.tag.Tags;
import trader.faModelAllocation.FaModelAllocationWindowManager;

class InvestmentAction extends ActionBase {

    public InvestmentAction(PortfolioMainPanel parent, InvestmentType type, String identity, AccountSpec actionAccount) {
        super(type.getActionText(AccountSpec.toDisplayName(identity)));
        this.owner = parent;
        this.type = type;
        this.identity = identity;
        this.account = actionAccount;
        // Temporary status is computed once here and is not rechecked in perform.
        this.temporary = IdGenerator.isTemporaryIdentity(identity);
    }

    @Override
    public void perform(ActionEvent offset) {
        if(owner.getModelInvestment() == null) 
            return;
        
        FaModelAllocationWindowManager windowManager = getContext().getMainWindow().getAllocationManager();
        boolean isShowing = windowManager.isWindowShowing();
        if(isShowing) {
            AllocationModel model = windowManager.getModel();
            if(!model.isAllocationEnabled()) {
                // Declining the confirmation aborts without opening the window.
                if(!Messages.DEFAULT_MESSAGES.confirm(Tags.REMEMBER_CHOICE.getValue(), Tags.DIALOG_TITLE.getValue(), Tags.REMEMBER_CHOICE.getValue()))
                    return;
            }
            windowManager.showWindow(HotkeyAction.fromSource(offset.getSource()), type, identity);
            // The showing window now owns the request, so none of the submit paths below run.
            return;
        }
        if(temporary && InvestmentType.SingleDivest == type) {
            confirmTempModelDivest();
            return;
        }
        if(InvestmentType.SingleInvest == type)
            IdGenerator.submitAsync(new AccountSpec(getContext().getAccountsPanel().getAccount(), identity), this::onTaskFailed);
        else
            submitInvestment();
    }
    
    private void onTaskFailed(Exception e) {   
        StringUtils.invokeLater(() -> onSubmitDone(e));
    }
    
    private void onSubmitDone(Exception e) {
        if(e==null)
            submitInvestment();
    }

    private void confirmTempModelDivest() {
        String identity = this.identity;
        // If the identity token does not match the action account, only a warning is logged and
        // nothing is divested.
        if(!StringUtils.matchesToken(identity, account.getIdentity())) {
            PortfolioMainPanel.getLogger().warn("Temp model divestment mismatch: account="+account+" identity="+this.identity);
            return;
        }
        // The session's model name replaces the identity only for the warning text.
        identity = PortfolioMainPanel.getTradingSession().getModels().getModel(account.getIdentity());
        String message = Language.getText("Warn_divest_from_temp_account_model", new String[] {
            account.getAccount(), identity
        });
        boolean confirmed = StringUtils.confirm(owner, message, 1);
        if(confirmed) {
            String currency = PortfolioMainPanel.getTradingSession().getBaseCurrency();
            // The base currency falls back to the session's default currency; if both are blank,
            // the divest stops even though the user has already confirmed.
            boolean missing = StringUtils.isBlank(currency);
            if(missing) {
            	PortfolioMainPanel.getLogger().info("divest  base currency define by faCurrencyForModel");
            	currency = PortfolioMainPanel.getTradingSession().getDefaultCurrency();
                missing = StringUtils.isBlank(currency);
            }
            if(missing) {
            	PortfolioMainPanel.getLogger().warn("Can't divest until base currency define");
                return;
            }
            final String finalCurrency = currency;
            // The investment is started now and the divest is scheduled to run later, with the
            // currency captured in a final local.
            owner.getModelInvestment().startInvestment(type, account.getIdentity(), true);
            getContext().getScheduler().schedule( () -> divestTempModel(finalCurrency) );
        } else
        	PortfolioMainPanel.getLogger().debug("Temp model divestment canceled by user: %s", account);
    }

    private void divestTempModel(String baseCurrency) {
        owner.getModelInvestment().divest(account, baseCurrency);        
    }

    private void submitInvestment() {
        owner.getModelInvestment().startInvestment(type, identity, true);
        // Reallocation uses the reallocation page only when the session allows it; otherwise a
        // Reallocate type executes through investment operations.
        if(InvestmentType.Reallocate == type && PortfolioMainPanel.getTradingSession().isReallocationEnabled()) {
            int maxPct = 95;
            int percentage = 1;
            PortfolioMainPanel.invokeApplyPage(owner, PortfolioPageType.ReAllocationPage, new SetTargetFromMaxPctButton(identity, percentage, maxPct));
        } else {
            owner.getController().getInvestmentOperations().execute(type);
            int maxPct = 94;
            int percentage = 0;
            // A Reallocate that reaches this branch gets the same 1 and 95 button values as the
            // reallocation page; other types get 0 and 94.
            PortfolioMainPanel.invokeApplyPage(owner, PortfolioPageType.InvestmentPage, InvestmentType.Reallocate == type ? new SetTargetFromMaxPctButton(identity, 1, 95) : new SetTargetFromMaxPctButton(identity, percentage, maxPct));
        }
    }

    final PortfolioMainPanel owner;
    private final InvestmentType type;
    private final String identity;
    private final AccountSpec account;
    private final boolean temporary;

   

}
