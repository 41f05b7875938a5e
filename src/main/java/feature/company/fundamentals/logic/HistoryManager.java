/*
 * Keeps the current fundamentals selection and its undo/redo history. A working SearchState holds
 * the value chosen for each group. applyValueWith changes it, fills in dependent groups, pushes
 * the previously committed snapshot onto the undo stack when it differs, and notifies the
 * manager's listeners for every touched group. Undo, redo and their jump variants move committed
 * snapshots between the two stacks and copy the chosen one back into the working state through
 * restore. restore also switches the manager's record when the snapshot's record differs.
 */
package feature.company.fundamentals.logic;

import java.util.Map;
import java.util.Stack;

import feature.company.fundamentals.types.BaseFundamentalsSection;
import feature.company.fundamentals.types.FundamentalItem;
import feature.company.fundamentals.types.NewsGroup;
import feature.company.fundamentals.types.SettingItem;
import jclient.Contract2;

import jutils.StringUtils;
import twslaunch.jutils.CollectionUtils2;

public class HistoryManager {
	/**
	 * Undo depth cap: when an eleventh snapshot is pushed, the oldest one at the bottom of the
	 * stack is dropped.
	 */
	private static int MAX_HISTORY = 10;
	
	private final FundamentalsManager model;

	/**
	 * Working state that the getters read and that is edited in place; the field is final, so it
	 * is only overwritten through setValue or copyFrom.
	 */
	private final SearchState baseline;
	private final Stack<SearchState> undoStack = new Stack<SearchState>();
	private final Stack<SearchState> redoStack = new Stack<SearchState>();

	/**
	 * Last committed snapshot, compared with baseline on the next change; it is null after clear,
	 * so the next change records no undo step.
	 */
	private SearchState state;

	public Stack<SearchState> getUndoStack() {
		return undoStack;
	}
	
	public Stack<SearchState> getRedoStack() {
		return redoStack;
	}
	
	public HistoryManager(FundamentalsManager manager) {
		this.model = manager;
		this.baseline = new SearchState();
	}

	/**
	 * The section group offers the manager's selected types rather than its own fixed values.
	 */
	public FundamentalItem[] getOptions(NewsGroup type) {
		if (type == BaseFundamentalsSection.SECTION_GROUP) {
			return model.getSelectedTypes();
		}
		
		return type.getValues();
	}

	public void applyValue(NewsGroup nodeType, FundamentalItem node) {
		applyValueWith(nodeType, node, null);
	}

	public void applyValueWith(NewsGroup group, FundamentalItem item, Map<NewsGroup, FundamentalItem> fallbacks) {
		final FundamentalItem local_item = item != null ? item : group.getDefaultValue();
		
		NewsGroup[] additionalFireTypes = null;
		
		if (group != BaseFundamentalsSection.SECTION_GROUP) {
			baseline.setValue(group, local_item);
		} else {
			baseline.setValue(group, local_item);
			
			// Choosing the reports section also picks a report key by scanning the settings for
			// report types in that section. The first one is taken when neither a stored nor a
			// fallback key exists. Otherwise the one matching the stored key is taken, or the
			// fallback key when nothing is stored.
			if (local_item == BaseFundamentalsSection.REPORTS_SECTION) {
				final FundamentalItem[] settings = model.getSelectedTypes();
				
				FundamentalItem backup_FundamentalsReportNode = CollectionUtils2.isEmpty(fallbacks)
						? null
						: fallbacks.get(FundamentalsKey.REPORT_GROUP);
				
				// Neither a stored nor a fallback report node: the first matching report type is taken
				final boolean prevNode_FundamentalsReportNode_IsDefault =
						baseline.getValue(FundamentalsKey.REPORT_GROUP) == null && backup_FundamentalsReportNode == null;
				
				FundamentalsKey newFundamentalsReportNode = null;
				if (settings != null && settings.length > 0) {
					for (final FundamentalItem node : settings) {
						if (node instanceof SettingItem) {
							SettingItem newSet = (SettingItem) node;
							if (newSet.getReportType().getSection() == BaseFundamentalsSection.REPORTS_SECTION) {
								if (prevNode_FundamentalsReportNode_IsDefault) {
									newFundamentalsReportNode = new FundamentalsKey(newSet.getReportType(), model.getRecord());
									break;
								}
								FundamentalsKey prevNode = (FundamentalsKey) baseline.getValue(FundamentalsKey.REPORT_GROUP);
								if (prevNode == null && backup_FundamentalsReportNode != null) {
									prevNode = (FundamentalsKey) backup_FundamentalsReportNode;
								}
								if (prevNode != null && newSet.getReportType().equals(prevNode.getReportType())) {
									newFundamentalsReportNode = new FundamentalsKey(newSet.getReportType(), model.getRecord());
									break;
								}
							}
						}
					}
				}
				
				// With no matching report type, the call returns before any history update or
				// notification, although the section value is already set on baseline.
				if (newFundamentalsReportNode == null) {
					return;
				}
				
				additionalFireTypes = new NewsGroup[] { newFundamentalsReportNode.getGroup() };
				baseline.setValue(newFundamentalsReportNode.getGroup(), newFundamentalsReportNode);
			} else {
				// For any other section, each child group keeps its stored value unless a fallback
				// is given for it. A child whose stored value is empty gets the fallback or,
				// lacking one, the group default.
				additionalFireTypes = ((BaseFundamentalsSection) local_item).getChildGroups();
				for (final NewsGroup childNodeType : additionalFireTypes) {
					final FundamentalItem selectableNodeNextValue = fallbacks == null ? null : fallbacks.get(childNodeType);
					final FundamentalItem prevValue = baseline.getValue(childNodeType);
					
					if (StringUtils.isEmpty(prevValue) || selectableNodeNextValue != null) {
						final FundamentalItem selectableNodeValue = selectableNodeNextValue == null
							? childNodeType.getDefaultValue()
							: selectableNodeNextValue;
						
						baseline.setValue(childNodeType, selectableNodeValue);
					}
				}
			}
		}
		
		baseline.setContext(model.getRecord());
		// Only a real change pushes the previous snapshot. The first change after construction or
		// clear pushes nothing, because state is null.
		if (state != null && !state.equals(baseline)) {
			undoStack.push(state);
			if (undoStack.size() > MAX_HISTORY) {
				undoStack.remove(0);
			}
		}
		state = baseline.copy();
		// Any new change discards the redo branch.
		redoStack.clear();
		
		// Listeners for the changed group fire first, then those of each dependent group.
		model.notifyListeners(group.getEventKey());
		if (additionalFireTypes != null) {
			for (int i=0; i < additionalFireTypes.length; i++) {
				model.notifyListeners(additionalFireTypes[i].getEventKey());
			}
		}
	}

