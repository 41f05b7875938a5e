package feature.futureselector;

import jclient.Contract2;

/** Told which future the user selected. */
public interface SelectionListener {
    void onSelected(Contract2 selectedChild);
}
