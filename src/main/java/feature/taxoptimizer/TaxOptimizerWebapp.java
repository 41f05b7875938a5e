/*
 * A Swing panel that shows the tax optimizer web app for the current contract and account, built
 * on a single-sign-on web panel base. start either finishes at once or defers to the base class.
 * getUrl builds the page address from the session, theme, locale, account and contract as
 * URL-encoded query parameters. runAsync sends account or contract changes to the client executor,
 * where applyChange decides whether to reload and may first ask the holder for confirmation. The
 * requested account and the last loaded account are compared to drive that decision, and most
 * branches also depend on whether TaxOptimizerLinks.getFlags() returns null.
 */
package feature.taxoptimizer;

import feature.webapp.WebPanel;
import feature.webapp.WebPanelWithSsoAuthentication;

import java.awt.BorderLayout;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.UIManager;

import jclient.Contract2;

import jfix.ExchangeInfo;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jutils.thread.DelayedTask;

public class TaxOptimizerWebapp extends WebPanelWithSsoAuthentication implements WebappHost {
   private static final Logger LOG = LogManager.getLogger();
   protected static final String ACCOUNT_KEY = "account";
   protected static final String CONID_KEY = "conid";
   protected static final String COMPANY_NAME_KEY = "companyName";
   protected static final String SYMBOL_KEY = "symbol";
   protected static final String PRIVACY_MODE_KEY = "privacyMode";
   protected static final String USER_NAME_KEY = "userName";
   private WebappContext context;
   /**
    * Holds the account captured when a confirmed load last completed; applyChange compares it with
    * account to detect an account switch.
    */
   private String loadedAccount;
   /**
    * Holds the account the host currently requests; it is encoded into the URL and read again at
    * the start of applyChange.
    */
   private String account;

   @Override
   public void setAccount(String account) {
      this.account = account;
   }

   @Override
   public String getAccount() {
      return this.account;
   }

   public TaxOptimizerWebapp(WebappHolder host, WebappContext context) {
      super(host);
      // The context supplies the contract state and the requested contract that getUrl and
      // applyChange read.
      this.context = context;
   }

   @Override
   protected boolean shouldResetContent() {
      return true;
   }

   @Override
   public void buildLayout() {
      // The base class layer fills the whole panel in the center slot and is made visible here.
      this.setLayout(new BorderLayout());
      this.setBackground(UIManager.getColor("BASE.background"));
      this.add(this.layer, "Center");
      this.layer.setVisible(true);
   }

   @Override
   public void start() {
      // With no flags and a blank-on-load panel, the base start is skipped and session readiness
      // is signalled directly; onSessionReady does nothing in this class.
      if (TaxOptimizerLinks.getFlags() == null && this.isBlankOnLoad()) {
         this.onSessionReady();
         return;
      }

      super.start();
   }

   @Override
   protected void onSessionReady() {
   }

   @Override
   public void startLoading() {
      // The holder always receives this configured value unchanged, while delay only controls when
      // the handover happens.
      int reloadDelay = this.getClient().getSettings().getWebappSettings().getFeatureSettings().getReloadDelay();
      int delay = reloadDelay;
      if (TaxOptimizerLinks.getFlags() == null) {
         // Without flags, nothing is scheduled when the delay is zero or negative or no contract
         // is set, and the contract state's changed flag is left as it is.
         if (reloadDelay <= 0 || Contract2.isEmpty(this.context.getContractState().getContract())) {
            return;
         }

         // Without flags, the handover waits a fixed 2000 instead of the configured value, so a
         // configured 30 still reaches the holder as 30, but only after 2000.
         delay = 2000;
      }

      // hand the configured reload delay to the holder after a short pause
      DelayedTask.schedule(delay, () -> this.setReloadDelay(reloadDelay));
      // The changed flag is cleared only after the handover has been scheduled.
      this.context.getContractState().setChanged(false);
   }

