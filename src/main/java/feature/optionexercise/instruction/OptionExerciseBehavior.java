/*
 * Models an option exercise request as an `Order` of kind EXERCISE that tracks the exercise orders
 * already placed for its account and contract, and decides from them whether a new exercise should
 * be submitted or transmitted. `subscribe` loads those child orders from an `ExerciseOrderSource`
 * and registers one shared observer on each, and later updates come back through `onChildEvent`
 * into `onChildChanged`, which keeps the children list in step and fires `notifyChanged`.
 * `updateSuggestion` stores the price restriction, threshold, suggested instruction and two flags,
 * which `hasSuggestion`, `shouldSubmit`, `shouldTransmit` and the status text then read.
 * `submitRequest` resolves an order time and routing, loads the account configuration
 * asynchronously and finishes in `onTransmitResult`. Nearly every method reads
 * `OptionExerciseInstruction.flowGuard()` and branches on it, and the comments below describe the
 * branch taken when it is non-null.
 */
package feature.optionexercise.instruction;

import feature.details.common.AttributeHelper;
import feature.combo.NameMatchPredicate;
import feature.combo.TradingHours;
import feature.messages.Messages;
import feature.optionexercise.clearing.ClearingHouse;
import feature.optionexercise.clearing.ClearingHouseMgr;
import feature.optionexercise.data.OptionExerciseMode;
import feature.ticketownership.TicketOwnershipMgr;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage;

import jalrotor.def.AccountSpec;

import norrivio.attribs.exercise.EarlyAutoExerciseRestricted;
import norrivio.attribs.exercise.OptionExerciseInstructionHolder;
import norrivio.attribs.exercise.OptionExerciseSuggestion;
import norrivio.attribs.exercise.OptionExerciseSuggestionFrozen;
import norrivio.attribs.ticketownership.ChameleonManualOrderTime;
import norrivio.attribs.ticketownership.ManualOrderTime;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.ExpiryInfo;
import jclient.ClientContext;
import jclient.Order;
import jclient.order.PercentLookupImpl;

import jfa.groups.Group;

import jfix.FixOptionExercise;
import jfix.FixOrderState;
import jfix.RestrictionInfo;
import jfix.ExchangeInfo;
import jfix.FixCharUtil;

import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.OrderKind;

import twslaunch.jutils.CollectionUtils2;

public class OptionExerciseBehavior extends Order implements PercentLookupImpl {
   /**
    * Shared empty behavior built by the private constructor with NONE mode, account, contract and
    * exercise type; `isDefaultInstance` compares against it by identity.
    */
   public static final OptionExerciseBehavior DEFAULT_INSTANCE = new OptionExerciseBehavior();
   private static final Logger LOGGER = LogManager.getLogger(OptionExerciseBehavior.class);
   /**
    * Only EARLY_EXERCISE and EARLY_NOTIFY make `subscribe` load child orders; any other mode
    * leaves the children empty.
    */
   private final OptionExerciseMode mode;
   private final AccountSpec accountSpec;
   /**
    * Supplies the existing orders and takes the observer; set to null by `dispose`, after which
    * `subscribe` returns at once and `unsubscribe` skips it.
    */
   private ExerciseOrderSource source;
   /**
    * Child orders seen for this exercise. A copy-on-write list lets observer callbacks add or
    * remove entries while another thread iterates, because each iterator works on a snapshot.
    */
   private final CopyOnWriteArrayList<Order> children = new CopyOnWriteArrayList();
   /**
    * One observer instance is added to the source and every child and later removed by identity,
    * so the same object must be passed to both calls.
    */
   private final Observer observer = new FinancialValue(this);
   /**
    * Trading hours for the contract, used to read expiry info. It stays null until the request
    * started in the constructor completes, and expiry checks then fall back to their default
    * answers.
    */
   private TradingHours lhKey;
   /**
    * SHORT marks exercise as blocked in `isExerciseBlocked`; SHORT and LONG also make
    * `updateSuggestion` ignore the dividend instruction of the opposite side.
    */
   private final FixCharUtil exerciseType;
   /**
    * Guards `dispose` so its teardown runs at most once.
    */
   private final AtomicBoolean disposed = new AtomicBoolean();
   /**
    * Starts as `RestrictionInfo.EMPTY`, which makes `getPriceRestriction` return null and both
    * price-side checks return false until `updateSuggestion` stores a real state.
    */
   private RestrictionInfo priceState;
   /**
    * Starts at `Double.MAX_VALUE`; `updateSuggestion` replaces it whenever the new threshold
    * differs.
    */
   private double threshold;
   /** The dividend the clearing house announced for the underlying; null while none is known. */
   private volatile Double ccpDividend;
   /** Set when the clearing house attached a note to its dividend. */
   private volatile boolean dividendNote;
   /** Set when the clearing house flagged its dividend as not final. */
   private volatile boolean dividendFlag;

   public OptionExerciseMode getMode() {
      return this.mode;
   }

   public AccountSpec getAccountSpec() {
      return this.accountSpec;
   }

   /** The session the order belongs to. */
   public jclient.ClientContext getClientContext() {
      return jclient.ClientContext.getInstance();
   }

   /** The account the exercise order is for. */
   public AccountSpec getOrderAccount() {
      return this.getAccountSpec();
   }

   /** Tells the order's observers that the exercise changed. */
   public void notifyChanged() {
      this.fireChanged();
   }

   /** Whether an exercise date is set on the order itself. */
   public boolean hasExerciseDate() {
      return this.getAttributes().getExerciseDate() != null;
   }

