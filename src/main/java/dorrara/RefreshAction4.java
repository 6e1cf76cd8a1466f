/*
 * A Task whose run2 closes the current dialog through Game.closeDialog. The constructor takes a
 * PacketHandler but keeps no reference to it.
 */
package dorrara;

public final class RefreshAction4 implements Task {

    public RefreshAction4(PacketHandler packetHandler) {
    }

    public final void run2() {
        Game.closeDialog();
    }

    private static int lookupConstant(int key) {
        switch (key) {
            case 1:
                return 932 - 487 ^ 0x1bc;
            case 2:
                return 711 - 455 ^ 0x102;
            case 3:
                return 23 - 20;
            case 4:
                return 793 - 789;
            case 5:
                return 844 - 462 ^ 0x17b;
            default:
                return 0x127 ^ 0x127;
        }
    }
}
