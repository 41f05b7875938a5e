/*
 * Edit state for the inline algorithm feature that starts inactive on every initialize.
 */
package feature.xmlalgo.inline;

import feature.inline.EditState;

public class InlineAlgoEditState extends EditState
{

    public InlineAlgoEditState()
    {
    }

    @Override
    public void initialize()
    {
        setActive(false);
    }
}
