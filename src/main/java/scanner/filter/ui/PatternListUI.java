package scanner.filter.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import jutils.ArString;
import jutils.StringUtils;

import scanner.filter.PatternListField$MatchType;
import scanner.filter.PatternListHandler;

import trader.common.tag.Tags;

/**
 * Editor of a list of name patterns: a pattern is typed and added to the include list or, where
 * the match type has them, to the exclude list; selected patterns are removed again.
 */
public class PatternListUI extends JPanel {
    private static final int VISIBLE_ROWS = 4;

    private final PatternListField$MatchType matchType;
    private final DefaultListModel<String> includes = new DefaultListModel<>();
    private final DefaultListModel<String> excludes = new DefaultListModel<>();
    private final JList<String> includeList = new JList<>(includes);
    private final JList<String> excludeList = new JList<>(excludes);
    private final JTextField patternField = new JTextField(12);
    private PatternListHandler handler;
    /** The type choices of a pattern row: add to the include list (the default) or to the exclude list. */
    private final PatternTypeChoice includeSpec = new PatternTypeChoice(Tags.INCLUDE_HEADER.text(), true);
    private final PatternTypeChoice excludeSpec = new PatternTypeChoice(Tags.EXCLUDE_HEADER.text(), false);

    public PatternListUI(PatternListField$MatchType matchType) {
        this(matchType, true, true);
    }

    /**
     * @param editable whether patterns can be removed again
     * @param showTitles whether the lists carry include / exclude titles
     */
    public PatternListUI(PatternListField$MatchType matchType, boolean editable, boolean showTitles) {
        super(new BorderLayout(0, 2));
        this.matchType = matchType;
        setOpaque(false);

        JPanel entry = new JPanel(new BorderLayout(2, 0));
        entry.setOpaque(false);
        entry.add(patternField, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(1, 0, 2, 0));
        buttons.setOpaque(false);
        JButton add = new JButton(Tags.ADD.text());
        add.addActionListener(e -> addPattern(true));
        patternField.addActionListener(e -> addPattern(true));
        buttons.add(add);
        if (hasExcludes()) {
            JButton exclude = new JButton(Tags.EXCLUDE_HEADER.text());
            exclude.addActionListener(e -> addPattern(false));
            buttons.add(exclude);
        }
        if (editable) {
            JButton remove = new JButton(Tags.REMOVE.text());
            remove.addActionListener(e -> removeSelected());
            buttons.add(remove);
        }
        entry.add(buttons, BorderLayout.EAST);
        add(entry, BorderLayout.NORTH);

        JPanel lists = new JPanel();
        lists.setOpaque(false);
        lists.setLayout(new BoxLayout(lists, BoxLayout.X_AXIS));
        lists.add(listPanel(includeList, showTitles ? Tags.INCLUDE_HEADER : null));
        if (hasExcludes()) {
            lists.add(listPanel(excludeList, showTitles ? Tags.EXCLUDE_HEADER : null));
        }
        add(lists, BorderLayout.CENTER);
    }

    private JPanel listPanel(JList<String> list, Tags title) {
        list.setVisibleRowCount(VISIBLE_ROWS);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setOpaque(false);
        if (title != null) {
            panel.add(title.createLabel(), BorderLayout.NORTH);
        }
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    private boolean hasExcludes() {
        return matchType != null && matchType.hasExcludes();
    }

    static PatternTypeChoice getDefaultSpec(PatternListUI ui) {
        return ui.includeSpec;
    }

    static PatternTypeChoice getPatternSpec(PatternListUI ui) {
        return ui.excludeSpec;
    }

    /** Whether a pattern row offers the longer include / exclude choice: with exclude patterns. */
    static boolean isExtended(PatternListUI ui) {
        return ui.hasExcludes();
    }

    /** Whether a pattern row shows its type combo: only where there is an exclude list to choose. */
    static boolean isComboVisible(PatternListUI ui) {
        return ui.hasExcludes();
    }

    public PatternListField$MatchType getMatchType() {
        return matchType;
    }

    /** Receives a call after every change the user makes. */
    public void setHandler(PatternListHandler handler) {
        this.handler = handler;
    }

    /** Adds the typed pattern to the include patterns. */
    public void addFilter() {
        addPattern(true);
    }

    private void addPattern(boolean include) {
        String pattern = patternField.getText() == null ? "" : patternField.getText().trim();
        if (pattern.isEmpty()) {
            return;
        }
        DefaultListModel<String> model = include ? includes : excludes;
        if (!model.contains(pattern)) {
            model.addElement(pattern);
            fireChanged();
        }
        patternField.setText(StringUtils.EMPTY);
    }

    private void removeSelected() {
        boolean changed = removeSelected(includeList, includes);
        changed |= removeSelected(excludeList, excludes);
        if (changed) {
            fireChanged();
        }
    }

    private static boolean removeSelected(JList<String> list, DefaultListModel<String> model) {
        int[] selected = list.getSelectedIndices();
        for (int i = selected.length - 1; i >= 0; i--) {
            model.remove(selected[i]);
        }
        return selected.length > 0;
    }

    private void fireChanged() {
        if (handler != null) {
            handler.patternsChanged();
        }
    }

    /** Shows the include and exclude patterns; null shows none. */
    public void setValues(List<String> values, List<String> valuesNot) {
        fill(includes, values);
        fill(excludes, valuesNot);
    }

    private static void fill(DefaultListModel<String> model, Collection<String> values) {
        model.clear();
        if (values != null) {
            for (String value : values) {
                if (StringUtils.isNotEmpty(value)) {
                    model.addElement(value);
                }
            }
        }
    }

    /** The include or the exclude patterns; null when there are none, so the filter code clears. */
    public List<String> getValues(boolean include) {
        DefaultListModel<String> model = include ? includes : excludes;
        if (model.isEmpty()) {
            return null;
        }
        List<String> values = new ArrayList<>(model.getSize());
        for (int i = 0; i < model.getSize(); i++) {
            values.add(model.get(i));
        }
        return values;
    }

    /** The include or the exclude patterns, empty when there are none. */
    public ArString getPatterns(boolean include) {
        List<String> values = getValues(include);
        return values == null ? new ArString() : new ArString(values);
    }

    /** Shows the patterns as include patterns. */
    public void setPatterns(ArString patterns) {
        fill(includes, patterns);
    }

    /** Removes all patterns and the typed text. */
    public void clear() {
        includes.clear();
        excludes.clear();
        patternField.setText(StringUtils.EMPTY);
    }
}
