/*
 * Three choices of which types to process: native only, non-native only, or both.
 */
package mivalia;

enum XmlGenerator$TypesToProcess {
    NATIVE_ONLY, NON_NATIVE_ONLY, BOTH;
}
