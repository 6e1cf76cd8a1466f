package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Global state of the game canvas beside Game: the HUD and menu images, the map/pointer
// grid of the current level, the walker's tick and skill-page state, the effect lists of
// the scene with the effect spawner (SpriteRenderer shots, ParticleEffect2 blasts,
// ScoreFloater hits, status animations) and a few text helpers. The instance fields are
// the owner of small menu tasks.
public final class GameCanvas2 {

    // HUD and menu images (loaded by GameAssets)
    public static Image hudPanel;
    public static Image hudPanelAlt;
    public static Image[] gemImages;
    public static Image[] panelImages;
    public static Image menuIconImage;
    public static Image menuIconImageAlt;
    // frame [1] and fill [0] of the progress bar
    public static Image[] images;

    // the npc that the pointer walks to; LevelMap fills in its position when the npc spawns
    public static StateHolder pointerTarget;
    // size of the visible tile grid, and the pointer grid of the level (at most the map size)
    public static int gridCols;
    public static int gridRows;
    public static byte[][] pointerGrid;
    public static byte[][] mapBuffer;
    public static int loadStep;
    // tile origin of the walker's path, and the game mode (2: no walking by pointer)
    public static int mapOriginX;
    public static int mapOriginY;
    public static int gameMode;
    // the walker reports its tile when nextTickAt has passed, every tickInterval ms
    public static long nextTickAt;
    public static long tickInterval = 1000L;
    // saved cursor of the skill pages
    public static byte savedCursor;
    // page of Walker.cells being changed, and the mode byte saved with the cells
    public static int slotGroup;
    public static byte mode;
    public static byte keyState;

    // effect lists of the scene: each effect removes itself when it is over
    public static Vector effects = new Vector();
    public static Vector pendingEffects = new Vector();
    public static Vector floaters = new Vector();
    public static Vector orbiters = new Vector();
    public static Vector shooters = new Vector();
    public static Vector pending = new Vector();
    public static Vector projectiles = new Vector();
    // ticker messages (FloatingText2), drawn by the world
    public static Vector floatingTexts = new Vector();
    // dialogs open above the soft keys
    public static Vector openDialogs = new Vector();
    public static EffectSprite activeEffect;
    // speech bubbles: { Unit, String[] lines, int[] { frames left } }
    private static final Vector bubbles = new Vector();

    // names of the two choices of Scene.index (hidden strings)
    public static String[] symbols = new String[2];

    static {
        Blank.fill(symbols);
    }

    public static int itemCount;
    public static int lastSelected;
    public static String stageName;
    public static String sceneName;

    // what the small menu tasks that own a GameCanvas2 reach through it
    public PacketSender sender = PacketSender.getInstance();
    public PacketSender network = PacketSender.getInstance();
    public PacketSender service = PacketSender.getInstance();
    public PacketSender connection = PacketSender.getInstance();
    public PacketSender client = PacketSender.getInstance();
    public PacketSender commandRouter = PacketSender.getInstance();
    public GameScreen grid;
    public PacketSender tileMap = PacketSender.getInstance();
    public PacketSender packetSender = PacketSender.getInstance();
    public Actor player;
    public Actor target;
    public Actor source;
    public Actor focus;
    public Actor selected;
    public Actor actor;
    // the unit the player has at hand: the timed object within reach, else the one picked (fire, #)
    public Unit focused;
    public TimedLabel selectedItem;
    public TimedLabel activeLabel;
    public CarouselScreen panel;
    public CarouselScreen targetPanel;
    public Unit textBox;
    public Unit textArea;
    public Unit cursor;
    public GameState view;
    public GameState screen;
    // ActionHandler2: the panel told the code of the actor
    public GameState handler;
    // ButtonAction: the timed map object and the sender of its command (-59)
    public TimedLabel timedObject;
    public PacketSender menuBar = PacketSender.getInstance();
    // tabbed panels whose tab the small tasks set (ResetStateAction, RestartAction2, ReturnToMenuAction)
    public CarouselScreen menu;
    public CarouselScreen screens;
    // TaskRunner: the assistant's switches
    public ToggleOptions flags;
    // MenuCommand2: the assistant's auto-train setup
    public GameCanvas gameCanvas;
    // ToggleAction3 turns the owner off
    public boolean enabled = true;

    public void setEnabled(boolean on) {
        this.enabled = on;
    }

    // ChunkWriteAction: a cell of the level's map buffer (BufferInitTask makes it) takes a value
    public void writeChunk(int value, byte x, byte y) {
        if (mapBuffer != null && x >= 0 && y >= 0 && x < mapBuffer.length && y < mapBuffer[x].length) {
            mapBuffer[x][y] = (byte) value;
        }
    }

    // ApplyItemAction: an item of the bag is to be used on this unit (a map object or one picked); the bag
    // opens with it as the target of its command that uses an item on a target (ConfirmOpenTask, message 95)
    public static void applyItem(int id, Unit target) {
        GameState.targetId = (short) id;
        GameState.targetX = (short) (target.idX >> 4);
        GameState.targetY = (short) (target.idY >> 4);
        MenuScreen3.openAction(0);
    }

    // image of an npc (sprite range 4200); the banner stands in while it is not loaded
    public static Image getImage(int id) {
        ImageCell cell;
        if ((cell = SpriteManager.getSprite((short) (id + 4200))) != null && cell.image != null) {
            return cell.image;
        }
        return GameAssets.bannerImage;
    }

    // a shot of the given kind from source to target, starting at (x, y); value is the
    // damage shown on the hit (2000000: none), label the StringTable2 label
    public static void spawnEffect(int kind, GameSprite source, GameSprite target, int x, int y, int value,
            int label) {
        SpriteRenderer shot = new SpriteRenderer();
        shot.layout(kind, x, y, value, (byte) label, source, target);
        effects.addElement(shot);
    }

