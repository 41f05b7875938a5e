package jfix;

/**
 * Status of one account as the server reports it: open, inactive, closed or disabled.
 */
public class ContractInfo2 {
   public static final String ACTIVE = "A";
   public static final String INACTIVE = "I";
   public static final String CLOSED = "C";

   private final String account;
   private volatile String status = ACTIVE;
   private volatile boolean disabled;

   public ContractInfo2(String account) {
      this.account = account;
   }

   public String getAccount() {
      return account;
   }

   public String getStatus() {
      return status;
   }

   /** Stores the status code the server sent; null counts as active. */
   public void setStatus(String status) {
      this.status = status == null ? ACTIVE : status;
   }

   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   public boolean isClosed() {
      return CLOSED.equals(status);
   }

   public boolean isInactive() {
      return INACTIVE.equals(status);
   }

   private volatile String groupName;

   /** The account group the server puts the account in; the account itself when it has none. */
   public String getGroupName() {
      return groupName == null || groupName.isEmpty() ? account : groupName;
   }

   public void setGroupName(String groupName) {
      this.groupName = groupName;
   }

   /** The account type the server reported for the account; null when none was. */
   public String getType() {
      return jalrotor.def.AccountSpec.accountTypeOf(account);
   }

   /** The account's id. */
   public String getId() {
      return account;
   }

   /** The key of the entity the account is booked under: its group, the account itself without one. */
   public String getKey() {
      return getGroupName();
   }

   /** The name of the entity the account is booked under, as its code. */
   public String getName() {
      return getGroupName();
   }

   /** The name of the entity the account is booked under, as its alias when it has one. */
   public String getAlternateName() {
      return jalrotor.AccountNames.format(getGroupName(), true, false, false);
   }

   /** Disabled accounts take no orders until the server enables them again. */
   public boolean isDisabled() {
      return disabled;
   }

   /** An advisor's master account or the All aggregate, whose rows group other accounts. */
   public boolean isSpecial() {
      return jalrotor.AccountNames.isSpecialAccount(account);
   }

   /** The server sent a status code other than active, inactive or closed. */
   public boolean isUnsupported() {
      return !ACTIVE.equals(status) && !INACTIVE.equals(status) && !CLOSED.equals(status);
   }

   /** An account that may not be used now: disabled, inactive or closed. */
   public boolean isRestricted() {
      return disabled || isInactive() || isClosed();
   }

   /** Closed accounts and statuses the client does not know are kept out of account lists. */
   public boolean isSuppressed() { return isClosed() || isUnsupported(); }

   /** The account is shown, e.g. in the exposure fee check: neither suppressed nor disabled. */
   public boolean isVisible() { return !isSuppressed() && !isDisabled(); }

   /** A combo account: its account is flagged as one. */
   public boolean isCombo() {
      return jalrotor.def.AccountSpec.isComboAccount(jalrotor.def.AccountSpec.resolve(account));
   }

   /** An account that may be used now. */
   public boolean isAvailable() { return !isRestricted(); }

   /** Whether the account is shown the exposure fee tip: open, usable, and charged an exposure fee. */
   public boolean isEligible() {
      return isActive() && isAvailable() && jalrotor.def.AccountSpec.resolve(account).hasExposureFee();
   }

   /** The server reports the account open. */
   public boolean isActive() {
      return ACTIVE.equals(status);
   }

   /** An account that takes no orders now is shown, not traded. */
   public boolean isReadOnly() {
      return isRestricted();
   }

   /** A master or aggregate account, whose row is opened to show the accounts it groups. */
   public boolean isFlagged() {
      return isSpecial();
   }

   private volatile boolean nonMarginBank;

   /** A bank account without margin, which cannot join allocation groups. */
   public boolean isNonMarginBank() { return nonMarginBank; }

   public void setNonMarginBank(boolean nonMarginBank) { this.nonMarginBank = nonMarginBank; }

