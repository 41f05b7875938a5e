/*
 * Base for one numeric filter row in the allocation tool. It builds a title panel, a combo
 * choosing greater-than, less-than or in-the-range, and lower and upper double fields, all
 * registered with the owning AllocationToolPanel. Subclasses only copy these inputs to and from an
 * AllocationRowState, while applyTo here turns them into filters on an AllocationToolDocument.
 * getCondition maps the combo index to a FilterCondition and is used by visibility, saving and
 * applying alike, so the item order in the combo model carries meaning throughout.
 */
package jfa.allocations.tool.win;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jfa.allocations.tool.AllocationToolDocument;
import jfa.allocations.tool.AllocationToolFilter$FilterCondition;
import jfa.allocations.tool.AllocationToolFilter$FilterType;

import talnozo.Fraction;

import veldaren.KeyHandler;

import jutils.StringUtils;

import trader.common.document.JtsTextField;
import trader.common.tag.Tags;

abstract class ConditionFilterRow {
    private final JPanel titlePanel;

    /**
     * With a nonzero primary flag this holds the marker label for icon rows and null for rows
     * built without an icon.
     */
    private final JLabel iconLabel;

    private final boolean hasIcon;
    protected final KeyHandler<String> typeCombo;

    private final DefaultComboBoxModel<String> comboModel;

    /**
     * Separator between the two bound fields; updateVisibility shows it only for the range
     * condition.
     */
    private JLabel rangeLabel;

    /**
     * Wrapper the owner builds around the row's input panel, handed out through getContentPanel.
     */
    private JPanel contentPanel;

    private final AllocationToolFilter$FilterType filterType;
    protected final JtsTextField fromField;
    protected final JtsTextField toField;
    final AllocationToolPanel owner;

    /**
     * Rows without an icon, such as the percentage-NLV row, enter through this constructor.
     */
    private ConditionFilterRow(AllocationToolPanel owner, AllocationToolFilter$FilterType type, String s) {
        this(owner, type, s, false);
    }

    private ConditionFilterRow(AllocationToolPanel owner, AllocationToolFilter$FilterType filterType, String s, boolean withIcon) {
        this.owner = owner;
        int flag = AllocationToolPanel.primaryFlag();
        this.filterType = filterType;
        hasIcon = withIcon;
        titlePanel = AllocationToolPanel.createTitlePanel(new JLabel(s), "East");

        // The item order fixes each index's meaning: 0 is greater-than, 1 is less-than and 2 is
        // in-the-range. getCondition and every subclass's readFrom rely on it, and the surrounding
        // spaces only pad the labels.
        comboModel = new DefaultComboBoxModel<>(new String[]{" " + Tags.GREATER_THAN.text() + " ",
                " " + Tags.LESS_THAN.text() + " ", " " + Tags.IN_THE_RANGE.text() + " "});
        typeCombo = new KeyHandler<>(comboModel);
        AllocationToolPanel.registerInput(owner, typeCombo);
        // AccessPredicate receives this row and the owner, and is notified on each action event
        // the combo fires.
        typeCombo.addActionListener(new AccessPredicate(this, owner));

        JLabel label = new JLabel(Tags.RANGE_SEPARATOR.text());
        if (flag != 0) {
            rangeLabel = label;
            // Pads the separator by 5 owner-scaled units on the left and right, with 0 above and
            // below.
            rangeLabel.setBorder(BorderFactory.createEmptyBorder(0, owner.scale(5), 0, owner.scale(5)));

            label = withIcon ? new JLabel(StringUtils.MARKER) : null;
        }
        iconLabel = label;

        // Both fields are created for double input; setColumns(7) below then sets their preferred
        // width.
        fromField = JtsTextField.createDouble(12, false);
        AllocationToolPanel.registerInput(owner, fromField);
        toField = JtsTextField.createDouble(12, false);
        AllocationToolPanel.registerInput(owner, toField);
        fromField.setColumns(7);
        toField.setColumns(7);

        // The layout order is combo, 10-unit spacer, lower field, separator, upper field; icon
        // rows then append a 5-unit spacer and the marker label.
        JPanel panel = AllocationToolPanel.createRowPanel(0);
        panel.add(typeCombo);
        panel.add(owner.createSpacer(10));
        panel.add(fromField);
        panel.add(rangeLabel);
        panel.add(toField);

        if (flag != 0) {
            if (withIcon) {
                panel.add(owner.createSpacer(5));
                panel.add(iconLabel);
                // Adds this row to the owner's collection of icon rows.
                AllocationToolPanel.getIconRows(owner).add(this);
            }

            contentPanel = AllocationToolPanel.createContentPanel(panel);

            // Runs last, once the fields, separator and content panel exist. The combo starts on
            // its first entry, greater-than, so under a zero secondary flag the upper field and
            // separator begin hidden.
            updateVisibility();
        }
    }

