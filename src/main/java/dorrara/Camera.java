package dorrara;

/**
 * Camera: the scroll position of the world view drawn behind the menus (MenuScreen4): the
 * screen is translated by (-x, -y), and x/y snap to targetX/targetY.
 */
public final class Camera {
    public static int x;
    public static int y;
    public static int targetX;
    public static int targetY;
}
