package dorrara;

/**
 * Cell: one choice on the character creation grid (Scene.cells[class][gender]): the class
 * style, its name and description, the head/body look given to the preview walker, and the
 * overlay shown over it. The order of the String arguments is read from Scene.cells: name and
 * kind change per class, head per gender, body per class, and part is shared by classes.
 */
public final class Cell {
    public byte style;
    public String name;
    public String head;
    public String body;
    public String part;
    public String kind;
    public int overlayType;
    public int overlayLevel;

    public Cell(byte style, String name, String head, String body, String part, String kind, int overlayType, int overlayLevel) {
        this.style = style;
        this.name = name;
        this.head = head;
        this.body = body;
        this.part = part;
        this.kind = kind;
        this.overlayType = overlayType;
        this.overlayLevel = overlayLevel;
    }
}
