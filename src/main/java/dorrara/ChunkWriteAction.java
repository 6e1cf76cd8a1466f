/*
 * Deferred task that, when run, gives its storage the stored offset plus the last two bytes of a
 * captured chunk.
 */
package dorrara;

public final class ChunkWriteAction implements Task {
    private GameCanvas2 storage;
    private final int offset;
    private final byte[] chunk;

    public ChunkWriteAction(GameCanvas2 storage, int offset, byte[] chunk) {
        this.storage = storage;
        this.offset = offset;
        this.chunk = chunk;
    }

    public final void run2() {
        // The final byte is passed before the one preceding it; a chunk shorter than two bytes
        // throws ArrayIndexOutOfBoundsException.
        this.storage.writeChunk(this.offset, this.chunk[this.chunk.length - 1], this.chunk[this.chunk.length - 2]);
    }

}
