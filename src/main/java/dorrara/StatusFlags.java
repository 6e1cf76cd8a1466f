package dorrara;

public final class StatusFlags {

    private StatusFlags() {
    }

    private static final String[] strings = new String[2];

    static {
        String obfuscated = "";
        decodeStrings(obfuscated, 47637, strings, 0);

        char[] chars = obfuscated.toCharArray();
        Blank.fill(strings);
    }

    public static void applyStatus(String message) {
        try {
            if (message == null) {
                return;
            }
            // the last text shown, which the assistant's loops wait for
            GlobalData.text = message;

            if (message.indexOf(strings[0]) != -1) {
                StatusWorker.finished = true;
                StatusWorker.pending = false;
            }

            if (KeyStore.containsCurrentKey(message)) {
                StatusWorker.index = 0;
                StatusWorker.pending = false;
                StatusWorker.finished = false;
                StatusWorker.showMessage(strings[1] + KeyStore.currentKey());
            } else if (KeyStore.containsAnyKeyExceptCurrent(message)) {
                StatusWorker.pending = true;
                StatusWorker.finished = false;
            }
        } catch (Exception ex) {
        }
    }

    public static void resetFlags() {
        try {
            if (Game.keyPressed != null && Game.keyPressed.length > 10) {
                Game.keyPressed[10] = true;
            }
            if (Game.keyHeld != null && Game.keyHeld.length > 10) {
                Game.keyHeld[10] = true;
            }
        } catch (Exception ex) {
        }
        try {
            if (LevelMap.levelId == 79 || LevelMap.levelId == 201) {
                if (PathWalkerThread.running || BotThread.running) {
                    PathWalkerThread.running = false;
                    BotThread.running = false;
                }
            }
        } catch (Exception ex) {
        }
    }

    // Unmasks the packed string table: each entry is a length char followed by its chars.
    private static void decodeStrings(String data, int key, String[] out, int idx) {
        char[] chars = data.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++) {
            int off;
            switch (i % 7) {
                case 0:
                    off = 9928;
                    break;
                case 1:
                    off = 27648;
                    break;
                case 2:
                    off = 53516;
                    break;
                case 3:
                    off = 51702;
                    break;
                case 4:
                    off = 55599;
                    break;
                case 5:
                    off = 42853;
                    break;
                default:
                    off = 19189;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ off));
        }

        for (int i = 0, l = chars.length; i < l;) {
            int len = chars[i++];
            out[idx++] = new String(chars, i, len).intern();
            i += len;
        }
    }
}
