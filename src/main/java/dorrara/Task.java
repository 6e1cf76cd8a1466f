/*
 * A single-method callback; each task class in the package implements run2 as its action.
 */
package dorrara;

public interface Task {
    void run2();
}
