/*
 * Editable combo box that shows the given watermark text in its editor and widens its preferred
 * size to at least fifteen base widths.
 */
package feature.configure.panels.custom;

import feature.roe.ComboTextEditor;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import veldaren.ComboItemModel;
import veldaren.EditableCombo;

import trader.common.document.JtsTextField;

final class WatermarkComboBox
        extends EditableCombo {

    private WatermarkComboBox(
            ColumnTypeOwner owner,
            ComboItemModel model,
            Dimension baseSize,
            ActionListener listener,
            String text
    ) {
        super(model);
        this.owner = owner;
        this.baseSize = baseSize;

        addActionListener(listener);

        ((JtsTextField) getEditor().getEditorComponent())
                .watermark(text);

    }

    @Override
    protected void installEditor() {
        setEditor(new ComboTextEditor());
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is the larger of baseSize.width times 15 and the normal width, so a base of 8
        // gives at least 120 pixels; height is unchanged.
        return new Dimension(
                Math.max(baseSize.width * 15, super.getPreferredSize().width),
                super.getPreferredSize().height
        );
    }

    private final Dimension baseSize;
    final ColumnTypeOwner owner;
}
