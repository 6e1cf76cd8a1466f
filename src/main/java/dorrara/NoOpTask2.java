/*
 * A task whose run does nothing; the screen argument is discarded.
 */
package dorrara;

public final class NoOpTask2 implements Task {
    public NoOpTask2(ItemListScreen screen) {}

    @Override
    public final void run2() {}
}
