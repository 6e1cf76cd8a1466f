/*
 * Task that, when run, either switches the held menu's game canvas to screen 0 or shows a message,
 * depending on Actor.isConnected(). The message is entry 0 of a static table filled once at class
 * load by decodeStrings and then Blank.fill.
 */
package dorrara;

public final class MenuCommand2 implements Task {
	private GameCanvas2 menu;
	
	public MenuCommand2(GameCanvas2 menu) {
		this.menu = menu;
	}
	
	/**
	 * Needs the non-null menu given to the constructor; with no connection nothing switches and
	 * only the message appears.
	 */
	public final void run2() {
		if (Actor.isConnected())
			this.menu.gameCanvas.switchTo(0);
		else
			Game.showMessage(strings[0]);
	}
    
    private static final String[] strings;
    
    static {
        strings = new String[1];
    	decodeStrings("", 44782, strings, 0);
        Blank.fill(strings);
        int mask = 16234 << 16 | 8678;
    }

    /**
     * Maps 1 through 5 to themselves and any other value to 0, so 7 or -1 gives 0.
     */
    private static int clampOrdinal(int value) {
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

    //XORs each char with the key and a position mask, then splits the
    //length-prefixed strings into out starting at index start
    private static void decodeStrings(String encoded, int key, String[] out, int start) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 42267;
                    break;
                case 1:
                    mask = 10483;
                    break;
                case 2:
                    mask = 16441;
                    break;
                case 3:
                    mask = 20349;
                    break;
                case 4:
                    mask = 12798;
                    break;
                case 5:
                    mask = 3158;
                    break;
                default:
                    mask = 12335;
                    break;
            }
            // Position pos uses key XOR the constant picked by pos % 7, so positions 0 and 7 share
            // a mask; XORing again with the same value restores the char.
            chars[pos] ^= key ^ mask;
        }
        int pos = 0;
        int index = start;
        while (pos < chars.length) {
            // Each segment is a length char followed by that many chars, so a decoded run
            // 2,x,y,1,z yields "xy" then "z", and each segment needs its own slot in out.
            char length = chars[pos];
            pos++;
            out[index] = new String(chars, pos, length).intern();
            pos += length;
            index++;
        }
    }
	
}
