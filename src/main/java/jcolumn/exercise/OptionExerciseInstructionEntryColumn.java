/*
 * Shows, edits and explains an option-exercise instruction for each order row in a table column. A
 * cell's value comes from the instruction attribute. When that is empty on an exercise row, it
 * comes from the shared holder, which is first loaded with the row's position and order;
 * renderLabel and getToolTipText load the holder the same way before reading its default
 * instruction. Most paths branch on whether OptionExerciseDeltaColumn.getSettings() returns a
 * non-null array, and only then are the exercise-row checks and the dedicated CellRenderer used.
 * Editing uses an editor made in onEditorCreated, bound in updateTextField and given its context
 * and order in applyValue.
 */
package jcolumn.exercise;

import feature.optionexercise.columns.OptionExerciseInstructionEditor;
import feature.optionexercise.data.ExerciseCellContext;
import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.OptionExerciseMode;
import feature.optionexercise.instruction.OptionExerciseBehavior;
import feature.optionexercise.instruction.OptionExerciseInstruction;

import feature.details.common.AttributeHelper;
import feature.font.FontRegistry;
import feature.font.FontType;
import feature.market.ISizeDisplay;

import norrivio.Attribute;
import norrivio.attribs.exercise.OptionExerciseInstructionHolder;
import norrivio.attribs.exercise.OptionExerciseSuggestion;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.AttributeColumn;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.composite.ColumnFilter;

import jfix.CacheFactory;
import jfix.FixOptionExercise;
import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.TextRenderer;

import veldaren.plaf.ColorTransforms;

import jutils.ColorPalette;
import jutils.StringUtils;

import qmor.BoxPainter;

import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.jutils.CollectionUtils2;

public class OptionExerciseInstructionEntryColumn extends AttributeColumn {
	public static final ColumnFilter COLUMN_FILTER = new InstructionColumnFilter();
	/**
	 * Null until onEditorCreated runs; updateTextField and applyValue dereference it, so they
	 * depend on that call having happened first.
	 */
	private transient OptionExerciseInstructionEditor editor;
	/**
	 * Set in initialize and shared by every row, so each caller must set the position and order
	 * before reading an instruction or quantity from it.
	 */
	private transient OptionExerciseInstructionHolder holder;
	/**
	 * Created on first need in getToolTipText and then reused to measure a cell's text width with
	 * the table font.
	 */
	private transient JLabel measureLabel;
	/**
	 * Cached on the first getRendererFor call made while settings are present, then returned for
	 * every cell.
	 */
	private transient CellRenderer renderer;

	@SuppressWarnings("unchecked")
	private Attribute<OptionExerciseInstruction> getInstructionAttribute() {
		// The attribute handed to super is the holder instance, and this cast assumes its values
		// are OptionExerciseInstruction.
		return (Attribute<OptionExerciseInstruction>)getAttribute();
	}

	public OptionExerciseInstructionEntryColumn() {
		super(OptionExerciseInstructionHolder.instance, ColumnType.OPTION_EXERCISE_INSTRUCTION);
		setWidth(85);
		setForeground2(Color.WHITE);
	}

	@Override
	public void initialize(ClientContext clientContext, Layout layout, int sortPosition) {
		super.initialize(clientContext, layout, sortPosition);
		// Until this runs, holder is null and every settings path that loads it would fail.
		holder = (OptionExerciseInstructionHolder)AttributeHelper.findAttribute(OptionExerciseInstructionHolder.instance);
	}
	@Override
	public TableCellRenderer getRendererFor(CellContext context) {
		TableCellRenderer tableCellRenderer = this.renderer;
		// With no settings and nothing cached yet, this returns null instead of a renderer.
		if (OptionExerciseDeltaColumn.getSettings() != null) {
			if (tableCellRenderer == null) {
				tableCellRenderer = renderer = new CellRenderer();
			}
		}
		return tableCellRenderer;
	}

