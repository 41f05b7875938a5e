package feature.optionexercise.ui;

import feature.optionexercise.data.OptionExerciseDataModel;

import jclient.CustomMenu;

import trader.common.hotkey.HotkeyHandler2;

/** The menu of the option exercise page's own actions, drawn in the table's theme. */
class OptionExerciseMenu extends CustomMenu {

    private final OptionExerciseDataModel model;
    private String themeKey;

    OptionExerciseMenu(OptionExerciseDataModel model) {
        super(HotkeyHandler2.DEFAULT);
        this.model = model;
    }

    static OptionExerciseDataModel getModel(OptionExerciseMenu menu) {
        return menu.model;
    }

    /** The theme the menu is drawn in; null for the default one. */
    String getThemeKey() {
        return themeKey;
    }

    void setThemeKey(String themeKey) {
        this.themeKey = themeKey;
        putClientProperty("themeKey", themeKey);
    }
}
