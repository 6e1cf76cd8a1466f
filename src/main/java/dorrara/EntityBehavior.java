package dorrara;

import java.util.Vector;

public final class EntityBehavior extends SpriteAnimator {
    private Vector items;
    private boolean bulletMode;

    public EntityBehavior(boolean bulletStyle) {
        this.bulletMode = bulletStyle;
    }

    public final void setItems(Vector list) {
        this.items = list;
    }

    public final void clearItems(Vector list) {
        this.items = list;
    }

    public final void resetState(Entity entity) {
        entity.facing = 4;
        if (entity.animState == 16) {
            entity.subState = 0;
            entity.animState = 0;
            entity.animTimer = 0;
        } else if (entity.animState >= 14 && entity.animState < 16) {
            entity.facing = 5;
            entity.animTimer = 7;
        } else if (entity.animState == 13 || entity.animState == 12) {
            entity.facing = 5;
            entity.animTimer = 6;
        } else if (entity.animState == 11 || entity.animState == 10) {
            entity.facing = 4;
            entity.animTimer = 5;
        } else {
            entity.facing = 4;
            entity.animTimer = 4;
        }
        if (entity.animState == 9 && this.items != null) {
            int i;
            if (!this.bulletMode) {
                if (entity.count == 0) {
                    Game.world.addFloatingText(strings[0], 0, entity.target.idX, entity.target.idY - 15, 1, -2);
                }
                for (i = 0; i < this.items.size(); i++) {
                    GameSprite item = (GameSprite) this.items.elementAt(i);
                    OrbitEffect e = new OrbitEffect(entity.idX + SpriteAnimator.flashOffsets[entity.dirIndex], entity.idY + SpriteAnimator.fadeOffsets[entity.dirIndex], entity, item, (byte) 3);
                    if (entity.count != 0 && entity.count != 2000000) {
                        e.messages[0] = new StringBuffer(strings[1]).append(entity.count).toString();
                    }
                    if (entity.labelIndex != 0 && entity.labelIndex < StringTable2.labels.length) {
                        e.messages[1] = StringTable2.labels[entity.labelIndex];
                    }
                    SpriteList.overlays.addElement(e);
                }
            } else {
                for (i = 0; i < this.items.size(); i++) {
                    GameSprite item = (GameSprite) this.items.elementAt(i);
                    AnimatedEffect e = new AnimatedEffect(entity.idX, entity.idY + 30, item, 0, true);
                    if (entity.count != 0 && entity.count != 2000000) {
                        e.messages[0] = new StringBuffer(strings[1]).append(entity.count).toString();
                    }
                    if (entity.labelIndex != 0) {
                        e.messages[1] = StringTable2.labels[entity.labelIndex];
                    }
                    SpriteList.overlays.addElement(e);
                }
            }
        }
        entity.animState++;
    }

    public final void onAttach(EnemySprite target) {
    }

    private static final String[] strings = new String[2];

    static {
        String encoded = "";
        char[] chars = encoded.toCharArray();
        int key = 56290;
        for (int j = 0; j < chars.length; j++) {
            int mask;
            switch (j % 7) {
                case 0: mask = 36201; break;
                case 1: mask = 26266; break;
                case 2: mask = 29401; break;
                case 3: mask = 10015; break;
                case 4: mask = 10248; break;
                case 5: mask = 9641; break;
                default: mask = 45013; break;
            }
            chars[j] ^= key ^ mask;
        }
        // Each entry is stored as a length char followed by its characters.
        int offset = 0;
        int index = 0;
        while (offset < chars.length) {
            int len = chars[offset];
            offset++;
            String result = new String(chars, offset, len).intern();
            strings[index] = result;
            offset += len;
            index++;
        }
        Blank.fill(strings);
    }
}