	@Override
	protected void renderLabel(Component component, boolean isEditor, OrderRow row, Object value) {
		StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		super.renderLabel(component, isEditor, row, value);
		Order order = getOrder(row);
		// With settings, the CellRenderer reset below runs first, and the JLabel test then
		// replaces this check.
		boolean b = component instanceof CellRenderer;
		if (settings != null) {
			if (b) {
				final CellRenderer renderer = (CellRenderer)component;
				// One renderer paints every cell, so the button look, hover state and icon left by
				// the previous row are cleared here.
				renderer.editorLikeView(false);
				renderer.mouseOverColumn(false);
				renderer.setIcon(null);
			}
			b = component instanceof JLabel;
		}
		if (!b) {
			return;
		}
		final JLabel label = (JLabel)component;
		label.setIcon(null);
		boolean b2 = order instanceof OptionExerciseBehavior;
		if (settings != null) {
			if (!b2) {
				return;
			}
			b2 = row instanceof ExerciseRow;
		}
		if (!b2) {
			return;
		}
		final OptionExerciseBehavior exercisable = (OptionExerciseBehavior)order;
		// Default, exercise-blocked or restricted behaviors keep the text super wrote and get no
		// icon, prompt or fallback text.
		boolean b3 = OptionExerciseBehavior.isDefaultInstance(exercisable);
		if (settings != null) {
			if (b3) {
				return;
			}
			b3 = exercisable.isExerciseBlocked();
			if (b3) {
				return;
			}
			b3 = exercisable.isRestricted();
		}
		if (b3) {
			return;
		}
		Object o = exercisable.getMode();
		if (settings != null) {
			// The holder is shared by all rows, so it is loaded with this row's position and
			// order before its default instruction is read.
			this.holder.setPosition(((ExerciseRow) row).getPosition());
			this.holder.isExercisable(exercisable);
			// Only EARLY_NOTIFY with a suggested EXERCISE_DIVIDENDS and no default instruction
			// from the holder asks the user for input; every other case goes on with the holder's
			// default instruction.
			if (o == OptionExerciseMode.EARLY_NOTIFY) {
				o = exercisable.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
				if (o == OptionExerciseInstruction.EXERCISE_DIVIDENDS) {
					o = this.holder.getDefaultInstruction();
					if (o == OptionExerciseInstruction.NONE) {
						// the renderer is painted like an editor button instead of showing text
						if (component instanceof CellRenderer) {
							final CellRenderer renderer2 = (CellRenderer)component;
							renderer2.editorLikeView(true);
							renderer2.mouseOverColumn(this.isHovered());
							return;
						}
						// A plain label shows the prompt in the notice colour, but only when the
						// holder says this behavior is shown.
						if (!OptionExerciseInstructionHolder.instance.isShown(exercisable)) {
							return;
						}
						label.setText(Tags.EXERCISE_DIVIDENDS_PROMPT.getText());
						component.setForeground(ColorPalette.NOTICE_FOREGROUND);
						return;
					}
					o = this.holder.getDefaultInstruction();
				}
				else {
					o = this.holder.getDefaultInstruction();
				}
			}
			else {
				o = this.holder.getDefaultInstruction();
			}
		}
		final OptionExerciseInstruction instruction = (OptionExerciseInstruction) o;
		// When super already wrote text and an instruction exists, only the suggestion icon is
		// decided and the text stays as it is.
		if (StringUtils.hasText(label.getText()) && settings != null && instruction != OptionExerciseInstruction.NONE) {
			this.updateIcon(exercisable.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE), instruction, label);
			return;
		}
		// The fallback text and colour apply only when there is no instruction and the holder
		// reports the behavior as shown.
		if (instruction == OptionExerciseInstruction.NONE && OptionExerciseInstructionHolder.instance.isShown(exercisable)) {
			label.setText(Tags.NO_INSTRUCTION_TEXT.getText());
			component.setForeground(ColorPalette.NO_INSTRUCTION_FOREGROUND);
		}
	}

	// Shows the suggestion icon when the chosen instruction fits the suggested one.
	private void updateIcon(OptionExerciseInstruction suggestion, OptionExerciseInstruction instruction, JLabel label) {
		final StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		// The switch map turns the suggestion's ordinal into a group number. Only groups 1 and 2
		// can set the icon; any other group returns and leaves the label unchanged.
		switch (OptionExerciseSwitchMap.INSTRUCTION[suggestion.ordinal()]) {
		case 1: {
			boolean matches = instruction == OptionExerciseInstruction.LAPSE;
			if (settings != null && !matches) {
				matches = instruction == OptionExerciseInstruction.DO_NOTHING;
			}
			if (!matches) {
				return;
			}
			label.setIcon(Icons.SUGGESTION_MATCH.get());
			// Without settings, control falls to the group 2 test. An instruction that matched as
			// LAPSE is not EXERCISE, so that test returns and the icon set here stays.
			if (settings == null) {
				break;
			}
			return;
		}
		case 2:
			break;
		default:
			return;
		}
		boolean matches = instruction == OptionExerciseInstruction.EXERCISE;
		// With settings, group 2 accepts EXERCISE, DO_NOTHING, EXERCISE_DIVIDENDS and the three
		// partial instructions; without them, it accepts only EXERCISE.
		if (settings != null) {
			matches = matches
					|| instruction == OptionExerciseInstruction.DO_NOTHING
					|| instruction == OptionExerciseInstruction.EXERCISE_DIVIDENDS
					|| instruction == OptionExerciseInstruction.EXERCISE_PARTIAL
					|| instruction == OptionExerciseInstruction.LAPSE_PARTIAL
					|| instruction == OptionExerciseInstruction.HOLD_PARTIAL;
		}
		if (!matches) {
			return;
		}
		label.setIcon(Icons.SUGGESTION_MATCH.get());
	}

	@Override
	public Object extractValue(OrderRow row) {
		final StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		// A stored attribute value always wins; the holder is asked only when that value is null,
		// and only for non-default behaviors on exercise rows.
		final Object o = super.extractValue(row);
		if (settings != null) {
			if (o == null) {
				final Order order = this.getOrder(row);
				if (order instanceof OptionExerciseBehavior) {
					if (row instanceof ExerciseRow) {
						final OptionExerciseBehavior instruction = (OptionExerciseBehavior)order;
						if (!OptionExerciseBehavior.isDefaultInstance(instruction)) {
							this.holder.setPosition(((ExerciseRow) row).getPosition());
							this.holder.isExercisable(instruction);
							// The holder works out the instruction from the order's key and the
							// order, after being loaded with this row's position.
							return this.holder.getInstructionFor(order.getKey(), order);
						}
					}
				}
			}
		}
		return o;
	}

	@Override
	protected void onEditorCreated() {
		// The editor wraps the same holder attribute the column was built with, so edits and
		// displayed values share one holder.
		this.editor = new OptionExerciseInstructionEditor((OptionExerciseInstructionHolder)this.getAttribute());
		this.setCellEditor(new MiscCellEditor(this.editor, false));
	}

	@Override
	public void updateTextField(CellContext context, Object value, Component component, boolean isTableCellEditor) {
		final StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		// The value passed in is the row itself, not a cell value.
		final OrderRow row = (OrderRow)value;
		final Order order = this.getOrder(row);
		boolean b = order instanceof OptionExerciseBehavior;
		if (settings != null) {
			if (b) {
				b = (row instanceof ExerciseRow);
			}
		}
		// With settings, only exercise rows carrying an OptionExerciseBehavior are bound; every
		// other case, and every call without settings, logs an unexpected-order warning.
		if (b) {
			this.editor.bind((OptionExerciseBehavior)order, ((ExerciseRow)row).getPosition());
			this.editor.loadOrder(order);
			if (settings != null) {
				return;
			}
		}
		StringUtils.warn("Unexpected order:" + order);
	}
	@Override
	public void applyValue(CellContext context, Object value, Object pValue) {
		StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		final OrderRow row = (OrderRow)value;
		final Order order = this.getOrder(row);
		boolean b = context instanceof ExerciseCellContext;
		if (settings != null) {
			if (b) {
				// The accepts call casts the value to ExerciseRow, and when the context rejects
				// the row for this column and the editor's filter, nothing at all is applied.
				b = ((ExerciseCellContext)context).accepts((ExerciseRow)value, this, this.editor.getFilter());
				if (!b) {
					return;
				}
			}
			b = (context instanceof ExerciseCellContext);
		}
		if (settings != null) {
			if (b) {
				this.editor.setContext((ExerciseCellContext)context);
			}
			this.editor.setOrder(order);
			b = (order instanceof OptionExerciseBehavior);
		}
		if (b) {
			// With settings, the order is marked dirty only when its instruction attribute holds
			// something other than NONE; for example, a NONE instruction leaves the order clean.
			if (settings == null || order.getAttributes().getValue(this.getInstructionAttribute(), OptionExerciseInstruction.NONE) != OptionExerciseInstruction.NONE) {
				order.setDirty(true);
			}
		}
		if (!b || settings == null) {
			StringUtils.warn("Unexpected set-value for order:" + order);
		}
		// When StringUtils reports settings as not ready, a new one-element array is passed to
		// OptionExerciseDeltaColumn.setSettings.
		if (!StringUtils.isSettingsReady()) {
			OptionExerciseDeltaColumn.setSettings(new StringUtils[1]);
		}
	}
	
	@Override
	public String getIdentifier(CellContext context) {
		// The column tag is set on every call, before super builds the identifier.
		setTag(Tags.EXERCISE_INSTRUCTION_COLUMN);
		return super.getIdentifier(context);
	}
	
	@Override
	public String getToolTipText(CellContext context, Object value, MouseEvent event) {
		String toolTipText = null;
		boolean skipDefault = false;
		final OrderRow row = (OrderRow)value;
		final Order order = this.getOrder(row);
		final StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
		boolean b = order instanceof OptionExerciseBehavior;
		// Each break out of this block keeps whatever tip has been chosen so far and moves on to
		// the default and text-overflow handling after it.
		resolve: {
			if (settings != null) {
				if (!b) {
					break resolve;
				}
				b = (row instanceof ExerciseRow);
			}
			if (!b) {
				break resolve;
			}
			final ExerciseRow position = (ExerciseRow)row;
			final OptionExerciseBehavior behavior = (OptionExerciseBehavior)order;
			boolean b2 = OptionExerciseBehavior.isDefaultInstance(behavior);
			if (settings != null) {
				if (b2) {
					break resolve;
				}
				b2 = behavior.isExerciseBlocked();
			}
			// With settings, b2 is true here only for a blocked behavior. Its mode's group 1 or 2
			// selects the suggestion, and any other mode gives no specific tip.
			if (b2) {
				Object o = OptionExerciseSwitchMap.MODE;
				if (settings != null) {
					switch (((int[])o)[behavior.getMode().ordinal()]) {
					case 1:
					case 2:
						o = behavior.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE);
						break;
					default:
						break resolve;
					}
				}
				final OptionExerciseInstruction suggestion = (OptionExerciseInstruction)o;
				// Since the behavior is blocked on this path, group 3 becomes index 1 and shows
				// BLOCKED_TIP, group 4 shows the blocked-suggestion tip, and groups 5 and 6 show
				// the blocked auto-exercise tip, but only for auto-exercise positions.
				int index = OptionExerciseSwitchMap.INSTRUCTION[suggestion.ordinal()];
				if (settings != null) {
					switch (index) {
					case 3:
						index = behavior.isExerciseBlocked() ? 1 : 0;
						break;
					case 4:
						if (behavior.isExerciseBlocked()) {
							toolTipText = StringUtils.toHtml(Tags.BLOCKED_SUGGESTION_TIP.getText());
						}
						break resolve;
					case 5:
					case 6: {
						boolean useAlternate = position.isAutoExercise();
						if (settings != null) {
							if (!useAlternate) {
								break resolve;
							}
							useAlternate = behavior.isExerciseBlocked();
						}
						toolTipText = StringUtils.toHtml(!useAlternate ? Tags.AUTO_EXERCISE_TIP.getText() : Tags.AUTO_EXERCISE_BLOCKED_TIP.getText());
						break resolve;
					}
					default:
						break resolve;
					}
				}
				if (index != 0) {
					toolTipText = StringUtils.toHtml(Tags.BLOCKED_TIP.getText());
				}
				break resolve;
			}
			// The holder is loaded for this row before its default instruction is read.
			holder.setPosition(position.getPosition());
			holder.isExercisable(behavior);
			final OptionExerciseInstruction instruction = holder.getDefaultInstruction();
			Object current = behavior.getMode();
			if (settings != null) {
				// This matches renderLabel's prompt case, plus no stored instruction. It asks for
				// input with the remaining seconds when the behavior is shown, and otherwise
				// suppresses every fallback tip.
				if (current == OptionExerciseMode.EARLY_NOTIFY
						&& behavior.getAttributes().getValue(OptionExerciseSuggestion.INSTANCE, OptionExerciseInstruction.NONE) == OptionExerciseInstruction.EXERCISE_DIVIDENDS
						&& behavior.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE) == OptionExerciseInstruction.NONE
						&& instruction == OptionExerciseInstruction.NONE) {
					if (OptionExerciseInstructionHolder.instance.isShown(behavior)) {
						toolTipText = Tags.INSTRUCTION_NEEDED_TIP.format(new String[]{behavior.getRemainingSeconds()});
					}
					else {
						skipDefault = true;
					}
					break resolve;
				}
				// A stored instruction other than NONE counts as already submitted, and its tip
				// also carries the remaining seconds.
				current = behavior.getAttributes().getValue(OptionExerciseInstructionHolder.instance, OptionExerciseInstruction.NONE);
				if (current != OptionExerciseInstruction.NONE) {
					toolTipText = Tags.INSTRUCTION_SUBMITTED_TIP.format(new String[]{behavior.getRemainingSeconds()});
					break resolve;
				}
			}
			// From here the tip describes the holder's default instruction, chosen by its
			// switch-map group; only some groups go on to the child-order note.
			if (current == OptionExerciseInstruction.NONE && instruction != OptionExerciseInstruction.NONE) {
				boolean checkChildren = false;
				switch (OptionExerciseSwitchMap.INSTRUCTION[instruction.ordinal()]) {
				case 1: {
					if (settings != null) {
						if (OptionExerciseInstructionHolder.instance.isShown(behavior)) {
							toolTipText = Tags.SHOWN_DEFAULT_TIP.getText();
							break;
						}
						skipDefault = true;
					}
					else {
						skipDefault = OptionExerciseInstructionHolder.instance.isShown(behavior);
						toolTipText = Tags.DEFAULT_INSTRUCTION_TIP.getText();
					}
					break;
				}
				case 2:
					toolTipText = Tags.DEFAULT_INSTRUCTION_TIP.getText();
					break;
				case 7:
					toolTipText = Tags.DIRECT_INSTRUCTION_TIP.getText();
					checkChildren = true;
					break;
				case 8:
					toolTipText = Tags.SECONDARY_INSTRUCTION_TIP.getText();
					checkChildren = true;
					break;
				case 9:
				case 10:
				case 11: {
					// Partial groups list quantities; formatValue shows a non-positive quantity as
					// not available. In EARLY_EXERCISE mode with a positive hold quantity, three
					// quantities are listed; otherwise two are.
					final ISizeDisplay marketData = this.holder.getMarketData();
					if (behavior.getMode() == OptionExerciseMode.EARLY_EXERCISE) {
						final int holdQuantity = this.holder.getHoldQuantity();
						if (StringUtils.isPositive(holdQuantity)) {
							toolTipText = Tags.PARTIAL_WITH_HOLD_TIP.format(new String[]{this.formatValue(marketData, this.holder.getExerciseQuantity()), this.formatValue(marketData, this.holder.getLapseQuantity()), this.formatValue(marketData, holdQuantity)});
							// With settings, the child note is checked when either the exercise or
							// the lapse quantity is positive.
							boolean hasQuantity = StringUtils.isPositive(this.holder.getExerciseQuantity());
							if (settings != null && !hasQuantity) {
								hasQuantity = StringUtils.isPositive(this.holder.getLapseQuantity());
							}
							checkChildren = hasQuantity;
						}
					}
					final boolean blank = StringUtils.isBlank(toolTipText);
					if (settings != null) {
						if (blank) {
							toolTipText = Tags.PARTIAL_TIP.format(new String[]{this.formatValue(marketData, this.holder.getExerciseQuantity()), this.formatValue(marketData, this.holder.getLapseQuantity())});
							checkChildren = true;
						}
					}
					else {
						checkChildren = blank;
					}
					break;
				}
				default:
					break;
				}
				if (checkChildren) {
					// a single child order adds a note on its state
					final List<Order> children = behavior.getChildren();
					// With settings, a null or empty child list ends here; otherwise the size is
					// used, so only exactly one child gets a note.
					int count = CollectionUtils2.isEmpty(children) ? 1 : 0;
					if (settings != null) {
						if (count != 0) {
							break resolve;
						}
						count = children.size();
					}
					if (count != 1) {
						break resolve;
					}
					final Order child = children.get(0);
					Tag tag = null;
					stateCheck: {
						// With settings, only a child of EXERCISE type is checked. Its state F
						// adds the F note, and state D adds the D note.
						if (settings != null && child.getAttributes().getExerciseType() != FixOptionExercise.EXERCISE) {
							break stateCheck;
						}
						final CacheFactory state = child.getStateCache().getStateFor(child);
						CacheFactory expected = FixOrderState.F;
						if (settings != null) {
							if (state == expected) {
								tag = Tags.CHILD_STATE_F_NOTE;
								break stateCheck;
							}
							expected = FixOrderState.D;
						}
						if (state == expected) {
							tag = Tags.CHILD_STATE_D_NOTE;
						}
					}
					if (tag != null) {
						// An HTML tip with its closing tag after index 0 loses that tag and
						// anything after it. For example, "<html>Tip</html>" becomes
						// "<html>Tip<br>note<br>"; any other tip gets the note on a new line.
						final int lastIndexOf = toolTipText.toLowerCase().lastIndexOf("</html>");
						if (settings != null && lastIndexOf > 0) {
							toolTipText = new StringBuilder(toolTipText.substring(0, lastIndexOf)).append("<br>").append(tag.getText()).append("<br>").toString();
						}
						else {
							toolTipText = toolTipText + "\n" + tag.getText();
						}
					}
				}
			}
			else if (!skipDefault && instruction == OptionExerciseInstruction.NONE && OptionExerciseInstructionHolder.instance.isShown(behavior)) {
				// Reached when the holder has no default instruction, nothing suppressed the
				// fallback, and the behavior is shown.
				toolTipText = Tags.INSTRUCTION_NEEDED_TIP.format(new String[]{behavior.getRemainingSeconds()});
			}
		}
		boolean b4 = skipDefault;
		if (settings != null) {
			// A suppressed tip is returned as it is, even null, without asking super or checking
			// for overflowing text.
			if (b4) {
				return toolTipText;
			}
			if (StringUtils.isBlank(toolTipText)) {
				toolTipText = super.getToolTipText(context, row, event);
			}
			b4 = StringUtils.isBlank(toolTipText);
		}
		// With no tip left, the full cell text becomes the tip when it is wider than the column.
		// For example, text measuring 120 pixels in an 85-pixel column.
		if (b4) {
			// without a tooltip, show the full value when it does not fit the column
			final int width = this.getWidth();
			final Object rawValue = this.extractValue(row);
			boolean b5 = rawValue instanceof String;
			if (settings != null) {
				if (!b5) {
					return toolTipText;
				}
				b5 = StringUtils.hasText((String)rawValue);
			}
			if (b5) {
				if (settings != null) {
					if (!(context instanceof BlotterComponent)) {
						return toolTipText;
					}
				}
				// With settings, the context has already been checked as a BlotterComponent; the
				// text is measured in that table's font.
				final CustomTable table = ((BlotterComponent)context).getTable();
				if (table != null) {
					JLabel measureLabel = this.measureLabel;
					if (settings != null) {
						if (measureLabel == null) {
							this.measureLabel = new JLabel();
						}
						this.measureLabel.setFont(table.getFont());
						this.measureLabel.setText((String)rawValue);
						measureLabel = this.measureLabel;
					}
					final Object preferredSize = measureLabel.getPreferredSize();
					if (settings != null) {
						if (((Dimension)preferredSize).width > width) {
							toolTipText = (String)rawValue;
						}
					}
					else {
						toolTipText = (String)preferredSize;
					}
				}
			}
		}
		return toolTipText;
	}

	private String formatValue(ISizeDisplay formatValue, int quantity) {
		// Zero and negative quantities both show the not-available text; only positive ones go
		// through the size formatter.
		return StringUtils.isPositive(quantity) ? formatValue.format(quantity) : Tags.NOT_AVAILABLE.getText();
	}

	/**
	 * An icon renderer that, when editorLikeView is set, draws a gradient or hover-coloured button
	 * with a small box at its right edge over the normal text. renderLabel sets both flags for
	 * each row before painting.
	 */
	private static class CellRenderer extends TextRenderer.IconRenderer {
		private boolean m_editorLikeView;
		private boolean m_mouseOverColumn;

		private CellRenderer() {}

		public void editorLikeView(boolean editorLikeView) {
			m_editorLikeView = editorLikeView;
		}
		public void mouseOverColumn(boolean mouseOverColumn) {
			m_mouseOverColumn = mouseOverColumn;
		}

		@Override
		public void paint(Graphics g) {
			// The normal label is painted first, so the button drawn below covers it.
			super.paint(g);
			Color color = ColorTransforms.getColor("MosaicUIColors.oeButtonGradientFrom");
			StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
			Color color2 = ColorTransforms.getColor("MosaicUIColors.oeButtonGradientTo");
			if (m_editorLikeView) {
				Object o = color;
				// With settings, both gradient colours must be present, or nothing beyond the
				// normal label is drawn.
				if (settings != null) {
					if (o == null) {
						return;
					}
					o = color2;
				}
				if (o != null) {
					final Graphics2D g2 = (Graphics2D)g;
					final Rectangle clipBounds = g.getClipBounds();
					// The four names all refer to this one rectangle. It is moved to the local
					// origin and inset by one pixel on each side; for example, an 85 by 20 cell
					// becomes x 1, y 1, width 83, height 18.
					final Rectangle bounds = this.getBounds();
					final Rectangle rectangle = bounds;
					final Rectangle rectangle2 = bounds;
					final Rectangle rectangle3 = bounds;
					final Rectangle rectangle4 = bounds;
					final int n = 0;
					rectangle3.x = n;
					rectangle2.y = (rectangle4.x = n);
					bounds.y++;
					rectangle.height -= 2;
					bounds.x++;
					bounds.width -= 2;
					final Color color3 = g2.getColor();
					// With settings, a hovered column fills in solid dark gray and skips the
					// gradient; otherwise a vertical gradient runs down the middle of the narrower
					// of the clip and the bounds.
					fill: {
						gradient: {
							if (settings != null) {
								if (!m_mouseOverColumn) {
									break gradient;
								}
								g2.setColor(Color.DARK_GRAY);
							}
							if (settings != null) {
								break fill;
							}
						}
						final GradientPaint gradientPaint = new GradientPaint(Math.min(clipBounds.width, bounds.width) / 2, bounds.y, color, Math.min(clipBounds.width, bounds.width) / 2, bounds.y + bounds.height, color2);
						g2.setPaintMode();
						g2.setPaint(gradientPaint);
					}
					// The fill stops short of the right edge by eight font-scaled units; for
					// example, with a scale of 8 and width 83, it is 75 pixels wide.
					final int n2 = 0 + bounds.width - FontRegistry.scale(8, FontType.ORDER_ENTRY.font());
					g2.fillRect(0, bounds.y + 2, n2, bounds.y + bounds.height - 3);
					final int n3 = bounds.height - 1;
					// A square with sides of height minus one is drawn flush with the right edge;
					// for example, height 18 gives a 17-pixel box at x 67.
					BoxPainter.paint(g2, Color.WHITE, bounds.x + bounds.width - n3, bounds.y + 1, n3, n3, Color.BLACK, Color.LIGHT_GRAY, null);
					// The colour saved before filling is restored, and setColor also replaces the
					// gradient paint left on the Graphics.
					g2.setColor(color3);
				}
			}
		}
	}
}
