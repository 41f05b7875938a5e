/*
 * Copies the spinner's int value into the owning slider-spinner field on every spinner change,
 * except while the field's change flag is set; unlike the slider listener, it has no
 * value-adjusting check.
 */
package veldaren;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SpinnerValueListener implements ChangeListener
{
    /**
     * Creates a new SpinnerValueListener object.
     */
    SpinnerValueListener( final SliderSpinnerField owner )
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged( ChangeEvent event )
    {
        if (!SliderSpinnerField.changeFlag(owner).get())
            SliderSpinnerField.setValue(owner, SliderSpinnerField.spinnerOf(owner).getInt());
    }

    final SliderSpinnerField owner;
}
