package dorrara;

public final class BuffTicker
extends SpriteAnimator {

    private static final String[] strings = new String[1];

    static {
        decodeStrings("", 50368, strings, 0);
        Blank.fill(strings);
        int i = 22806 << 16 | 17550;
    }

    @Override
    public final void resetState(Actor actor) {
        super.resetState(actor);
        if (actor.buffState == 0) {
            return;
        }
        if (actor.buffTick == 15) {
            actor.buffState = (byte)0;
            actor.buffTick = 0;
            actor.buffValue = 0;
        } else if (actor.buffTick == 12 || actor.buffTick == 11 || actor.buffTick == 13 || actor.buffTick == 14) {
            actor.facing = (byte)5;
            actor.buffValue = 7;
        } else if (actor.buffTick == 10 || actor.buffTick == 9) {
            actor.facing = (byte)5;
            actor.buffValue = 6;
        } else if (actor.buffTick == 8 || actor.buffTick == 7) {
            actor.facing = (byte)4;
            actor.buffValue = 5;
        } else {
            actor.facing = (byte)4;
            actor.buffValue = 4;
        }
        if (actor.buffTick == 8) {
            if (actor.sprite != null) {
                if (actor.sprite.spriteType == 1) {
                    if (actor.attackKind == 0) {
                        SpriteList.addOverlay(actor.sprite.idX, actor.sprite.idY - 10, 11);
                        ((EnemySprite)actor.sprite).hitBy(actor);
                    } else if (actor.attackKind == 2) {
                        SpriteList.addOverlay(actor.sprite.idX, actor.sprite.idY - 10, 12);
                        ((EnemySprite)actor.sprite).startRecoil();
                    }
                }
                actor.sprite.hitTimer = 2;
            }
            if (actor.attackKind != 1) {
                SpriteList.addSprite(actor.sprite.idX, actor.sprite.idY - 10, 13);
            }
            if (actor.damage != 0 && actor.damage != 2000000) {
                Game.world.addFloatingText(new StringBuffer(strings[0]).append(actor.damage).toString(), 0, actor.sprite.idX, actor.sprite.idY - 15, -1, -2);
            }
            if (actor.attackKind != 0 && actor.attackKind < StringTable2.labels.length) {
                Game.world.addFloatingText(StringTable2.labels[actor.attackKind], 0, actor.sprite.idX, actor.sprite.idY - 15, 2, -2);
            }
        }
        ++actor.buffTick;
    }

    private static int indexOrZero(int value) {
        switch (value) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    private static void decodeStrings(String data, int key, String[] out, int offset) {
        char[] chars = data.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 10893;
                    break;
                case 1:
                    mask = 48228;
                    break;
                case 2:
                    mask = 59195;
                    break;
                case 3:
                    mask = 42281;
                    break;
                case 4:
                    mask = 21615;
                    break;
                case 5:
                    mask = 19749;
                    break;
                default:
                    mask = 52839;
                    break;
            }
            chars[pos] ^= key ^ mask;
        }
        // each entry is stored as a length char followed by its characters
        int pos = 0;
        int slot = offset;
        while (pos < chars.length) {
            char length = chars[pos];
            pos++;
            out[slot] = new String(chars, pos, length).intern();
            pos += length;
            slot++;
        }
    }
}
