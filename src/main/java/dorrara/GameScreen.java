package dorrara;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// The in-game world screen (Game.world): the own character, the units on the map,
// effects, projectiles and floating texts, the camera that follows the character,
// and the handlers of the map messages that PacketHandler passes on.
public final class GameScreen extends BaseScreen2 {
    // camera: top-left corner of the view in map pixels
    public static int viewX;
    public static int viewY;

    public Walker player = new Walker();
    // units on the map (characters, monsters, NPCs, labels), drawn sorted by depth
    public Vector units = new Vector();
    public Vector npcs = new Vector();
    public Vector monsters = new Vector();
    public Vector effects = new Vector();
    public Vector projectiles = new Vector();
    public Vector items = new Vector();
    private Vector groundItems = new Vector();
    private Vector groundPositions = new Vector();
    private Vector floatingTexts = new Vector();
    private Hashtable banners = new Hashtable();
    private Vector markedTargets = new Vector();

    public EnemySprite selected;
    public Actor selectedActor;
    public int selectedSkill = -1;
    public MapMarker targetMarker;
    public PacketSender sender = PacketSender.getInstance();

    // the goods a shop tab lists (TileSelectAction, TileTapAction, CellSelectAction)
    public Vector holders = new Vector();
    // the skill levels of the own character and the tier it has reached (message 3; TileMoveTask)
    public final Rules rules = new Rules();

    public static final class Rules {
        public byte[] baseCosts = new byte[0];
        public int maxTier;
    }

    // OpenOptionsTask's paid option (0, 1, 2), paid for: its level rises, so the next one costs more
    // (Walker.getPrice), and it reaches the server as the code's upgrade of that option's table
    // (BuyAction's 36 [tier]), which takes the price
    public final void takeOption(int option) {
        Actor.itemCounts[option]++;
        PacketSender.getInstance().sendByteM(option);
    }

    // visible part of the map in tiles
    public int viewLeft;
    public int viewTop;
    public int viewRight;
    public int viewBottom;
    public short labelMinX;
    public short labelMinY;
    public short labelMaxX;
    public short labelMaxY;

    public boolean mapLoaded;
    public int currentMapId = -1;
    public String mapName = "";
    public boolean busy;
    public boolean paused;
    public boolean dirty;
    public boolean menuLocked;
    public boolean restarting;
    // the NPC whose shop or menu is open
    public short viewedNpcId = -1;
    public int mode;
    // option of the game menu that steps through 0, 1, 2
    public int turn;
    // frames left of the screen shake of a heavy hit
    public int effectTimer;
    public long experience;
    public int[] attributes;
    // the bag item whose use is waiting for the server's answer
    public GameItem pendingItem;
    // the mark of the last step (placeMarker)
    public AnimatedSprite4 marker;

    // the GameCanvas2 that the world's small tasks own (PlayerCheckAction, SelectTileTask, NavigateAction):
    // the own character, its target and the tapped point (cursor); grid is this world
    public final GameCanvas2 owner = new GameCanvas2();
    // the bag panel, emptied from the tool menu
    public GameState inventory = GameState.getInstance();
    // the world's own tasks (CheckCountAction) reach the world as grid, as GameCanvas2's do
    public final GameScreen grid = this;

    public GameScreen() {
        // left soft key: the tool menu (MenuScreen3); right soft key: the forge panel
        owner.player = player;
        leftCommand = new MenuItem("", new PlayerCheckAction(owner));
        centerCommand = new MenuItem("", new MenuNavigationAction(this));
        owner.grid = this;
        owner.cursor = new Actor();
        GameState.screen = this;
    }

    // message 3: the own character has been read into player; enter the world
    public final void startMap() {
        units.removeAllElements();
        npcs.removeAllElements();
        monsters.removeAllElements();
        effects.removeAllElements();
        projectiles.removeAllElements();
        groundItems.removeAllElements();
        groundPositions.removeAllElements();
        floatingTexts.removeAllElements();
        banners.clear();
        markedTargets.removeAllElements();
        selected = null;
        selectedSkill = -1;
        mapLoaded = false;
        units.addElement(player);
        if (Actor.skillLevels != null) {
            rules.baseCosts = Actor.skillLevels;
        }
        rules.maxTier = player.skillTier;
    }

    // message 12: own position, hp and the map (loaded in the background by the event pump)
    public final void updateMyPosition(short x, short y, short hp, short mapId, String name, byte[] data) {
        // the server places the character: no walk there
        player.idX = x;
        player.idY = y;
        player.setPosition(x, y);
        player.hp = hp;
        if (hp > 0) {
            player.reviveCountdown = 0;
            defeatShown = false;
        }
        player.nextLevel = (short) (mapId + 1);
        if (mapId > stats.total) {
            stats.total = mapId;
        }
        mapName = name;
        if (mapId != currentMapId || data != null || !mapLoaded) {
            mapLoaded = false;
            currentMapId = mapId;
            player.targetId = -1;
            GameAssets.cursorState.scheduleLoad(mapId, new MapLoadedTask(), data);
        } else {
            refresh();
        }
    }

    // called by the event pump once LevelMap holds the new map
    private final class MapLoadedTask implements Task {
        public final void run2() {
            if (!units.contains(player)) {
                units.addElement(player);
            }
            player.loadSkillSlots();
            mapLoaded = true;
            // the position goes to the server once the map is there
            player.ticked = false;
            refresh();
            if (Game.currentScreen != GameScreen.this) {
                show();
            }
        }
    }

    // recompute the camera and the visible tiles
    public final void refresh() {
        if (player.targetId < 0) {
            selected = null;
            selectedActor = null;
        }
        int w = Game.screenWidth;
        int h = Game.screenHeight;
        int x = player.idX - w / 2;
        int y = player.idY - h / 2;
        if (x > LevelMap.mapPixelWidth - w) {
            x = LevelMap.mapPixelWidth - w;
        }
        if (y > LevelMap.mapPixelHeight - h) {
            y = LevelMap.mapPixelHeight - h;
        }
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        setView(x, y);
    }

    private void setView(int x, int y) {
        viewX = x;
        viewY = y;
        viewLeft = x >> 4;
        viewTop = y >> 4;
        viewRight = (x + Game.screenWidth >> 4) + 1;
        viewBottom = (y + Game.screenHeight >> 4) + 1;
        if (viewLeft < 0) {
            viewLeft = 0;
        }
        if (viewTop < 0) {
            viewTop = 0;
        }
        if (viewRight > LevelMap.mapWidth) {
            viewRight = LevelMap.mapWidth;
        }
        if (viewBottom > LevelMap.mapHeight) {
            viewBottom = LevelMap.mapHeight;
        }
    }

    // the map behind the server list (MenuScreen4): the world is shown without units
    public final void prepareScene() {
        startMap();
        units.removeAllElements();
        Camera.x = Camera.targetX;
        Camera.y = Camera.targetY;
        setView(Camera.x, Camera.y);
    }

    // MenuScreen4 moves Camera.target along a circle; the camera eases after it
    public final void updateScene() {
        Camera.x += Camera.targetX - Camera.x >> 2;
        Camera.y += Camera.targetY - Camera.y >> 2;
        setView(Camera.x, Camera.y);
        updateFloatingTexts();
    }

    public final void tick() {
        update();
    }

