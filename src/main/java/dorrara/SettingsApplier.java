/*
 * A task that makes its stored page sequence the active one in Config. It then starts that
 * sequence with the world's player, the world's selected object and the sequence's own phase.
 */
package dorrara;

public final class SettingsApplier implements Task
{

    private final PageSequence sequence;

    public SettingsApplier(PageSequence pageSequence)
    {
        sequence = pageSequence;
    }

    public final void run2()
    {
        // Assigned before start is called, so anything start reaches already sees this sequence as
        // active.
        Config.activeSequence = sequence;
        sequence.start(Game.world.player, Game.world.selected, sequence.phase);
    }

    private static int choiceValue(int i)
    {
        switch (i)
        {
          case 1: // '\001'
            return 1;

          case 2: // '\002'
            return 2;

          case 3: // '\003'
            return 3;

          case 4: // '\004'
            return 4;

          case 5: // '\005'
            return 5;

          case 0: // '\0'
            return 0;
        }
        return 0;
    }
}