   @Override
   protected String getUrl() {
      String ticker = TaxOptimizerLinks.getTicker(this.context.getContractState().getContract());
      // Returns null, which means there is no page to build, in three cases: flags are present,
      // the exchange or account is unsupported, or the panel is in blank-on-load mode.
      if (TaxOptimizerLinks.getFlags() != null) {
         return null;
      } else if (!TaxOptimizerLinks.isSupported((ExchangeInfo) this.context.getContractState().getContract()) || TaxOptimizerLinks.isUnsupportedAccount(this.account)) {
         LOG.info("requested ticker {} or account {} is not supported", ticker, this.account);
         return null;
      } else if (this.isBlankOnLoad()) {
         LOG.debug("Localhost mode is currently not available for that webapp.");
         return null;
      } else {
         try {
            // The query order is fixed: XYZAB from getUrl2(), SESSIONID (null becomes empty),
            // USERID from the title, theme, an empty userName, privacyMode false, lang as a
            // language tag, account, symbol, companyName and conid, each encoded with UTF-8.
            return TaxOptimizerLinks.buildBaseUrl(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.getApplicationName()).append("?").append("XYZAB").append("=").append(URLEncoder.encode(this.getUrl2(), "UTF-8")).append("&").append("SESSIONID").append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(this.getClient().getSession().getSessionId()), "UTF-8")).append("&").append("USERID").append("=").append(URLEncoder.encode(this.getTitle(), "UTF-8")).append("&").append("theme").append("=").append(URLEncoder.encode(WebPanel.getThemeName(), "UTF-8")).append("&").append("userName").append("=").append(URLEncoder.encode(StringUtils.EMPTY, "UTF-8")).append("&").append("privacyMode").append("=").append(URLEncoder.encode(String.valueOf(false), "UTF-8")).append("&").append("lang").append("=").append(URLEncoder.encode(LanguageSettings.getLocale().toLanguageTag(), "UTF-8")).append("&").append("account").append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(this.account), "UTF-8")).append("&").append("symbol").append("=").append(URLEncoder.encode(ticker, "UTF-8")).append("&").append("companyName").append("=").append(URLEncoder.encode(TaxOptimizerLinks.getCompanyName(this.context.getContractState().getContract()), "UTF-8")).append("&").append("conid").append("=").append(URLEncoder.encode(String.valueOf(this.context.getContractState().getContract().getConid()), "UTF-8")).toString();
         } catch (UnsupportedEncodingException exception) {
            // The JVM must support UTF-8, so this branch only logs and returns no URL.
            LOG.error("Incorrect url parameter encoding", exception);
            return null;
         }
      }
   }

   @Override
   public void runAsync(Runnable runnable) {
      // applyChange runs on the client executor rather than on the caller's thread, and the
      // caller's runnable is passed through as its continuation.
      this.getClient().getThreads().getExecutor().execute(() -> {
         this.applyChange(runnable);
      });
   }

   @Override
   public void destroy() {
   }

   private void applyChange(Runnable runnable) {
      // The account is captured before any waiting, so the value later recorded as loaded is the
      // one this URL was built for.
      String startAccount = this.account;
      String url = this.getUrl();
      // With no flags and no URL there is nothing to load, so the continuation runs at once in the
      // else branch.
      if (TaxOptimizerLinks.getFlags() != null || url != null) {
         String urlToCompare = TaxOptimizerLinks.getFlags() != null ? url : this.loadedAccount;
         // Without flags, accountChanged is true when the requested account differs from
         // loadedAccount; for example, loadedAccount A1 and account A2 give true.
         boolean accountChanged = TaxOptimizerLinks.getFlags() != null ? Objects.equals(urlToCompare, this.account) : !Objects.equals(urlToCompare, this.account);
         Contract2 oldContract = this.context.getContractState().getContract();
         // Without flags, if no contract is requested but the account changed, the current
         // contract is kept, so the reload is driven by the account alone.
         Contract2 newContract = TaxOptimizerLinks.getFlags() != null ? this.context.getRequestedContract() : (this.context.getRequestedContract() == null && accountChanged ? oldContract : this.context.getRequestedContract());
         // Contracts are compared by reference, so an equal but distinct object still counts as a
         // change.
         boolean contractChanged = oldContract != newContract;
         boolean skipConfirmation = accountChanged;
         if (TaxOptimizerLinks.getFlags() == null) {
            if (!accountChanged && !contractChanged) {
               LOG.info("Change to the same EC and account requested, most likely it's a rollback, do nothing.");
               return;
            }

            // Without flags, confirmation is skipped only when the new contract is empty; this
            // replaces the account-based value set above.
            skipConfirmation = Contract2.isEmpty(newContract);
         }

         CompletableFuture<Boolean> saveFuture;
         if (TaxOptimizerLinks.getFlags() != null) {
            saveFuture = CompletableFuture.completedFuture(skipConfirmation);
         } else if (!skipConfirmation && !TaxOptimizerLinks.isUnsupportedAccount(this.loadedAccount)) {
            // an account is already loaded, so the user is asked before replacing it
            saveFuture = ((WebappHolder)this.host).createConfirmationFuture();
            ((WebappHolder)this.host).showConfirmation();
         } else {
            // Reached when confirmation is skipped or the loaded account is unsupported, and the
            // load proceeds without asking.
            saveFuture = CompletableFuture.completedFuture(true);
         }

         // Waits first for the current page load and then for the confirmation result, and handles
         // both on the client executor; a failure in either stage arrives as throwable with saved
         // null.
         this.whenLoaded().thenCompose((v) -> saveFuture).whenCompleteAsync((saved, throwable) -> this.onLoadComplete(url, startAccount, runnable, saved, throwable), this.getClient().getThreads().getExecutor());
      } else {
         runnable.run();
      }
   }

   private void onLoadComplete(String url, String startAccount, Runnable runnable, Boolean saved, Throwable throwable) {
      if (TaxOptimizerLinks.getFlags() == null) {
         // On a true result, the holder gets the new URL, the FX side is initialised, loaded and
         // set up, and startAccount is recorded as loaded before returning without running the
         // continuation.
         if (saved != null && saved) {
            ((WebappHolder)this.host).setUrl(url);
            this.initFx();
            this.loadOnFxThread();
            this.setupWebApp();
            this.loadedAccount = startAccount;
            if (TaxOptimizerLinks.getFlags() == null) {
               return;
            }
         }

         // For a false or null result, either the failure or the user's refusal is logged, and
         // then the continuation runs.
         if (throwable != null) {
            LOG.error("Failed to load new webapp", throwable);
         } else {
            LOG.debug("User refused to load new webapp");
         }
      }

      // Reached when flags are present, or after a refusal or failure.
      runnable.run();
   }

   /**
    * Called from the task that startLoading schedules, and forwards the delay to the holder.
    */
   private void setReloadDelay(int reloadDelay) {
      ((WebappHolder)this.host).setReloadDelay(reloadDelay);
   }
}
