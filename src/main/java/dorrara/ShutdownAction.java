package dorrara;

public final class ShutdownAction implements Task {
    public ShutdownAction(final ShowCommand showCommand) {
    }
    
    public final void run2() {
        // 0x186 XOR 0x187 is 1, so the packet carries the single byte value 1.
        PacketSender.getInstance().sendSingleByte((byte)(0x186 ^ 0x187));
        Game.closeDialog();
        Game.world.show();
    }
    
    /**
     * Returns its argument for 1 to 5 and 0 otherwise.
     */
    private static int selectConstant(final int n) {
        switch (n) {
            case 1: {
                return 0x2ba ^ 0x2bb;
            }
            case 2: {
                return 0x21c ^ 0x21e;
            }
            case 3: {
                return 243 - 240;
            }
            case 4: {
                return 38 - 34;
            }
            case 5: {
                return 0x2e9 ^ 0x2ec;
            }
            default: {
                return 669 - 478 ^ 0xbf;
            }
        }
    }
}
