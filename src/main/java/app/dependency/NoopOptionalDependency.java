/*
 * Optional dependency whose addListener ignores every listener, so no listener is ever stored.
 */
package app.dependency;

final class NoopOptionalDependency extends OptionalDependency {
	@Override
	protected void addListener(DependencyListener listener) {
	}
}
