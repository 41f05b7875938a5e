package mivalia;

/**
 * Turns the text of a settings value into a value of one type.
 */
@FunctionalInterface
interface IConverter {

	Object convert(String text);
}