	/**
	 * Needs an explicitly stored section; when none is stored, the result is false.
	 */
	public boolean isRootDefault() {
		final FundamentalItem rootRawValue = getStoredValue(BaseFundamentalsSection.SECTION_GROUP);
		return rootRawValue != null
			&& rootRawValue.equals(BaseFundamentalsSection.SECTION_GROUP.getDefaultValue());
	}

	public FundamentalItem getStoredValue(NewsGroup type) {
		return baseline.getValue(type);
	}

	public SearchState snapshot() {
		return baseline.copy();
	}

	public BaseFundamentalsSection getRootType() {
		return baseline.getRoot();
	}
	
	public BaseFundamentalsSection getRootGroup() {
		return getRootType().getCategory();
	}

	/**
	 * Marks the current working values as committed without touching either stack, so the next
	 * change is compared against them.
	 */
	public void markSaved() {
		state = baseline.copy();
	}

	/**
	 * Depends only on the working state's licensed-section check and on the manager holding the
	 * licensed section, not on the stacks.
	 */
	public boolean hasPendingChanges() {
		return baseline.isNodeEnabled()
			&& model.hasSection(BaseFundamentalsSection.LICENSED_SECTION);
	}

	public void clear() {
		state = null;
		undoStack.clear();
		redoStack.clear();
	}

	public boolean canUndo() {
		return !undoStack.isEmpty();
	}

	public boolean canRedo() {
		return !redoStack.isEmpty();
	}
	
	/**
	 * The committed snapshot moves onto the redo stack, and the popped one becomes both the
	 * committed and the working state.
	 */
	public void undo() {
		if (undoStack.isEmpty()) {
			return;
		}

		SearchState restoredState = undoStack.pop();
		if (state != null) {
			redoStack.push(state);
		}
		state = restoredState;
		restore(restoredState);
	}

	public void redo() {
		if (redoStack.isEmpty()) {
			return;
		}

		SearchState restoredState = redoStack.pop();
		if (state != null) {
			undoStack.push(state);
		}
		state = restoredState;
		restore(restoredState);
	}

	/**
	 * Pops snapshots until one equals target, moving each skipped snapshot onto the redo stack.
	 * The working state from before the call goes onto the redo stack last, so a single redo
	 * returns to it. If target is never found, the undo stack ends empty and baseline is left
	 * unchanged.
	 */
	public void undoUntil(SearchState target) {
		final SearchState beforeState = baseline.copy();

		while (!undoStack.isEmpty()) {
			SearchState currentState = undoStack.pop();
			state = currentState;
			if (target.equals(currentState)) {
				if (beforeState != null) {
					redoStack.push(beforeState);
				}
				restore(currentState);
				return;
			}

			if (state != null) {
				redoStack.push(state);
			}
		}
	}

	/**
	 * Works like undoUntil with the stacks swapped; the working state from before the call goes
	 * onto the undo stack last.
	 */
	public void redoUntil(SearchState target) {
		SearchState startRedo = baseline.copy();

		while (!redoStack.isEmpty()) {
			SearchState targetRedo = redoStack.pop();
			state = targetRedo;

			if (target.equals(targetRedo)) {
				if (startRedo != null) {
					undoStack.push(startRedo);
				}
				restore(targetRedo);
				return;
			}

			if (state != null) {
				undoStack.push(state);
			}
		}
	}

	/**
	 * The record is compared by identity and switched before the values are copied. Section
	 * listeners fire only if the section or the record changed. The child-group listeners of the
	 * restored section, or of the default section when none is stored, always fire.
	 */
	private void restore(SearchState state) {
		final Contract2 oldRecord = baseline.getContext();

		final FundamentalItem item = baseline.getValue(BaseFundamentalsSection.SECTION_GROUP);
		final FundamentalItem restoredItem = state.getValue(BaseFundamentalsSection.SECTION_GROUP);
		
		if (oldRecord != state.getContext()) {
			model.setRecord(state.getContext());
		}
		
		baseline.copyFrom(state);
		
		if (item != restoredItem || oldRecord != state.getContext()) {
			model.notifyListeners(BaseFundamentalsSection.SECTION_GROUP.getEventKey());
		}

		FundamentalItem selectedType = restoredItem != null
			? restoredItem
			: BaseFundamentalsSection.SECTION_GROUP.getDefaultValue();
		final NewsGroup nodes[] = ((BaseFundamentalsSection)selectedType).getChildGroups();
		if (nodes != null) {
			for (int i=0; i < nodes.length; i++) {
				model.notifyListeners(nodes[i].getEventKey());
			}
		}
	}
}
