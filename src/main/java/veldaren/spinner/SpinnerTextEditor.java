package veldaren.spinner;

import javax.swing.JSpinner;

/**
 * Text editor a spinner installs for typing its values. It keeps a link to its spinner so the
 * typed text can be committed to, and written back from, the spinner's model.
 */
public class SpinnerTextEditor extends JtsSpinnerEditor {

  public SpinnerTextEditor(final JSpinner spinner) {
    super(spinner);
  }

  /** The spinner as a JtsSpinner; null when the editor belongs to a plain spinner. */
  public JtsSpinner getJtsSpinner() {
    return getSpinner() instanceof JtsSpinner ? (JtsSpinner) getSpinner() : null;
  }

  /** Commits the typed text to the spinner, as Enter does. */
  public void commit() {
    final JtsSpinner spinner = getJtsSpinner();
    if (spinner != null) {
      spinner.commitText(true);
    }
  }
}
