package feature.rss.configure;

/**
 * Declares no members, so only the type itself can be used: it tells the package constructor of
 * the symbol column from its private one.
 */
class SymbolColumnMarker {
}
