package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Actor: a character on the map (the player Walker, other players, NPC Sprites, followers).
 * The instance part is the character model the server sends (messages 3, 5, 13, -22) and the
 * state the SpriteAnimator behaviours run on; the static part is the state of the local player
 * (bag and shop lists, skill levels, appearance tables sent with the configuration).
 */
public class Actor extends EnemySprite {
    // ---- local player state (static) ----
    public static Vector items = new Vector();
    public static Vector itemList = new Vector();
    public static Vector itemBag = new Vector();
    public static Vector bagItems = new Vector();
    // the other side of the item panel's shop tab (22); its callers name it three ways
    public static Vector shopList = new Vector();
    public static Vector storeItems = shopList;
    public static Vector dropItems = shopList;
    public static Vector actorList = new Vector();
    // LabeledValue texts waiting to be shown (Walker.addLabel / takeLabel)
    public static Vector labels = new Vector();
    public static Vector labeledValues = new Vector();
    public static int[] itemCounts = new int[16];
    public static int[] actionCounts = new int[16];
    public static int[] tierCosts = new int[16];
    public static int[] upgradeLevels = new int[16];
    public static byte[] skillLevels;
    // key bindings sent in the configuration (message 1)
    public static byte[] keyMap = new byte[10];
    public static short attributeCount;
    public static int viewRange = 3;
    public static int slotCount;
    public static boolean autoAccept;
    // the guild leader's option (the tool menu's last guild entry, StartAction)
    public static boolean pointerMode;
    public static String eventText;
    public static int eventTimer;
    // appearance tables sent with the templates (message 25) and the configuration
    public static byte[][] coatShapes;
    public static byte[][] coatColors;
    public static byte[][] hatShapes = new byte[2][];
    public static byte[][] weaponShapes = new byte[2][];
    public static byte[][] maskShapes = new byte[2][];
    public static byte[][] headOffsetX = new byte[5][5];
    public static byte[][] headOffsetY = new byte[5][5];
    public static byte[][] weaponOffsetX = new byte[5][5];
    public static byte[][] weaponOffsetY = new byte[5][5];
    // part images by [part][look][frame], loaded on demand (GameAssets.getMapCell / loadMapCell)
    public static ImageHolder[][][] imageCache = new ImageHolder[5][128][8];
    public static Image bmp;
    public static Image bmp2;
    public static Image effectsImage;

    // ---- character model ----
    public short entityId;
    public int characterId;
    public int charId;
    public short actorId;
    public short objectId;
    public String name = "";
    public short nameWidth;
    public String title = "";
    public byte level;
    public byte classId;
    public byte appearance;
    public byte gender;
    public byte hairId;
    public byte faceId;
    public byte bodyId;
    public byte weaponSlot;
    public byte weaponId;
    public byte mountLook;
    public byte style;
    public String head;
    public String body;
    public short lastMapId;
    public short rankLevel;
    public Image avatarImage;
    public byte avatarAnchor;
    public byte avatarCenter;
    public int hpBackup;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int mana;
    public int exp;
    public int expToLevel;
    public int gold;
    public int gems;
    public int honor;
    public short strength;
    public short agility;
    public short intellect;
    public short skillPoints;
    public short statPoints;
    public short minDamage;
    public short maxDamage;
    public short armor;
    public short hitRate;
    public short dodgeRate;
    public short critRate;
    public short blockRate;
    public byte element;
    public byte skillTier;
    public byte nationId;
    public byte vipLevel;
    public short buffTime;
    public byte buffType;
    public boolean buffed;
    public byte team;
    public byte teamColor;
    public byte teamRole;
    public byte faction;
    public short partyId = -1;
    public byte partyRole;
    public byte moveState;
    public byte mountType;
    public boolean pkMode;
    public byte auraType;
    public byte auraLevel;
    public int guildExp;
    public short guildLevel;
    public int guildNumber;
    public String guildTitle;
    public String guildName;
    public byte guildRole = -1;
    public short[] equipIds = new short[10];
    public byte[] equipKinds = new byte[10];
    public short[] equipLooks = new short[10];
    // equipped items (GameItem), from setEquipment
    public Vector equipment = new Vector();
    public short activeTitle = -1;
    public short[] titleIds = new short[0];
    public byte[] titleLevels = new byte[0];
    public short[] fashionIds = {-1, -1, -1};
    public int followerId = -1;
    public int followerType = -1;
    public int followerLook = -1;
    // the follower of messages 3 and 5, which walks after the actor; drawn once message 26 brings its sprite set
    public ChaseMonster follower;
    public int wingId = -1;
    public int wingStar = -1;
    public int horseId = -1;
    public int horseType = -1;
    public int horseLevel;
    public int petId = -1;
    public int petType = -1;
    public int petLevel;
    public int petStar = -1;
    public Costume costume;
    public boolean costumeOn;
    public long costumeEffectEnd;
    public SparkEmitter costumeEffect;
    public SparkEmitter inviteEffect;
    public int overlayType = -1;
    public int overlayLevel = -1;
    public int overlayGrade;
    public Image overlayImage;
    public int overlayX;
    public int overlayY;
    public int iconIndex = -1;
    public int amount;
    public int value;
    public int itemId;
    public int spawnZ;
    public int elapsed;
    public int stage;
    public int startX;
    public int startY;
    public int tileOffset = 8;
    public byte facing;
    public boolean dirty;
    public int cellIndex;
    public int code;
    public int slot;
    // level and its cap shown after the name in a type 7 list (ItemListScreen2)
    public int levelValue;
    public int levelMax;

