/*
 * Reads the field named in a value as the secondary field, rank 2, via FieldSpec.parse.
 */
package feature.bot.nlp;

import feature.bot.BotException;

final class SecondaryFieldSpecParserImpl implements Parser<FieldSpec> {

    @Override
    public FieldSpec parse(Object value) throws BotException {
        return FieldSpec.parse(FieldSpec.SECONDARY, value);
    }
}