   /**
    * A SHORT exercise type blocks the suggestion, submit and transmit decisions, each of which
    * returns false first.
    */
   public boolean isExerciseBlocked() {
      return this.exerciseType == FixCharUtil.SHORT;
   }

   public TradingHours getLhKey() {
      return this.lhKey;
   }

   public FixCharUtil getExerciseType() {
      return this.exerciseType;
   }

   public double getThreshold() {
      return this.threshold;
   }

   public String getAccountName() {
      return this.getAttributes().getAccountName();
   }

   /** Set once the instruction was handed over and its answer is awaited. */
   private volatile boolean pending;

   public boolean isPending() {
      return this.pending;
   }

   /**
    * Observers are notified only on a real change, so setting the same value twice fires nothing.
    */
   public void setPending(boolean pending) {
      if (pending != this.pending) {
         this.pending = pending;
         notifyChanged();
      }
   }

   public Double getCcpDividend() {
      return this.ccpDividend;
   }

   /** Keeps the clearing house dividend of the underlying with its note and flag. */
   public void setCcpDividend(Double dividend, boolean note, boolean flag) {
      this.ccpDividend = dividend;
      this.dividendNote = note;
      this.dividendFlag = flag;
   }

   public boolean hasDividendNote() {
      return this.dividendNote;
   }

   public boolean hasDividendFlag() {
      return this.dividendFlag;
   }

   public void setLhKey(TradingHours lhKey) {
      this.lhKey = lhKey;
   }

   /**
    * On the guarded path a null argument counts as the default; otherwise only the exact
    * `DEFAULT_INSTANCE` object matches, not an equal copy.
    */
   public static final boolean isDefaultInstance(OptionExerciseBehavior behavior) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      OptionExerciseBehavior candidate = behavior;
      if (guard != null) {
         if (candidate == null) {
            return true;
         }

         candidate = behavior;
      }