    // ---- local player only (Game.world.player) ----
    public int energy;
    public int access;
    public int capacity = 1;
    public short avatarId;
    public short cellCode;
    public short panelId;
    public short nextLevel;
    public short targetId = -1;
    // rank in the own guild (0 leader, 1 deputy) and its title, from message -75
    public byte variant;
    public byte menuFlag;
    public byte pending;
    public String prefix = "";
    // the own character's count of each kind of message 1's table (message 16 part 0); the code reads
    // kinds up to 20 (CheckCountAction) whatever the table's length
    public int[] counts = new int[21];
    public byte[] towerSlots = new byte[8];
    public long[] attributeTimes;
    public int selectedId;
    public int selectedLevel;
    public boolean actionPending;
    public byte actionType;
    public long actionTime;
    // last time the player (or the auto-walk threads) acted; IdleTimeoutTask reads it
    public long lastActive;
    public boolean buffActive;
    public long buffStartTime;
    public ItemSprite activeBuff;
    public ItemSprite activeEffect;
    public long eventStart;
    public int reviveCountdown;
    public int reviveMax;
    public long reviveStart;
    public boolean moving;
    public boolean pinned;
    public Vector party;
    // the follower walking behind the player
    public Unit mount;

    // ---- movement and animation state (SpriteAnimator behaviours) ----
    // behaviour running on the actor, 0 = none
    public byte active;
    public short direction;
    public int action;
    public int animation;
    public int mode;
    public int frame;
    public int frameDelay;
    public int speed;
    // skill charge count (GameScreen.startSkillCharge)
    public int power;
    public int flip;
    public int timer;
    public int tickCount;
    public int labelIndex;
    public int lifeState;
    public int damage;
    public int hitState;
    public int health;
    public int drawFlag;
    public int actorType;
    public short width;
    public short height;
    public boolean actionLocked;
    // followers (ChaseMonster): step size, frame group and the size of the sprite set
    public short moveStep;
    public byte frameGroup;
    public short imageWidth;
    public short imageHeight;
    public int actionDelay;
    public Unit source;

    public Actor() {
        this.type = 0;
        this.hp = 1;
        this.maxHp = 1;
    }

    public static int getGold() {
        return Game.world.player.gold;
    }

    public static int getGems() {
        return Game.world.player.gems;
    }

    public static int getLevel() {
        return Game.world.player.level;
    }

    public static boolean isConnected() {
        return NetworkClient.getInstance().connected;
    }

    public static boolean isOnline() {
        return isConnected();
    }

    // message 10's speed; the own character's step (4, the walk of a key press) while none came
    public int getSpeed() {
        return this.speed > 0 ? this.speed : 4;
    }

    public int getMoveState() {
        return this.moveState;
    }

    public int getMode() {
        return this.mode;
    }

    // number of items in the bag
    public int getItemCount() {
        return items.size();
    }

    // true when the bag has no free place (42 per bag page; the shops' buy-an-amount checks)
    public boolean canAct() {
        return getItemCount() >= 42 * this.capacity;
    }

    public boolean blocks() {
        return !this.hidden;
    }

    // walk to (x, y): the animators move the actor while action is 2
    public void setPosition(short x, short y) {
        this.startX = x;
        this.startY = y;
        if (this.idX == x && this.idY == y) {
            if (this.action == 2) {
                this.action = 0;
            }
        } else {
            this.action = 2;
        }
    }

