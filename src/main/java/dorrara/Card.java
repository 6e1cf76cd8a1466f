package dorrara;

/**
 * Card: a card in the card album (CardStore.looseCards / boundCards, shown by MapScreen): the
 * item template it shows, how many the player holds, and whether it is bound into the album.
 */
public final class Card {
    public short templateId;
    public short count;
    public boolean bound;
}
