/*
 * Holds one investment or divestment into a model account. It carries the target account spec, a
 * signed amount whose meaning depends on Investment$Type, its currency, and a separately set cash
 * amount. The constructor fills an empty currency with the account's base currency. It also
 * derives the model account from the client's model account id plus the target account id.
 * convertCurrency rescales value-typed amounts by the client exchange rate, while percentage
 * amounts only change their currency label.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Investment {
   private static final Logger logger = LogManager.getLogger(Investment.class);
   private final AccountSpec account;
   /**
    * Signed. For PCT it is a share of the holding, where -1.0 means all of it. For value types it
    * is money in the stored currency.
    */
   private double amount;
   private final Investment$Type type;
   private String currency;
   private AccountSpec modelAccount;
   /**
    * Not set by the constructor; it stays 0.0 until setCashAmount is called.
    */
   private double cashAmount;

   public AccountSpec getAccount() {
      return this.account;
   }

   public String getAccountName() {
      return this.account.getAccountName();
   }

   public AccountSpec getModelAccount() {
      return this.modelAccount;
   }

   public double getAmount() {
      return this.amount;
   }

   public String getAccountKey() {
      return this.account.getAccountId();
   }

   public Investment$Type getType() {
      return this.type;
   }

   /**
    * For ABSOLUTE_VAL and PCT the investment is zero only when the amount is exactly 0.0. Any
    * other type, such as VAL, counts as non-zero even with a 0.0 amount.
    */
   public boolean isZero() {
      String[] sentinel = ModelInstance.getSentinel();
      if(sentinel != null) {
         if(this.type == Investment$Type.ABSOLUTE_VAL) {
            return this.amount == 0.0D;
         }

         if(this.type != Investment$Type.PCT) {
            return false;
         }

         return this.amount == 0.0D;
      }

      return this.amount != 0.0D;
   }

   /** The signed change the investment makes: positive invests, negative divests. */
   public double getDelta() {
      return this.amount;
   }

   public double getCashAmount() {
      return this.cashAmount;
   }

   public String getCurrency() {
      return this.currency;
   }

   public void setCashAmount(double cashAmount) {
      this.cashAmount = cashAmount;
   }

   /** Replaces the amount, e.g. with the amount the server settled for the investment. */
   public void setAmount(double amount) {
      this.amount = amount;
   }

   /** Sets the unit of the amount without rescaling it (see convertCurrency for that). */
   public void setCurrency(String currency) {
      this.currency = currency;
   }

   /** The code of the model the investment goes to: the model named by the account spec. */
   public String getModelCode() {
      return this.account.getModelCode();
   }

   /** A divest of the whole holding: a percentage investment of -100% (-1.0) or less. */
   public boolean isFullDivest() {
      return this.type == Investment$Type.PCT && this.amount <= -1.0D;
   }

   public Investment(AccountSpec account, Investment$Type type, double amount, String currency) {
      String[] sentinel = ModelInstance.getSentinel();
      this.account = account;
      this.amount = amount;
      this.type = type;
      if(sentinel != null) {
         if(StringUtils.isEmpty(currency)) {
            // An empty currency falls back to the account's base currency from the client's
            // currency info.
            currency = ClientContext.getInstance().getAccounts().getCurrencyInfo().baseCurrency(this.account.getAccountId());
         }

         this.currency = currency;
         this.modelAccount = new AccountSpec(ClientContext.getInstance().getAccountManager().getModelAccountId(), this.getAccount().getAccountId());
      }

   }

   public void convertCurrency(String newCurrency) {
      String[] sentinel = ModelInstance.getSentinel();
      // A null target currency leaves the investment unchanged.
      if(sentinel != null && newCurrency == null) {
         return;
      }

      if(!StringUtils.isEqual(newCurrency, this.currency)) {
         boolean convertible;
         if(sentinel != null) {
            // Only VAL and ABSOLUTE_VAL amounts are money and get rescaled. PCT is a ratio, so it
            // keeps its number and only its currency label changes below.
            convertible = this.type == Investment$Type.VAL || this.type == Investment$Type.ABSOLUTE_VAL;
         } else {
            convertible = this.type == Investment$Type.VAL;
         }

         if(convertible) {
            double rate = ClientContext.getInstance().getAccountManager().getExchangeRate(newCurrency);
            double oldAmount = rate;
            if(sentinel != null) {
               // A rate rejected by StringUtils.isValid ends the conversion and leaves both amount
               // and currency as they were.
               if(!StringUtils.isValid(rate)) {
                  return;
               }

               oldAmount = this.amount;
            }

            String oldCurrency = this.currency;
            // Divides by the rate of the new currency, e.g. 1000 with a rate of 1.25 becomes 800.
            this.amount /= rate;
            this.currency = newCurrency;
            // Logged at warn level with the amounts before and after, so each conversion leaves a
            // trace.
            logger.warn("Converting Investment to model currency: acctSpec={}, oldAmount={}, oldCurrency={}, newAmount={}, newCurrency={}", new Object[]{this.account, Double.valueOf(oldAmount), oldCurrency, Double.valueOf(this.amount), this.currency});
            if(sentinel != null) {
               return;
            }
         }

         this.currency = newCurrency;
      }

   }

   @Override
   public String toString() {
      return "investment to " + this.account + " with " + "amount" + "=" + this.amount + "," + "type" + "=" + this.type + "," + "cashAmount" + "=" + this.cashAmount + ", " + "currency" + "=" + this.currency;
   }
}
