/*
 * Wraps a list of language codes for JSON output under the "dtws_lang" key; toJson returns null
 * instead of a JSON document when the list is empty.
 */
package feature.rest.news2;

import feature.json.JsonField;
import feature.json.JsonMapper;

import java.util.List;

public class DtwsLanguages
{
    @JsonField(key = "dtws_lang", type = String.class)
    private List<String> dtwsLangs;

    public List<String> getDtwsLangs()
    {
        return dtwsLangs;
    }

    public DtwsLanguages(List<String> langs)
    {
        dtwsLangs = langs;
    }

    public String toJson()
    {
        if (dtwsLangs.isEmpty())
        {
            return null;
        }
        return JsonMapper.serialize(this).toString();
    }
}
