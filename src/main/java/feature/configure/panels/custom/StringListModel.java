/*
 * String list model whose private constructor blocks construction from outside this class.
 */
package feature.configure.panels.custom;

import javax.swing.DefaultListModel;

final class StringListModel extends DefaultListModel<String> {

    private StringListModel() {
    }
}
