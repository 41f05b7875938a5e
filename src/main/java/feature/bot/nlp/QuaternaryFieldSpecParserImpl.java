/*
 * Reads the field named in a value as the quaternary field, rank 4, via FieldSpec.parse.
 */
package feature.bot.nlp;

import feature.bot.BotException;

final class QuaternaryFieldSpecParserImpl implements Parser<FieldSpec> {

    @Override
    public FieldSpec parse(Object value) throws BotException {
        return FieldSpec.parse(FieldSpec.QUATERNARY, value);
    }
}
