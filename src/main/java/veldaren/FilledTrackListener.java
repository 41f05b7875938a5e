package veldaren;

import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Mouse handling of a filled slider: it tracks hovering and dragging for painting, and in filled
 * mode a drag moves the slider's drag offset, which becomes the new value when the drag ends.
 */
class FilledTrackListener extends BasicSliderUI.TrackListener {

    private final FilledSliderUI ui;

    FilledTrackListener(FilledSliderUI ui) {
        ui.super();
        this.ui = ui;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        FilledSliderUI.setDragging(ui, FilledSliderUI.getThumbRect(ui).contains(e.getPoint()));
        super.mousePressed(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        JSlider slider = FilledSliderUI.getSlider(ui);
        if (FilledSliderUI.isFilledState(ui) && slider instanceof FillableSlider) {
            int target = ui.valueForXPosition(e.getX());
            ((FillableSlider) slider).setDragOffset(target - slider.getValue());
            slider.repaint();
            return;
        }
        super.mouseDragged(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        JSlider slider = FilledSliderUI.getSlider(ui);
        if (FilledSliderUI.isFilledState(ui) && slider instanceof FillableSlider) {
            FillableSlider filled = (FillableSlider) slider;
            int offset = filled.getDragOffset();
            if (offset != 0) {
                filled.setDragOffset(0);
                filled.setValue(filled.getValue() + offset);
            }
        }
        FilledSliderUI.setDragging(ui, false);
        super.mouseReleased(e);
        slider.repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        FilledSliderUI.setHovering(ui, true);
        FilledSliderUI.getSlider(ui).repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        FilledSliderUI.setHovering(ui, false);
        FilledSliderUI.getSlider(ui).repaint();
    }
}
