/*
 * Models one underlying's row in a hedge table. It keeps the instrument, account, ratio, side, the
 * two bounds, the call and put option lists, the aggregate quantity, delta and hedge figures, and
 * an optional list of per-account HedgeOption children. Call and put selection are tri-state:
 * toggles push a state down to each child and then rebuild the row's state from the children.
 * Without children, the row's own hedge sign decides whether a selection can stick. The children
 * list is guarded by the row's monitor and is read only through snapshot copies. recalculateTotals
 * overwrites the row's figures with the children's sums, while updateCallHedge and updatePutHedge
 * derive them from the ratio and the bound multipliers.
 */
package feature.optionhedger.write;

import feature.optionhedger.HedgeAllocation;
import feature.optionhedger.HedgeEntry;
import feature.optionhedger.HedgeKey;
import feature.optionhedger.HedgeTableRow;
import feature.optionhedger.OptionQuantity;
import feature.optionhedger.UnderlyingOrAccount;
import feature.selector.TristateCheckBox;
import feature.selector.TristateCheckBox$State;

import ia.ExerciseRules;

import jalrotor.ContractLabels;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jclient.Contract2;

import talnozo.Fraction;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class HedgeRow implements HedgeRowSource, Comparable<HedgeRow>, HedgeTableRow {
   private final AccountSpec account;
   private final Contract2 instrument;
   private final char side;
   /**
    * Not final, because recalculateTotals replaces it with the sum of the children's ratios.
    */
   private Fraction ratio;
   /**
    * Serves the call side, as shown by getCallBound and getRight; its multiplier scales the call
    * hedge.
    */
   private final HedgeBound upperBound;
   /**
    * Serves the put side, as shown by getPutBound; its multiplier scales the put hedge.
    */
   private final HedgeBound lowerBound;
   /**
    * Raw totals from addCallQty and addPutQty, or from the children's sums. Hedge and delta stay
    * stale until an update or recalculation runs.
    */
   private int callQty;
   private int putQty;
   private int callDelta;
   private int putDelta;
   private int callHedge;
   private int putHedge;
   /**
    * Replaced wholesale by setCallOption(s) and setPutOption(s). Read as live views through the
    * getters.
    */
   private final List<Contract2> callOptions = new ArrayList();
   private final List<Contract2> putOptions = new ArrayList();
   /**
    * Null until setChildren runs. It is read and written under this object's monitor, and other
    * code sees it only through copyChildren.
    */
   private List<HedgeOption> children;
   private TristateCheckBox$State callSelection;
   private TristateCheckBox$State putSelection;
   /**
    * Starts at NEED_NOT, and setChildren moves it to CONDENSED. toggleExpansion only flips between
    * EXPANDED and CONDENSED, so a row that never got children keeps NEED_NOT.
    */
   private UnderlyingOrAccount.ExpansionState expansion;

   @Override
   public HedgeKey getSummary() {
      // The key carries the current expansion, so two keys for the same symbol differ after a
      // toggle.
      return new HedgeKey(this.instrument.getSymbol(), this.expansion);
   }

   @Override
   public int getRatioScale() {
      return ExerciseRules.getScale(this.ratio);
   }

   public Fraction getRatio() {
      return this.ratio;
   }

   @Override
   public int getCallQty() {
      return this.callQty;
   }

   @Override
   public int getPutQty() {
      return this.putQty;
   }

   @Override
   public int getCallDelta() {
      return this.callDelta;
   }

   @Override
   public int getPutDelta() {
      return this.putDelta;
   }

   @Override
   public TristateCheckBox$State getCallSelection() {
      return this.callSelection;
   }

   @Override
   public TristateCheckBox$State getPutSelection() {
      return this.putSelection;
   }

   @Override
   public AccountSpec getAccount() {
      return this.account;
   }

   @Override
   public boolean isLocked() {
      return false;
   }

   @Override
   public HedgeRow getSelf() {
      return this;
   }

   public String getInstrumentName() {
      return this.instrument.getSymbol();
   }

   Contract2 getInstrument() {
      return this.instrument;
   }

   public char getSide() {
      return this.side;
   }

   /**
    * When FlowFlags.getFlags() is non-null, '0' becomes '1' and every other char becomes '0'. For
    * example, '1' gives '0', and so does 'X'.
    */
   public char getOppositeSide() {
      char result = this.side;
      if (FlowFlags.getFlags() != null) {
         result = result == '0' ? '1' : '0';
      }

      return result;
   }

   /**
    * Returns a fresh list, so adding to or removing from it leaves the row untouched; the
    * HedgeOption objects inside are the row's own.
    */
   List<HedgeOption> getChildren() {
      return this.copyChildren();
   }

   /**
    * The unmodifiable wrapper is a view, so callers see later replacements made by
    * setCallOption(s).
    */
   public List<Contract2> getCallOptions() {
      return Collections.unmodifiableList(this.callOptions);
   }

   public List<Contract2> getPutOptions() {
      return Collections.unmodifiableList(this.putOptions);
   }

   HedgeBound getUpperBound() {
      return this.upperBound;
   }

   HedgeBound getLowerBound() {
      return this.lowerBound;
   }

   HedgeBound getCallBound() {
      return this.upperBound;
   }

   HedgeBound getPutBound() {
      return this.lowerBound;
   }

   @Override
   public HedgeRow getRow() {
      return this;
   }

   public Contract2 getUnderlying() {
      return this.instrument;
   }

   /** Right code of the option the call side is bounded by. */
   char getRight() {
      return this.upperBound.getOption().getRight();
   }

   /** Same sign rule as the row's own hedge, so the account rows add up to it. */
   boolean isShortPosition() {
      return this.isUpSide();
   }

   @Override
   public String getLabel() {
      return ContractLabels.format(this.instrument, this.ratio);
   }

   /**
    * Changes only the row total. Children are not touched, and callHedge and callDelta are
    * recomputed only by updateCallHedge.
    */
   public void addCallQty(int qty) {
      this.callQty += qty;
   }

   public void addPutQty(int qty) {
      this.putQty += qty;
   }

   /** Calls written in the account use up that much of its cover. */
   public void addWrite(String accountCode, int qty) {
      addCallQtyForAccount(accountCode, -qty);
   }

   /** Closing written calls in the account frees that much of its cover again. */
   public void addClose(String accountCode, int qty) {
      addCallQtyForAccount(accountCode, qty);
   }

   void setExpansion(UnderlyingOrAccount.ExpansionState state) {
      this.expansion = state;
   }

   /**
    * Children start null, so selection logic falls back to the row's hedge sign until setChildren
    * is called.
    */
   public HedgeRow(Contract2 instrument, AccountSpec account, Fraction ratio, char side, HedgeBound upperBound, HedgeBound lowerBound) {
      this.callSelection = TristateCheckBox$State.SELECTED;
      this.putSelection = TristateCheckBox$State.SELECTED;
      this.expansion = UnderlyingOrAccount.ExpansionState.NEED_NOT;
      this.instrument = instrument;
      this.account = account;
      this.ratio = ratio;
      this.side = side;
      this.upperBound = upperBound;
      this.lowerBound = lowerBound;
   }

   @Override
   public String describeCallOptions() {
      return joinNames(this.callOptions);
   }

   @Override
   public String describePutOptions() {
      return joinNames(this.putOptions);
   }

   /**
    * One option gives its display name, and two or more give the shared MULTIPLE tag text. An
    * empty list gives "" when FlowFlags.getFlags() is non-null.
    */
   private static String joinNames(List<Contract2> list) {
      boolean guard = FlowFlags.getFlags() != null;
      int n = list.size();
      if (guard && n == 0) {
         return "";
      }

      return n == 1 ? list.get(0).getDisplayName() : Tags.MULTIPLE.getText();
   }

   /**
    * Any earlier options are dropped, so the list always holds just this one afterwards.
    */
   void setCallOption(Contract2 option) {
      this.callOptions.clear();
      this.callOptions.add(option);
   }

   void setPutOption(Contract2 option) {
      this.putOptions.clear();
      this.putOptions.add(option);
   }

   /**
    * An empty list leaves the existing options as they are. Elements are copied in, so later
    * changes to the caller's list do not reach the row.
    */
   void setCallOptions(List<Contract2> options) {
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && options.size() > 0) {
         this.callOptions.clear();
         this.callOptions.addAll(options);
      }

   }

   void setPutOptions(List<Contract2> options) {
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && options.size() > 0) {
         this.putOptions.clear();
         this.putOptions.addAll(options);
      }

   }

   /**
    * Counts the children's call selections and stops as soon as both kinds have been seen.
    * SELECTED plus NOT_SELECTED gives PARTIAL, only SELECTED gives SELECTED, and anything else,
    * including no children at all, gives NOT_SELECTED.
    */
   public void updateCallSelection() {
      int selectedCount = 0;
      boolean guard = FlowFlags.getFlags() != null;
      int notSelectedCount = 0;
      List<HedgeOption> list = this.copyChildren();
      if (!guard || list != null) {
         for (HedgeOption option : list) {
            if (!guard) {
               break;
            }

            // PARTIAL children count as not selected here. For example, children SELECTED and
            // PARTIAL make the row PARTIAL.
            if (option.getCallSelection() != TristateCheckBox$State.SELECTED) {
               ++notSelectedCount;
            } else {
               ++selectedCount;
            }

            if (notSelectedCount > 0 && selectedCount > 0) {
               break;
            }
         }
      }

      if (selectedCount > 0 && notSelectedCount > 0) {
         this.callSelection = TristateCheckBox$State.PARTIAL;
      } else if (selectedCount > 0) {
         this.callSelection = TristateCheckBox$State.SELECTED;
      } else {
         this.callSelection = TristateCheckBox$State.NOT_SELECTED;
      }
   }

   /**
    * Same counting rule as updateCallSelection, applied to each child's put selection.
    */
   public void updatePutSelection() {
      int selectedCount = 0;
      boolean guard = FlowFlags.getFlags() != null;
      int notSelectedCount = 0;
      List<HedgeOption> list = this.copyChildren();
      if (!guard || list != null) {
         for (HedgeOption option : list) {
            if (!guard) {
               break;
            }

            if (option.getPutSelection() != TristateCheckBox$State.SELECTED) {
               ++notSelectedCount;
            } else {
               ++selectedCount;
            }

            if (notSelectedCount > 0 && selectedCount > 0) {
               break;
            }
         }
      }

      if (selectedCount > 0 && notSelectedCount > 0) {
         this.putSelection = TristateCheckBox$State.PARTIAL;
      } else if (selectedCount > 0) {
         this.putSelection = TristateCheckBox$State.SELECTED;
      } else {
         this.putSelection = TristateCheckBox$State.NOT_SELECTED;
      }
   }

   /**
    * NOT_SELECTED turns into SELECTED, while SELECTED and PARTIAL both turn into NOT_SELECTED.
    * applyCallState then decides what actually sticks.
    */
   @Override
   public void toggleCallSelection() {
      TristateCheckBox$State next = this.callSelection;
      if (FlowFlags.getFlags() != null) {
         next = next == TristateCheckBox$State.NOT_SELECTED ? TristateCheckBox$State.SELECTED
               : TristateCheckBox$State.NOT_SELECTED;
      }

      this.applyCallState(next);
   }

   @Override
   public void togglePutSelection() {
      TristateCheckBox$State next = this.putSelection;
      if (FlowFlags.getFlags() != null) {
         next = next == TristateCheckBox$State.NOT_SELECTED ? TristateCheckBox$State.SELECTED
               : TristateCheckBox$State.NOT_SELECTED;
      }

      this.applyPutState(next);
   }

   /**
    * Routes through applyCallState, so with children present the final row state is rebuilt from
    * them rather than taken from the argument.
    */
   public void setCallSelected(boolean selected) {
      this.applyCallState(selected ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED);
   }

   public void setPutSelected(boolean selected) {
      this.applyPutState(selected ? TristateCheckBox$State.SELECTED : TristateCheckBox$State.NOT_SELECTED);
   }

   /**
    * PARTIAL cannot be applied directly; it only arises from mixed children in
    * updateCallSelection.
    */
   private void applyCallState(TristateCheckBox$State state) {
      boolean guard = FlowFlags.getFlags() != null;
      if (state == TristateCheckBox$State.PARTIAL) {
         return;
      }

      List<HedgeOption> list = this.copyChildren();
      // With no children, a state sticks only while callHedge is negative; otherwise the row is
      // forced to NOT_SELECTED.
      if (guard && list == null) {
         this.callSelection = this.hasNegativeCallHedge() ? state : TristateCheckBox$State.NOT_SELECTED;
         return;
      }

      Iterator<HedgeOption> iterator = list.iterator();
      while (true) {
         if (!iterator.hasNext()) {
            // After every child has received the state, the row is re-derived from the children,
            // so a child that keeps its own state yields PARTIAL.
            this.updateCallSelection();
            break;
         }

         iterator.next().setCallSelection(state);
         if (!guard) {
            break;
         }
      }

      if (guard) {
         return;
      }

      this.callSelection = this.hasNegativeCallHedge() ? state : TristateCheckBox$State.NOT_SELECTED;
   }

   /**
    * Mirrors applyCallState for puts, except that here a positive putHedge is what lets a
    * childless row keep the state.
    */
   private void applyPutState(TristateCheckBox$State state) {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         this.putSelection = this.hasPositivePutHedge() ? state : TristateCheckBox$State.NOT_SELECTED;
         return;
      }

      Iterator<HedgeOption> iterator = list.iterator();
      while (true) {
         if (!iterator.hasNext()) {
            this.updatePutSelection();
            break;
         }

         iterator.next().setPutSelection(state);
         if (!guard) {
            break;
         }
      }

      if (guard) {
         return;
      }

      this.putSelection = this.hasPositivePutHedge() ? state : TristateCheckBox$State.NOT_SELECTED;
   }

   void propagateCallState(TristateCheckBox$State state) {
      this.applyCallState(state);
   }

   void propagatePutState(TristateCheckBox$State state) {
      this.applyPutState(state);
   }

   /**
    * Each child looks up the child in other that has an equal account and copies its call
    * selection. Children with no match keep their state. For example, if this row has accounts A
    * and B and other has only A, just A is copied, then the row state is rebuilt.
    */
   void copyCallStateFrom(HedgeRow other) {
      List<HedgeOption> list = this.copyChildren();
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         HedgeOption match = other.findRow(option.getAccount());
         if (!guard) {
            return;
         }

         if (match != null) {
            option.restoreCallSelection(match.getCallSelection());
         }
      }

      this.updateCallSelection();
   }

   /**
    * Put-side counterpart of copyCallStateFrom, with the same matching by account.
    */
   void copyPutStateFrom(HedgeRow other) {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         HedgeOption match = other.findRow(option.getAccount());
         if (!guard) {
            return;
         }

         if (match != null) {
            option.restorePutSelection(match.getPutSelection());
         }
      }

      this.updatePutSelection();
   }

   /**
    * Returns the first child whose account equals accountSpec according to StringUtils.equals.
    * Returns null when there are no children or no match.
    */
   private HedgeOption findRow(AccountSpec accountSpec) {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         return null;
      }

      for (HedgeOption option : list) {
         if (!guard || StringUtils.equals((Object) option.getAccount(), (Object) accountSpec)) {
            return option;
         }
      }

      return null;
   }

   /**
    * NEED_NOT is left as it is, so only rows that went through setChildren can expand or condense.
    */
   @Override
   public void toggleExpansion() {
      boolean guard = FlowFlags.getFlags() != null;
      if (guard) {
         if (this.expansion == UnderlyingOrAccount.ExpansionState.EXPANDED) {
            this.expansion = UnderlyingOrAccount.ExpansionState.CONDENSED;
         } else if (this.expansion == UnderlyingOrAccount.ExpansionState.CONDENSED) {
            this.expansion = UnderlyingOrAccount.ExpansionState.EXPANDED;
         }
      }

   }

   /**
    * Matches by contract id, checking the underlying first, then the call options, then the put
    * options.
    */
   public boolean containsOption(Contract2 option) {
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && this.instrument.getId() == option.getId()) {
         return true;
      }

      for (Contract2 callOption : this.callOptions) {
         if (!guard) {
            return (callOption.getId() & 1) != 0;
         }

         if (callOption.getId() == option.getId()) {
            return true;
         }
      }

      for (Contract2 putOption : this.putOptions) {
         if (!guard) {
            return (putOption.getId() & 1) != 0;
         }

         if (putOption.getId() == option.getId()) {
            return true;
         }
      }

      return false;
   }

   /**
    * When FlowFlags.getFlags() is non-null, this is true only when the underlying's id equals
    * code.
    */
   public boolean hasSideCode(int code) {
      boolean guard = FlowFlags.getFlags() != null;
      int id = this.instrument.getId();
      return guard ? id == code : (id & 1) != 0;
   }

   /**
    * callHedge = truncate(sign * ratio / multiplier - callQty), where sign is -1 on the up side.
    * For example, on the up side with ratio 500, multiplier 100 and callQty 2: -5 - 2 = -7.
    */
   public void updateCallHedge() {
      boolean guard = FlowFlags.getFlags() != null;
      double sign = this.isUpSide() ? -1.0D : 1.0D;
      this.callHedge = truncateTowardZero(sign * this.ratio.toDouble() / this.upperBound.getMultiplier() - (double) this.callQty);
      if (!guard) {
         if (this.callHedge > 0) {
            this.callDelta = 0;
         }

         return;
      }

      // The call hedge is kept at zero or below; a positive result such as 3 (ratio 500,
      // multiplier 100, callQty 2, not up side) becomes 0.
      if (this.callHedge > 0) {
         this.callHedge = 0;
      }

      // callDelta = ratio - sign * callQty * multiplier. With the up-side numbers above this is
      // 500 + 200 = 700, which is kept because the up side allows only values of zero or more.
      this.callDelta = truncateTowardZero(this.ratio.toDouble() - sign * (double) this.callQty * this.upperBound.getMultiplier());
      if (this.isUpSide()) {
         if (this.callDelta < 0) {
            this.callDelta = 0;
         }
      } else if (this.callDelta > 0) {
         this.callDelta = 0;
      }

   }

   /**
    * The sign is reversed from the call side. On the up side with ratio 500, multiplier 100 and
    * putQty 2: 5 - 2 = 3, and a negative result is raised to 0.
    */
   public void updatePutHedge() {
      boolean guard = FlowFlags.getFlags() != null;
      double sign = this.isUpSide() ? 1.0D : -1.0D;
      this.putHedge = truncateTowardZero(sign * this.ratio.toDouble() / this.lowerBound.getMultiplier() - (double) this.putQty);
      if (!guard) {
         if (this.putHedge > 0) {
            this.putDelta = 0;
         }

         return;
      }

      if (this.putHedge < 0) {
         this.putHedge = 0;
      }

      // On the up side the example gives 500 - 200 = 300 and keeps it. Off the up side the sign is
      // -1, giving 700, which is then cut to 0 because only non-positive deltas survive there.
      this.putDelta = truncateTowardZero(this.ratio.toDouble() - sign * (double) this.putQty * this.lowerBound.getMultiplier());
      if (this.isUpSide()) {
         if (this.putDelta < 0) {
            this.putDelta = 0;
         }
      } else if (this.putDelta > 0) {
         this.putDelta = 0;
      }

   }

   /**
    * When FlowFlags.getFlags() is non-null, only side '1' counts as up.
    */
   boolean isUpSide() {
      return FlowFlags.getFlags() != null ? this.side == '1' : (this.side & 1) != 0;
   }

   /**
    * Adds to the first child whose account code equals accountCode, then stops. Nothing happens
    * with no children or no match, and the row's own callQty waits for recalculateTotals.
    */
   public void addCallQtyForAccount(String accountCode, int quantityToAdd) {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         if (!guard || option.getAccount().getCode().equals(accountCode)) {
            option.addCallQty(quantityToAdd);
            break;
         }
      }

   }

   /**
    * Put-side twin of addCallQtyForAccount, with the same first-match and no-match rules.
    */
   public void addPutQtyForAccount(String accountCode, int quantityToAdd) {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         if (!guard || option.getAccount().getCode().equals(accountCode)) {
            option.addPutQty(quantityToAdd);
            break;
         }
      }

   }

   /**
    * Works on a snapshot, so a concurrent setChildren does not affect this pass.
    */
   public void refreshChildCalls() {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         option.refreshCall();
         if (!guard) {
            break;
         }
      }

   }

   public void refreshChildPuts() {
      List<HedgeOption> list = this.copyChildren();
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && list == null) {
         return;
      }

      for (HedgeOption option : list) {
         option.refreshPut();
         if (!guard) {
            break;
         }
      }

   }

   /**
    * Builds a new list on each call, typed as HedgeEntry. Null means the row has no children, as
    * opposed to an empty list.
    */
   @Override
   public List<HedgeEntry> getChildRows() {
      List<HedgeOption> list = this.copyChildren();
      if (list != null) {
         List<HedgeEntry> rows = new ArrayList<>();
         rows.addAll(list);
         return rows;
      }

      return null;
   }

   @Override
   public int getCallHedge() {
      return this.callHedge;
   }

   @Override
   public int getPutHedge() {
      return this.putHedge;
   }

   /**
    * The call hedge is split over callOptions by distributeQuantity, which returns null when there
    * are no options.
    */
   @Override
   public List<OptionQuantity> getCallHedgeByOption() {
      return distributeQuantity(this.callHedge, this.callOptions);
   }

   @Override
   public List<OptionQuantity> getPutHedgeByOption() {
      return distributeQuantity(this.putHedge, this.putOptions);
   }

   // The hedge spread over the options as allocations; empty when there are no options.
   static List<HedgeAllocation> allocate(int total, List<Contract2> options) {
      List<OptionQuantity> quantities = distributeQuantity(total, options);
      return quantities == null ? new ArrayList<>() : new ArrayList<>(quantities);
   }

   // Spreads the total evenly over the options, handing out the remainder one unit at a time.
   static final List<OptionQuantity> distributeQuantity(int total, List<Contract2> options) {
      int size = options.size();
      boolean guard = FlowFlags.getFlags() != null;
      int perOption = size;
      if (guard) {
         if (size == 0) {
            return null;
         }

         // Java integer division truncates toward zero, so a total of -7 over 3 options gives
         // perOption -2 and remainder -1.
         perOption = total / size;
      }

      int remainder = total % size;
      List<OptionQuantity> result = new ArrayList<>();
      for (Contract2 option : options) {
         if (!guard) {
            break;
         }

         int quantity = perOption;
         // The remainder moves one unit toward the total per option, starting with the first
         // options. For example, 7 over 3 gives 3, 2, 2, and -7 over 3 gives -3, -2, -2.
         if (remainder > 0) {
            ++quantity;
            --remainder;
         } else if (remainder < 0) {
            --quantity;
            ++remainder;
         }

         result.add(new OptionQuantity(option, quantity));
      }

      return result;
   }

   /**
    * With children present, each child's call state is reset and the row is rebuilt from them.
    * Without children, the row drops to NOT_SELECTED unless callHedge is negative, in which case
    * it keeps its current state.
    */
   public void pruneChildrenCalls() {
      List<HedgeOption> list = this.copyChildren();
      boolean guard = FlowFlags.getFlags() != null;
      if (!guard || list != null) {
         Iterator<HedgeOption> iterator = list.iterator();
         while (true) {
            if (iterator.hasNext()) {
               iterator.next().resetCallState();
               if (guard) {
                  continue;
               }
            } else {
               this.updateCallSelection();
            }

            if (guard) {
               return;
            }

            break;
         }
      }

      if (!guard || !this.hasNegativeCallHedge()) {
         this.callSelection = TristateCheckBox$State.NOT_SELECTED;
      }

   }

   /**
    * Put-side counterpart of pruneChildrenCalls, where a positive putHedge lets a childless row
    * keep its state.
    */
   public void resetPutSelection() {
      boolean guard = FlowFlags.getFlags() != null;
      List<HedgeOption> list = this.copyChildren();
      if (!guard || list != null) {
         Iterator<HedgeOption> iterator = list.iterator();
         while (true) {
            if (iterator.hasNext()) {
               iterator.next().resetPutState();
               if (guard) {
                  continue;
               }
            } else {
               this.updatePutSelection();
            }

            if (guard) {
               return;
            }

            break;
         }
      }

      if (!guard || !this.hasPositivePutHedge()) {
         this.putSelection = TristateCheckBox$State.NOT_SELECTED;
      }

   }

   /**
    * Under the monitor, removes every child that has neither a call nor a put position. Selections
    * are rebuilt afterwards, and only if something was removed.
    */
   public void pruneChildren() {
      boolean guard = FlowFlags.getFlags() != null;
      boolean removed = false;
      synchronized (this) {
         if (guard && this.children != null) {
            Iterator<HedgeOption> iterator = this.children.iterator();
            while (iterator.hasNext()) {
               HedgeOption child = iterator.next();
               if (!child.hasCallPosition() && !child.hasPutPosition()) {
                  iterator.remove();
                  removed = true;
               }
            }
         }
      }

      if (removed) {
         this.updateCallSelection();
         this.updatePutSelection();
      }

   }

   private boolean hasNegativeCallHedge() {
      return isNegative(this.callHedge);
   }

   private boolean hasPositivePutHedge() {
      return isPositive(this.putHedge);
   }

   /**
    * When FlowFlags.getFlags() is non-null, this is a plain sign test; isPositive below works the
    * same way.
    */
   static boolean isNegative(int value) {
      return FlowFlags.getFlags() != null ? value < 0 : (value & 1) != 0;
   }

   static boolean isPositive(int value) {
      return FlowFlags.getFlags() != null ? value > 0 : (value & 1) != 0;
   }

   /**
    * Drops the fraction toward zero: -2.7 becomes -2 through ceil, and 2.7 becomes 2 through
    * floor.
    */
   static final int truncateTowardZero(double value) {
      boolean guard = FlowFlags.getFlags() != null;
      if (guard && value < 0.0D) {
         return (int) Math.ceil(value);
      }

      return (int) Math.floor(value);
   }

   /**
    * Sums every child's ratio, quantities, deltas and hedges into the row. An empty or null child
    * list returns early and leaves the row's current figures unchanged.
    */
   public void recalculateTotals() {
      List<HedgeOption> children = this.copyChildren();
      boolean guard = FlowFlags.getFlags() != null;
      if (!guard || children != null) {
         if (children.size() == 0) {
            return;
         }

         double ratioSum = 0.0D;
         int callQtySum = 0;
         int putQtySum = 0;
         int callDeltaSum = 0;
         int putDeltaSum = 0;
         int callHedgeSum = 0;
         int putHedgeSum = 0;

         for (HedgeOption option : children) {
            ratioSum += option.getRatioValue();
            callQtySum += option.getCallQty();
            putQtySum += option.getPutQty();
            callDeltaSum += option.getCallDelta();
            putDeltaSum += option.getPutDelta();
            callHedgeSum += option.getCallHedge();
            putHedgeSum += option.getPutHedge();
            if (!guard) {
               return;
            }
         }

         // Rebuilt from a double sum; for example, children with ratios 1.5 and 2.5 give
         // Fraction(4.0).
         this.ratio = new Fraction(ratioSum);
         this.callQty = callQtySum;
         this.putQty = putQtySum;
         this.callDelta = callDeltaSum;
         this.putDelta = putDeltaSum;
         this.callHedge = callHedgeSum;
         this.putHedge = putHedgeSum;
      }

   }

   /**
    * The list is stored as given, not copied, so pruneChildren removes from the caller's list
    * object. The switch to CONDENSED is what lets toggleExpansion start flipping.
    */
   public final synchronized void setChildren(List<HedgeOption> list) {
      this.children = list;
      this.expansion = UnderlyingOrAccount.ExpansionState.CONDENSED;
   }

   /**
    * The copy is taken under the monitor, so callers can iterate it without holding the lock while
    * setChildren or pruneChildren run elsewhere.
    */
   private final synchronized List<HedgeOption> copyChildren() {
      return this.children == null ? null : new ArrayList(this.children);
   }

   @Override
   public void onShow() {
   }

   @Override
   public void onHide() {
   }

   @Override
   public int compareTo(HedgeRow o) {
      return this.instrument.getSymbol().compareToIgnoreCase(o.getInstrument().getSymbol());
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder(1000);
      sb.append(this.instrument.getSymbol()).append(", ");
      sb.append(this.ratio).append(", ");
      sb.append(this.callQty).append(", ");
      sb.append(this.callHedge).append(", ");
      boolean guard = FlowFlags.getFlags() != null;
      sb.append(this.callDelta).append(", [[");
      Iterator<Contract2> iterator = this.callOptions.iterator();

      while (true) {
         if (iterator.hasNext()) {
            sb.append(iterator.next().getDebugName()).append(";; ");
            if (guard) {
               continue;
            }

            break;
         }

         sb.append("]], ").append(this.putQty).append(", ");
         sb.append(this.putHedge).append(", ").append(this.putDelta).append(", [[");
         break;
      }

      iterator = this.putOptions.iterator();

      while (true) {
         if (iterator.hasNext()) {
            sb.append(iterator.next().getDebugName()).append(";; ");
            if (guard) {
               continue;
            }

            break;
         }

         sb.append("]], ");
         break;
      }

      List<HedgeOption> childrenCopy = this.copyChildren();
      if (childrenCopy != null) {
         sb.append(childrenCopy.toString());
      }

      return sb.toString();
   }
}
