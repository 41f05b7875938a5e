/*
 * Wizard step that passes each lifecycle call to the shared FilterSelectionPage instance. open
 * configures the page from the builder state and returns it, and close copies the page's values
 * back into that state. next, completion and reset are answered by the page.
 */
package feature.spread.options;

import feature.spread.SpreadBuilderState;
import feature.spread.ThreadStateGuard;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import trader.common.ValidationException;

/**
 * This step holds no state. Everything lives in the FilterSelectionPage singleton. The builder
 * state must be an OptionsWizardState, or the cast fails.
 */
final class SpreadWizardStep implements ThreadStateGuard {
  
  @Override
  public WizardPage open(SpreadBuilderState p_bws, WizardContext p_wc) {
    FilterSelectionPage.setupFrom(FilterSelectionPage.getInstance(), (OptionsWizardState)p_bws, p_wc);
    return FilterSelectionPage.getInstance();
  }

  @Override
  public void close(SpreadBuilderState p_bws, WizardContext p_wc) throws ValidationException {
    FilterSelectionPage.applyFrom(FilterSelectionPage.getInstance(), (OptionsWizardState)p_bws);
  }
  
  @Override
  public ThreadStateGuard next() {
    return FilterSelectionPage.nextPageOf(FilterSelectionPage.getInstance());
  }
  
  @Override
  public ThreadStateGuard getDefault() {
    // The default follow-on step is a fixed shared field of FilterValuesPage, independent of the
    // page's state.
    return FilterValuesPage.defaultOption;
  }
  
  @Override
  public boolean isComplete() {
    return FilterSelectionPage.isValidOf(FilterSelectionPage.getInstance());
  }
  
  @Override
  public void reset() {
    FilterSelectionPage.resetOf(FilterSelectionPage.getInstance());
    // The page state is cleared before the view is redrawn, so the view shows the reset values.
    FilterSelectionPage.getInstance().updateView();
  }
}