    /**
     * Adds at most one filter to doc and returns whether the inputs were acceptable. Under a zero
     * secondary flag, a range needs two valid numbers with from <= to and goes to addRangeFilter.
     * Greater-than and less-than need a valid lower number and go to addFilter. Any other
     * condition returns true with no filter. For example, a range of 10 to 5 returns false and
     * adds nothing.
     */
    private boolean applyTo(AllocationToolDocument doc) {
        int success = 1;
        String fromText = StringUtils.notNull(fromField.getText()).trim();
        int flag = AllocationToolPanel.secondaryFlag();
        String toText = StringUtils.notNull(toField.getText()).trim();
        AllocationToolFilter$FilterCondition condition = getCondition();

        String text = fromText;
        if (flag == 0) {
            if (StringUtils.isEmpty(text)) {
                int empty = StringUtils.isEmpty(toText) ? 1 : 0;
                if (flag != 0)
                    return empty != 0;

                // nothing entered: the row adds no filter but counts as valid
                if (empty != 0 || condition != AllocationToolFilter$FilterCondition.IN_THE_RANGE)
                    return success != 0;
            }
            text = fromText;
        }

        // Parsing happens only after the emptiness check, and StringUtils.isValid decides below
        // whether each parsed value can be used.
        double from = StringUtils.parseDouble(text);
        double to = StringUtils.parseDouble(toText);

        ConditionFilterRow row = this;
        normalize:
        {
            // Only percentage-NLV rows are normalized, and only when the controller settings ask
            // for absolute values. Each valid negative bound is replaced by its absolute value and
            // its field is rewritten to match, so -2.5 becomes 2.5, displayed via Fraction.format.
            if (flag == 0) {
                if (row.filterType != AllocationToolFilter$FilterType.PERCENTAGE_NLV)
                    break normalize;
                row = this;
            }
            int check = row.owner.getController().getSettings().isAbsoluteValuesOnly() ? 1 : 0;
            if (flag == 0) {
                if (check == 0)
                    break normalize;
                check = StringUtils.isValid(from) ? 1 : 0;
            }
            if (flag == 0) {
                if (check != 0) {
                    check = from < 0.0 ? -1 : from == 0.0 ? 0 : 1;
                    if (flag == 0) {
                        if (check < 0) {
                            from = Math.abs(from);
                            fromField.setText(Fraction.format(from));
                        }
                        check = StringUtils.isValid(to) ? 1 : 0;
                    }
                } else {
                    check = StringUtils.isValid(to) ? 1 : 0;
                }
            }
            double absolute;
            if (flag == 0) {
                if (check == 0)
                    break normalize;
                absolute = to;
                if (flag != 0) {
                    to = absolute;
                    toField.setText(Fraction.format(to));
                    break normalize;
                }
                check = absolute < 0.0 ? -1 : absolute == 0.0 ? 0 : 1;
            }
            if (check < 0) {
                absolute = Math.abs(to);
                to = absolute;
                toField.setText(Fraction.format(to));
            }
        }

        AllocationToolFilter$FilterCondition current = condition;
        AllocationToolFilter$FilterCondition expected = AllocationToolFilter$FilterCondition.IN_THE_RANGE;
        if (flag == 0) {
            if (current == expected) {
                int valid = StringUtils.isValid(from) ? 1 : 0;
                if (flag == 0) {
                    if (valid != 0) {
                        valid = StringUtils.isValid(to) ? 1 : 0;
                        if (flag == 0) {
                            if (valid != 0) {
                                // Equal bounds pass, so 5 to 5 is a one-point range; a lower bound
                                // above the upper bound makes the row invalid.
                                valid = from < to ? -1 : from == to ? 0 : 1;
                                if (flag == 0) {
                                    if (valid <= 0) {
                                        doc.addRangeFilter(filterType, condition, from, to);
                                        if (flag == 0)
                                            return success != 0;
                                    }
                                    valid = 0;
                                }
                            } else {
                                valid = 0;
                            }
                        }
                    } else {
                        valid = 0;
                    }
                }
                success = valid;
                if (flag == 0)
                    return success != 0;
            }
            current = condition;
            expected = AllocationToolFilter$FilterCondition.GREATER_THAN;
        }

        singleValue:
        {
            // Greater-than and less-than share the single-value step below; any other condition
            // returns the still-true success without adding a filter.
            if (flag == 0) {
                if (current == expected)
                    break singleValue;
                current = condition;
                expected = AllocationToolFilter$FilterCondition.LESS_THAN;
            }
            if (current != expected)
                return success != 0;
        }

        // A single-value filter uses only the lower field and ignores any upper text.
        int valid = StringUtils.isValid(from) ? 1 : 0;
        if (flag == 0) {
            if (valid != 0) {
                doc.addFilter(filterType, condition, from);
                if (flag == 0)
                    return success != 0;
            }
            valid = 0;
        }
        success = valid;
        return success != 0;
    }

