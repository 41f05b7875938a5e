/*
 * The tag's text is looked up by id in Language on the first getText, falls back to the default
 * text, and is then cached.
 */
package feature.bot;

import ji18n.Language;

import trader.common.tag.Tag;

public class LocalizedTag extends Tag {
    private String defaultText;
    private String cachedText;

    public LocalizedTag(String _id, String _defaultText)
    {
        super(_id);
        defaultText = _defaultText;
    }

    @Override
    public String getText()
    {
        // If the default text is also null, the cache stays empty and the lookup repeats on the
        // next call.
        if (cachedText == null) {
            cachedText = Language.getString(getId());
            if (cachedText == null)
                cachedText = defaultText;
        }

        return cachedText;
    }
}
