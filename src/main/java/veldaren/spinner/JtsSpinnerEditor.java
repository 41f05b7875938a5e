package veldaren.spinner;

import javax.swing.JSpinner;

import veldaren.JTSCombo;

/**
 * Text editor of the application's spinners. It is a combo text field, so a spinner can also
 * offer a hot list of values; the spinner itself keeps the text in step with its value.
 */
public class JtsSpinnerEditor extends JTSCombo<Object> {

  private final JSpinner spinner;

  public JtsSpinnerEditor(final JSpinner spinner) {
    super();
    this.spinner = spinner;
    setName("Spinner.formattedTextField");
  }

  /** The spinner this editor belongs to. */
  public JSpinner getSpinner() {
    return spinner;
  }
}
