/*
 * Copies the slider's value into the owning slider-spinner field when the slider changes, skipping
 * the update while the field's change flag is set or the owner reports its value as adjusting.
 */
package veldaren;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SliderValueListener implements ChangeListener
{
    /**
     * Creates a new SliderValueListener object.
     */
    SliderValueListener( final SliderSpinnerField owner )
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged( ChangeEvent event )
    {
        if (!SliderSpinnerField.changeFlag(owner).get() && !SliderSpinnerField.isValueAdjusting(owner))
            SliderSpinnerField.setValue(owner, SliderSpinnerField.sliderOf(owner).getValue());
    }

    final SliderSpinnerField owner;
}
