/*
 * Holds a dialog's caption, text, split lines and start position; the menu argument is not used.
 */
package dorrara;

public final class DialogText {
    public short lineCount;
    public String[] lines;
    public String caption = "";
    public String text = "";
    public int startX;
    public int startY;

    public DialogText(OptionMenu a) {
        this.lines = new String[1];
        this.lines[0] = "";
    }
}
