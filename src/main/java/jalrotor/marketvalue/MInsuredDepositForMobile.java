/*
 * Mobile variant of the insured deposit column with its own tag. The FDIC flag is recomputed on
 * each model update, and group rows show no value.
 */
package jalrotor.marketvalue;

import jalrotor.AccountBalance;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class MInsuredDepositForMobile extends MInsuredDeposit implements PortfolioObserver {
   @Override
   public Tag getTag() {
      return Tags.INSURED_DEPOSIT_MOBILE;
   }

   @Override
   public void modelUpdated(PortfolioTableModel model, int noRows) {
      StringUtils[] ar = MarketValueColumn.guard();
      AccountBalance b = model.getBalanceAt(noRows);
      // The prefix shows when anyRowNeedsFdic holds. Otherwise it shows when the balance at noRows
      // exists and its currency is USD or USD-based.
      this.m_renderFDIC = ar != null || anyRowNeedsFdic(model) ? true : b != null && isUsdOrBase(b.getCurrency());
   }

   @Override
   public String getValueText(AccountBalance bal, Object repr) {
      return !StringUtils.isEmpty(bal.getGroupKey()) ? null : super.getValueText(bal, repr);
   }
}
