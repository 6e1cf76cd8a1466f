/*
 * A Task that sends one packet: the code of the LabeledValue at the target's index in
 * Actor.labeledValues, cut to a short, followed by a zero byte.
 */
package dorrara;

public final class SelectItemAction2 implements Task {
    public SelectItemAction2(GameState target) {
        this.target = target;
    }

    
    @Override
    public final void run2() {
        Game.world.sender.sendShortByte((short) ((LabeledValue) Actor.labeledValues.elementAt(target.index)).code, (byte) 0);
    }

    private static int lookupValue(int element) {
        switch (element) {
            case 1 : return 1;
            case 2 : return 2;
            case 3 : return 3;
            case 4 : return 4;
            case 5 : return 5;
            default : return 0;
        }
    }
    private GameState target;
}
