/*
 * Declares an empty public final class that has no declared members.
 */
package app.selderix.android;

public final class SelderixApplication_ComponentTreeDeps {
}
