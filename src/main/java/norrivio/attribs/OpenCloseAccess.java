package norrivio.attribs;

/**
 * The kind of open/close restriction a resolver is made for; OpenCloseAttrib.RestrictionEnum
 * hands itself to each resolver it creates.
 */
interface OpenCloseAccess {
}
