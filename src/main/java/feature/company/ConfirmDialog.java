/*
 * A date picker dialog variant whose button bar holds a single centred close button, and which
 * tells its DialogHost each time it is disposed or cancelled. applySize grows the window to fit
 * content it is given, but never below 1000 by 400.
 */
package feature.company;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;

import veldaren.OrderListener;

class ConfirmDialog extends feature.date.DatePickerDialog
{
    final DialogHost owner;

    public ConfirmDialog(DialogHost host, Frame parent, feature.date.DateField2 source, Point location, boolean sync)
    {
        super(parent, source, location, sync);

        this.owner = host;

        // 2 is the Swing dispose-on-close constant, so closing the window runs the dispose
        // override below, which reloads content and notifies the owner.
        setDefaultCloseOperation(2);
    }

    @Override
    public veldaren.OrderListener createButtonBar()
    {
        veldaren.OrderListener panel = new veldaren.OrderListener();

        JButton close = new ButtonFactory(this, trader.common.tag.Tags.CLOSE).getButton();

        // The button is registered with the host controller's styler before apply() runs at the
        // end of this method, so the styling covers it.
        DialogHost.getController(this.owner).getButtonStyler().register(close);

        // Axis 0 lays the panel out horizontally; glue on both sides keeps the close button
        // centred.
        panel.setLayout(new BoxLayout(panel, 0));
        panel.add(Box.createHorizontalGlue());
        panel.add(close);
        panel.add(Box.createHorizontalGlue());

        // As the default button, close answers Enter, and the modern look branch styles this same
        // button.
        getRootPane().setDefaultButton(close);

        if (veldaren.plaf.mosaicv2.ModernLookAndFeel.isActive())
        {
            panel.setBorder(veldaren.plaf.modern.ModernSpacingSystem.InsetType.STACK.getInset(getFont(), veldaren.plaf.modern.ModernSpacingSystem.InsetSize.M));

            setupButton(getRootPane().getDefaultButton());
        }

        DialogHost.getController(this.owner).getButtonStyler().apply();

        return panel;
    }

    @Override
    public void dispose()
    {
        super.dispose();

        // Content is reloaded only after the superclass has disposed the window, and the host is
        // told last; onCancel repeats these two steps.
        reloadContent();

        this.owner.onDialogClosed();
    }

    @Override
    public void onCancel()
    {
        super.onCancel();

        reloadContent();

        this.owner.onDialogClosed();
    }

    private final Dimension preferredSize = new Dimension(1000, 400);

    void applySize(Dimension size)
    {
        int width;

        // Wider content gets 50 extra pixels of width while taller content gets none: 1200 by 300
        // gives 1250 by 400, and 800 by 350 gives the 1000 by 400 minimum.
        if (size.width > this.preferredSize.width)
        {
            width = size.width + 50;
        }
        else
        {
            width = this.preferredSize.width;
        }

        int height;

        if (size.height > this.preferredSize.height)
        {
            height = size.height;
        }
        else
        {
            height = this.preferredSize.height;
        }

        setSize(width, height);
        validate();
    }
}