    // one frame of the world
    public final void update() {
        updateFloatingTexts();
        if (!mapLoaded) {
            return;
        }
        int lastX = player.idX;
        int lastY = player.idY;
        for (int i = units.size() - 1; i >= 0; i--) {
            if (i < units.size()) {
                updateObject(units.elementAt(i));
            }
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            if (i < effects.size()) {
                updateObject(effects.elementAt(i));
            }
        }
        for (int i = projectiles.size() - 1; i >= 0; i--) {
            if (i < projectiles.size()) {
                updateObject(projectiles.elementAt(i));
            }
        }
        SpriteList.back.update();
        SpriteList.front.update();
        GameCanvas2.update();
        for (int i = GameCanvas2.floatingTexts.size() - 1; i >= 0; i--) {
            if (i < GameCanvas2.floatingTexts.size()) {
                ((FloatingText2) GameCanvas2.floatingTexts.elementAt(i)).update();
            }
        }
        if (marker != null && marker.finished) {
            effects.removeElement(marker);
        }
        if (effectTimer > 0) {
            effectTimer--;
        }
        if (player.actionDelay > 0) {
            player.actionDelay--;
        }
        if (Config.primaryMode || Config.secondaryMode) {
            train();
        }
        // a step made: report the position again on the walker's next tick
        if (player.idX != lastX || player.idY != lastY) {
            player.ticked = false;
        }
        if (player.reviveCountdown > 0 && !defeatShown && Game.currentScreen == this && Game.activeDialog == null
                && !Game.popupMenu.selectable) {
            showDefeat();
        }
        GeoUtils.sort(units);
        focusObject();
        refresh();
    }

    private static void updateObject(Object o) {
        if (o instanceof Unit) {
            ((Unit) o).update();
        } else if (o instanceof Widget2) {
            ((Widget2) o).update();
        } else if (o instanceof AnimatedSprite3) {
            ((AnimatedSprite3) o).update();
        }
    }

    private static void paintObject(Graphics g, Object o) {
        if (o instanceof Unit) {
            ((Unit) o).draw(g);
        } else if (o instanceof Widget2) {
            ((Widget2) o).paint(g);
        } else if (o instanceof AnimatedSprite3) {
            ((AnimatedSprite3) o).paint(g);
        }
    }

    public final void paint(Graphics g) {
        drawBackground(g);
        drawOverlay(g);
        drawHotKeys(g);
        // the assistant's figures, the lines its switches (ToggleOptions) pick
        if (GameCanvas.debugMode) {
            DebugOverlay.paint(g);
        }
        super.paint(g);
    }

    // the news tickers over the world (also drawn behind the game menu)
    public final void drawOverlay(Graphics g) {
        for (int i = 0; i < GameCanvas2.floatingTexts.size(); i++) {
            ((FloatingText2) GameCanvas2.floatingTexts.elementAt(i)).draw(g);
        }
    }

