package dorrara;

public final class DelayedTask implements Task {
    public final GameState gameState;
    private final int index;
    
    public DelayedTask(final GameState gameState, final int index) {
        this.gameState = gameState;
        this.index = index;
    }
    
    @Override
    public final void run2() {
        final DelayedTask task = this;
        // The index expression evaluates to 0; the RemoveTowerTask is handed to Game.showConfirm
        // rather than run directly.
        Game.showConfirm(DelayedTask.decodedStrings[(874 - 317 ^ 0x125) - (1523 - 747)], new RemoveTowerTask(task, task.index));
    }
    
    public final void scheduleTask() {
        // Builds a RemoveTowerTask for the same index without storing or showing it, so any effect
        // depends on that constructor.
        new RemoveTowerTask(this, this.index);
    }

    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 0x38e ^ 0x38f;
            }
            case 2: {
                return 931 - 929;
            }
            case 3: {
                return 370 - 345 ^ 0x1a;
            }
            case 4: {
                return 410 - 406;
            }
            case 5: {
                return 506 - 235 ^ 0x10a;
            }
            default: {
                return 0xce ^ 0xce;
            }
        }
    }
    
    private static final String label;
    private static final String[] decodedStrings;
    
    static {
        // Evaluates to 1: 497 - 83 is 414, and 414 XOR 415 is 1.
        decodedStrings = new String[(0x10c ^ 0xfd) - (0x185 ^ 0x1d6) ^ (778 - 300 ^ 0x41)];
        decryptStrings("", 1036 - 52 ^ 0x146 ^ (38174 - 405 ^ 0x120), DelayedTask.decodedStrings, (0x48 ^ 0x17d) - (1293 - 984));
        Blank.fill(decodedStrings);
        int length = (18029 - 279 ^ 0x116) << (0x3ab ^ 0x3bb) | 3879 - 608;
        // The index evaluates to 842 - 842, i.e. 0, so label is the same string the confirmation
        // uses.
        label = decodedStrings[(0x175 ^ 0x23f) - (1304 - 462)];
    }
    
    // XOR-decodes a packed block of length-prefixed strings into the array
    private static void decryptStrings(final String s, final int n, final String[] array, final int n2) {
        final char[] charArray = s.toCharArray();
        for (int i = 817 - 346 ^ 0x1d7; i < charArray.length; ++i) {
            int n3 = 0;
            Label_0080: {
                // The modulus is 7 here too, giving a seven-step positional key cycle.
                switch (i % (417 - 259 ^ 0x99)) {
                    case 0: {
                        n3 = (38374 - 215 ^ 0xd7);
                        break Label_0080;
                    }
                    case 1: {
                        n3 = (36064 - 842);
                        break Label_0080;
                    }
                    case 2: {
                        n3 = (44954 - 371 ^ 0x178);
                        break Label_0080;
                    }
                    case 3: {
                        n3 = (53564 - 325 ^ 0x129);
                        break Label_0080;
                    }
                    case 4: {
                        n3 = (56173 - 356);
                        break Label_0080;
                    }
                    case 5: {
                        n3 = (57425 - 468 ^ 0x7a);
                        break Label_0080;
                    }
                    default: {
                        n3 = (57996 - 222 ^ 0x4d);
                        break Label_0080;
                    }
                }
            }
            charArray[i] ^= (char)(n ^ n3);
        }
        int n4 = 0x23e ^ 0x23e;
        int n5 = n2;
        // Each length char is followed by that many string chars; decoding stops once the cursor
        // reaches the end of the array.
        while (n4 < charArray.length) {
            final char c = charArray[n4];
            ++n4;
            array[n5] = new String(charArray, n4, c).intern();
            n4 += c;
            ++n5;
        }
    }
}
