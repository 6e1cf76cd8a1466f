package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The in-game world screen: the own character, the units on the map, effects,
// floating texts and the camera; the handlers of the map messages the server sends.
public final class GameScreen extends BaseScreen2 {
    public static int viewX;
    public static int viewY;

    public Walker player;

    public GameScreen() {
    }
}
