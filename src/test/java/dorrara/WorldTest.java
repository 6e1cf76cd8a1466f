package dorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The world against the stand-in server, on the phone's keys and pointer: J12 walk by keys and by a
// tapped path with a second player (Peer) on the map, J15 the players and monsters the server sends,
// J14 target, skills and a fight to the monster's death, J13 a portal and the level menu to other maps,
// J16 defeat, revive where the character fell and back in town.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    static final int SLIME = 30001;
    static final int OGRE = 30002;
    static Peer peer;
    static int peerId;

    @BeforeClass
    public static void enter() throws Exception {
        Phone.startServer();
        Phone.start();
        Phone.enterWorld("walker", "walker1");
        peer = Peer.play("other", "otherhero");
        peerId = peer.await(3).readShort();
        peer.send(4, peer.out().s(100).s(100));
    }

    @AfterClass
    public static void leave() throws Exception {
        peer.close();
    }

    static GameScreen world() {
        return Game.world;
    }

    static Unit unit(final int id) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().findActor(id) != null;
            }
        });
        return world().findActor(id);
    }

    // the next position of the phone's character that the second player is told of (message 5)
    static int[] seenByPeer() throws Exception {
        while (true) {
            DataInputStream m = peer.await(5);
            if (m.readShort() == world().player.entityId) {
                m.readUTF();
                return new int[] {m.readShort(), m.readShort()};
            }
        }
    }

    static void waitForPlace(final int x, final int y) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().player.idX == x && world().player.idY == y;
            }
        });
    }

    static void waitForMap(final int map) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().currentMapId == map && world().mapLoaded && Game.currentScreen == world()
                        && world().findActor(map == 1 ? SLIME : OGRE) != null;
            }
        });
        assertEquals(map, world().currentMapId);
        assertSame(world(), Game.currentScreen);
    }

    // J12, J15: the arrow key walks the character up; the second player is told where it stopped, and the
    // second player's steps move it on the phone's map. No art: the world's screen is black but for the
    // soft-key bar's backdrop at the bottom (it was as tall as the blank placeholder, white to the middle).
    @Test
    public void a_walkByKeysSeenByTheOther() throws Exception {
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(Game.screenWidth, Game.screenHeight);
        Game.canvas.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 0, Game.screenHeight - 2 * BaseScreen2.defaultHeight, 1, 1);
        assertEquals(0, pixel[0] & 0xffffff);
        final Actor other = (Actor) unit(peerId);
        assertEquals("otherhero", other.name);
        int y = world().player.idY;
        Phone.press(-1);
        Phone.press(-1);
        assertTrue(world().player.idY < y);
        int[] seen = seenByPeer();
        while (seen[1] != world().player.idY) {
            seen = seenByPeer();
        }
        assertEquals(world().player.idX, seen[0]);
        peer.send(4, peer.out().s(120).s(100));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return other.idX == 120;
            }
        });
        assertEquals(120, other.idX);
    }

    // J12: a tap on a tile walks the character there step by step, round what stands in the way.
    @Test
    public void b_walkByATappedPath() throws Exception {
        Phone.tap(12 * 16 + 8 - GameScreen.viewX, 6 * 16 + 8 - GameScreen.viewY);
        waitForPlace(12 * 16 + 8, 6 * 16 + 8);
        assertEquals(12 * 16 + 8, world().player.idX);
        assertEquals(6 * 16 + 8, world().player.idY);
        // the last step left its mark (AnimatedSprite4) under the character
        assertEquals(world().player.idX, world().marker.idX);
    }

    // J14: fire picks the nearest unit, 0 drops the target, # picks the next one (the monster); skill 1 costs its mana (the server's
    // 61 agrees), cast again at once it is still cooling down (the server's refusal, the code's message),
    // skill 2 costs more mana than is left and is refused by the code without a word to the server.
    @Test
    public void c_targetAndSkills() throws Exception {
        unit(SLIME);
        Phone.press(-5);
        assertNotNull(world().selected);
        Phone.press('0');
        assertNull(world().selected);
        assertEquals(-1, world().player.targetId);
        assertSame(Game.textPanel, Game.activeDialog);
        Phone.press(-5);
        for (int i = 0; i < 3 && (world().selected == null || world().selected.id != SLIME); i++) {
            Phone.press('#');
        }
        assertEquals(SLIME, world().selected.id);
        final int mp = world().player.mp;
        Phone.press('1');
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().player.mp == mp - 10 && ((Actor) world().findActor(SLIME)).hp < 30;
            }
        });
        assertEquals(mp - 10, world().player.mp);
        // J15: the skill froze the monster (67), a TimedEffect on it for 2 s
        final Actor slime = (Actor) world().findActor(SLIME);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return slime.frozen && slime.sprites.size() > 0 && slime.sprites.lastElement() instanceof TimedEffect;
            }
        });
        assertTrue(slime.frozen);
        assertTrue(slime.hp < 30);
        // J15: the skill's cool-down (-61) runs on the character as an Animation of its frame for 3 s
        assertEquals(1, ((Animation) world().player.frontAnimations.elementAt(0)).frameId);
        Phone.press('1');
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.activeDialog == Game.textPanel && world().player.mp == mp - 10;
            }
        });
        assertSame(Game.textPanel, Game.activeDialog);
        assertEquals(mp - 10, world().player.mp);
        Phone.press(-5);
        int notices = world().messages.size();
        Phone.press('3');
        assertEquals(notices + 1, world().messages.size());
        assertEquals(mp - 10, world().player.mp);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return world().player.frontAnimations.size() == 0;
            }
        });
        assertEquals(0, world().player.frontAnimations.size());
    }

    // J14, J15: fire attacks the target; each hit takes its hit points as the server computes them, the
    // monster hits back, and at 0 it dies (message 20) and leaves the map.
    @Test
    public void d_fightTheMonsterToDeath() throws Exception {
        Actor slime = (Actor) unit(SLIME);
        int hp = world().player.hp;
        for (int i = 0; i < 40 && world().findActor(SLIME) != null; i++) {
            Phone.press(-5);
            Thread.sleep(300);
        }
        assertNull(world().findActor(SLIME));
        assertTrue(slime.hp <= 0);
        assertTrue(world().player.hp < hp);
        // the dead monster is no longer the target (fire would go to NavigateAction, which hits nothing)
        assertEquals(-1, world().player.targetId);
        assertNull(world().selectedActor);
    }

    // J13: the portal the server puts on the map takes the character to map 2 (-33, then 12); J15: its
    // follower (message 3, a ChaseMonster) walks after it from the portal's place.
    @Test
    public void e_stepThroughThePortal() throws Exception {
        // the portal's gate (mode 0, on screen) keeps no sparks: they are its twin's in front (mode 1)
        assertEquals(0, sparks(SpriteList.back));
        Phone.tap(17 * 16 + 8 - GameScreen.viewX, 3 * 16 + 8 - GameScreen.viewY);
        waitForMap(2);
        assertEquals(160, world().player.idX);
        // J15: the first map's portal emitters left with it; the new map's two are there
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return emitters(SpriteList.back, 2) == 1 && emitters(SpriteList.front, 2) == 1;
            }
        });
        assertEquals(1, emitters(SpriteList.back, 2));
        assertEquals(1, emitters(SpriteList.front, 2));
        final ChaseMonster follower = world().player.follower;
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return GeoUtils.manhattanDistance(follower.idX, follower.idY, 160, world().player.idY) < 60;
            }
        });
        assertTrue(GeoUtils.manhattanDistance(follower.idX, follower.idY, 160, world().player.idY) < 60);
    }

    // the sparks that the portal emitters in the list keep (their private list)
    static int sparks(java.util.Vector list) throws Exception {
        java.lang.reflect.Field particles = SparkEmitter.class.getDeclaredField("particles");
        particles.setAccessible(true);
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) instanceof SparkEmitter) {
                n += ((java.util.Vector) particles.get(list.elementAt(i))).size();
            }
        }
        return n;
    }

    // the portal emitters of the map in the list, 100 for each of another map
    static int emitters(java.util.Vector list, int map) {
        int n = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.elementAt(i) instanceof SparkEmitter) {
                n += ((SparkEmitter) list.elementAt(i)).animId == map ? 1 : 100;
            }
        }
        return n;
    }

    // J16: the ogre hits back hard; at 0 hit points the defeat menu: its third entry opens the item panel,
    // whose back key returns to the menu; its first entry and no leave the menu there, and yes revives the
    // character where it fell; its second entry and yes take it back to town (map 1).
    @Test
    public void f_defeatAndRevive() throws Exception {
        fightTheOgreUntilDefeated();
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertSame(ItemGridPanel.getInstance(), Game.currentScreen);
        Phone.press(-6);
        assertSame(world(), Game.currentScreen);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-5);
        Phone.press(-7);
        assertTrue(Game.popupMenu.selectable);
        Phone.press(-5);
        Phone.press(-6);
        waitForMap(2);
        assertTrue(world().player.hp > 0);
        assertEquals(0, world().player.reviveCountdown);
        fightTheOgreUntilDefeated();
        Phone.press(-2);
        Phone.press(-5);
        Phone.press(-6);
        waitForMap(1);
        assertTrue(world().player.hp > 0);
    }

    static void fightTheOgreUntilDefeated() throws Exception {
        unit(OGRE);
        Phone.press(-5);
        assertEquals(OGRE, world().selected.id);
        for (int i = 0; i < 10 && world().player.reviveCountdown <= 0; i++) {
            Phone.press(-5);
            Thread.sleep(300);
        }
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Game.popupMenu.selectable;
            }
        });
        assertTrue(world().player.reviveCountdown > 0);
        assertTrue(Game.popupMenu.selectable);
    }

    // J13: '*' opens the level menu; its command goes to the next level, map 2. J17: skill 4 put on the "5"
    // slot (the hot-key bar's first skill, its third row) is fire's attack: the ogre picked, fire casts it
    // and the skill freezes the ogre (a plain hit doesn't).
    @Test
    public void g_levelMenuToTheNextMap() throws Exception {
        Phone.press('*');
        assertSame(GameState.getInstance(), Game.currentScreen);
        Phone.press(-5);
        waitForMap(2);
        Phone.tap(Game.centerX, Game.screenHeight - BaseScreen2.defaultHeight - 16);
        Phone.press(-5);
        Phone.press(-2);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(4, Walker.cells[0][2].getSlot());
        final Actor ogre = (Actor) unit(OGRE);
        Phone.press(-5);
        assertSame(ogre, world().selected);
        Phone.press(-5);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return ogre.frozen;
            }
        });
        assertTrue(ogre.frozen);
    }
}
