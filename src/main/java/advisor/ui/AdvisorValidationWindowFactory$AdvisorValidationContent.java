/*
 * Content for the advisor validation window. It reports DO_NOT_COPY for copying, never reports a
 * modification, and does nothing on destroy, activate or setTab.
 */
package advisor.ui;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.tab.Tab;
import trader.tab.ActivatableContainer;

class AdvisorValidationWindowFactory$AdvisorValidationContent extends AbstractContent {
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.DO_NOT_COPY;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void activate(int i2, ActivatableContainer activatableContainer) {
    }

    @Override
    public void setTab(Tab tab) {
    }
}
