/*
 * Turns the JSON value for a display size into an EnumParser that pairs a quantity with an
 * optional special-number value.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONException;
import org.json.JSONObject;

final class NumberSpecialParser implements Parser<EnumParser>
{
    @Override
    public EnumParser parse(Object jsonObj)
        throws BotException
    {
        JSONObject displaySizeJson = null;
        // Only a JSONObject is accepted, and any other input throws a BotException naming
        // "displaySize".
        if (jsonObj instanceof JSONObject)
        {
            displaySizeJson = (JSONObject) jsonObj;
        }
        else
        {
            throw BotException.expectedJsonObject("displaySize");
        }

        // The quantity is read from the same object by the shared quantityParser, so its own
        // errors surface before the numberSpecial lookup.
        QuantityParser quantity = BotParsingUtilities.quantityParser.parse(jsonObj);

        BotParsingUtilities$NumberSpecialValue numberSpecial = null;
        try
        {
            if (displaySizeJson.i("numberSpecial"))
                numberSpecial = BotParsingUtilities$NumberSpecialValue.parseValue(displaySizeJson.h("numberSpecial"));
        }
        catch (JSONException e)
        {
            // The error reports the key path built from "size", "numberType" and "numberSpecial"
            // rather than the "displaySize" key used above.
            throw BotException.jsonValueError(BotParsingUtilities.joinKeys("size", "numberType", "numberSpecial"), e);
        }


        return new EnumParser(quantity, numberSpecial);
    }
}
