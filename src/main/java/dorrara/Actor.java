package dorrara;

/**
 * Actor: a character on the map (the player Walker, other players, NPC Sprites, followers),
 * with its network character model, plus the static state of the local player.
 */
public class Actor extends EnemySprite {
}
