package com.ib.jolt.gui.components;

import java.util.function.Consumer;

/**
 * What a dialog does instead of its default behavior at certain moments. A null action keeps the
 * default (dispose, pack) or does nothing (visibility notices).
 */
public class DialogActions {

    /** Run instead of disposing the dialog. */
    public Consumer<Object> disposeAction;
    /** Told the visibility the dialog is about to get. */
    public Consumer<Boolean> visibilityWillChangeAction;
    /** Told the visibility the dialog got. */
    public Consumer<Boolean> visibilityChangedAction;
    /** Run instead of packing the dialog. */
    public Consumer<Object> packAction;

    public DialogActions onDispose(Consumer<Object> action) {
        disposeAction = action;
        return this;
    }

    public DialogActions onVisibilityWillChange(Consumer<Boolean> action) {
        visibilityWillChangeAction = action;
        return this;
    }

    public DialogActions onVisibilityChanged(Consumer<Boolean> action) {
        visibilityChangedAction = action;
        return this;
    }

    public DialogActions onPack(Consumer<Object> action) {
        packAction = action;
        return this;
    }
}
