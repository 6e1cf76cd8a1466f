package dorrara;

// The option MenuScreen3 offers (guild group, entry 8) to a guild member who does not lead it, after its
// question: the member leaves the guild (-15, sendFlushM, beside the leader's -14 of StartAction) and is
// back in the world; the server answers with the own guild (-75, none).
public final class GameResetTask2 implements Task {
    public GameResetTask2(MenuScreen3 screen) {
    }

    public final void run2() {
        PacketSender.getInstance().sendFlushM();
        Game.world.close();
    }
}
