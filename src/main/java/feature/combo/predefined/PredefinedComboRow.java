/*
 * One row of the predefined combo table, wrapping a secdef and the dialog helper that supplies its
 * font. Construction starts an asynchronous load of the secdef info, and the row is passed to the
 * given consumer once that load completes.
 */
package feature.combo.predefined;

import feature.font.FontType;

import java.util.function.Consumer;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefInfo;

class PredefinedComboRow {
    private final DerivativeCacheEntry secdef;
    final PredefinedComboUtil dialog;

    public String getName() {
        return this.secdef.getInfo().getName();
    }

    public String getDescription() {
        return this.secdef.getInfo().getDescription();
    }

    public DerivativeCacheEntry getSecdef() {
        return this.secdef;
    }

    public SecdefInfo getDetails() {
        return this.secdef == null ? null : this.secdef.getInfo();
    }

    public FontType getFontType() {
        return this.dialog.getFontType();
    }

    public PredefinedComboRow(PredefinedComboUtil dialog, DerivativeCacheEntry secdef, Consumer<PredefinedComboRow> notify) {
        this.dialog = dialog;
        this.secdef = secdef;
        // The secdef must be non-null here. If the load stage is already complete, the consumer
        // runs before the constructor returns. If the load fails, thenAccept skips the consumer
        // and the row is never reported.
        this.secdef.getInfo().loadAsync(PredefinedComboUtil.contextOf(dialog)).thenAccept((x) -> {
            this.notifyLoaded(notify, x);
        });
    }

    private void notifyLoaded(Consumer<PredefinedComboRow> notify, Void x) {
        notify.accept(this);
    }
}
