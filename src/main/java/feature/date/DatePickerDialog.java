/*
 * Modal or modeless dialog that hosts a DateField2 and places itself at a mouse event or point,
 * kept inside the monitor when a guard is present. showAt copies the typed text into the date,
 * resets the confirmed flag and stacks the field with an OK/Cancel bar when the field is editable.
 * OK commits through refreshFromDate and sets the flag, Cancel reverts the text, and both only
 * hide the dialog, so callers read isConfirmed afterwards.
 */
package feature.date;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import veldaren.BaseDialog;
import veldaren.OrderListener;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;
import trader.action.ActionBase;
import trader.workspace.predefined.Monitor;
import trader.workspace.predefined.MonitorConfiguration;

public class DatePickerDialog extends BaseDialog {
    /**
     * A 1×1 rectangle at the target point, used to find the monitor that contains that point.
     */
    private static final Dimension UNIT_SIZE = new Dimension(1, 1);
    /**
     * True only after OK in the current showing; showAt clears it.
     */
    private boolean confirmed;
    private DateField2 content;
    private final WindowAdapter closeListener;

    public boolean isConfirmed() {
        return this.confirmed;
    }

    @Override
    protected boolean usesFontSettings() {
        return true;
    }

    public DatePickerDialog(final JDialog dialog, final DateField2 dateField2, final MouseEvent mouseEvent) {
        // showAtEvent runs from the constructor, so closeListener must be assigned first, because
        // showAt registers it.
        super(dialog, true);
        this.closeListener = new WindowCloseAdapter(this);
        this.showAtEvent(dateField2, mouseEvent);
    }

    public DatePickerDialog(final Frame frame, final DateField2 dateField2, final MouseEvent mouseEvent) {
        super(frame, true);
        this.closeListener = new WindowCloseAdapter(this);
        this.showAtEvent(dateField2, mouseEvent);
    }

    public DatePickerDialog(final Frame frame, final DateField2 dateField2, final Point point) {
        this(frame, dateField2, point, true);
    }

    public DatePickerDialog(final Frame frame, final DateField2 dateField2, final Point point, final boolean modal) {
        super(frame, modal);
        this.closeListener = new WindowCloseAdapter(this);
        this.showAt(dateField2, point);
    }

    protected void showAtEvent(final DateField2 dateField2, final MouseEvent mouseEvent) {
        this.showAt(dateField2, this.toScreenPoint(mouseEvent));
    }

    public void onOk() {
        this.content.refreshFromDate();
        this.confirmed = true;
        this.setVisible(false);
    }

    public void onCancel() {
        this.content.revertText();
        this.setVisible(false);
    }

    public void reloadContent() {
        this.content.onValueChanged();
    }

    protected void showAt(final DateField2 content, final Point point) {
        // The field's date is brought up to date with its text before the dialog shows it.
        content.applyTextToDate();
        this.setTitle(content.getTagName());
        this.addWindowListener(this.closeListener);
        final String[] guard = DateField2.getGuard();
        this.confirmed = false;
        this.content = content;
        final JPanel contentPane = new JPanel();
        // Axis 1 is BoxLayout.Y_AXIS, so the field, the gaps and the button bar stack vertically.
        contentPane.setLayout(new BoxLayout(contentPane, 1));
        contentPane.add(content);
        contentPane.add(ComponentUtils.createGap());
        if (guard != null) {
            if (content.isEditable()) {
                contentPane.add(this.createButtonBar());
                contentPane.add(ComponentUtils.createGap());
            }
            this.setContentPane(contentPane);
        }
        content.setOpaque(false);
        // pack must come before placement, because the clamping below uses the packed size.
        this.pack();
        final Monitor monitor = MonitorConfiguration.getInstance().findMonitor(new Rectangle(point, DatePickerDialog.UNIT_SIZE), true);
        final Rectangle rectangle = new Rectangle(point, this.getSize());
        final Rectangle bounds = monitor.bounds();
        // The dialog is shifted left or up so that its far edge meets the monitor's edge; for a
        // monitor at x 0 and width 1920, a 300-wide dialog at x 1800 moves to x 1620.
        if (guard != null) {
            if (rectangle.x + rectangle.width > bounds.width + bounds.x) {
                rectangle.x = bounds.x + bounds.width - rectangle.width;
            }
            if (rectangle.y + rectangle.height > bounds.height + bounds.y) {
                rectangle.y = bounds.y + bounds.height - rectangle.height;
            }
        } else if (rectangle.x + rectangle.width > bounds.width + bounds.x) {
            rectangle.y = bounds.y + bounds.height - rectangle.height;
        }
        this.setLocation(rectangle.getLocation());
        ComponentUtils.prepareRootPane((RootPaneContainer) this);
        this.setResizable(false);
    }

