/*
 * Recomputes whether the option exercise dialog's OK button is enabled, reading the exercise,
 * lapse and hold spinners and the exercise and lapse confirmation boxes through
 * OptionExerciseDialog's static accessors. With a non-null flags array, OK is enabled when at
 * least one spinner holds non-empty text other than "0". In addition, every exercise or lapse
 * spinner with such text whose confirmation box is visible must have that box selected. With a
 * null flags array, only a non-empty exercise text is required.
 */
package feature.optionexercise.ui;

import veldaren.spinner.SpinnerField;

import jutils.StringUtils;

class LayoutTask implements Runnable {
    final OptionExerciseDialog owner;

    LayoutTask(OptionExerciseDialog owner) {
        this.owner = owner;
    }

    // Enables the OK button from the entered quantities and the state of the confirmation boxes
    @Override
    public void run() {
        StringUtils[] flags = FlagProvider.flags();
        // Text is trimmed first, so " 0 " counts as the zero value and a blank field counts as
        // empty.
        String exerciseText = OptionExerciseDialog.getExerciseSpinner(this.owner).getText().trim();
        String lapseText = OptionExerciseDialog.getLapseSpinner(this.owner).getText().trim();
        SpinnerField holdSpinner = OptionExerciseDialog.getHoldSpinner(this.owner);
        String holdText;
        if (flags != null) {
            // The hold spinner may be absent; its text is then null and treated as empty by the
            // checks below.
            if (holdSpinner == null) {
                holdText = null;
            } else {
                holdSpinner = OptionExerciseDialog.getHoldSpinner(this.owner);
                holdText = holdSpinner.getText().trim();
            }
        } else {
            holdText = holdSpinner.getText().trim();
        }

        boolean hasQuantity = StringUtils.isNotEmpty(exerciseText);
        // Leaves hasQuantity true as soon as one field holds a non-zero value. For example,
        // exercise "0", lapse "" and hold "5" gives true, and all three empty or "0" gives false.
        quantityCheck: {
            if (flags != null) {
                if (hasQuantity) {
                    // The zero test is an exact string match, so "00" or "0.0" still counts as a
                    // quantity.
                    hasQuantity = "0".equals(exerciseText);
                    if (flags == null) {
                        break quantityCheck;
                    }

                    if (!hasQuantity) {
                        hasQuantity = true;
                        break quantityCheck;
                    }
                }

                hasQuantity = StringUtils.isNotEmpty(lapseText);
            }

            if (flags != null) {
                if (hasQuantity) {
                    hasQuantity = "0".equals(lapseText);
                    if (flags == null) {
                        break quantityCheck;
                    }

                    if (!hasQuantity) {
                        hasQuantity = true;
                        break quantityCheck;
                    }
                }

                hasQuantity = StringUtils.isNotEmpty(holdText);
            }

            if (flags != null) {
                if (!hasQuantity) {
                    hasQuantity = false;
                    break quantityCheck;
                }

                hasQuantity = "0".equals(holdText);
            }

            if (flags != null) {
                if (!hasQuantity) {
                    hasQuantity = true;
                } else {
                    hasQuantity = false;
                }
            }
        }

        // check tracks enabled on every path through this block; a visible but unselected exercise
        // box turns both false, e.g. exercise "10" with the box shown and not ticked.
        boolean enabled = hasQuantity;
        boolean check = enabled;
        if (flags != null) {
            if (check) {
                check = StringUtils.isNotEmpty(exerciseText);
                if (flags != null) {
                    if (check) {
                        check = "0".equals(exerciseText);
                        if (flags != null) {
                            if (!check) {
                                check = OptionExerciseDialog.getExerciseBox(this.owner).isVisible();
                                if (flags != null) {
                                    if (check) {
                                        check = OptionExerciseDialog.getExerciseBox(this.owner).isSelected();
                                        if (flags != null) {
                                            if (!check) {
                                                enabled = false;
                                            }

                                            check = enabled;
                                        }
                                    } else {
                                        check = enabled;
                                    }
                                }
                            } else {
                                check = enabled;
                            }
                        }
                    } else {
                        check = enabled;
                    }
                }
            } else {
                check = enabled;
            }
        }

        OptionExerciseDialog dialog;
        if (flags != null) {
            // A false result is final, so the lapse box is never looked at once OK is already
            // disabled.
            if (!check) {
                dialog = this.owner;
                OptionExerciseDialog.getOkButton(dialog).setEnabled(enabled);
                return;
            }

            // The lapse box rule mirrors the exercise one: it matters only for non-empty, non-"0"
            // lapse text and only while the box is visible.
            check = StringUtils.isNotEmpty(lapseText);
        }

        if (flags != null) {
            if (!check) {
                dialog = this.owner;
                OptionExerciseDialog.getOkButton(dialog).setEnabled(enabled);
                return;
            }

            check = "0".equals(lapseText);
        }

        if (flags != null) {
            if (check) {
                dialog = this.owner;
                OptionExerciseDialog.getOkButton(dialog).setEnabled(enabled);
                return;
            }

            dialog = this.owner;
            if (flags == null) {
                OptionExerciseDialog.getOkButton(dialog).setEnabled(enabled);
                return;
            }

            check = OptionExerciseDialog.getLapseBox(dialog).isVisible();
        }

        // With a null flags array, this is reached with check equal to enabled and no box is
        // consulted.
        if (check) {
            dialog = this.owner;
            if (flags != null) {
                if (!OptionExerciseDialog.getLapseBox(dialog).isSelected()) {
                    enabled = false;
                }

                dialog = this.owner;
            }
        } else {
            dialog = this.owner;
        }

        OptionExerciseDialog.getOkButton(dialog).setEnabled(enabled);
    }
}