    abstract void writeTo(AllocationRowState state);

    abstract void readFrom(AllocationRowState state);

    /**
     * Under a zero secondary flag, index 0 gives GREATER_THAN, 1 gives LESS_THAN and 2 gives
     * IN_THE_RANGE; any other index, such as -1 with nothing selected, gives NONE.
     */
    protected AllocationToolFilter$FilterCondition getCondition() {
        int flag = AllocationToolPanel.secondaryFlag();
        AllocationToolFilter$FilterCondition condition = AllocationToolFilter$FilterCondition.NONE;

        lessThan:
        {
            if (flag == 0) {
                switch (typeCombo.getSelectedIndex()) {
                    case 0:
                        condition = AllocationToolFilter$FilterCondition.GREATER_THAN;
                        break;

                    case 1:
                        break lessThan;

                    case 2:
                        return AllocationToolFilter$FilterCondition.IN_THE_RANGE;

                    default:
                        return condition;
                }
            }
            if (flag == 0)
                return condition;
        }

        condition = AllocationToolFilter$FilterCondition.LESS_THAN;
        if (flag == 0)
            return condition;

        condition = AllocationToolFilter$FilterCondition.IN_THE_RANGE;
        return condition;
    }

    /**
     * Shows the upper field and separator only for in-the-range, then revalidates the owner's
     * filter panel so the layout picks up the change. Under a zero secondary flag, revalidation is
     * skipped while the owner has no filter panel.
     */
    private void updateVisibility() {
        int flag = AllocationToolPanel.secondaryFlag();
        AllocationToolFilter$FilterCondition condition = getCondition();

        if (flag == 0) {
            if (condition == AllocationToolFilter$FilterCondition.IN_THE_RANGE) {
                toField.setVisible(true);
                rangeLabel.setVisible(true);

                if (flag != 0) {
                    toField.setVisible(false);
                    rangeLabel.setVisible(false);
                }
            } else {
                toField.setVisible(false);
                rangeLabel.setVisible(false);
            }

        } else {
            rangeLabel.setVisible(false);
        }

        if (flag == 0 && AllocationToolPanel.getFilterPanel(owner) == null)
            return;

        AllocationToolPanel.getFilterPanel(owner).revalidate();
    }

    /**
     * Empties both bounds and returns the combo to index 0, greater-than.
     */
    private void clearInputs() {
        fromField.setText("");

        toField.setText("");

        typeCombo.setSelectedIndex(0);
    }

    /**
     * These static helpers let the owner and other classes in the package reach this row's private
     * members, each by forwarding to the row passed in.
     */
    static void clearRow(ConditionFilterRow row) {
        row.clearInputs();
    }

    static JPanel getTitlePanel(ConditionFilterRow row) {
        return row.titlePanel;
    }

    static JPanel getContentPanel(ConditionFilterRow row) {
        return row.contentPanel;
    }

    static AllocationToolFilter$FilterType getFilterType(ConditionFilterRow row) {
        return row.filterType;
    }

    static boolean applyRow(ConditionFilterRow row, AllocationToolDocument doc) {
        return row.applyTo(doc);
    }

    static boolean hasIcon(ConditionFilterRow row) {
        return row.hasIcon;
    }

    static JLabel getIconLabel(ConditionFilterRow row) {
        return  row.iconLabel;
    }

    static void refreshVisibility(ConditionFilterRow row) {
        row.updateVisibility();
    }

    /**
     * The marker only tells these overloads apart from the private constructors they forward to;
     * the subclasses pass null for it.
     */
    ConditionFilterRow(AllocationToolPanel owner, AllocationToolFilter$FilterType type, String s, boolean z, ConstructorMarker marker) {
        this(owner, type, s, z);
    }

    ConditionFilterRow(AllocationToolPanel owner, AllocationToolFilter$FilterType type, String s, ConstructorMarker marker) {
        this(owner, type, s);
    }
}
