/*
 * A transparent panel that splits a text around given label words and shows each non-blank piece
 * as a JLabel in the given color. The pieces are arranged by AspectFlowLayout with the split
 * fraction and padding. replaceAfterLabel later puts another component in place of the label with
 * a given text.
 */
package veldaren.sidecar;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jutils.StringUtils;

public class LabelPanel extends JPanel {
	public LabelPanel(String text, Color fg, int padding, double splitFraction,
			String[] labels) {
		super(new AspectFlowLayout(splitFraction, padding));
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		setAlignmentX(LEFT_ALIGNMENT);
		setAlignmentY(TOP_ALIGNMENT);
		setOpaque(false);
		// Each label word becomes a lookbehind|lookahead pair, all joined with |, so split cuts on
		// both sides of each word and keeps the word as its own piece. For example, "Price: 10
		// USD" with labels {"USD"} gives "Price: 10 " and "USD". The words go into the regex as
		// given.
		String token = Arrays.stream(labels).map(LabelPanel::toSplitRegex)
				.collect(Collectors.joining("|"));
		String[] parts = text.split(token);
		for (String labelText : parts) {
			if (_guard_ == null) {
				break;
			}
			// Blank pieces are skipped, and the shown text is trimmed.
			if (!labelText.trim().isEmpty()) {
				JLabel label = new JLabel(labelText.trim());
				label.setForeground(fg);
				add(label);
			}
		}
	}

	public void replaceAfterLabel(String oldLabel, JComponent component) {
		Component[] components = getComponents();
		final StringUtils[] _guard_ = SidecarDialog.getGuard();
		for (int i = 0; i < components.length; i++) {
			Object current = getComponent(i);
			if (_guard_ == null) {
				break;
			}
			if (current instanceof JLabel) {
				JLabel currentLabel = (JLabel) current;
				if (oldLabel.equals(currentLabel.getText())) {
					// Inserting at i shifts the old label to i+1, which is then removed, so the
					// new component takes the label's exact position. Only the first matching
					// label is replaced.
					add(component, i);
					remove(i + 1);
					return;
				}
			}
		}
	}

	/** Builds a regex that splits before and after the given word, keeping it. */
	private static String toSplitRegex(String wordToSplit) {
		return wordToSplit.replace(wordToSplit, "(?<=" + wordToSplit + ")|(?="
				+ wordToSplit + ")");
	}

}
