package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

// J01: the program starts as the phone starts it and shows the server list over level 0.
public class StartTest {
    @Test
    public void theStartShowsTheServerListOverLevelZero() throws Exception {
        Phone.start();
        assertSame(MenuScreen4.getInstance(), Game.currentScreen);
        assertEquals(0, LevelMap.levelId);
        assertEquals(1, LevelMap.mapWidth);
    }
}