    // the map and everything on it; also painted behind dialogs opened over the world
    public final void drawBackground(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (!mapLoaded) {
            return;
        }
        int shake = effectTimer > 0 ? (effectTimer % 2 == 0 ? 2 : -2) : 0;
        g.translate(-viewX + shake, -viewY);
        LevelMap.drawTiles(g);
        LevelMap.drawObjects(g);
        SpriteList.back.paint(g);
        g.setColor(0xFFFF00);
        for (int i = 0; i < groundPositions.size(); i++) {
            int[] pos = (int[]) groundPositions.elementAt(i);
            g.fillRect(pos[0] - 2, pos[1] - 2, 5, 5);
        }
        if (selected != null) {
            g.setColor(0xFF0000);
            g.drawArc(selected.idX - 10, selected.idY - 5, 20, 10, 0, 360);
        }
        for (int i = 0; i < units.size(); i++) {
            paintObject(g, units.elementAt(i));
        }
        for (int i = 0; i < projectiles.size(); i++) {
            paintObject(g, projectiles.elementAt(i));
        }
        for (int i = 0; i < effects.size(); i++) {
            paintObject(g, effects.elementAt(i));
        }
        SpriteList.front.paint(g);
        GameCanvas2.paint(g);
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Actor) {
                String text = (String) banners.get(new Integer(((Actor) o).entityId));
                if (text != null) {
                    BitmapFont.smallFont.drawString(g, text, ((Actor) o).idX, ((Actor) o).idY - 50, 2);
                }
            }
        }
        for (int i = 0; i < floatingTexts.size(); i++) {
            FloatingLabel f = (FloatingLabel) floatingTexts.elementAt(i);
            BitmapFont font = f.font >= 0 && f.font < BitmapFont.variantFonts.length ? BitmapFont.variantFonts[f.font] : BitmapFont.smallFont;
            font.drawString(g, f.text, f.x, f.y, 2);
        }
        g.translate(viewX - shake, viewY);
    }

    public final void handleInput() {
        if (Game.currentScreen == this && mapLoaded && !paused) {
            int dx = 0;
            int dy = 0;
            if (Game.keyHeld[2]) {
                dy = -4;
                player.facing = 1;
            } else if (Game.keyHeld[8]) {
                dy = 4;
                player.facing = 0;
            } else if (Game.keyHeld[4]) {
                dx = -4;
                player.facing = 2;
            } else if (Game.keyHeld[6]) {
                dx = 4;
                player.facing = 3;
            }
            if (dx != 0 || dy != 0) {
                player.path = null;
                int nx = player.idX + dx;
                int ny = player.idY + dy;
                if (nx >= 0 && ny >= 0 && nx < LevelMap.mapPixelWidth && ny < LevelMap.mapPixelHeight
                        && !LevelMap.isBlocked(nx, ny, 0) && !isOccupied(nx, ny)) {
                    player.setPosition((short) nx, (short) ny);
                } else {
                    player.tryMove(dx, dy);
                }
            }
            if (Config.activeSequence != null && Config.activeSequence.finished) {
                Config.activeSequence.advance(player, selected);
            }
            if (Game.isKeyPressed(5)) {
                if (act()) {
                    // an NPC was talked to, or a timed object's menu opened
                } else if (selectedActor != null) {
                    owner.target = selectedActor;
                    new NavigateAction(owner).run2();
                } else {
                    selectNext();
                }
            } else if (Game.isKeyPressed(11)) {
                selectNext();
            } else if (Game.isKeyPressed(1)) {
                useHotKey(0, 4);
            } else if (Game.isKeyPressed(3)) {
                useHotKey(1, 5);
            } else if (Game.isKeyPressed(7)) {
                useHotKey(3, -1);
            } else if (Game.isKeyPressed(9)) {
                useHotKey(4, -1);
            } else if (Game.isKeyPressed(0)) {
                new ResetTargetTask(GridMenuScreen.getInstance()).run2();
            } else if (Game.isKeyPressed(10)) {
                new StartMenuAction(GameState.getInstance()).run2();
            } else if (Game.pointerReleased && Game.isTapConfirmed()
                    && Game.isPointerIn(Game.centerX - 56, Game.screenHeight - BaseScreen2.defaultHeight - 26, 110, 22)) {
                Game.pointerReleased = false;
                openHotKeys();
            } else if (Game.pointerReleased && Game.isTapConfirmed() && Game.touchedSoftKey() < 0
                    && !Game.isPointerIn(Game.centerX - 40, 0, 80, 20)) { // the top is SoftKeyMenu's (full screen)
                Game.pointerReleased = false;
                owner.cursor.idX = (short) (viewX + Game.pointerX);
                owner.cursor.idY = (short) (viewY + Game.pointerY);
                new SelectTileTask(owner).run2();
            }
        }
        super.handleInput();
    }

    // auto-train (GameCanvas.startGame): drops the target; while a mode is on, update() trains
    public final void start() {
        selected = null;
        selectedActor = null;
        player.targetId = -1;
    }

    // twice a second, while hit points and mana are at or over the thresholds (GameCanvas, % of the
    // most): next to the target it casts the skill of the setup's next slot (GameCanvas.nextSkill) as a
    // number key does (castSkill: under 4 the plain hit), else walks up to it; without a target takes the
    // monster nearest to the character (first mode: nearest to where the training started)
    private void train() {
        int now = (int) (System.currentTimeMillis() / 100L);
        if (now < GameCanvas.tickTimer || player.reviveCountdown > 0 || player.path != null) {
            return;
        }
        GameCanvas.tickTimer = now + 5;
        if (player.hp * 100 < player.maxHp * GameCanvas.width || player.mp * 100 < player.maxMp * GameCanvas.height) {
            return;
        }
        if (selected == null || !monsters.contains(selected)) {
            int x = Config.primaryMode ? player.spawnX : player.idX;
            int y = Config.primaryMode ? player.spawnY : player.idY;
            int best = Integer.MAX_VALUE;
            selected = null;
            for (int i = 0; i < monsters.size(); i++) {
                EnemySprite s = (EnemySprite) monsters.elementAt(i);
                int d = GeoUtils.distance(x, y, s.idX, s.idY);
                if (d < best) {
                    best = d;
                    selected = s;
                }
            }
            selectedActor = selected instanceof Actor ? (Actor) selected : null;
            player.targetId = (short) (selected == null ? -1 : selected.id);
        }
        if (selected == null) {
            return;
        }
        if (GeoUtils.distance(player.idX, player.idY, selected.idX, selected.idY) > 24) {
            selectTile(selected.idX >> 4, selected.idY >> 4);
        } else if (player.actionDelay == 0) {
            castSkill(WorkerThread.setup.nextSkill());
        }
    }

    // selects the nearest unit after the current selection (NPCs are talked to, not targeted)
    private void selectNext() {
        EnemySprite best = null;
        int bestDistance = Integer.MAX_VALUE;
        int current = selected == null ? -1 : GeoUtils.distance(player.idX, player.idY, selected.idX, selected.idY);
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o == player || !(o instanceof EnemySprite) || o instanceof NpcSpawn) {
                continue;
            }
            EnemySprite s = (EnemySprite) o;
            int d = GeoUtils.distance(player.idX, player.idY, s.idX, s.idY);
            if (d > current && d < bestDistance && GeoUtils.isNear(player, s)) {
                best = s;
                bestDistance = d;
            }
        }
        selected = best;
        selectedActor = selected instanceof Actor ? (Actor) selected : null;
        player.targetId = (short) (best == null ? -1 : best.id);
    }

    // true when the step to (x, y) is blocked by the map
    public final boolean canStep(int x, int y, int facing) {
        return LevelMap.isBlocked(x, y, facing);
    }

    // true when another blocking unit stands on the tile of (x, y)
    public final boolean isOccupied(int x, int y) {
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o == player || !(o instanceof Unit)) {
                continue;
            }
            Unit u = (Unit) o;
            if (u.idX >> 4 == x >> 4 && u.idY >> 4 == y >> 4
                    && (u instanceof Actor ? ((Actor) u).kind != 3 && ((Actor) u).kind != 14 : u.blocks())) {
                return true;
            }
        }
        return false;
    }

    // Walker: a short mark where the character steps
    public final void placeMarker(short x, short y) {
        effects.removeElement(marker);
        marker = new AnimatedSprite4(x, y);
        effects.addElement(marker);
    }

    // a short effect on the ground at (x, y)
    public final void playEffectAt(short x, short y) {
        SpriteList.spawnBack(x, y, 0);
    }

    // floating text: (text, font, x, y, horizontal drift, vertical speed)
    public final void addFloatingText(String text, int font, int x, int y, int dx, int dy) {
        floatingTexts.addElement(new FloatingLabel(text, font, x, y, dx, dy));
    }

    private void updateFloatingTexts() {
        for (int i = floatingTexts.size() - 1; i >= 0; i--) {
            FloatingLabel f = (FloatingLabel) floatingTexts.elementAt(i);
            f.x += f.dx;
            f.y += f.dy;
            if (--f.life <= 0) {
                floatingTexts.removeElementAt(i);
            }
        }
    }

    private static final class FloatingLabel {
        String text;
        int font;
        int x;
        int y;
        int dx;
        int dy;
        int life = 20;

        FloatingLabel(String text, int font, int x, int y, int dx, int dy) {
            this.text = text;
            this.font = font;
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
        }
    }

    // the actor with this entity id (the own character included)
    public final Unit findActor(int entityId) {
        if (player.entityId == entityId) {
            return player;
        }
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Actor && ((Actor) o).entityId == entityId) {
                return (Unit) o;
            }
        }
        return null;
    }

    // the unit with this id
    public final Unit findUnit(int id) {
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof Unit && ((Unit) o).id == id) {
                return (Unit) o;
            }
        }
        return null;
    }

    // message 6: a character appears; message 5 fills in its details
    public final void addActor(short id, short look, byte align, int state, int color, byte weapon, byte status,
            byte width, byte height) {
        if (findActor(id) == null) {
            Actor actor = new Actor();
            actor.entityId = id;
            actor.id = actor.unitId = id;
            // another player: NavigateAction walks to it instead of attacking
            actor.actorType = -1;
            units.addElement(actor);
        }
    }

    // message 9: a monster appears
    public final void addMonster(short id, short look, byte align, int state, int color, byte weapon, byte status,
            byte width, byte height) {
        if (findActor(id) == null) {
            Actor actor = new Actor();
            actor.entityId = id;
            actor.id = actor.unitId = id;
            actor.templateId = look;
            units.addElement(actor);
            monsters.addElement(actor);
        }
    }

    // message 8: an actor leaves
    public final void removeActor(short id) {
        Unit unit = findActor(id);
        if (unit == null || unit == player) {
            return;
        }
        units.removeElement(unit);
        monsters.removeElement(unit);
        npcs.removeElement(unit);
        banners.remove(new Integer(id));
        if (selected == unit) {
            selected = null;
            selectedActor = null;
            player.targetId = -1;
        }
    }

    public final void removeEntity(short id) {
        removeActor(id);
    }

    public final void removeNpc(short id) {
        removeActor(id);
    }

    public final void resetSelection() {
        selected = null;
    }

    // message 20: an actor leaves with an effect on its place
    public final void removeActorWithEffect(short id, byte effect) {
        Unit unit = findActor(id);
        if (unit != null && unit != player) {
            playEffectAt(unit.idX, unit.idY);
        }
        if (unit instanceof Actor && monsters.contains(unit)) {
            countKill((Actor) unit);
        }
        removeActor(id);
    }

    // a monster's death counts for the quests taken (PageSequence: a kill of its template, of its level at
    // most the threshold: the level of message 5, skillTier); the count's line slides over the world
    private void countKill(Actor monster) {
        for (int i = 0; i < quests.size(); i++) {
            PageSequence q = (PageSequence) quests.elementAt(i);
            if (q.phase == 2) {
                String line = q.stepLabeled(monster.templateId, monster.name) + q.stepBounded(monster.skillTier);
                if (line.length() > 0) {
                    showTicker(line);
                }
            }
        }
    }

    // message 78: select an actor
    public final void focusActor(short id) {
        Unit unit = findActor(id);
        if (unit instanceof EnemySprite && unit != player) {
            selected = (EnemySprite) unit;
            selectedActor = selected instanceof Actor ? (Actor) selected : null;
            player.targetId = id;
        }
    }

    public final void markTarget(short id) {
        Integer key = new Integer(id);
        if (!markedTargets.contains(key)) {
            markedTargets.addElement(key);
        }
    }

    public final void unmarkTarget(short id) {
        markedTargets.removeElement(new Integer(id));
    }

    // message -41: a damage number over an actor
    public final void showDamage(short actorId, short amount, byte type) {
        Unit unit = findActor(actorId);
        if (unit != null) {
            addFloatingText(String.valueOf(amount), 0, unit.idX, unit.idY - 15, type == 0 ? -1 : 1, -2);
        }
    }

    // message 27/28: a text over an actor
    public final void addBanner(short id, String text) {
        banners.put(new Integer(id), text);
    }

    public final void removeBanner(short id) {
        banners.remove(new Integer(id));
    }

    // message 11
    public final void clearEffects() {
        effects.removeAllElements();
        projectiles.removeAllElements();
        SpriteList.back.removeAllElements();
        SpriteList.front.removeAllElements();
    }

    // message 18: an item lies on the ground
    public final void addGroundItem(short id, GameItem item) {
        Unit dropper = findActor(item.dropperId);
        if (dropper == null) {
            dropper = player;
        }
        groundItems.addElement(item);
        groundPositions.addElement(new int[] {dropper.idX, dropper.idY});
    }

    // a line of news sliding over the world
    public final void showTicker(String text) {
        GameCanvas2.floatingTexts.addElement(new FloatingText2(text));
    }

    // message -43: an animated decoration on the map
    public final void addDecoration(AnimatedIcon decoration) {
        units.addElement(decoration);
    }

    // message -59: a timed label on the map (kind 10), updated in place when it is already there
    public final void addMapLabel(byte type, byte id, int x, int y, String text, String caption, byte color, int seconds,
            boolean visible, byte offset, byte font) {
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof TimedLabel && ((TimedLabel) o).typeId == id) {
                ((TimedLabel) o).reinit(id, type, x, y, text, color, seconds, visible, offset, font);
                return;
            }
        }
        units.addElement(new TimedLabel(id, type, x, y, text, color, seconds, visible, offset, font));
    }

    // message 2 with the server list: show the text, then store the list (SaveRecordsAction)
    public final void showCharacterData(String text, String[] names, short[] codes, String[] descriptions) {
        Game.showConfirm(text, new SaveRecordsAction(null, names, codes, descriptions));
    }

    // message 2 with any other text
    public final void handleServerCommand(String text) {
        Game.showMessage(text);
    }

    public final void showAnnouncement(String text) {
        showTicker(text);
    }

    // message 16: part 0 stats, 1 inventory, 2 skills and buffs, 3 favourites (read by PacketHandler)
    public final void updateCharStats(long experience, int[] stats, Vector inventory, Vector skills, byte part) {
        if (part == 0) {
            this.experience = experience;
            this.attributes = stats;
            if (stats.length > player.counts.length) {
                player.counts = new int[stats.length];
            }
            System.arraycopy(stats, 0, player.counts, 0, stats.length);
        } else if (part == 1) {
            Actor.items.removeAllElements();
            for (int i = 0; i < inventory.size(); i++) {
                Actor.items.addElement(inventory.elementAt(i));
            }
        } else if (part == 2) {
            this.skills = skills;
            // the counted entries (not the timed ones) are the stacks the character owns, which the
            // forge and the shops read as ItemData (Walker.running); a count of 0 takes one away
            for (int i = 0; i < skills.size(); i++) {
                ItemSprite s = (ItemSprite) skills.elementAt(i);
                if (s.stamp != 0) {
                    continue;
                }
                ItemData d = ItemData.findByCode(s.id);
                if (d == null && s.count > 0) {
                    d = new ItemData();
                    d.code = d.altCode = s.id;
                    Walker.running.addElement(d);
                } else if (d != null && s.count <= 0) {
                    Walker.running.removeElement(d);
                }
                if (d != null) {
                    d.count = s.count;
                }
            }
        }
        // the item panel shows the new lists at once
        if (GameState.instance != null && Game.currentScreen == GameState.instance) {
            GameState.instance.build();
        }
    }

    // message 16 part 2: the skills and buffs of the own character (ItemSprite)
    public Vector skills = new Vector();

    // back to the world screen, closing what is open over it
    public final void close() {
        Game.closeDialog();
        show();
    }

    // back to the world from a panel opened over it (OptionMenu, SpinnerScreen)
    public final void hide() {
        close();
    }

    // back to the world from the news list or a text page, which drops the news read there, the
    // target and its marker; leaving the world goes on to the server list, which clears the rest
    public final void reset() {
        close();
        targetMarker = null;
        selectedActor = null;
        GameCanvas2.floatingTexts.removeAllElements();
    }

    // tool menu (MenuScreen3, display group): clears the other units and the effects off the
    // screen; the map stays loaded and the server sends the units again as they come into view
    public final void clear() {
        units.removeAllElements();
        npcs.removeAllElements();
        monsters.removeAllElements();
        effects.removeAllElements();
        projectiles.removeAllElements();
        floatingTexts.removeAllElements();
        selected = null;
        units.addElement(player);
    }

    // Network callbacks (MessageReader when the reader stops, ConnectionCloser when a connect
    // times out): the session is gone, so the game goes back to the server list.
    // With the assistant's auto-reconnect on, RetryCountdown then logs in again.
    public final void onConnectionTimeout() {
        RetryCountdown.resetState();
        RetryCountdown.startRetry();
    }

    public final void onConnectionLost() {
        RetryCountdown.resetState();
        RetryCountdown.startRetry();
    }

    // ---- state kept from the map and window messages (read by the HUD and the windows) ----
    // payloads of the messages whose layout is not in the client code, kept whole by message type
    private Hashtable payloads = new Hashtable();
    // status icons of the own character: {type, level, slot, frame, layer, end time in s}
    public Vector statusIcons = new Vector();
    // map objects (message 4): {kind, index, x, y, look, layer, color, group, alpha, useAlpha 0/1}
    public Vector mapItems = new Vector();
    // buffs by actor id: {ids, levels}
    public Hashtable buffs = new Hashtable();
    public Hashtable badges = new Hashtable();
    public Hashtable guildMembers = new Hashtable();
    // item cooldowns by item id: end time in ms
    public Hashtable cooldowns = new Hashtable();
    public byte[] quickSlots = new byte[0];
    public short[] partyMemberIds = new short[0];
    public Vector partyMembers = new Vector();
    public short partyLeaderId = -1;
    public RankEntry[] rankings;
    public RankEntry[] rankings2;
    public byte[] miniMapData;
    public javax.microedition.lcdui.Image miniMap;
    public javax.microedition.lcdui.Image shopImage;
    public int shopFrames;
    public int shopFrameWidth;
    public int shopFrameHeight;
    public ChasingMonster shopBoss;
    public short[] shopSlots;
    public String shopTitle = "";
    public Vector skillIds = new Vector();
    public byte[] properties;
    public String[] mapInfo;
    public short[] mapInfoValues;

    // the rest of the message, kept under its type
    private void keepPayload(SaveBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().readFully(data);
            payloads.put(new Integer(packet.type), data);
        } catch (Exception e) {
        }
    }

    // message -75: the own character's guild: s guild id (-1: none), b rank (0 leader, 1 deputy), UTF rank
    // title; the tool menu's guild group and the member list's commands follow them
    public final void readGuildInfo(SaveBuffer packet) throws java.io.IOException {
        player.typeId = packet.getInput().readShort();
        player.variant = packet.getInput().readByte();
        player.prefix = packet.getInput().readUTF();
    }

    public final void readGuildMembers(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void readGuildLog(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void readGuildRanks(SaveBuffer packet) {
        keepPayload(packet);
    }

    // message -69, the answer to the refine (ResetSessionTask sends -69 and locks the forge panel's picks):
    // the picks are free again and the panel restores the item and stacks it sent (ItemGridPanel.refresh)
    public final void readGuildWar(SaveBuffer packet) {
        ItemGridPanel.restorePending = true;
        ItemGridPanel.getInstance().refresh();
        keepPayload(packet);
    }

    // message -68, the answer to the fusion's item operation (MapScreen, -68 type 4): the reward's id,
    // its type (0 a figure, else an item) and how many
    public final void readGuildShop(SaveBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            byte count = packet.getInput().readByte();
            if (Game.currentScreen instanceof MapScreen) {
                ((MapScreen) Game.currentScreen).showReward(id, type, count);
            }
        } catch (Exception e) {
        }
    }

    public final void readPetInfo(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void skillNoFocus(SaveBuffer packet) {
        keepPayload(packet);
    }

    // claims the idle reward the server offered (-73, IdleTimeoutTask): -20 with the reward; the
    // server answers -20 with the gold it grants
    public final void grantReward(int reward) {
        sender.sendIntO(reward);
    }

    // message 83: the numbered entries to pick from (b n, n × b), shown on GridMenuScreen; the pick
    // goes back as -63 (InputHandler)
    public final void setCharPosActive(SaveBuffer packet) {
        GridMenuScreen.getInstance().show();
        GridMenuScreen.getInstance().load(packet);
    }

    // message 87, the answer to the lucky wheel's spin (87 from SpinnerScreen): b n, n board cells
    // (BoardScreen.cells) the server drew; the wheel turns and then shows them
    public final void setHotMap(SaveBuffer packet) throws java.io.IOException {
        byte[] drawn = new byte[packet.getInput().readByte()];
        packet.getInput().readFully(drawn);
        SpinnerScreen.sequence = drawn;
        SpinnerScreen.getInstance().startSpin();
    }

    public final void showMoreEquip(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void showNpcEquip(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void showOtherEquip(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void showDenatusEquip(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void updateJobName(SaveBuffer packet) {
        keepPayload(packet);
    }

    // message 103: the gifts that a code brings (UTF title, b n, n × {s id, UTF name}), shown on
    // PagedListScreen; picking one asks for its code (OpenMenuTask), which goes back as -10
    public final void buyEventItem(SaveBuffer packet) throws java.io.IOException {
        String title = packet.getInput().readUTF();
        short[] ids = new short[packet.getInput().readByte()];
        Vector gifts = new Vector();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = packet.getInput().readShort();
            gifts.addElement(new ImageButton(owner, packet.getInput().readUTF(), new OpenMenuTask(owner, ids, i), ids, i));
        }
        PagedListScreen.getInstance().setBounds(0, 0, Game.screenWidth - 40, Game.screenHeight - 60, 4);
        PagedListScreen.getInstance().setItems(gifts, title);
        PagedListScreen.getInstance().show();
    }

    public final void readTemplate(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void updateEntity(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void addEntity(SaveBuffer packet) {
        keepPayload(packet);
    }

    public final void addNpc(SaveBuffer packet) {
        keepPayload(packet);
    }

    // message -65: a guild member's value and state
    public final void updateGuildMember(short memberId, short value, byte state) {
        guildMembers.put(new Integer(memberId), new int[] {value, state});
    }

    // message -61: a status icon of the own character; one icon per slot. Its frame runs as an Animation
    // on the character for the duration (seconds; 0 ends it): layer 0 over the body, else behind it
    public final void addStatusIcon(short actorId, byte type, byte level, short duration, byte slot, byte frame,
            byte layer) {
        Animation icon = new Animation(frame);
        icon.startTime = System.currentTimeMillis() + duration * 1000L;
        if (layer == 0) {
            player.setTimer(icon, duration > 0 ? 0 : 1);
        } else {
            player.setSecondaryTimer(icon, duration > 0 ? 0 : 1);
        }
        for (int i = statusIcons.size() - 1; i >= 0; i--) {
            if (((int[]) statusIcons.elementAt(i))[2] == slot) {
                statusIcons.removeElementAt(i);
            }
        }
        if (duration > 0) {
            statusIcons.addElement(new int[] {type, level, slot, frame, layer,
                    (int) (System.currentTimeMillis() / 1000L) + duration});
        }
    }

    // message -57: asks for the image of a costume that an actor wears
    public final void requestCostumeImage(byte costumeType, short actorId) {
        sender.sendByteShortM(costumeType, actorId);
    }

    // message -56: two ranking lists
    public final void showRankings(RankEntry[] first, RankEntry[] second) {
        rankings = first;
        rankings2 = second;
        String[] lines = new String[first.length + second.length];
        for (int i = 0; i < lines.length; i++) {
            RankEntry e = i < first.length ? first[i] : second[i - first.length];
            lines[i] = new StringBuffer().append(i < first.length ? i + 1 : i - first.length + 1).append(". ")
                    .append(e.name).append(" (").append(e.level).append(')').toString();
        }
        Game.showTextLines(lines);
    }

    // message -52: a window of rows {label, s, b}: the party's members (name, id, level) or the
    // combine's requirements (DataRecord: label, the first stack code it takes, how many), which the
    // assistant's re-roll loop (WatchThread) reads from the item panel with the stacks it may take;
    // the id (leaderId) goes back with the stacks picked (-52 sendBytesMatrix)
    public final void showParty(String title, short leaderId, Vector members, byte partyMode, int extra) {
        partyLeaderId = leaderId;
        partyMembers = members;
        GameState panel = GameState.getInstance();
        panel.records = members;
        GameState.mapCode = leaderId;
        panel.items.removeAllElements();
        for (int i = 0; i < Walker.running.size(); i++) {
            panel.items.addElement(ItemData.copyInto((ItemData) Walker.running.elementAt(i), new ItemData()));
        }
        String[] lines = new String[members.size() + 1];
        lines[0] = title;
        for (int i = 0; i < members.size(); i++) {
            DataRecord m = (DataRecord) members.elementAt(i);
            lines[i + 1] = new StringBuffer().append(m.level == leaderId ? "* " : "").append(m.label).append(" (")
                    .append(m.mode).append(')').toString();
        }
        Game.showTextLines(lines);
    }

    // message -9: the ids of the party members
    public final void setPartyMembers(short[] ids) {
        partyMemberIds = ids;
    }

    // message -50: name and numbers of the current map
    public final void showMapInfo(String name, short v1, short v2, short v3, short v4, short v5, short v6, byte b1,
            byte b2) {
        mapInfoValues = new short[] {v1, v2, v3, v4, v5, v6, b1, b2};
        mapInfo = new String[] {name};
        showTicker(name);
    }

    // message -42: the buffs of an actor
    public final void updateBuffs(short actorId, byte[] ids, byte[] levels) {
        buffs.put(new Integer(actorId), new byte[][] {ids, levels});
        Unit unit = findActor(actorId);
        if (unit instanceof Actor) {
            ((Actor) unit).buffed = ids.length > 0;
        }
    }

    // message -36: the friend at this place of the list is gone (names and the friends list)
    public final void removeFriend(short index) {
        if (index >= 0 && index < Config.friendNames.size()) {
            Config.friendNames.removeElementAt(index);
        }
        Vector friends = ItemListScreen2.getInstance().extraItems;
        if (friends != null && index >= 0 && index < friends.size()) {
            friends.removeElementAt(index);
        }
    }

    // message -34
    public final void setActorTitle(short actorId, byte titleId) {
        Unit unit = findActor(actorId);
        if (unit instanceof Actor) {
            ((Actor) unit).activeTitle = titleId;
        }
    }

    // message -31: the server asks for a text; the answer goes back with the inviter and type
    public final void showInvite(short inviterId, byte inviteType, String text, byte option) {
        Game.inputDialog.init(text, new SendCodeTask(this, inviterId, inviteType), option, 100, false);
        Game.activeDialog = Game.inputDialog;
    }

    // message -30: an NPC menu; the choice is sent back with its index
    public final void showOptions(short npcId, byte menuType, String[] options) {
        viewedNpcId = npcId;
        Vector items = new Vector();
        for (int i = 0; i < options.length; i++) {
            items.addElement(new MenuItem(options[i], new OptionTask(npcId, menuType, i)));
        }
        Game.popupMenu.setItems(items, 0);
    }

    static final class OptionTask implements Task {
        private final short npcId;
        private final byte menuType;
        private final int index;

        OptionTask(short npcId, byte menuType, int index) {
            this.npcId = npcId;
            this.menuType = menuType;
            this.index = index;
        }

        public final void run2() {
            Game.closePopups();
            PacketSender.getInstance().sendShortByteInt(npcId, menuType, index);
        }
    }

    // message -28: the minimap picture
    public final void loadMiniMap(byte[] data) {
        miniMapData = data;
        miniMap = GameAssets.createImageFromBytes(data);
    }

    // message -22: an item shop; the items go to the shop list of the grid panel
    public final void showItemShop(short npcId, Vector items, javax.microedition.lcdui.Image image, byte frames,
            int frameWidth, int frameHeight, byte step) {
        shopImage = image;
        shopFrames = frames;
        shopFrameWidth = frameWidth;
        shopFrameHeight = frameHeight;
        openShop(npcId, items);
    }

    // message 15: an NPC shop with its slots, title and the boss it guards
    public final void showNpcShop(short npcId, Vector items, byte frames, byte titleFlag, String title,
            ChasingMonster boss, short[] slots, byte direction) {
        shopFrames = frames;
        shopTitle = title;
        shopBoss = boss;
        shopSlots = slots;
        openShop(npcId, items);
    }

    // the goods go to the shop list of the panel, which opens on a tab of mode 22
    private void openShop(short npcId, Vector items) {
        viewedNpcId = npcId;
        Actor.shopList.removeAllElements();
        for (int i = 0; i < items.size(); i++) {
            Actor.shopList.addElement(items.elementAt(i));
        }
        this.items = Actor.shopList;
        GameState.getInstance().write(0, false, new byte[] {22});
        Game.closeDialog();
    }

    // message 23 op 1: item templates to choose from (shown in the shop list)
    public final void showItemList(Vector items) {
        openShop(viewedNpcId, items);
    }

    // message 23 op 2: the items of a pack
    public final void showPackItems(Vector items) {
        Actor.bagItems.removeAllElements();
        for (int i = 0; i < items.size(); i++) {
            Actor.bagItems.addElement(items.elementAt(i));
        }
        // the item panel on the pack's tab (23)
        GameState.getInstance().write(0, false, new byte[] {23});
    }

    // message 23 op 3: the forge panel, over the world and laid out in its mode, as the workshop opens it
    public final void showPotential() {
        ItemGridPanel panel = ItemGridPanel.getInstance();
        panel.activate(this);
        panel.setMode(panel.mode, false);
    }

    // message 23 op 4: the properties of an item (a value for each attribute of message 1, then two extra
    // values), a line each in a box over the bag, as the code's other boxes show their lines
    public final void showPropertyBox(byte[] values) {
        properties = values;
        String[] lines = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            String label = i < values.length - 2 && Walker.frames != null && i < Walker.frames.length
                    ? Walker.frames[i].label + " " : "";
            lines[i] = label + values[i];
        }
        Game.showTextLines(lines);
    }

    // message 4: an object of the map
    public final void addMapItem(byte kind, short index, short x, short y, short look, byte layer, int color,
            byte group, byte alpha, boolean useAlpha) {
        int[] item = new int[] {kind, index, x, y, look, layer, color, group, alpha, useAlpha ? 1 : 0};
        for (int i = 0; i < mapItems.size(); i++) {
            int[] old = (int[]) mapItems.elementAt(i);
            if (old[0] == kind && old[1] == index) {
                mapItems.setElementAt(item, i);
                return;
            }
        }
        mapItems.addElement(item);
    }

    // message 95: a map object changes its look and layer
    public final void moveObject(short index, short look, byte layer) {
        for (int i = 0; i < mapItems.size(); i++) {
            int[] item = (int[]) mapItems.elementAt(i);
            if (item[1] == index) {
                item[4] = look;
                item[5] = layer;
            }
        }
    }

    // message 7: a monster of the map (re)spawns from its record (id in left; template, place,
    // direction, respawn delay and hp as EnemySprite.spawnFrom reads them)
    public final void addLight(PackedRecord record) {
        Unit unit = findUnit(record.left);
        EnemySprite sprite;
        if (unit instanceof EnemySprite) {
            sprite = (EnemySprite) unit;
        } else {
            sprite = new EnemySprite();
            sprite.id = record.left;
            units.addElement(sprite);
            monsters.addElement(sprite);
        }
        sprite.spawnFrom(record);
    }

    // message 10: state, speed and mode of an actor
    public final void updateActorState(short id, short state, int speed, int mode) {
        Unit unit = findActor(id);
        if (unit instanceof Actor) {
            Actor actor = (Actor) unit;
            actor.state = state;
            actor.speed = speed;
            actor.mode = mode;
        }
    }

    // message 17: an attack from actor to target; each hit shows its amount where it lands
    public final void playEffect(AnimFrame frame) {
        Unit target = findActor(frame.targetId);
        if (target != null) {
            SpriteList.spawnFront(target.idX, target.idY, frame.effectType);
        }
        for (int i = 0; i < frame.parts.length; i++) {
            TileRect hit = frame.parts[i];
            if (target != null) {
                target.takeDamage(hit.amount);
            }
            addFloatingText(String.valueOf(hit.amount), hit.kind, hit.x, hit.y - 15, 0, -2);
        }
    }

    // message 19: an effect at (x, y)
    public final void showLightEffect(short x, short y, short transform, short effectId) {
        SpriteList.spawnFront(x, y, effectId);
    }

    // message 33: a bolt from an actor to (x, y)
    public final void drawLightning(short actorId, byte type, int x, int y) {
        Unit unit = findActor(actorId);
        if (unit != null) {
            SpriteList.spawnFront(unit.idX, unit.idY, type);
        }
        SpriteList.spawnFront(x, y, type);
    }

    // message 21: an item of the bag changed
    public final void updateItem(GameItem changed) {
        for (int i = 0; i < Actor.items.size(); i++) {
            GameItem item = (GameItem) Actor.items.elementAt(i);
            if (item.uid == changed.uid) {
                item.price = changed.price;
                item.kind = changed.kind;
                item.duration = changed.duration;
                item.children = changed.children;
                item.grade = changed.grade;
                item.tierIndex = changed.tierIndex;
                return;
            }
        }
    }

    // message 22: an item cannot be used for time ms
    public final void setItemCooldown(short itemId, byte slot, short otherId, int time, int level) {
        cooldowns.put(new Integer(itemId), new Long(System.currentTimeMillis() + time));
        if (otherId != itemId) {
            cooldowns.put(new Integer(otherId), new Long(System.currentTimeMillis() + time));
        }
    }

    public final boolean isCoolingDown(int itemId) {
        Long end = (Long) cooldowns.get(new Integer(itemId));
        return end != null && end.longValue() > System.currentTimeMillis();
    }

    // game menu, travel list of this map (message 80, SelectAction): asks to be taken to the map
    // whose name index is slot, the index-th entry of the list (message 79 `b index, s map`, as
    // the auto-walk threads send it); the server's message 12 brings the new map
    public final void selectSlot(int slot, int index) {
        sender.sendByteShortValue((byte) index, slot);
    }

    // ScheduledTask: a hot-key cell (page row, cell column) takes the skill `skill`; kept on the phone
    public final void setSlot(int row, int column, int skill) {
        Walker.cells[row][column].show(skill, false);
        RecordStoreUtil.saveInventory();
    }

    // HealthRefreshAction: the world is its own HUD panel; it keeps the hit points shown (no HUD is drawn)
    public final GameScreen panel = this;
    public int shownHealth;

    public final void refreshHealth(int hp) {
        shownHealth = hp;
    }

    // message 23 op 0
    public final void setQuickSlots(byte[] ids) {
        quickSlots = ids;
    }

    // message 30: an actor charges a skill for time ms
    public final void startSkillCharge(short id, short count, int time) {
        Unit unit = findActor(id);
        if (unit instanceof Actor) {
            Actor actor = (Actor) unit;
            actor.actionPending = true;
            actor.actionTime = System.currentTimeMillis() + time;
            actor.power = count;
        }
    }

    // message 32: the skills that can be raised, with their costs (none: no box)
    public final void showSkillUpgrade(short actorId, Entry[] entries) {
        String[] lines = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            lines[i] = new StringBuffer().append(entries[i].label).append(": ").append(entries[i].code).toString();
        }
        if (lines.length > 0) {
            Game.showTextLines(lines);
        }
    }

    // message 48: an NPC has changed and is drawn anew
    public final void updateNpc(short id) {
        Unit unit = findActor(id);
        if (unit instanceof Actor) {
            ((Actor) unit).dirty = true;
        }
    }

    // message 59: the name of a skill shouted over the own character
    public final void paintSkill(String text) {
        addFloatingText(text, 0, player.idX, player.idY - 40, 0, -1);
    }

    // message 61: mp of an actor and the amount over it
    public final void updateMp(short actorId, short value, TileRect rect) {
        Unit unit = findActor(actorId);
        if (unit instanceof Actor) {
            ((Actor) unit).mp = value;
        }
        addFloatingText(String.valueOf(rect.amount), rect.kind, rect.x, rect.y - 15, 0, -2);
    }

    // message 65: a mark over an actor
    public final void setActorMark(short id, int type, int level) {
        Unit unit = findActor(id);
        if (unit instanceof Actor) {
            ((Actor) unit).overlayType = type;
            ((Actor) unit).overlayLevel = level;
        }
    }

    // message 67: a timed state on a unit for duration s (TimedEffect: 0 stunned, 1 losing hp, 3 frozen, ...)
    public final void setActorEmote(int id, int emote, short duration) {
        Unit unit = findActor(id);
        if (unit instanceof GameSprite) {
            ((GameSprite) unit).sprites.addElement(new TimedEffect((short) emote, duration, (GameSprite) unit));
        }
    }

    // message 71
    public final void setActorBadge(short id, byte badge) {
        badges.put(new Integer(id), new Byte(badge));
    }

    // message 66: the skill bar
    public final void removeSkill(short id) {
        skillIds.removeElement(new Short(id));
        if (selectedSkill == id) {
            selectedSkill = -1;
        }
    }

    public final void updateSkill(short id, SaveBuffer packet, byte type) {
        if (!skillIds.contains(new Short(id))) {
            skillIds.addElement(new Short(id));
        }
        keepPayload(packet);
    }

    public final void clearSkills() {
        skillIds.removeAllElements();
        selectedSkill = -1;
    }

    public final void resetSkillBar() {
        quickSlots = new byte[0];
        selectedSkill = -1;
    }

    public final void refreshSkills() {
        dirty = true;
    }

    // ---- combat effects of the sprites (drawn in GameCanvas2's lists) ----
    // a shot from source to target, starting at (dx, dy) from the source, launched at angle;
    // value is the damage shown on the hit (2000000: none)
    public final void fireEffect(GameSprite source, GameSprite target, int dx, int dy, int angle, int value,
            int kind) {
        GameCanvas2.spawnEffect(kind, source, target, source.idX + dx, source.idY + dy, value, 0, angle);
    }

    // a shot of the given kind from a landing jump to each sprite it hits
    public final void applyEffect(GameSprite source, GameSprite target, int kind) {
        GameCanvas2.spawnEffect(kind, source, target, source.idX, source.idY, 2000000, 0);
    }

    // a monster's shot of the given kind from height above its feet
    public final void applyAttack(GameSprite source, GameSprite target, int kind, int height) {
        GameCanvas2.spawnEffect(kind, source, target, source.idX, source.idY - height, 2000000, 0);
    }

    // a sprite circling at angle and radius around source (or (x, y)); target bounces when
    // showEffect is set (the flag before the offsets is not used by the orbit)
    public final void addEffect(int angle, int radius, GameSprite source, GameSprite target, int mode, boolean flag,
            int offsetX, int offsetY, int x, int y, boolean showEffect) {
        GameCanvas2.orbiters.addElement(new OrbitSprite(angle, radius, source, target, mode, offsetX, offsetY, x, y,
                showEffect));
    }

    // notices of the game (LookupEntry), newest last; each one also slides over the world
    public Vector messages = new Vector();

    public final void addEntry(LookupEntry entry) {
        messages.addElement(entry);
        showTicker(entry.searchText);
    }

    // ---- walking by a tapped path, fighting, levels and defeat ----
    // the screen ShowGameOverTask opens from the defeat menu: the item panel, where items are used
    public BaseScreen2 menu;
    // the level menu (StartMenuAction): it opens on the tab of the highest map reached (stats.total)
    public Stats stats = new Stats();
    public Tab currentTab = new Tab();

    public static final class Stats {
        public int total;
        public Vector entries = new Vector();
    }

    public static final class Tab {
        public final void setValue(int value) {
            GameState.getInstance().refresh(value);
        }

        // RequestAction, QueuedSender: the bag's item of this uid joins the exchange's list (stats)
        public final void select(int uid, int unused, int unused2) {
            for (int i = 0; i < Actor.items.size(); i++) {
                GameItem item = (GameItem) Actor.items.elementAt(i);
                if (item.uid == uid && !Game.world.stats.entries.contains(item)) {
                    Game.world.stats.entries.addElement(item);
                }
            }
        }
    }

    // SelectTileTask: walks to the tile by the shortest free path; Walker takes the steps from the end
    public final void selectTile(int tx, int ty) {
        int w = LevelMap.mapWidth;
        int h = LevelMap.mapHeight;
        int from = (player.idY >> 4) * w + (player.idX >> 4);
        int goal = ty * w + tx;
        if (tx < 0 || ty < 0 || tx >= w || ty >= h || goal == from) {
            return;
        }
        int[] prev = new int[w * h];
        for (int i = 0; i < prev.length; i++) {
            prev[i] = -2;
        }
        int[] queue = new int[w * h];
        int head = 0;
        int tail = 0;
        queue[tail++] = from;
        prev[from] = -1;
        while (head < tail && prev[goal] == -2) {
            int c = queue[head++];
            for (int d = 0; d < 4; d++) {
                int nx = c % w + (d == 0 ? 1 : d == 1 ? -1 : 0);
                int ny = c / w + (d == 2 ? 1 : d == 3 ? -1 : 0);
                if (nx >= 0 && ny >= 0 && nx < w && ny < h && prev[ny * w + nx] == -2
                        && !LevelMap.isBlocked((nx << 4) + 8, (ny << 4) + 8, 0)) {
                    prev[ny * w + nx] = c;
                    queue[tail++] = ny * w + nx;
                }
            }
        }
        if (prev[goal] == -2) {
            return;
        }
        int n = 0;
        for (int c = goal; c != from; c = prev[c]) {
            n++;
        }
        short[] path = new short[n];
        n = 0;
        for (int c = goal; c != from; c = prev[c]) {
            path[n++] = (short) (c % w << 8 | c / w);
        }
        GameCanvas2.mapOriginX = 0;
        GameCanvas2.mapOriginY = 0;
        player.stepCount = 0;
        player.path = path;
    }

    // NavigateAction on a player: walks up to it; next to it, its commands open: its profile (ToggleAction)
    // and a private line to it (LogDumper), through an owner whose player is that character
    public final void moveTo(int entityId) {
        Unit unit = findActor(entityId);
        if (unit instanceof Actor && GeoUtils.distance(player.idX, player.idY, unit.idX, unit.idY) <= 24) {
            GameCanvas2 other = new GameCanvas2();
            other.player = other.focus = (Actor) unit;
            other.panel = CarouselScreen.getInstance();
            Vector commands = new Vector();
            commands.addElement(new MenuItem("", new ToggleAction(other)));
            commands.addElement(new MenuItem("", new LogDumper(other)));
            Game.popupMenu.setItems(commands, 0);
        } else if (unit != null) {
            selectTile(unit.idX >> 4, unit.idY >> 4);
        }
    }

    // a hit on the target (51); the next action waits. Only skills from 4 have a number of their own in the
    // cast tables (CostTable.powers[class][skill - 4], which the server reads in 51's skill byte): a skill
    // under 4 (the setup's first row, a hot key) goes as the plain hit, 0, as NavigateAction sends it
    public final void attack(int attackerId, int skill) {
        if (selected != null) {
            sender.sendPacketQuad((short) selected.unitId, (byte) 0, (byte) 0, (short) 0);
            player.actionDelay = 10;
        }
    }

    // number keys: the skill, as the skill bar casts it (ItemUseTask checks its level and mana); a skill
    // under 4, which the cast tables don't hold, is the hit of attack (also auto-train's, train)
    private void castSkill(int skillId) {
        if (skillId < 4) {
            attack(player.entityId, skillId);
            return;
        }
        GameState state = GameState.getInstance();
        state.skillId = skillId;
        new ItemUseTask(state, true).run2();
    }

    private boolean defeatShown;

    // the defeat menu's yes tasks show the world over itself while the character is down: no menu until
    // the server's answer (12); back from another screen (the item panel), or after a no, the menu again;
    // the settings changed in the tool menu (which closes through here) are kept
    public final void show() {
        defeatShown = Game.currentScreen == this && player.reviveCountdown > 0;
        Game.saveSettings();
        super.show();
    }

    // message 82 put the player down: revive here (108 [1]), back to town (108 [2]), or the item panel
    private void showDefeat() {
        ItemGridPanel panel = ItemGridPanel.getInstance();
        // laid out in its mode over the world, as the workshop opens it; its back key comes back here
        panel.parent = this;
        panel.setMode(panel.mode, false);
        menu = panel;
        GameState state = GameState.getInstance();
        Vector options = new Vector();
        options.addElement(new MenuItem("", new SimpleAction(state)));
        options.addElement(new MenuItem("", new GameBootstrap(state)));
        options.addElement(new MenuItem("", new ShowGameOverTask(state)));
        Game.popupMenu.setItems(options, 3);
    }

    // ---- NPCs, quests, hot-keys and timed objects ----
    // the timed object (TimedLabel) within reach of the own character, or null
    public Unit unit;
    // the quests of the own character (PageSequence), from message -55
    public Vector quests = new Vector();

    private int distance(Unit u) {
        return GeoUtils.distance(player.idX, player.idY, u.idX, u.idY);
    }

    // about two tiles from the own character
    private boolean inReach(Unit u) {
        return distance(u) <= 40;
    }

    // fire next to an NPC talks to it (the nearest within reach: SelectionTask), else next to a timed
    // object opens its menu; false when there is neither
    private boolean act() {
        NpcSpawn npc = null;
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof NpcSpawn && inReach((Unit) o) && (npc == null || distance((Unit) o) < distance(npc))) {
                npc = (NpcSpawn) o;
            }
        }
        if (npc != null) {
            selected = npc;
            selectedActor = null;
            player.targetId = (short) npc.id;
            owner.source = player;
            owner.target = npc;
            new SelectionTask(owner).run2();
            return true;
        }
        if (unit != null) {
            openObjectMenu();
            return true;
        }
        return false;
    }

    // the timed object within reach is focused (its time left shows over it); the owner's focused unit is
    // that object, else the unit picked
    private void focusObject() {
        unit = null;
        for (int i = 0; i < units.size(); i++) {
            Object o = units.elementAt(i);
            if (o instanceof TimedLabel) {
                TimedLabel label = (TimedLabel) o;
                label.focused = unit == null && inReach(label);
                if (label.focused) {
                    unit = label;
                }
            }
        }
        owner.selectedItem = owner.activeLabel = (TimedLabel) unit;
        owner.focused = unit != null ? unit : selected;
    }

    // what can be done with a timed object (message -59 back with the object's id; the last entry opens the
    // bag with the object as the target of an item, ApplyItemAction)
    private void openObjectMenu() {
        Vector items = new Vector();
        items.addElement(new MenuItem("", new OpenPanelAction(owner)));
        items.addElement(new MenuItem("", new SelectCommand(owner)));
        items.addElement(new MenuItem("", new SendStatusAction(this)));
        items.addElement(new MenuItem("", new SelectionSender(owner)));
        items.addElement(new MenuItem("", new SellAction(owner)));
        items.addElement(new MenuItem("", new ApplyItemAction(owner)));
        Game.popupMenu.setItems(items, 0);
    }

    // message -55: the quests of the own character: b n x {s index, b kind, b level, s giver npc,
    // s receiver npc, b phase, UTF title, UTF summary, UTF suffix, b n x UTF lines to take it, b n x
    // UTF lines to hand it in, b n x {s key, s count, s limit} goals (items for kind 2, else
    // monsters), s threshold}
    public final void readQuestList(SaveBuffer packet) throws IOException {
        DataInputStream in = packet.getInput();
        Vector list = new Vector();
        for (int n = in.readByte(); n > 0; n--) {
            PageSequence q = new PageSequence(in.readShort());
            q.kind = in.readByte();
            q.level = in.readByte();
            q.giverNpcId = in.readShort();
            q.receiverNpcId = in.readShort();
            q.phase = in.readByte();
            q.title = in.readUTF();
            q.summary = in.readUTF();
            q.suffix = in.readUTF();
            for (int i = in.readByte(); i > 0; i--) {
                q.entries.addElement(in.readUTF());
            }
            for (int i = in.readByte(); i > 0; i--) {
                q.altEntries.addElement(in.readUTF());
            }
            short[] keys = new short[in.readByte()];
            short[] counts = new short[keys.length];
            short[] limits = new short[keys.length];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = in.readShort();
                counts[i] = in.readShort();
                limits[i] = in.readShort();
            }
            if (q.kind == 2) {
                q.slotKeys = keys;
                q.slotCounts = counts;
                q.slotLimits = limits;
            } else {
                q.frameKeys = keys;
                q.frameCounts = counts;
                q.frameLimits = limits;
            }
            q.threshold = in.readShort();
            list.addElement(q);
        }
        quests = list;
    }

    // keys 1, 3, 7 and 9: the hot-key slots 0, 1, 3 and 4 of the page in use (Walker.cells); slot 2 is
    // fire's attack (NavigateAction), a hit while it holds skill 0: a skill is cast as the skill bar casts
    // it, a consumable used; keys 1 and 3 cast skills 4 and 5 while their slot is empty
    public final void useHotKey(int slot, int skill) {
        SkillSlot cell = Walker.cells == null ? null : Walker.cells[Config.activeIndex][slot];
        if (cell != null && cell.state == 1) {
            castSkill(cell.getSlot());
        } else if (cell != null && cell.state == 2) {
            useItem(cell.getItemIndex());
        } else if (skill >= 0) {
            castSkill(skill);
        }
    }

    // one of the own character's consumables (Walker.frames); the server answers with the counts
    // (message 16 part 0)
    public final void useItem(int index) {
        if (Walker.frames == null || index >= Walker.frames.length) {
            return;
        }
        player.attributeTimes[index] = System.currentTimeMillis();
        sender.sendUseItem(index);
    }

    // a tap on the hot-key bar: the skills the skill bar casts (from 4, ItemUseTask) and the
    // consumables of the own character, to put on the hot-keys
    private void openHotKeys() {
        Vector items = new Vector();
        for (int i = 4; Actor.skillLevels != null && i < Actor.skillLevels.length; i++) {
            if (Actor.skillLevels[i] > 0) {
                items.addElement(new MenuItem("", new HotKeyTask(false, i)));
            }
        }
        GameState panel = GameState.getInstance();
        panel.itemList.removeAllElements();
        for (int i = 0; Walker.frames != null && i < Walker.frames.length; i++) {
            if (Walker.frames[i].visible) {
                panel.itemList.addElement(new Integer(i));
                items.addElement(new MenuItem(Walker.frames[i].label, new HotKeyTask(true, i)));
            }
        }
        Game.popupMenu.setItems(items, 0);
    }

    // a skill goes on key 1, 3 or 5; a consumable is used here or goes on key 7 or 9 (BuildMenuTask)
    private static final class HotKeyTask implements Task {
        private final boolean item;
        private final int index;

        HotKeyTask(boolean item, int index) {
            this.item = item;
            this.index = index;
        }

        public final void run2() {
            GameState panel = GameState.getInstance();
            Vector items = new Vector();
            if (item) {
                panel.selectedIndex = panel.itemList.indexOf(new Integer(index));
                items.addElement(new MenuItem("", new KeyAction(panel, index)));
                items.addElement(new MenuItem("", new BuildMenuTask(panel, index)));
            } else {
                for (int row = 0; row < 3; row++) {
                    items.addElement(new MenuItem(String.valueOf(1 + 2 * row), new ItemSelectAction3(panel, row, index,
                            false)));
                }
            }
            Game.popupMenu.setItems(items, 0);
        }
    }

    // the hot-key bar: the five slots of the page in use, over the soft keys
    private void drawHotKeys(Graphics g) {
        for (int i = 0; Walker.cells != null && i < 5; i++) {
            Walker.cells[Config.activeIndex][i].draw(g, Game.centerX - 54 + i * 22,
                    Game.screenHeight - BaseScreen2.defaultHeight - 24);
        }
    }
}
