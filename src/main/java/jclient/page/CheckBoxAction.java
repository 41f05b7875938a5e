package jclient.page;

/** Work done on each status checkbox of a return recall filter row. */
interface CheckBoxAction {

    void apply(StatusCheckBox checkBox);
}