      return candidate != DEFAULT_INSTANCE ? false : true;
   }

   /**
    * Backs `DEFAULT_INSTANCE`; its NONE mode means `subscribe` loads nothing for it.
    */
   private OptionExerciseBehavior() {
      this(OptionExerciseMode.NONE, AccountSpec.NONE, null, Contract2.NONE, FixCharUtil.NONE, new ContractOrderSource());
   }

   /**
    * Also builds the base order as an EXERCISE order, with a price state of EMPTY and a threshold
    * of `Double.MAX_VALUE`.
    */
   public OptionExerciseBehavior(
      OptionExerciseMode mode, AccountSpec accountSpec, String description, Contract2 contract, FixCharUtil exerciseType, ExerciseOrderSource source
   ) {
      super(contract, OrderKind.EXERCISE, false, false);
      this.priceState = RestrictionInfo.EMPTY;
      this.threshold = Double.MAX_VALUE;
      this.mode = mode;
      this.accountSpec = accountSpec;
      this.exerciseType = exerciseType;
      this.source = source;
      // A placeholder account is swapped for the logged-in user's account on the base order, while
      // a null or concrete spec is passed through unchanged. The `accountSpec` field keeps the
      // argument as given.
      this.setAccountSpec(accountSpec == null || !accountSpec.isPlaceholder() ? accountSpec : new AccountSpec(this.getClientContext().getUser().getAccount()));
      // Cleared after the account is set, so constructing the behavior does not leave the order
      // marked as edited.
      this.setDirty(false);
      // The contract is cast to `ExchangeInfo` for the cache lookup, so the contract passed in
      // must also be one.
      this.lhKey = this.getClientContext().getServices().getTradingHoursMgr().getTradingHours((ExchangeInfo) contract);
      if (this.lhKey == null) {
         // Trading hours are not cached yet; request them and store the result when it arrives
         new NameMatchPredicate(new TradingHoursCallback(this)).forContract(contract).start();
      }

      this.getAttributes().setDescription(description);
   }

   public boolean isWithinExpiryWindow(CalendarDate start, CalendarDate end) {
      return isWithinExpiryWindow(start, end, this.lhKey, this.getContract());
   }

   /**
    * Returns true only when the expiration is strictly after `start` and strictly before `end`; an
    * expiration equal to either bound is outside. Missing trading hours or expiry info log a
    * warning and count as inside, so unknown data never filters a contract out.
    */
   public static boolean isWithinExpiryWindow(CalendarDate start, CalendarDate end, TradingHours lhKey, Contract2 contract) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      if (lhKey != null) {
         ExpiryInfo expiry = contract.getExpiryInfo(lhKey);
         if (guard != null) {
            if (expiry != null) {
               CalendarDate expiration = expiry.getExpirationDate();
               boolean inWindow = expiration.after(start);
               if (guard != null) {
                  if (!inWindow) {
                     boolean outside = false;
                     return outside;
                  }

                  inWindow = expiration.before(end);
               }

               if (guard == null) {
                  return inWindow;
               }

               if (inWindow) {
                  return true;
               }

               inWindow = false;
               return inWindow;
            }

            StringUtils.warn("Unable to identify expiration date for " + contract);
         }

         if (guard != null) {
            return true;
         }
      }

      StringUtils.warn("LH is not known for " + contract);
      return true;
   }

   /**
    * Rebuilds the child list: old children are detached first so a repeated call does not leave a
    * second observer registration on the same order. Modes other than the two early modes stop
    * after that detach, leaving no children.
    */
   public void subscribe() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      OptionExerciseBehavior self = this;
      if (guard != null) {
         if (self.source == null) {
            return;
         }

         this.detachChildren();
         self = this;
      }

      if (guard != null) {
         if (self.mode != OptionExerciseMode.EARLY_EXERCISE) {
            self = this;
            if (guard != null) {
               if (self.mode != OptionExerciseMode.EARLY_NOTIFY) {
                  return;
               }

               self = this;
            }
         } else {
            self = this;
         }
      }

      // The source receives the observer as well, so it can report later orders through it.
      List orders = self.source.loadOrders(this.accountSpec, this.getContract(), this.observer);
      boolean empty = CollectionUtils2.isEmpty((Collection) orders);
      if (guard != null) {
         if (empty) {
            return;
         }

         // An empty or null result keeps the list empty; otherwise all orders are added before any
         // observer is attached.
         this.children.addAll(orders);
      }

      Iterator iterator = orders.iterator();

      while (iterator.hasNext()) {
         Order order = (Order)iterator.next();
         order.addObserver(this.observer);
         if (guard == null) {
            break;
         }
      }
   }

   /**
    * Removes the observer from the source before detaching the children, so the source does not
    * report orders after the list is cleared.
    */
   public void unsubscribe() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      OptionExerciseBehavior self = this;
      if (guard != null) {
         if (self.source != null) {
            this.source.removeObserver(this.observer);
         }

         self = this;
      }

      self.detachChildren();
   }

   /**
    * Removes the shared observer from every current child, then empties the list.
    */
   private void detachChildren() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      Iterator iterator = this.children.iterator();
      StringUtils[] guardCopy = guard;

      while (iterator.hasNext()) {
         Order child = (Order)iterator.next();
         child.removeObserver(this.observer);
         if (guardCopy == null) {
            return;
         }

         if (guardCopy == null) {
            break;
         }
      }

      this.children.clear();
   }

   /** Entry point for the child-order observer: handles one update of a child order. */
   static void onChildEvent(OptionExerciseBehavior behavior, Order order) {
      behavior.onChildChanged(order);
   }

   /**
    * An order without an option exercise value is ignored. A finished order is dropped and
    * unobserved. Any other order is added and observed only if it was not already present, and an
    * update from a child already in the list triggers no notification here.
    */
   private void onChildChanged(Order order) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      Order current = order;
      if (guard != null) {
         if (current.getAttributes().getOptionExercise() == FixOptionExercise.NONE) {
            return;
         }

         current = order;
      }

      if (guard != null) {
         // The shared ExerciseOrderSource.app order acts as a reset: all children are detached
         // and listeners notified.
         if (current == ExerciseOrderSource.app) {
            this.detachChildren();
            this.notifyChanged();
            return;
         }

         current = order;
      }

      boolean finished = current.isFinished();
      OptionExerciseBehavior self;
      if (guard != null) {
         if (finished) {
            this.children.remove(order);
            order.removeObserver(this.observer);
            OptionExerciseBehavior owner = this;
            if (guard != null) {
               // When this exercise was never submitted, a finished child also takes both manual
               // order time attributes with it, so a stale time is not reused.
               if (!owner.isSubmitted()) {
                  this.getAttributes().remove(ManualOrderTime.INSTANCE);
                  this.getAttributes().remove(ChameleonManualOrderTime.INSTANCE);
               }

               owner = this;
            }

            owner.notifyChanged();
            if (guard != null) {
               return;
            }
         }

         self = this;
         if (guard == null) {
            self.notifyChanged();
            return;
         }

         // Reuses `finished` to hold whether the order was newly added, which decides below
         // whether to observe it and notify.
         finished = self.children.addIfAbsent(order);
      }

      if (!finished) {
         return;
      }

      order.addObserver(this.observer);
      self = this;
      self.notifyChanged();
   }

   /**
    * Edits to a locked order are dropped silently, with no error.
    */
   public void setDescription(String description) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      OptionExerciseBehavior self = this;
      if (guard != null) {
         if (self.isLocked()) {
            return;
         }

         self = this;
      }

      self.getAttributes().setDescription(description);
   }

   /**
    * Resets the stored instruction and both manual order times, so afterwards `hasSuggestion`
    * falls back to the submitted state.
    */
   public void clearFlags() {
      this.getAttributes().remove(OptionExerciseInstructionHolder.instance);
      this.getAttributes().remove(ManualOrderTime.INSTANCE);
      this.getAttributes().remove(ChameleonManualOrderTime.INSTANCE);
   }

   /**
    * Stored under the holder class key; a value other than NONE makes `hasSuggestion` true and
    * turns off `shouldTransmit`.
    */
   public void setInstruction(OptionExerciseInstruction instruction) {
      this.getAttributes().setValue(OptionExerciseInstructionHolder.class, instruction);
   }

   /**
    * Takes the current time as the order time, then clears it for a multi-account session when the
    * account is a group with more than one account, equals the user's own account, or is an
    * allocation. The account config then loads asynchronously and `onTransmitResult` finishes the
    * request.
    */
   public void submitRequest(String reason) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      CalendarDate orderTime = new CalendarDate();
      StringUtils[] guardCopy = guard;
      // When the chameleon manual order time is enabled, the time is written at once and is not
      // cleared by the account checks below.
      boolean flag = ChameleonManualOrderTime.INSTANCE.isEnabled();
      ClientContext context;
      resolved: {
         if (guardCopy != null) {
            if (flag) {
               this.getAttributes().setChameleonOrderTime(orderTime);
            }

            context = this.getClientContext();
            if (guardCopy == null) {
               break resolved;
            }

            flag = context.isMultiAccount();
         }

         OptionExerciseBehavior self;
         selfResolved: {
            checked: {
               // The order time is dropped when the order is not owned by a single account
               if (flag) {
                  // A group account drops the order time only if the group exists and holds more
                  // than one account; a null group keeps the time, and the user and allocation
                  // checks are skipped.
                  boolean matches = this.getClientContext().getAccountManager().isGroup(this.getAccountSpec().getAccountCode());
                  if (guardCopy != null) {
                     if (matches) {
                        Group group = this.getAccountSpec().getGroup();
                        Group current = group;
                        groupChecked: {
                           if (guardCopy != null) {
                              if (current == null) {
                                 break groupChecked;
                              }

                              current = group;
                           }

                           if (current.getAccounts().size() > 1) {
                              orderTime = null;
                           }
                        }

                        if (guardCopy != null) {
                           break checked;
                        }

                        StringUtils.error(StringUtils.callerTrace());
                     }

                     // For a non-group account the order time is dropped when the order account
                     // code equals the user's own account; otherwise the allocation check below
                     // decides.
                     matches = StringUtils.areEqual(this.getClientContext().getUser().getAccount(), this.getOrderAccount().getAccountCode());
                  }

                  if (guardCopy != null) {
                     if (matches) {
                        orderTime = null;
                        break checked;
                     }

                     self = this;
                     if (guardCopy == null) {
                        break selfResolved;
                     }

                     matches = self.getOrderAccount().isAllocation();
                  }

                  if (matches) {
                     orderTime = null;
                  }
               }
            }

            self = this;
         }

         context = self.getClientContext();
      }

      TicketOwnershipMgr ownershipMgr = TicketOwnershipMgr.getInstance(context);
      CalendarDate time = orderTime;
      String routing = TicketOwnershipMgr.getAccountRouting(this.getClientContext(), this.getOrderAccount());
      // The callback runs on the default async executor of `CompletableFuture`, not the caller's
      // thread, and gets the resolved time, which may be null.
      ownershipMgr.loadAccount(routing, reason).whenCompleteAsync((config, error) -> this.onTransmitResult(routing, reason, time, config, error));
   }

   public List<Order> getChildren() {
      return this.children;
   }

   /**
    * Returns null while no restriction is stored, otherwise the restriction's numeric value.
    */
   public Double getPriceRestriction() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      RestrictionInfo state = this.priceState;
      if (guard != null) {
         if (RestrictionInfo.isEmpty(state)) {
            return null;
         }

         state = this.priceState;
      }

      return state.getValue();
   }

   /**
    * False while the price state is EMPTY; otherwise mirrors the state's above side.
    */
   public boolean hasPriceAbove() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean result = RestrictionInfo.isEmpty(this.priceState);
      if (guard != null) {
         if (result) {
            boolean none = false;
            return none;
         }

         result = this.priceState.isAbove();
      }

      if (guard == null) {
         return result;
      } else {
         if (result) {
            return true;
         } else {
            result = false;
         }

         return result;
      }
   }

   /**
    * False while the price state is EMPTY; otherwise mirrors the state's below side.
    */
   public boolean hasPriceBelow() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean result = RestrictionInfo.isEmpty(this.priceState);
      if (guard != null) {
         if (result) {
            boolean none = false;
            return none;
         }

         result = this.priceState.isBelow();
      }

      if (guard == null) {
         return result;
      } else {
         if (result) {
            return true;
         } else {
            result = false;
         }

         return result;
      }
   }

   /**
    * The compare-and-set makes repeated calls return early, so unsubscribing and the base
    * `dispose` run once. The source is then nulled, which keeps a later `subscribe` from reloading
    * children.
    */
   @Override
   public void dispose() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      OptionExerciseBehavior self = this;
      if (guard != null) {
         if (!self.disposed.compareAndSet(false, true)) {
            return;
         }

         this.unsubscribe();
         this.source = null;
         self = this;
      }

      super.dispose();
   }

   /**
    * An exercise needs a refresh exactly when `shouldSubmit` would submit it.
    */
   @Override
   public boolean needsRefresh() {
      return this.shouldSubmit();
   }

   @Override
   public boolean isReadOnly() {
      return false;
   }

   /**
    * True when at least one child order is tracked.
    */
   @Override
   public boolean hasChildren() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean result = CollectionUtils2.isEmpty(this.children);
      if (guard != null) {
         result = !result;
      }

      return result;
   }

   @Override
   public boolean isActive() {
      return this.isSubmitted();
   }

   // True when the clearing house cutoff falls within one day (intraday) or two days of expiration
   public boolean isExpiringSoon() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      // `result` starts at 1, so every early return before the comparisons, and any exception
      // logged below, yields true.
      int result = 1;
      StringUtils[] guardCopy = guard;

      try {
         ClearingHouse clearingHouse = ((ClearingHouseMgr)this.getClientContext().getServices().getService("ClearingHouseMgr"))
            .getClearingHouse(this.getContract());
         long cutoff;
         cutoffResolved: {
            noCutoff: {
               ClearingHouse current;
               try {
                  current = clearingHouse;
                  if (guardCopy != null) {
                     if (current == null) {
                        break noCutoff;
                     }

                     current = clearingHouse;
                  }
               } catch (Exception e) {
                  throw unwrap(e);
               }

               hasCutoff: {
                  Exception failure;
                  try {
                     if (guardCopy == null) {
                        break hasCutoff;
                     }

                     try {
                        if (current.hasCutoff()) {
                           current = clearingHouse;
                           break hasCutoff;
                        }

                        break noCutoff;
                     } catch (Exception e) {
                        failure = e;
                     }
                  } catch (Exception e) {
                     try {
                        throw unwrap(e);
                     } catch (Exception rethrown) {
                        failure = rethrown;
                     }
                  }

                  throw unwrap(failure);
               }

               cutoff = current.getCutoffTime();
               break cutoffResolved;
            }

            cutoff = 0L;
         }

         long cutoffTime = cutoff;
         OptionExerciseBehavior self;
         lhChecked: {
            Exception failure;
            rethrow: {
               Exception pending;
               try {
                  // A cutoff of zero means no clearing house or no cutoff, and the method answers
                  // true.
                  if (cutoffTime <= 0L) {
                     return (result & 1) != 0;
                  }

                  try {
                     self = this;
                     if (guardCopy != null) {
                        try {
                           if (self.lhKey == null) {
                              return (result & 1) != 0;
                           }

                           self = this;
                        } catch (Exception e) {
                           failure = e;
                           break rethrow;
                        }
                     }

                     break lhChecked;
                  } catch (Exception e) {
                     pending = e;
                  }
               } catch (Exception e) {
                  try {
                     throw unwrap(e);
                  } catch (Exception rethrown) {
                     pending = rethrown;
                  }
               }

               try {
                  throw unwrap(pending);
               } catch (Exception e) {
                  failure = e;
               }
            }

            throw unwrap(failure);
         }

         // Expiry info comes from the stored trading hours; when it is missing the method also
         // answers true.
         ExpiryInfo expiry = self.getContract().getExpiryInfo(this.lhKey);
         ExpiryInfo currentExpiry;
         try {
            currentExpiry = expiry;
            if (guardCopy != null) {
               if (currentExpiry == null) {
                  return (result & 1) != 0;
               }

               currentExpiry = expiry;
            }
         } catch (Exception e) {
            throw unwrap(e);
         }

         // Intraday expiries use a one-day window: the cutoff must be after the expiration by more
         // than zero and less than 86,400,000 ms. A cutoff 12 hours after expiration gives
         // 43,200,000 ms, so the result is true; exactly one day, or a cutoff before expiration,
         // gives false.
         if (currentExpiry.isIntraday()) {
            double remaining = cutoffTime - expiry.getExpirationDate().getTimeInMillis();
            int comparison;
            decided: {
               notSoon: {
                  compared: {
                     Exception failure;
                     try {
                        comparison = remaining > 0.0 ? 1 : (remaining == 0.0 ? 0 : -1);
                        if (guardCopy == null) {
                           break compared;
                        }

                        try {
                           if (comparison > 0) {
                              comparison = remaining < 8.64E7 ? -1 : (remaining == 8.64E7 ? 0 : 1);
                              break compared;
                           }

                           break notSoon;
                        } catch (Exception e) {
                           failure = e;
                        }
                     } catch (Exception e) {
                        try {
                           throw unwrap(e);
                        } catch (Exception rethrown) {
                           failure = rethrown;
                        }
                     }

                     throw unwrap(failure);
                  }

                  try {
                     if (guardCopy == null) {
                        break decided;
                     }

                     if (comparison < 0) {
                        comparison = 1;
                        break decided;
                     }
                  } catch (Exception e) {
                     throw unwrap(e);
                  }
               }

               comparison = 0;
            }

            result = comparison;
            if (guardCopy != null) {
               return (result & 1) != 0;
            }
         }

         // Other expiries use a two-day window of 172,800,000 ms. A cutoff 36 hours after
         // expiration gives 129,600,000 ms and true; 48 hours or more gives false.
         double remaining = cutoffTime - expiry.getExpirationDate().getTimeInMillis();
         int comparison;
         decided: {
            notSoon: {
               compared: {
                  Exception failure;
                  try {
                     comparison = remaining > 0.0 ? 1 : (remaining == 0.0 ? 0 : -1);
                     if (guardCopy == null) {
                        break compared;
                     }

                     try {
                        if (comparison > 0) {
                           comparison = remaining < 1.728E8 ? -1 : (remaining == 1.728E8 ? 0 : 1);
                           break compared;
                        }

                        break notSoon;
                     } catch (Exception e) {
                        failure = e;
                     }
                  } catch (Exception e) {
                     try {
                        throw unwrap(e);
                     } catch (Exception rethrown) {
                        failure = rethrown;
                     }
                  }

                  throw unwrap(failure);
               }

               try {
                  if (guardCopy == null) {
                     break decided;
                  }

                  if (comparison < 0) {
                     comparison = 1;
                     break decided;
                  }
               } catch (Exception e) {
                  throw unwrap(e);
               }
            }

            comparison = 0;
         }

         result = comparison;
      } catch (Exception e) {
         StringUtils.error(e);
      }

      return (result & 1) != 0;
   }

   /**
    * Returns whether anything stored changed: the price state, the threshold, the suggestion
    * attribute or either flag. A dividend instruction for the opposite side returns after the
    * price state alone, leaving the threshold, suggestion and flags untouched.
    */
   public boolean updateSuggestion(OptionExerciseInstruction instruction, boolean restricted, boolean frozen, RestrictionInfo state, double newThreshold) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      // `areEqual` reports equality, so the negation makes `stateChanged` true when the new state
      // differs.
      boolean stateChanged = StringUtils.areEqual(this.priceState, state);
      if (guard != null) {
         stateChanged = !stateChanged;
      }

      boolean changed = stateChanged;
      if (changed) {
         this.priceState = state;
      }

      OptionExerciseInstruction checked = instruction;
      OptionExerciseInstruction ignored = OptionExerciseInstruction.EXERCISE_DIVIDENDS;
      if (guard != null) {
         if (checked == ignored && this.exerciseType == FixCharUtil.SHORT) {
            return changed;
         }

         checked = instruction;
         ignored = OptionExerciseInstruction.ASSIGNED_DIVIDENDS;
      }

      OptionExerciseBehavior self;
      if (checked == ignored) {
         self = this;
         if (guard != null) {
            if (self.exerciseType == FixCharUtil.LONG) {
               return changed;
            }

            self = this;
         }
      } else {
         self = this;
      }

      // Compared as boxed values, so a threshold equal to the stored one does not count as a
      // change.
      Object value = self.threshold;
      if (guard != null) {
         if (!StringUtils.areEqual(value, Double.valueOf(newThreshold))) {
            this.threshold = newThreshold;
            changed = true;
         }

         value = this.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
      }

      // Stored suggestions default to NONE, so a missing attribute compares like an explicit NONE.
      OptionExerciseInstruction previous = (OptionExerciseInstruction)value;
      boolean newIsNone = OptionExerciseSuggestion.INSTANCE.isNone(instruction);
      boolean previousIsNone = OptionExerciseSuggestion.INSTANCE.isNone(previous);
      boolean flag;
      flagsRead: {
         suggestionDone: {
            OptionExerciseSuggestion suggestion;
            suggestionRemoved: {
               if (guard != null) {
                  // No change when both suggestions are NONE or both name the same instruction.
                  // For example, a previous NONE and a new EXERCISE_DIVIDENDS differ in being
                  // NONE, so the attribute is rewritten and `changed` becomes true.
                  if (previousIsNone == newIsNone) {
                     flag = newIsNone;
                     if (guard == null) {
                        break flagsRead;
                     }

                     if (flag) {
                        break suggestionDone;
                     }

                     OptionExerciseInstruction existing = previous;
                     if (guard != null) {
                        if (existing == null) {
                           break suggestionDone;
                        }

                        existing = previous;
                     }

                     if (existing == instruction) {
                        break suggestionDone;
                     }
                  }

                  changed = true;
                  if (guard == null) {
                     break suggestionRemoved;
                  }

                  previousIsNone = newIsNone;
               }

               // A new instruction that is not NONE is stored as a fresh suggestion attribute; a
               // NONE instruction removes the attribute.
               if (!previousIsNone) {
                  suggestion = (OptionExerciseSuggestion)AttributeHelper.create(OptionExerciseSuggestion.INSTANCE);
                  suggestion.setValue(instruction);
                  this.getAttributes().put(OptionExerciseSuggestion.class, suggestion);
                  break suggestionDone;
               }

               this.getAttributes().remove(OptionExerciseSuggestion.INSTANCE);
            }

            if (guard == null) {
               suggestion = (OptionExerciseSuggestion)AttributeHelper.create(OptionExerciseSuggestion.INSTANCE);
               suggestion.setValue(instruction);
               this.getAttributes().put(OptionExerciseSuggestion.class, suggestion);
            }
         }

         // Each flag is written only when it differs from the stored one, so an unchanged flag
         // does not set `changed`.
         flag = this.getAttributes().getFlag(EarlyAutoExerciseRestricted.class);
      }

      boolean expected = restricted;
      if (guard != null) {
         if (flag != expected) {
            this.getAttributes().setFlag(EarlyAutoExerciseRestricted.class, restricted);
            changed = true;
         }

         flag = this.getAttributes().getFlag(OptionExerciseSuggestionFrozen.class);
         if (guard == null) {
            return flag;
         }

         expected = frozen;
      }

      if (flag != expected) {
         this.getAttributes().setFlag(OptionExerciseSuggestionFrozen.class, frozen);
         changed = true;
      }

      flag = changed;
      return flag;
   }

   /**
    * False for a blocked exercise, true once an instruction is stored, and otherwise true only
    * when the order was submitted.
    */
   public boolean hasSuggestion() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      Object value = this;
      OptionExerciseBehavior self;
      resolved: {
         if (guard != null) {
            if (((OptionExerciseBehavior)value).isExerciseBlocked()) {
               return false;
            }

            self = this;
            if (guard == null) {
               break resolved;
            }

            value = self.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE);
         }

         if (value != OptionExerciseInstruction.NONE) {
            boolean present = true;
            return present;
         }

         self = this;
      }

      boolean submitted = self.isSubmitted();
      if (guard == null) {
         return submitted;
      } else if (!submitted) {
         return false;
      } else {
         submitted = true;
         return submitted;
      }
   }

   /**
    * Pending means a suggestion exists and at least one child order is tracked, so this returns
    * false when the child list is empty.
    */
   public boolean isPendingExercise() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean result = this.hasSuggestion();
      if (guard != null) {
         if (!result) {
            boolean none = false;
            return none;
         }

         result = CollectionUtils2.isEmpty((Collection) this.getChildren());
      }

      if (guard == null) {
         return result;
      } else {
         if (!result) {
            return true;
         }

         result = false;
         return result;
      }
   }

   /**
    * Blocked exercises never submit. With no stored instruction, an unsubmitted order with no
    * children does not submit either. Otherwise the result is true when the children are not all
    * dividend exercise orders and are not a single cancelled order.
    */
   public boolean shouldSubmit() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean submit = false;
      StringUtils[] guardCopy = guard;
      List orders = this.getChildren();
      boolean result = this.isExerciseBlocked();
      if (guardCopy != null) {
         done: {
            if (!result) {
               OptionExerciseBehavior self = this;
               boolean exercising;
               if (guardCopy != null) {
                  // A stored instruction skips the submitted and children checks;
                  // `hasExerciseOrder` then returns false, so with an instruction only
                  // `isMultiOrder` decides. Example: an instruction and one cancelled child gives
                  // false.
                  if (self.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE) == OptionExerciseInstruction.NONE) {
                     exercising = this.isSubmitted();
                     if (guardCopy != null) {
                        if (!exercising) {
                           result = CollectionUtils2.isEmpty((Collection) orders);
                           if (guardCopy == null) {
                              return result;
                           }

                           if (result) {
                              break done;
                           }
                        }

                        self = this;
                        exercising = self.hasExerciseOrder(orders);
                     }
                  } else {
                     self = this;
                     exercising = self.hasExerciseOrder(orders);
                  }
               } else {
                  exercising = self.hasExerciseOrder(orders);
               }

               if (guardCopy != null) {
                  exercising = !exercising;
               }

               boolean candidate = exercising;
               boolean outcome = candidate;
               decided: {
                  if (guardCopy != null) {
                     if (!outcome) {
                        outcome = false;
                        break decided;
                     }

                     outcome = this.isMultiOrder(orders);
                  }

                  if (guardCopy != null) {
                     if (outcome) {
                        outcome = true;
                     } else {
                        outcome = false;
                     }
                  }
               }

               submit = outcome;
            }
         }

         result = submit;
      }

      return result;
   }

   /**
    * Transmission is only for an unblocked exercise with no stored instruction and at least one
    * child. It is true when those children are not all dividend exercise orders and are not a
    * single cancelled order.
    */
   public boolean shouldTransmit() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean transmit = false;
      StringUtils[] guardCopy = guard;
      List orders = this.getChildren();
      boolean result = this.isExerciseBlocked();
      if (guardCopy != null) {
         if (!result && this.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE) == OptionExerciseInstruction.NONE) {
            result = CollectionUtils2.isEmpty((Collection) orders);
            if (guardCopy == null) {
               return result;
            }

            if (!result) {
               boolean exercising = this.hasExerciseOrder(orders);
               if (guardCopy != null) {
                  exercising = !exercising;
               }

               boolean candidate = exercising;
               boolean outcome = candidate;
               decided: {
                  if (guardCopy != null) {
                     if (!outcome) {
                        outcome = false;
                        break decided;
                     }

                     outcome = this.isMultiOrder(orders);
                  }

                  if (guardCopy != null) {
                     if (outcome) {
                        outcome = true;
                     } else {
                        outcome = false;
                     }
                  }
               }

               transmit = outcome;
            }
         }

         result = transmit;
      }

      return result;
   }

   // True when a dividend exercise is suggested and every child order is an exercise order
   private boolean hasExerciseOrder(List<Order> orders) {
      // It also requires that no instruction be stored, and an empty child list gives false. The
      // scan runs in two passes: first looking for any EXERCISE child, then confirming every child
      // is EXERCISE.
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean found = false;
      StringUtils[] guardCopy = guard;
      Object value = this.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE);
      OptionExerciseInstruction expected = OptionExerciseInstruction.NONE;
      OptionExerciseBehavior self;
      resolved: {
         if (guardCopy != null) {
            if (value != expected) {
               boolean result = found;
               return result;
            }

            self = this;
            if (guardCopy == null) {
               break resolved;
            }

            value = self.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
            expected = OptionExerciseInstruction.EXERCISE_DIVIDENDS;
         }

         if (value != expected) {
            boolean result = found;
            return result;
         }

         self = this;
      }

      // The size comes from the children field while elements are read from `orders`; every caller
      // passes `getChildren()`, so both refer to the same list.
      int size = self.getChildren().size();
      int index = 0;
      boolean anyFound;
      while (true) {
         FixOptionExercise exercise = null;
         FixOptionExercise target = null;
         int comparing;
         secondPass: {
            firstPassDone: {
               if (index < size) {
                  Order child = orders.get(index);
                  if (guardCopy != null) {
                     exercise = child.getAttributes().getOptionExercise();
                     target = FixOptionExercise.EXERCISE;
                     if (guardCopy == null) {
                        comparing = 1;
                        break secondPass;
                     }

                     if (exercise == target) {
                        found = true;
                        if (guardCopy != null) {
                           break firstPassDone;
                        }
                     }

                     index++;
                  }

                  if (guardCopy != null) {
                     continue;
                  }
               }
            }

            anyFound = found;
            if (guardCopy == null) {
               return anyFound;
            }

            if (!anyFound) {
               break;
            }

            index = 0;
            comparing = 0;
         }

         // Second pass: starting again from index zero, the first child whose option exercise is
         // not EXERCISE ends the scan with false, and reaching the end returns true.
         while (true) {
            if (comparing != 0) {
               if (exercise != target) {
                  found = false;
                  if (guardCopy != null) {
                     boolean result = found;
                     return result;
                  }
               }

               index++;
            } else {
               if (index >= size) {
                  boolean result = found;
                  return result;
               }

               Order child = orders.get(index);
               if (guardCopy != null) {
                  exercise = child.getAttributes().getOptionExercise();
                  target = FixOptionExercise.EXERCISE;
                  comparing = 1;
                  continue;
               }
            }

            if (guardCopy == null) {
               boolean result = found;
               return result;
            }

            comparing = 0;
         }
      }

      anyFound = found;
      return anyFound;
   }

   /**
    * False only for a list holding exactly one order that is CANCELLED. Examples: one cancelled
    * order gives false, a cancelled and a filled order give true, and an empty list gives true.
    */
   private boolean isMultiOrder(List<Order> orders) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      int multi = 1;
      StringUtils[] guardCopy = guard;
      int size = orders.size();
      if (guardCopy != null) {
         if (size == 1 && orders.get(0).getOrderState() == FixOrderState.CANCELLED) {
            multi = 0;
         }

         size = multi;
      }

      return (size & 1) != 0;
   }

   /**
    * With no clearing house or no cutoff the cutoff is zero, so the remaining time is negative and
    * the result is null.
    */
   public String getRemainingSeconds() {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      String text = null;
      StringUtils[] guardCopy = guard;

      try {
         ClearingHouse clearingHouse = ((ClearingHouseMgr)this.getClientContext().getServices().getService("ClearingHouseMgr"))
            .getClearingHouse(this.getContract());
         long cutoff;
         cutoffResolved: {
            noCutoff: {
               ClearingHouse current;
               try {
                  current = clearingHouse;
                  if (guardCopy != null) {
                     if (current == null) {
                        break noCutoff;
                     }

                     current = clearingHouse;
                  }
               } catch (Exception e) {
                  throw unwrap(e);
               }

               hasCutoff: {
                  Exception failure;
                  try {
                     if (guardCopy == null) {
                        break hasCutoff;
                     }

                     try {
                        if (current.hasCutoff()) {
                           current = clearingHouse;
                           break hasCutoff;
                        }

                        break noCutoff;
                     } catch (Exception e) {
                        failure = e;
                     }
                  } catch (Exception e) {
                     try {
                        throw unwrap(e);
                     } catch (Exception rethrown) {
                        failure = rethrown;
                     }
                  }

                  throw unwrap(failure);
               }

               cutoff = current.getCutoffTime();
               break cutoffResolved;
            }

            cutoff = 0L;
         }

         // Remaining time is measured from the current wall clock, so repeated calls count down.
         long cutoffTime = cutoff - System.currentTimeMillis();
         int seconds;
         converted: {
            Exception failure;
            try {
               // A remaining time of zero or less yields null, not "0". Positive values are truncated to
               // whole seconds (90,500 ms gives 90) before formatting. Any exception is logged and
               // also yields null.
               seconds = cutoffTime < 0L ? -1 : (cutoffTime == 0L ? 0 : 1);
               if (guardCopy == null) {
                  break converted;
               }

               try {
                  if (seconds > 0) {
                     seconds = (int)(cutoffTime / 1000L);
                     break converted;
                  }

                  return text;
               } catch (Exception e) {
                  failure = e;
               }
            } catch (Exception e) {
               try {
                  throw unwrap(e);
               } catch (Exception rethrown) {
                  failure = rethrown;
               }
            }

            throw unwrap(failure);
         }

         text = CalendarDate.formatSeconds(seconds);
      } catch (Exception e) {
         StringUtils.error(e);
      }

      return text;
   }

   /**
    * Returns null without a suggestion, the pending text when child orders exist, and the set text
    * otherwise; the four flags are not read.
    */
   @Override
   public String getStatusText(boolean first, boolean second, boolean third, boolean fourth) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      boolean result = this.hasSuggestion();
      if (guard != null) {
         if (!result) {
            return null;
         }

         result = this.isPendingExercise();
      }

      return result ? trader.common.tag.Tags.EXERCISE_PENDING.getText() : trader.common.tag.Tags.EXERCISE_SET.getText();
   }

   /**
    * Produces the transmit tag text only when `shouldTransmit` holds and null otherwise, passing
    * `detailed` to the formatter.
    */
   @Override
   public String describe(boolean detailed) {
      String text = null;
      if (this.shouldTransmit()) {
         if (detailed) {
            text = this.formatTag(trader.common.tag.Tags.EXERCISE_TRANSMIT, true);
         } else {
            text = this.formatTag(trader.common.tag.Tags.EXERCISE_TRANSMIT, false);
         }
      }

      return text;
   }

   /**
    * Runs after the account config load. A null or NOT_FOUND config logs the order and stops.
    * Otherwise, if manual order time applies to the action, the resolved time is stored, possibly
    * null for shared accounts, and the intro message is shown for a transmit.
    */
   private void onTransmitResult(String routing, String reason, CalendarDate orderTime, trader.cm.AccountConfig config, Throwable error) {
      StringUtils[] guard = OptionExerciseInstruction.flowGuard();
      found: {
         if (guard != null) {
            if (config != null && config != trader.cm.AccountConfig.NOT_FOUND) {
               break found;
            }

            LOGGER.error("Account Config is not found for {}", this.getOrderDescription());
         }

         if (guard != null) {
            return;
         }
      }

      PromoAction action = new PromoAction(this, routing, reason);
      boolean applicable = ManualOrderTime.INSTANCE.isApplicable(action);
      if (guard != null && applicable) {
         this.getAttributes().setManualOrderTime(orderTime);
         Messages.MANUAL_ORDER_TIME_INTRO.show(action, ManualOrderTimeIntroMessage.ActionType.TRANSMIT);
      }
   }

   /**
    * Returns its argument unchanged, so each `throw unwrap(e)` rethrows the original exception
    * object.
    */
   private static Exception unwrap(Exception exception) {
      return exception;
   }
}
