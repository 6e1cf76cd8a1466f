/*
 * Receives a single int value from whatever calls onValue.
 */
package dorrara;

public interface Callback {
  void onValue (int value);
}
