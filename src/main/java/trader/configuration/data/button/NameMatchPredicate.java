/*
 * Edits the look of one button in the button dialog: a label field with a switch to generate the
 * label, and background and foreground colours picked with a colour chooser. The sample button is
 * the only place the edited colours are kept, and it echoes the label as it is typed. The dialog
 * shows a presentation with loadFrom and writes it back with saveTo, which reads the field, the
 * switch and the sample's colours.
 */
package trader.configuration.data.button;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import trader.common.tag.Tag;
import trader.common.tag.TagLabel;

/**
 * The part of the button dialog that edits how a button looks: its label, whether the label is
 * made from the action, and its background and text colours. The colours are shown on a sample
 * button and chosen with a colour chooser.
 */
class NameMatchPredicate extends JPanel {
  final ConfigureButtonDialog owner;

  private final JTextField labelField = new JTextField(16);
  private final JCheckBox generateBox = new JCheckBox(new Tag("Generate_Label").getText());
  private final JButton sample = new JButton();
  private final JButton backgroundButton = new JButton(new Tag("Background").getText());
  private final JButton foregroundButton = new JButton(new Tag("Foreground").getText());

  NameMatchPredicate(ConfigureButtonDialog owner, ConfigurablePresentation initial) {
    super(new GridBagLayout());
    this.owner = owner;
    // One constraints object serves every cell, so fill and weightx are reset before the third
    // cell, or the later cells would stretch too.
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(2, 2, 2, 2);
    c.anchor = GridBagConstraints.WEST;
    add(new TagLabel("Label", ":"), c);
    c.gridx = 1;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.weightx = 1;
    add(labelField, c);
    c.gridx = 2;
    c.fill = GridBagConstraints.NONE;
    c.weightx = 0;
    add(generateBox, c);
    c.gridy = 1;
    c.gridx = 0;
    add(sample, c);
    c.gridx = 1;
    add(backgroundButton, c);
    c.gridx = 2;
    add(foregroundButton, c);

    sample.setFocusable(false);
    // Generating the label turns manual entry off, and loadFrom applies the same rule when it
    // shows a presentation.
    generateBox.addActionListener(e -> labelField.setEnabled(!generateBox.isSelected()));
    // A caret listener fires on each edit, so the sample's text follows the field keystroke by
    // keystroke.
    labelField.addCaretListener(e -> sample.setText(labelField.getText()));
    backgroundButton.addActionListener(e -> chooseColor(true));
    foregroundButton.addActionListener(e -> chooseColor(false));
    if (initial != null) {
      loadFrom(this, initial);
    }
  }

  private void chooseColor(boolean background) {
    Color current = background ? sample.getBackground() : sample.getForeground();
    Color chosen = JColorChooser.showDialog(this, (background ? backgroundButton : foregroundButton).getText(), current);
    // The chooser returns null when it is cancelled, which leaves the sample's colour unchanged.
    if (chosen != null) {
      if (background) {
        sample.setBackground(chosen);
      } else {
        sample.setForeground(chosen);
      }
    }
  }

  /** Commits a label still being typed. */
  static void stopEditing(NameMatchPredicate editor) {
    editor.labelField.postActionEvent();
    editor.sample.setText(editor.labelField.getText());
  }

  /** Writes the edited look into the presentation. */
  static void saveTo(NameMatchPredicate editor, ConfigurablePresentation presentation) {
    // Spaces around the typed label are dropped before it is stored.
    presentation.setLabel(editor.labelField.getText().trim());
    presentation.setGenerateLabel(editor.generateBox.isSelected());
    presentation.setBackgroundColor(editor.sample.getBackground());
    presentation.setForegroundColor(editor.sample.getForeground());
  }

  /** Shows the look of the presentation for editing. */
  static void loadFrom(NameMatchPredicate editor, ConfigurablePresentation presentation) {
    editor.labelField.setText(presentation.getLabel());
    editor.generateBox.setSelected(presentation.isGenerateLabel());
    editor.labelField.setEnabled(!presentation.isGenerateLabel());
    // The sample shows the stored label even when the label is set to be generated.
    editor.sample.setText(presentation.getLabel());
    editor.sample.setBackground(presentation.getBackgroundColor());
    editor.sample.setForeground(presentation.getForegroundColor());
  }
}