    // the same, launched at the given angle (degrees)
    public static void spawnEffect(int kind, GameSprite source, GameSprite target, int x, int y, int value,
            int label, int angle) {
        SpriteRenderer shot = new SpriteRenderer();
        shot.layout(kind, x, y, value, (byte) label, source, target);
        shot.setIndex(angle);
        effects.addElement(shot);
    }

    // a hit that floats from source to target
    public static void applyHit(GameSprite source, GameSprite target, int speed) {
        floaters.addElement(new ScoreFloater(source, target, speed));
    }

    // particles from (x, y) to each sprite of targets
    public static void blastArea(int x, int y, Vector targets) {
        effects.addElement(new ParticleEffect2(x, y, targets));
    }

    // a status animation on target for millis ms
    public static void applyStatus(GameSprite target, short animId, long millis, int count, int value,
            byte layer) {
        target.effects.addElement(new AnimationPlayer(animId, System.currentTimeMillis() + millis, count == 1,
                false, false, value, layer));
    }

    // speech bubble above a unit for ticks frames; a new one replaces the unit's old one
    public static void showPopup(Unit unit, String text, int ticks) {
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            if (((Object[]) bubbles.elementAt(i))[0] == unit) {
                bubbles.removeElementAt(i);
            }
        }
        bubbles.addElement(new Object[] { unit, BitmapFont.headerFont.wrapText(text, 100), new int[] { ticks } });
    }

    private static void paintBubble(Graphics g, Unit unit, String[] lines) {
        int rowHeight = BitmapFont.headerFont.getRowHeight();
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, BitmapFont.headerFont.measureWidth(lines[i]));
        }
        int height = lines.length * rowHeight;
        int x = unit.idX - width / 2 - 3;
        int y = unit.idY - 45 - height;
        g.setColor(0xFFFFFF);
        g.fillRoundRect(x, y, width + 6, height + 4, 6, 6);
        g.setColor(0);
        g.drawRoundRect(x, y, width + 6, height + 4, 6, 6);
        for (int i = 0; i < lines.length; i++) {
            BitmapFont.headerFont.drawString(g, lines[i], unit.idX, y + 2 + i * rowHeight, 2);
        }
    }

    // the list of an NPC the player talks to (SelectionTask): its quests to take, follow or hand in
    // here, then its own menu, which the server sends (message -30) when asked with menu -1
    public static void openList(GameCanvas2 owner, int npc, Vector items) {
        for (int i = 0; i < Game.world.quests.size(); i++) {
            PageSequence q = (PageSequence) Game.world.quests.elementAt(i);
            if (q.phase == 1 ? q.receiverNpcId == npc : (q.phase == 0 || q.phase == 2) && q.giverNpcId == npc) {
                items.addElement(new MenuItem(q.title, new SettingsApplier(q)));
            }
        }
        Task menu = new GameScreen.OptionTask((short) npc, (byte) -1, 0);
        if (items.size() == 0) {
            menu.run2();
            return;
        }
        items.addElement(new MenuItem("", menu));
        Game.popupMenu.setItems(items, 0);
    }

    // message box of a menu task; the caption is the hidden title of the task's table
    public static void showDialog(GameCanvas2 owner, int mode, String text, String caption) {
        Game.showMessage(text);
    }

    // a link to another game server (ConnectAction2): the game's connection moves to its address
    public void connectTo(String address) {
        NetworkClient.getInstance().disconnect();
        NetworkClient.getInstance().connect(address);
    }

    // the connection is open and the key request sent; MessagePump sends the queued login
    // once the key arrives, so nothing is left to do here
    public static void onConnected() {
    }

    // the world calls these each frame
    public static void update() {
        updateList(effects);
        updateList(pendingEffects);
        updateList(floaters);
        updateList(orbiters);
        updateList(shooters);
        updateList(pending);
        updateList(projectiles);
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            int[] left = (int[]) ((Object[]) bubbles.elementAt(i))[2];
            if (--left[0] <= 0) {
                bubbles.removeElementAt(i);
            }
        }
    }

    public static void paint(Graphics g) {
        paintList(g, effects);
        paintList(g, pendingEffects);
        paintList(g, floaters);
        paintList(g, orbiters);
        paintList(g, shooters);
        paintList(g, pending);
        paintList(g, projectiles);
        for (int i = 0; i < bubbles.size(); i++) {
            Object[] bubble = (Object[]) bubbles.elementAt(i);
            paintBubble(g, (Unit) bubble[0], (String[]) bubble[1]);
        }
    }

    // a widget is over when it sets active; sprites when they are finished
    private static void updateList(Vector list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (i >= list.size()) {
                continue;
            }
            Object o = list.elementAt(i);
            if (o instanceof Widget2) {
                Widget2 w = (Widget2) o;
                w.update();
                if (w.active) {
                    list.removeElement(w);
                }
            } else if (o instanceof AnimatedSprite3) {
                AnimatedSprite3 s = (AnimatedSprite3) o;
                s.update();
                if (s.finished) {
                    list.removeElement(s);
                }
            } else if (o instanceof Unit) {
                Unit u = (Unit) o;
                u.update();
                if (u.finished) {
                    list.removeElement(u);
                }
            }
        }
    }

    private static void paintList(Graphics g, Vector list) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Widget2) {
                ((Widget2) o).paint(g);
            } else if (o instanceof AnimatedSprite3) {
                ((AnimatedSprite3) o).paint(g);
            } else if (o instanceof Unit) {
                ((Unit) o).draw(g);
            }
        }
    }
}
