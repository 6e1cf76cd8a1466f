package dorrara;

import java.util.Vector;

// The player's cards (Card): the loose ones and the ones bound into the album, shown by MapScreen.
public final class CardStore {
    public static Vector looseCards = new Vector();
    public static Vector boundCards = new Vector();
}