    public void update() {
        if (this.action == 2) {
            int dx = this.startX - this.idX;
            int dy = this.startY - this.idY;
            int step = this.speed > 0 ? this.speed : 4;
            if (dx > step) {
                dx = step;
            } else if (dx < -step) {
                dx = -step;
            }
            if (dy > step) {
                dy = step;
            } else if (dy < -step) {
                dy = -step;
            }
            if (dx != 0 || dy != 0) {
                if (Math.abs(dx) >= Math.abs(dy)) {
                    this.direction = (short) (dx < 0 ? 2 : 3);
                } else {
                    this.direction = (short) (dy < 0 ? 1 : 0);
                }
                this.facing = (byte) this.direction;
            }
            this.idX = (short) (this.idX + dx);
            this.idY = (short) (this.idY + dy);
            if (this.idX == this.startX && this.idY == this.startY) {
                this.action = 0;
            }
            this.frame = (this.frame + 1) % 4;
        }
        if (this.costumeOn && this.costumeEffectEnd != 0L && System.currentTimeMillis() > this.costumeEffectEnd) {
            this.costumeOn = false;
            this.costumeEffect = null;
        }
        updateChildren();
        updateEffects();
        tickTimers();
        if (this.follower != null) {
            this.follower.update();
        }
    }

    public void draw(Graphics g) {
        if (this.hidden) {
            return;
        }
        if (this.follower != null) {
            this.follower.draw(g);
        }
        drawTimers(g, this.backAnimations);
        renderEffects(g, this.idX, this.idY, false);
        paint(g, this.idX, this.idY);
        renderEffectsLate(g, this.idX, this.idY, false);
        renderChildren(g);
        drawTimers(g, this.frontAnimations);
    }

    // the status animations of message -61 (GameScreen.addStatusIcon): backAnimations behind the body, frontAnimations
    // over it, as EnemySprite draws them
    private void drawTimers(Graphics g, Vector timers) {
        for (int i = 0; i < timers.size(); i++) {
            ((Animation) timers.elementAt(i)).drawAt(g, this.idX, this.idY);
        }
    }

    // draws the character with its feet at (x, y): body, face, hair, then the weapon
    public void paint(Graphics g, short x, short y) {
        if (this.costumeOn && this.costume != null && this.costume.draw(g, x, y, this.direction, this.action, this.frame)) {
            return;
        }
        drawPart(g, 2, this.bodyId, x, y);
        drawPart(g, 1, this.faceId, x, y);
        drawPart(g, 0, this.hairId, x, y);
        if (this.weaponSlot > 0) {
            drawPart(g, 3, this.weaponId, x, y);
        }
    }

    private void drawPart(Graphics g, int part, int look, int x, int y) {
        if (look < 0 || look >= imageCache[part].length) {
            return;
        }
        int cell = this.frame & 7;
        ImageHolder holder = GameAssets.getMapCell(part, look, cell);
        if (holder != null && holder.image != null) {
            g.drawImage(holder.image, x, y, 33);
        }
    }

    // the equipped items of a viewed actor (message -22)
    public void setEquipment(Vector items) {
        this.equipment = items;
        for (int i = items.size(); i < this.equipKinds.length; i++) {
            this.equipKinds[i] = -1;   // no item: an empty slot, as message 5 sends it
        }
        for (int i = 0; i < items.size() && i < this.equipLooks.length; i++) {
            GameItem item = (GameItem) items.elementAt(i);
            this.equipKinds[i] = item.prefixCode;
            this.equipLooks[i] = item.itemId;
        }
        refreshLook();
    }

    // takes the looks of the equipment slots into the drawn parts
    public void refreshLook() {
        for (int i = 0; i < this.equipKinds.length; i++) {
            int kind = this.equipKinds[i];
            byte look = (byte) this.equipLooks[i];
            if (kind == 0) {
                this.hairId = look;
            } else if (kind == 1) {
                this.faceId = look;
            } else if (kind == 2) {
                this.bodyId = look;
            } else if (kind >= 3 && kind <= 7) {
                this.weaponSlot = (byte) kind;
                this.weaponId = look;
            } else if (kind == 19) {
                this.mountLook = look;
            }
        }
    }

    public void setMount(int id, int star) {
        this.wingId = id;
        this.wingStar = star;
    }

    public void setFollower(int id, int type, int look) {
        this.followerId = id;
        this.followerType = type;
        this.followerLook = look;
        this.follower = id < 0 ? null : new ChaseMonster(this, id);
    }

    public void setFashion(short first, short second, short third) {
        this.fashionIds[0] = first;
        this.fashionIds[1] = second;
        this.fashionIds[2] = third;
    }

    public void setTitles(short[] ids, byte[] levels) {
        this.titleIds = ids;
        this.titleLevels = levels;
    }
}
