/*
 * Carries the instrument text read from a request, together with an optional size type, and
 * renders them as a display string for the Contender interface.
 */
package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringJoiner2;

public class InstrumentParser implements Contender
{
    private final String text;
    private final BotParsingUtilities$SizeType sizeType;

    public String getText()
    {
        return text;
    }

    /** The text read for the instrument, as the size rules look it up. */
    public String getSymbol()
    {
        return text;
    }

    public BotParsingUtilities$SizeType getSizeType()
    {
        return sizeType;
    }

    public InstrumentParser(String text, BotParsingUtilities$SizeType sizeType)
    {
        this.text = text;
        this.sizeType = sizeType;
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        // A blank text gives an empty string even when a size type is set, because the size type
        // is appended only after non-blank text.
        if(!StringJoiner2.isBlank(text))
        {
            sb.append(text);

            if (sizeType != null)
                sb.append(" ").append(sizeType.key());
        }

        return sb.toString();
    }
}
