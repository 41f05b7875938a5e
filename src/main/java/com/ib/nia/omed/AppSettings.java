package com.ib.nia.omed;

import java.text.NumberFormat;

/** Display settings of the option model editor: texts, labels of choices and number format. */
public class AppSettings {

    public String getString(String key) {
        return Messages.getString(key);
    }

    /** The label of a choice: the text keyed by its name. */
    public String getLabel(Enum<?> value) {
        return value == null ? "" : Messages.getString(value.name());
    }

    public NumberFormat getNumberFormat() {
        return Messages.getInstance().getFormats().getNumberFormat();
    }
}
