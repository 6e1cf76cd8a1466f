/*
 * Runs a background loop that wakes every 500 ms and handles requests left in its fields by other
 * code, where -1 (or false) means nothing is pending. Each pass handles, in this order: a map row,
 * a map cell, an icon set, a scheduled level with its callback, a tile image, then game init. Each
 * request is cleared after it is handled, so it runs once.
 */
package dorrara;

import game.GameMidlet;

import java.io.IOException;

public final class EventPump implements Runnable {
    private int mapRow = -1;
    private int mapCol = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int cellValue = -1;
    public int iconSet = -1;
    private int pendingLevel = -1;
    public int tileId = -1;
    private Task onLoaded;
    public boolean initRequested = false;
    private byte[] levelData = null;

    /**
     * LevelMap.reset runs at once on the caller's thread; the load itself waits for the next loop
     * pass.
     */
    public final void scheduleLoad(int levelId, Task callback, byte[] data) {
        this.pendingLevel = levelId;
        this.onLoaded = callback;
        this.levelData = data;
        LevelMap.reset();
    }

    public final void run() {
        while (true) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.mapRow != -1 && this.mapCol != -1) {
                GameAssets.loadMapRow(this.mapRow, this.mapCol);
                this.mapCol = -1;
                this.mapRow = -1;
            }
            // Only the coordinates are cleared; cellValue keeps its last value.
            if (this.cellX != -1 && this.cellY != -1) {
                GameAssets.loadMapCell(this.cellX, this.cellY, this.cellValue);
                this.cellX = -1;
                this.cellY = -1;
            }
            if (this.iconSet != -1) {
                try {
                    GameAssets.loadIcons(this.iconSet);
                } catch (IOException e2) {
                }
                this.iconSet = -1;
            }
            if (this.pendingLevel != -1) {
                // The id is cleared before loading; onLoaded must be non-null whenever a level is
                // pending, since it is called without a check.
                int id = this.pendingLevel;
                this.pendingLevel = -1;
                LevelMap.loadLevel(id, this.levelData);
                this.onLoaded.run2();
                this.levelData = null;
            }
            if (this.tileId != -1) {
                GameAssets.loadTileImage(this.tileId);
                this.tileId = -1;
            }
            if (this.initRequested) {
                GameMidlet.instance.initGame();
                this.initRequested = false;
            }
        }
    }
}
