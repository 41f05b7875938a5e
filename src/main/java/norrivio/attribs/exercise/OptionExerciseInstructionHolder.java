/*
 * Turns an option-exercise order into one exercise instruction and builds the choice list and
 * display text that offer it to the user. readFrom either takes the instruction stored in the
 * order's attributes or works it out from the child orders' exercise, lapse and hold quantities,
 * compared against the position. It keeps the quantities, the size display and the position in
 * transient fields on a shared singleton. getDisplayText and getChoices call readFrom and then
 * read those fields. setPosition must therefore run first for the full-or-partial test and the
 * "all" labels to be right.
 */
package norrivio.attribs.exercise;

import feature.market.ISizeDisplay;
import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.ChoosableAttribute;
import norrivio.attribs.holder.HolderAttribute;

import java.util.ArrayList;
import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jcolumn.dividends.TorleRelDividendColumn;

import jfix.AccountAdditionInfo;
import jfix.FixOptionExercise;
import jfix.OptionExerciseStyle;
import jfix.OptionRight;

import syvivio.IbTypes;

import talnozo.MarketRules;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class OptionExerciseInstructionHolder extends HolderAttribute implements ChoosableAttribute<OptionExerciseInstruction>  {
	/**
	 * Shared singleton that also serves as the key under which order attributes store the
	 * instruction, so every caller sees the same transient fields below.
	 */
	public static final OptionExerciseInstructionHolder instance = new OptionExerciseInstructionHolder();
	/**
	 * Size display taken from the contract's size rules in readFrom, used to format quantities in
	 * the display text; null until readFrom has run on an option-exercise order.
	 */
	private transient ISizeDisplay marketData;
	/**
	 * Integer.MAX_VALUE marks "no child of this kind seen yet"; readFrom resets all three
	 * quantities to it before summing.
	 */
	private transient int exerciseQuantity = Integer.MAX_VALUE;
	private transient int lapseQuantity = Integer.MAX_VALUE;
	private transient int holdQuantity = Integer.MAX_VALUE;
	/**
	 * Number of contracts held, set from outside; a summed child quantity equal to it means the
	 * whole position, otherwise a partial instruction.
	 */
	private transient int position;

	public int getExerciseQuantity() {
		return exerciseQuantity;
	}

	public int getLapseQuantity() {
		return lapseQuantity;
	}

	public int getHoldQuantity() {
		return holdQuantity;
	}

	public ISizeDisplay getMarketData() {
		return marketData;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public OptionExerciseInstructionHolder() {
		super(OptionExerciseInstruction.class, -1, Tags.OPTION_EXERCISE_INSTRUCTION);
	}

	/**
	 * Decides whether partial exercise may be offered. Client-level partial exercise combined with
	 * a current account that supports it is enough even without an account spec; otherwise the
	 * spec must exist, name an allowed account and permit partial exercise.
	 */
	private boolean isExercisable(OptionExerciseBehavior holder){
		AccountSpec accountSpec = holder.getAccountSpec();
		ClientContext context = getClientContext();
		if (context.isPartialExerciseEnabled()
				&& AccountAdditionInfo.supportsPartialExercise(context.getAccounts().getCurrentAccount())){
			return true;
		}
		if(accountSpec == null){
			return false;
		}
		if (!context.getAccounts().isAllowed(accountSpec.getAccountId())) {
			return false;
		}
		return accountSpec.isPartialExerciseAllowed();
	}

	@Override
	public void readFrom(Order order) {
		// Only option-exercise orders carry this attribute; anything else is logged and leaves the
		// fields as they were.
		if(!(order instanceof OptionExerciseBehavior)){
			StringUtils.logError("Unsupported order:" + order);
			return;
		}

		OptionExerciseBehavior holder = (OptionExerciseBehavior) order;
		List<Order> children = holder.getChildren();
		marketData = holder.getContract().getSizeRules().getSizeDisplay();
		// Reset before summing, so quantities from an order read earlier cannot leak into this
		// one.
		exerciseQuantity = Integer.MAX_VALUE;
		lapseQuantity = Integer.MAX_VALUE;
		holdQuantity = Integer.MAX_VALUE;
		OptionExerciseInstruction instruction = holder.getAttributes().get(instance, OptionExerciseInstruction.NONE);
		// Children are consulted only when no instruction is stored; a stored one wins.
		if (instruction == OptionExerciseInstruction.NONE && !CollectionUtils2.isEmpty(children)){
			// derive the instruction from the quantities of the child orders
			StringBuilder error = null;
			for (Order child : children) {
				if(child.getAttributes().getOptionExercise() == FixOptionExercise.EXERCISE){
					// The first child of a kind replaces the sentinel and later ones add to it,
					// e.g. exercise children of 4 and 6 give 4, then 10.
					exerciseQuantity = exerciseQuantity == Integer.MAX_VALUE ? child.getQuantity().intValue() : exerciseQuantity + child.getQuantity().intValue();
				}else if(child.getAttributes().getOptionExercise() == FixOptionExercise.LAPSE){
					lapseQuantity = lapseQuantity == Integer.MAX_VALUE ? child.getQuantity().intValue() : lapseQuantity + child.getQuantity().intValue();
				}else if(child.getAttributes().getOptionExercise() == FixOptionExercise.HOLD){
					holdQuantity = holdQuantity == Integer.MAX_VALUE ? child.getQuantity().intValue() : holdQuantity + child.getQuantity().intValue();
				}else {
					if(error == null){
						error = new StringBuilder();
					}else{
						error.append(",\n");
					}
					error.append("Unexpected instruction:").append(child);
				}
			}
			if(error != null) {
				StringUtils.logError(error.toString());
			}

			// One valid quantity picks its kind, full or partial by comparison with position: with
			// position 10, exercise children of 4 and 6 sum to 10 and give EXERCISE, while 4 alone
			// gives EXERCISE_PARTIAL. Any mix of kinds falls to the last branch and is shown as
			// EXERCISE_PARTIAL.
			if (!StringUtils.isValid(exerciseQuantity) && !StringUtils.isValid(lapseQuantity) && !StringUtils.isValid(holdQuantity)) {
				instruction = OptionExerciseInstruction.NONE;
			} else if (StringUtils.isValid(exerciseQuantity) && !StringUtils.isValid(lapseQuantity) && !StringUtils.isValid(holdQuantity)) {
				instruction = exerciseQuantity == position ? OptionExerciseInstruction.EXERCISE : OptionExerciseInstruction.EXERCISE_PARTIAL;
			} else if (StringUtils.isValid(lapseQuantity) && !StringUtils.isValid(exerciseQuantity) && !StringUtils.isValid(holdQuantity)) {
				instruction = lapseQuantity == position ? OptionExerciseInstruction.LAPSE : OptionExerciseInstruction.LAPSE_PARTIAL;
			} else if (StringUtils.isValid(holdQuantity) && !StringUtils.isValid(exerciseQuantity) && !StringUtils.isValid(lapseQuantity)) {
				instruction = holdQuantity == position ? OptionExerciseInstruction.DO_NOTHING : OptionExerciseInstruction.HOLD_PARTIAL;
			} else {
				instruction = OptionExerciseInstruction.EXERCISE_PARTIAL;
			}
		} else if (instruction == OptionExerciseInstruction.NONE) {
			OptionExerciseInstruction suggestion = holder.getAttributes().get(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
			if (holder.getMode() == OptionExerciseMode.EARLY_EXERCISE
					&& suggestion == OptionExerciseInstruction.EXERCISE_DIVIDENDS
					&& !holder.getAttributes().contains(EarlyAutoExerciseRestricted.class)
					&& isDividendExerciseAllowed(holder)) {
				instruction = OptionExerciseInstruction.EXERCISE_DIVIDENDS;
			}
		} else if (instruction == OptionExerciseInstruction.EXERCISE_PARTIAL
				|| instruction == OptionExerciseInstruction.LAPSE_PARTIAL
				|| instruction == OptionExerciseInstruction.HOLD_PARTIAL) {
			exerciseQuantity = holder.getAttributes().getInt(OptionExerciseQuantity.class);
			lapseQuantity = holder.getAttributes().getInt(OptionLapseQuantity.class);
			holdQuantity = holder.getAttributes().getInt(OptionHoldQuantity.class);
		}
		// The derived or stored instruction becomes this attribute's value, which getChoice and
		// addInstruction read afterwards.
		setValue(instruction);

		// Fills the exercise date only when the holder has none, taking the latest non-null date
		// among the children. If every child lacks a date, null is written.
		if (instruction != OptionExerciseInstruction.NONE && !CollectionUtils2.isEmpty(children) && !holder.hasExerciseDate()){
			// use the latest date of the child orders
			CalendarDate date = null;
			for (Order child : children){
				CalendarDate nextDate = child.getAttributes().getExerciseDate();
				if(nextDate == null){
					continue;
				}
				if (date == null) {
					date = nextDate;
				} else if (date.before(nextDate)){
					date = nextDate;
				}
			}
			holder.getAttributes().setExerciseDate(date);
		}
	}

	@Override
	public void writeTo(Order order) {
	}

	@Override
	public boolean isEditable(Order order, Attributes progressMarker, IbTypes ibTypes) {
		boolean editable = false;
		if(order instanceof OptionExerciseBehavior
				&& !OptionExerciseBehavior.isDefaultInstance((OptionExerciseBehavior) order)){
			OptionExerciseBehavior holder = (OptionExerciseBehavior) order;
			switch (holder.getMode()){
				case LEGACY:
					editable = !holder.isExerciseBlocked();
					break;
				case IMMEDIATE_EXERCISE:
				case EARLY_EXERCISE:
					editable = !holder.isExerciseBlocked();
					if(editable && !PortfolioType.IB.portfolio().contains(holder.getAccount())){
						editable = false;
					}
					break;
				default:
					StringUtils.logError("Unexpected mode:" + holder.getMode());
			}
		}
		return editable;
	}

	@Override
	public boolean isEnabled(Order order, Attributes progressMarker, IbTypes ibTypes) {
		// Enabled exactly when editable, so the two checks cannot disagree.
		return isEditable(order, progressMarker, ibTypes);
	}

	@Override
	public String getDisplayText(MarketRules rules, Order order) {
		StringBuilder result = new StringBuilder();
		if (order instanceof OptionExerciseBehavior){
			OptionExerciseBehavior holder = (OptionExerciseBehavior) order;
			switch (holder.getMode()){
				case LEGACY:
					// In legacy mode the quantity breakdown is shown only where partial exercise
					// is possible, and hold quantities are never shown.
					if(isExercisable(holder)){
						readFrom(order);
						if(getChoice() == OptionExerciseInstruction.EXERCISE_PARTIAL || getChoice() == OptionExerciseInstruction.LAPSE_PARTIAL){
							// Each part is written only for a positive quantity, so the MAX_VALUE
							// sentinel or zero adds nothing; exercise 3 and lapse 2 give "3
							// <exercise suffix> / 2 <lapse suffix>".
							if(StringUtils.isPositive(this.exerciseQuantity)) {
								result.append(this.marketData.format(this.exerciseQuantity)).append(" ");
								if (isEarlyExercisable(holder)) {
									result.append(Tags.EARLY_EXERCISE_SUFFIX.text());
								} else {
									result.append(Tags.EXERCISE_SUFFIX.text());
								}
							}
							if(StringUtils.isPositive(this.lapseQuantity)){
								if(result.length() > 0) {
									result.append(" ");
									result.append("/");
									result.append(" ");
								}
								result.append(this.marketData.format(this.lapseQuantity)).append(" ").append(Tags.LAPSE_SUFFIX.text());
							}
						}
					}
					// When no breakdown was written, the choice's own name is used, which is empty
					// for NONE.
					if(result.length() == 0){
						result.append(getDisplayName(getChoice()));
					}
					break;
				case IMMEDIATE_EXERCISE:
				case EARLY_EXERCISE:
					readFrom(order);
					// These modes also show hold quantities and give dedicated labels for the
					// whole-position instructions.
					if(getChoice() == OptionExerciseInstruction.EXERCISE_PARTIAL || getChoice() == OptionExerciseInstruction.LAPSE_PARTIAL || getChoice() == OptionExerciseInstruction.HOLD_PARTIAL){
						if(StringUtils.isPositive(this.exerciseQuantity)) {
							result.append(this.marketData.format(this.exerciseQuantity)).append(" ");
							// The early-exercise suffix is used for a standard American contract
							// that is not expiring soon.
							if (isEarlyExercisable(holder)) {
								result.append(Tags.EARLY_EXERCISE_SUFFIX.text());
							} else {
								result.append(Tags.EXERCISE_SUFFIX.text());
							}
						}
						if(StringUtils.isPositive(this.lapseQuantity)){
							if(result.length() > 0) {
								result.append(" ");
								result.append("/");
								result.append(" ");
							}
							result.append(this.marketData.format(this.lapseQuantity)).append(" ").append(Tags.LAPSE_SUFFIX.text());
						}
						if(StringUtils.isPositive(this.holdQuantity)){
							if(result.length() > 0) {
								result.append(" ");
								result.append("/");
								result.append(" ");
							}
							result.append(this.marketData.format(this.holdQuantity)).append(" ").append(Tags.HOLD_SUFFIX.text());
						}
					} else if(getChoice() == OptionExerciseInstruction.EXERCISE){
						result.append(isEarlyExercisable(holder) ? Tags.EARLY_EXERCISE_LABEL.text() : Tags.EXERCISE_LABEL.text());
					} else if(getChoice() == OptionExerciseInstruction.LAPSE){
						result.append(Tags.LAPSE_LABEL.text());
					} else if(getChoice() == OptionExerciseInstruction.DO_NOTHING){
						result.append(Tags.DO_NOTHING_LABEL.text());
					} else if(!isEmptyChoice(getChoice())){
						result.append(getDisplayName(getChoice()));
					}
					break;
				default:
					StringUtils.logError("Unexpected mode:" + holder.getMode());
			}
		}
		return result.toString();
	}

	@Override
	public OptionExerciseInstruction[] getChoices(Order order, Attributes progressMarker, IbTypes ibTypes) {
		List<OptionExerciseInstruction> temp = null;
		if (order instanceof OptionExerciseBehavior) {
			OptionExerciseBehavior holder = (OptionExerciseBehavior) order;
			switch (holder.getMode()) {
				case LEGACY:
					if (!holder.isExerciseBlocked()) {
						temp = new ArrayList<>();
						OptionExerciseInstruction instruction = order.getAttributes().get(instance, OptionExerciseInstruction.NONE);
						// In legacy mode REMOVE is offered only to clear a stored full exercise or
						// lapse.
						if (instruction == OptionExerciseInstruction.EXERCISE) {
							temp.add(OptionExerciseInstruction.REMOVE);
						} else if (instruction == OptionExerciseInstruction.LAPSE) {
							temp.add(OptionExerciseInstruction.REMOVE);
						}
						temp.add(OptionExerciseInstruction.EXERCISE);
						// Partial choices appear only where partial exercise is possible, and
						// lapse choices only when the option expires soon.
						if(isExercisable(holder)){
							temp.add(OptionExerciseInstruction.EXERCISE_PARTIAL);
						}
						if (holder.isExpiringSoon()) {
							temp.add(OptionExerciseInstruction.LAPSE);
							if(isExercisable(holder)){
								temp.add(OptionExerciseInstruction.LAPSE_PARTIAL);
							}
						}
					}
					break;
				case IMMEDIATE_EXERCISE:
					if (!holder.isExerciseBlocked()) {
						OptionExerciseInstruction instruction = order.getAttributes().get(instance, OptionExerciseInstruction.NONE);
						temp = new ArrayList<>();
						// A stored instruction can be removed; without one, readFrom derives the
						// current value so addInstruction can skip offering it again.
						if (instruction != OptionExerciseInstruction.NONE) {
							temp.add(OptionExerciseInstruction.REMOVE);
						} else {
							readFrom(order);
						}
						addInstruction(holder, instruction, temp, OptionExerciseInstruction.EXERCISE);
						temp.add(OptionExerciseInstruction.EXERCISE_PARTIAL);
						if (holder.isExpiringSoon()) {
							addInstruction(holder, instruction, temp, OptionExerciseInstruction.LAPSE);
							temp.add(OptionExerciseInstruction.LAPSE_PARTIAL);
						}
					}
					break;
				case EARLY_EXERCISE:
					if (!holder.isExerciseBlocked()) {
						temp = new ArrayList<>();
						OptionExerciseInstruction instruction = order.getAttributes().get(instance, OptionExerciseInstruction.NONE);
						// Every listed stored instruction can be cleared with REMOVE; the rest add
						// no REMOVE.
						switch (instruction){
							case EXERCISE:
							case LAPSE:
							case EXERCISE_PARTIAL:
							case LAPSE_PARTIAL:
							case HOLD_PARTIAL:
							case EXERCISE_DIVIDENDS:
							case DO_NOTHING:
								temp.add(OptionExerciseInstruction.REMOVE);
								break;
						}
						if (instruction == OptionExerciseInstruction.NONE
								|| instruction == OptionExerciseInstruction.EXERCISE
								|| instruction == OptionExerciseInstruction.LAPSE
								|| instruction == OptionExerciseInstruction.EXERCISE_PARTIAL
								|| instruction == OptionExerciseInstruction.LAPSE_PARTIAL
								|| instruction == OptionExerciseInstruction.HOLD_PARTIAL) {
							// Here readFrom runs before the suggestion is read, so the value that
							// addInstruction compares against is the one derived for this order.
							readFrom(order);
							OptionExerciseInstruction suggestion = holder.getAttributes().get(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
							switch (suggestion){
								case EXERCISE_DIVIDENDS:
									if(!holder.getAttributes().contains(EarlyAutoExerciseRestricted.class)){
										addInstruction(holder, instruction, temp, OptionExerciseInstruction.EXERCISE_DIVIDENDS);
									}
									break;
								case DO_NOTHING:
								case NONE:
								case HOLD_PARTIAL:
									break;
								default:
									StringUtils.logError("Unexpected value:" + suggestion);
							}
							// Calls without an auto-exercise restriction get Do nothing and Hold
							// partial when the suggestion is dividend exercise or do-nothing, or,
							// with no such suggestion, when the contract has a dividend.
							if(holder.getContract().getRightKind() == OptionRight.CALL
									&& !holder.getAttributes().contains(EarlyAutoExerciseRestricted.class)){
								if(suggestion == OptionExerciseInstruction.EXERCISE_DIVIDENDS){
									addInstruction(holder, instruction, temp, OptionExerciseInstruction.DO_NOTHING);
									temp.add(OptionExerciseInstruction.HOLD_PARTIAL);
								}else if(suggestion != OptionExerciseInstruction.DO_NOTHING) {
									if(TorleRelDividendColumn.hasDividend(holder.getContract())){
										addInstruction(holder, instruction, temp, OptionExerciseInstruction.DO_NOTHING);
										temp.add(OptionExerciseInstruction.HOLD_PARTIAL);
									}
								}else{
									addInstruction(holder, instruction, temp, OptionExerciseInstruction.DO_NOTHING);
									temp.add(OptionExerciseInstruction.HOLD_PARTIAL);
								}
							}
							addInstruction(holder, instruction, temp, OptionExerciseInstruction.EXERCISE);
							temp.add(OptionExerciseInstruction.EXERCISE_PARTIAL);
						} else {
							// A stored dividend exercise, or a stored do-nothing on a call, is
							// offered again so it stays selectable.
							if(instruction == OptionExerciseInstruction.EXERCISE_DIVIDENDS){
								addInstruction(holder, instruction, temp, instruction);
							}else if(holder.getContract().getRightKind() == OptionRight.CALL && instruction == OptionExerciseInstruction.DO_NOTHING){
								//reapply DO NOTHING
								addInstruction(holder, instruction, temp, instruction);
							}
							addInstruction(holder, instruction, temp, OptionExerciseInstruction.EXERCISE);
							temp.add(OptionExerciseInstruction.EXERCISE_PARTIAL);
						}
						if (holder.isExpiringSoon()) {
							addInstruction(holder, instruction, temp, OptionExerciseInstruction.LAPSE);
							temp.add(OptionExerciseInstruction.LAPSE_PARTIAL);
						}
					}
					break;
				default:
					StringUtils.logError("Unexpected mode:" + holder.getMode());
			}
			// Labels are refreshed after the list is built, so they reflect the position and the
			// account settings of this order.
			updateDisplayName(OptionExerciseInstruction.EXERCISE, holder);
			updateDisplayName(OptionExerciseInstruction.EXERCISE_PARTIAL, holder);
			updateDisplayName(OptionExerciseInstruction.LAPSE, holder);
			updateDisplayName(OptionExerciseInstruction.DO_NOTHING, holder);
		} else {
			if(!Order.isNonRegularOrder(order)){
				StringUtils.logError("This attribute is not supported for regular orders:" + order);
			}
		}
		return temp == null ? null : temp.toArray( new OptionExerciseInstruction[temp.size()]);
	}

	/**
	 * True only for a standard contract with American exercise style that is not expiring soon.
	 */
	private boolean isEarlyExercisable(OptionExerciseBehavior holder) {
		if(!Contract2.isNonStandard(holder.getContract()) &&
				holder.getContract().getExerciseStyle() == OptionExerciseStyle.AMERICAN &&
				!holder.isExpiringSoon()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Exercising early to capture a dividend makes sense only for a call that may be exercised
	 * early, on an order whose exercise is not blocked.
	 */
	private boolean isDividendExerciseAllowed(OptionExerciseBehavior holder) {
		return !holder.isExerciseBlocked()
				&& holder.getContract().getOptionRight() == OptionRight.LETTER_CALL
				&& isEarlyExercisable(holder);
	}

	/**
	 * True only in legacy mode, when the holder has an account spec, the client uses account
	 * settings and the spec is for a single account. It lets the plain labels be used instead of
	 * the "all" forms even when the position is above one.
	 */
	private boolean hasLegacyAccountPermission(OptionExerciseBehavior holder){
		boolean result = false;
		if(holder.getMode() == OptionExerciseMode.LEGACY){
			if(holder.getAccountSpec() != null){
				result = getClientContext().usesAccountSettings();
				if(result){
					return holder.getAccountSpec().isSingleAccount();
				}
			}
		}
		return result;
	}

	/**
	 * Hands each enum constant the combo-box label that fits this holder. A position of exactly 1
	 * gets the singular labels and any other count gets the "all" forms; instructions not listed
	 * are left untouched.
	 */
	private void updateDisplayName(OptionExerciseInstruction instruction, OptionExerciseBehavior holder){
		switch (instruction){
			case DO_NOTHING:
				instruction.comboBoxDisplayName(this.position == 1 ? Tags.HOLD_LABEL.text() : Tags.HOLD_ALL_LABEL.text());
				break;
			case EXERCISE:
				if(isEarlyExercisable(holder)){
					if(this.position == 1 || hasLegacyAccountPermission(holder)){
						instruction.comboBoxDisplayName(Tags.EARLY_EXERCISE_LABEL.text());
					}else{
						instruction.comboBoxDisplayName(Tags.EARLY_EXERCISE_ALL_LABEL.text());
					}
				}else{
					if(this.position == 1 || hasLegacyAccountPermission(holder)){
						instruction.comboBoxDisplayName(Tags.EXERCISE_LABEL.text());
					}else{
						instruction.comboBoxDisplayName(Tags.EXERCISE_ALL_LABEL.text());
					}
				}
				break;
			case EXERCISE_PARTIAL:
				instruction.comboBoxDisplayName(isEarlyExercisable(holder) ? Tags.EARLY_EXERCISE_PARTIAL_LABEL.text() : Tags.EXERCISE_PARTIAL_LABEL.text());
				break;
			case LAPSE:
				if(this.position == 1 || hasLegacyAccountPermission(holder)){
					instruction.comboBoxDisplayName(Tags.LAPSE_LABEL.text());
				}else{
					instruction.comboBoxDisplayName(Tags.LAPSE_ALL_LABEL.text());
				}
				break;
		}
	}


	/**
	 * With nothing stored, the hint is skipped when it equals the value readFrom derived, so the
	 * current choice is not offered twice. With a stored instruction, the hint is always added.
	 */
	private void addInstruction(OptionExerciseBehavior holder, OptionExerciseInstruction currentInstruction,
								List<OptionExerciseInstruction> result, OptionExerciseInstruction hint) {
		if(currentInstruction == OptionExerciseInstruction.NONE){
			if(getValue() != hint) {
				result.add(hint);
			}
		} else {
			result.add(hint);
		}
	}

	@Override
	public OptionExerciseInstruction getChoice() {
		return (OptionExerciseInstruction)getValue();
	}

	@Override
	public void setChoice(OptionExerciseInstruction instruction) {
		setValue(instruction);
	}

	@Override
	public String getDisplayName(OptionExerciseInstruction instruction) {
		// Empty choices show as an empty string instead of a list name.
		return isEmptyChoice(instruction) ? "" : instruction.choiceListDisplayName();
	}

	@Override
	public boolean isEmptyChoice(OptionExerciseInstruction instruction) {
		if(instruction == null){
			return true;
		}
		if(instruction != OptionExerciseInstruction.NONE){
			return false;
		}
		return true;
	}

	@Override
	public Class<? extends Object> getValueClass() {
		return OptionExerciseInstruction.class;
	}
}