    /**
     * Centres OK and Cancel between horizontal glue (axis 0 is X_AXIS). OK is bound as the
     * dialog's default action and, with a guard, as the root pane's default button.
     */
    public OrderListener createButtonBar() {
        final OrderListener buttonBar = new OrderListener();
        final String[] guard = DateField2.getGuard();
        final ActionBase okAction = new OkAction(this, Tags.OK);
        final ActionBase cancelAction = new CancelAction2(this, Tags.CANCEL);
        final JButton okButton = okAction.createButton();
        final JButton cancelButton = cancelAction.createButton();
        ComponentUtils.bindDefaultAction(this, new ButtonActionHandler(this, okButton, okAction));
        buttonBar.setLayout(new BoxLayout(buttonBar, 0));
        buttonBar.add(Box.createHorizontalGlue());
        buttonBar.add(okButton);
        buttonBar.add(ComponentUtils.createGap());
        buttonBar.add(cancelButton);
        buttonBar.add(Box.createHorizontalGlue());
        if (guard != null) {
            buttonBar.applyStyle();
            this.getRootPane().setDefaultButton(okButton);
            if (veldaren.plaf.mosaicv2.ModernLookAndFeel.isActive()) {
                this.styleDefaultButton(okButton);
                this.styleSecondaryButton(cancelButton);
            }
        }
        return buttonBar;
    }

    /**
     * Converts the event to screen coordinates by adding its offset to the component's on-screen
     * origin, then, with a guard, pulls x or y back so the dialog's current width or height fits
     * inside the combined screen extent.
     */
    private Point toScreenPoint(final MouseEvent mouseEvent) {
        final Point locationOnScreen = mouseEvent.getComponent().getLocationOnScreen();
        final String[] guard = DateField2.getGuard();
        int x = (int) locationOnScreen.getX() + mouseEvent.getX();
        int y = (int) locationOnScreen.getY() + mouseEvent.getY();
        final Rectangle screenBounds = getScreenBounds();
        if (guard != null) {
            if (locationOnScreen.getX() + this.getWidth() > screenBounds.getWidth()) {
                x = (int) (screenBounds.getWidth() - this.getWidth());
            }
            if (locationOnScreen.getY() + this.getHeight() > screenBounds.getHeight()) {
                y = (int) (screenBounds.getHeight() - this.getHeight());
            }
        } else if (locationOnScreen.getX() + this.getWidth() > screenBounds.getWidth()) {
            y = (int) (screenBounds.getHeight() - this.getHeight());
        }
        return new Point(x, y);
    }

    // Size spanning the right and bottom edges of all screens
    private static Rectangle getScreenBounds() {
        final GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        final String[] guard = DateField2.getGuard();
        // right and bottom keep the largest far edge over all devices; two monitors spanning
        // 0–1920 and 1920–3840 give a right edge of 3840. The returned rectangle starts at 0,0.
        // Without a guard, the first device's bounds are returned.
        int right = 0;
        int bottom = 0;
        for (int i = 0; i < screenDevices.length; ++i) {
            final Rectangle bounds = screenDevices[i].getDefaultConfiguration().getBounds();
            if (guard == null) {
                return bounds;
            }
            if (bounds.x + bounds.width > right) {
                right = bounds.x + bounds.width;
            }
            if (bounds.y + bounds.height > bottom) {
                bottom = bounds.y + bounds.height;
            }
            if (guard == null) {
                break;
            }
        }
        return new Rectangle(right, bottom);
    }

    /**
     * Package-level accessor for the hosted field, which stays null until showAt has run.
     */
    static DateField2 contentOf(final DatePickerDialog dialog) {
        return dialog.content;
    }
}
