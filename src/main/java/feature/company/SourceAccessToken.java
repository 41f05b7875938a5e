package feature.company;

/**
 * Grants a details request access to the details source; a request made without one uses the
 * source's default access.
 */
final class SourceAccessToken
{
}
