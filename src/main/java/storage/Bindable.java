/*
 * Pairs an SQL string with a step that binds its arguments.
 */
package storage;

public interface Bindable {
    void bindArguments(BindingTarget binding);

    String getSql();
}