   @Override
   public String toString() {
      return account + ":" + status;
   }

   private volatile boolean allocations;

   /** Whether the server reported allocations of the account. */
   public boolean hasAllocations() {
      return allocations;
   }

   public void setAllocations(boolean allocations) {
      this.allocations = allocations;
   }

   private volatile boolean blocked;
   private volatile java.util.Set<String> symbols = java.util.Collections.emptySet();

   /** Whether the server blocked the account from taking part in partitions. */
   public boolean isBlocked() {
      return blocked;
   }

   public void setBlocked(boolean blocked) {
      this.blocked = blocked;
   }

   /** The symbols of the contracts the account holds, as last loaded. */
   public java.util.Set<String> getSymbols() {
      return symbols;
   }

   public void setSymbols(java.util.Collection<String> symbols) {
      this.symbols = symbols == null ? java.util.Collections.emptySet()
            : java.util.Collections.unmodifiableSet(new java.util.LinkedHashSet<>(symbols));
   }

   private volatile String parentAccount;
   private volatile boolean hideSubAccount;
   private volatile String mnemonic;

   /** The account this one is a sub-account of; null for a top account. */
   public String getParentAccount() {
      return parentAccount;
   }

   public void setParentAccount(String parentAccount) {
      this.parentAccount = parentAccount;
   }

   /** Whether lists show the account without its sub-accounts. */
   public boolean hidesSubAccount() {
      return hideSubAccount;
   }

   public void setHidesSubAccount(boolean hide) {
      this.hideSubAccount = hide;
   }

   /** Whether the account has a short name of its own to show. */
   public boolean hasMnemonic() {
      return mnemonic != null && !mnemonic.isEmpty();
   }

   public void setMnemonic(String mnemonic) {
      this.mnemonic = mnemonic;
   }

   private final java.util.Map<String, String> modelNames = new java.util.concurrent.ConcurrentHashMap<>();

   /** The model name the account key carries, as last applied; null when none was. */
   public String getModelName(String accountKey) {
      return accountKey == null ? null : modelNames.get(accountKey);
   }

   /** The session the account belongs to; null until set. */
   private volatile jclient.ClientContext session;
   /** Listeners waiting to hear that the account's model changed; null when none wait. */
   private java.util.Set<jalrotor.models.ModelsListener> pendingListeners;

   public void setSession(jclient.ClientContext session) {
      this.session = session;
   }

   /** Adds a listener to be told once, at the next answer about the account's model. */
   public synchronized void addPendingListener(jalrotor.models.ModelsListener listener) {
      if (pendingListeners == null) {
         pendingListeners = new java.util.LinkedHashSet<>();
      }
      pendingListeners.add(listener);
   }

   /** The listeners waiting for the account's model; null when none wait. */
   static java.util.Set<jalrotor.models.ModelsListener> getPendingListeners(ContractInfo2 info) {
      synchronized (info) {
         return info.pendingListeners;
      }
   }

   static void setPendingListeners(ContractInfo2 info, java.util.Set<jalrotor.models.ModelsListener> listeners) {
      synchronized (info) {
         info.pendingListeners = listeners;
      }
   }

   /** The session of the account: the one set, else the current one. */
   static jclient.ClientContext getSession(ContractInfo2 info) {
      jclient.ClientContext s = info.session;
      return s != null ? s : jclient.ClientContext.getInstance();
   }

   /** The model the account is in: the model name kept for its id; null when none was applied. */
   static String getModel(ContractInfo2 info) {
      return info.getModelName(info.account);
   }

   /** Takes the model name of the change for its account key; a null name drops the one kept. */
   public void apply(jalrotor.models.ModelNameChange change) {
      if (change == null || change.getAccountKey() == null) {
         return;
      }
      if (change.getModelName() == null) {
         modelNames.remove(change.getAccountKey());
      } else {
         modelNames.put(change.getAccountKey(), change.getModelName());
      }
   }
}
