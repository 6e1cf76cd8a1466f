/*
 * Loads one level from a byte stream into static state: the tile grid, overlay tiles, portal
 * locations, waypoint entities and NPC spawns, then renders a one-pixel-per-cell minimap image.
 * The stream is read in a fixed order: width and height, one tile byte per cell, overlay blocks
 * and single overlays each ended by 255, portal triples ended by 255 or 254, a waypoint flag and
 * count with their records, then NPC records. cellIndex serves both as a collision grid and as a
 * pointer to waypoint entities, and isBlocked and getEntityAt read it by pixel coordinate.
 * drawTiles and drawObjects paint the visible part each frame using the view bounds of Game.world.
 * loadLevel must run before the draw and query methods, because they use the arrays it allocates.
 */
package dorrara;

import game.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelMap {
   /**
    * Map size in cells, each read as one unsigned byte.
    */
   public static int mapWidth;
   public static int mapHeight;
   /**
    * Map size in pixels, found by shifting the cell count by tileShift, so 30 cells give 480
    * pixels.
    */
   public static int mapPixelWidth;
   public static int mapPixelHeight;
   public static Vector portals;
   public static Vector labels;
   /**
    * One tile index per cell in row-major order (row * mapWidth + col); 255 marks an empty cell
    * that is never drawn.
    */
   private static short[] tiles;
   /**
    * Per-cell value: for tiled cells it is the tileLookup entry, where the 2 bit marks a blocked
    * cell; for waypoint cells it is the entity index plus 2000000000.
    */
   public static int[] cellIndex;
   /**
    * Indexed by the tile byte of every non-empty cell while a level loads, so it must be filled
    * before loadLevel runs.
    */
   public static int[] tileLookup;
   public static Image mapImage;
   public static short levelId = 0;
   /**
    * Set by setState from the level index and left at -1 until a level with a mapped index loads.
    */
   public static byte stateFlag = -1;
   public static int frameCounter = 0;
   /**
    * Overlay tiles keyed by Integer cell index; each Bounds holds the row in top, the column in
    * left and the tile index in spacing.
    */
   private static Hashtable cellObjects;
   /**
    * One Triple per waypoint in stream order, found through the offset index stored in cellIndex.
    */
   private static Vector entities;
   public static boolean hasWaypoints;
   /**
    * Set to 4 in the static initializer, so shifting by it converts between cells and 16-pixel
    * tiles.
    */
   private static int tileShift;
   /**
    * Filled by the static initializer; slot 0 is the resource path prefix, slot 1 the label text,
    * slot 2 the pack name, and slots 3 and 4 the error message parts.
    */
   private static final String[] decodedStrings = new String[5];

   /**
    * Clears round assets, every unit list and both sprite lists, then re-adds the player, and its
    * mount if it has one, so they carry over into the next level.
    */
   public static void reset() {
      GameAssets.endRound();
      GameAssets.clearMapCache();
      GameAssets.resetAll();
      GameAssets.initPanels();
      entities.removeAllElements();
      Game.world.units.removeAllElements();
      Game.world.npcs.removeAllElements();
      Game.world.monsters.removeAllElements();
      SpriteList.front.removeAllElements();
      SpriteList.back.removeAllElements();
      Game.world.units.addElement(Game.world.player);
      if(Game.world.player.mount != null) {
         Game.world.units.addElement(Game.world.player.mount);
      }

      TileImages.images = new Image[10];
      frameCounter = 0;
   }

   /**
    * Parses a level from data, or from the bundled resource for levelIndex when data is null, then
    * rebuilds the minimap and the pointer grid.
    */
   public static void loadLevel(int levelIndex, byte[] data) {
      try {
         GameAssets.logoImage = null;
         GameAssets.loadBackground(levelIndex);
         // Dropping the old arrays and lists first keeps no earlier level's grid or entities
         // around once parsing starts.
         tiles = null;
         mapImage = null;
         cellIndex = null;
         portals.removeAllElements();
         labels.removeAllElements();
         entities.removeAllElements();
         levelId = (short)levelIndex;
         setState(levelIndex);
         DataInputStream stream;
         if(data == null) {
            InputStream resource = LevelMap.class.getResourceAsStream(new StringBuffer(decodedStrings[0]).append(levelIndex).toString());
            stream = new DataInputStream(resource);
         } else {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            stream = new DataInputStream(byteArrayInputStream);
         }

         // read() yields 0..255, so neither dimension can exceed 255 cells.
         mapWidth = stream.read();
         mapHeight = stream.read();
         mapPixelWidth = mapWidth << tileShift;
         mapPixelHeight = mapHeight << tileShift;
         tiles = new short[mapWidth * mapHeight];
         // Cleared before the new grid is built, because its keys are flat indexes that depend on
         // mapWidth.
         cellObjects.clear();
         cellIndex = new int[mapWidth * mapHeight];

         for(int cell = 0; cell < mapWidth * mapHeight; ++cell) {
            tiles[cell] = (short)stream.read();
            // 254 is folded into 255 so that both mean an empty cell.
            if(tiles[cell] == 254) {
               tiles[cell] = 255;
            }

            // Empty cells, and a -1 from the end of the stream, keep cellIndex 0 and so are never
            // blocked.
            if(tiles[cell] != 255 && tiles[cell] != -1) {
               cellIndex[cell] = tileLookup[tiles[cell]];
            }
         }

         // Rectangular blocks of overlay tiles, terminated by 255
         int blockX;
         // Each block is x, y, width and height, followed by width * height tile bytes row by row;
         // a 255 inside a block leaves that cell without an overlay.
         while((blockX = stream.read()) != 255) {
            int blockY = stream.read();
            int blockWidth = stream.read();
            int blockHeight = stream.read();

            for(int row = blockY; row < blockY + blockHeight; ++row) {
               for(int col = blockX; col < blockX + blockWidth; ++col) {
                  short tile;
                  if((tile = (short)stream.read()) != 255) {
                     Bounds bounds;
                     (bounds = new Bounds()).top = (short)row;
                     bounds.left = (short)col;
                     bounds.spacing = tile;
                     // A later overlay on the same cell replaces the earlier one.
                     cellObjects.put(new Integer(row * mapWidth + col), bounds);
                  }
               }
            }
         }

         // Single overlay tiles, terminated by 255
         int singleX;
         // Each single overlay is x, y and a tile byte.
         while((singleX = stream.read()) != 255) {
            int singleY = stream.read();
            short tile;
            if((tile = (short)stream.read()) != 255) {
               Bounds bounds;
               (bounds = new Bounds()).top = (short)singleY;
               bounds.left = (short)singleX;
               bounds.spacing = tile;
               cellObjects.put(new Integer(singleY * mapWidth + singleX), bounds);
            }
         }

         Vector locations = new Vector();

         while(true) {
            int locationId;
            // 254 ends the list just as 255 does.
            if((locationId = stream.read()) == 254) {
               locationId = 255;
            }

            if(locationId == 255) {
               break;
            }

            int locationX = stream.read();
            int locationY = stream.read();
            locations.addElement(new Triple(locationId, locationX, locationY));
         }

         for(int index = 0; index < locations.size(); ++index) {
            portals.addElement(locations.elementAt(index));
         }

         // Only a byte equal to 1 sets the flag.
         hasWaypoints = stream.read() == 1;
         // Each waypoint record is 6 bytes: x, y, a two-byte value and two more single bytes.
         int waypointCount = stream.read();
         Vector xs = new Vector();
         Vector ys = new Vector();
         // groupState -1 means no group has started; the anchor is the group's first point and
         // lastX/lastY the previous point.
         int groupState = -1;
         int anchorX = -1;
         int anchorY = -1;
         int lastY = 0;
         int lastX = 0;

         // Neighbouring waypoints along one row or column form a group; each finished group gets a label
         for(int waypoint = 0; waypoint < waypointCount; ++waypoint) {
            int x = stream.read();
            int y = stream.read();
            if(groupState == -1) {
               anchorX = x;
               anchorY = y;
               groupState = 0;
               xs.addElement((new StringBuffer(String.valueOf(x))).toString());
               ys.addElement((new StringBuffer(String.valueOf(y))).toString());
               lastX = x;
               lastY = y;
            } else if(x == anchorX && y != anchorY && GeoUtils.abs(y - lastY) <= 1) {
               xs.addElement((new StringBuffer(String.valueOf(x))).toString());
               ys.addElement((new StringBuffer(String.valueOf(y))).toString());
               lastX = x;
               lastY = y;
            } else if(y == anchorY && x != anchorX && x - lastX <= 1) {
               xs.addElement((new StringBuffer(String.valueOf(x))).toString());
               ys.addElement((new StringBuffer(String.valueOf(y))).toString());
               lastX = x;
               lastY = y;
            } else if(x != anchorX && y != anchorY || GeoUtils.abs(y - lastY) > 1 || x - lastX > 1) {
               int minX = minParsed(xs);
               int minY = minParsed(ys);
               int labelX;
               int labelY;
               // The label goes at the centre of the group's bounding box in pixels: cells x 5..7
               // give 16 * (5 + 7) / 2 = 96. A single point uses its own cell times 16.
               if(xs.size() > 1) {
                  int sumX = 16 * (minX + maxParsed(xs));
                  int sumY = 16 * (minY + maxParsed(ys));
                  labelX = sumX / 2;
                  labelY = sumY / 2;
               } else {
                  labelX = minX << 4;
                  labelY = minY << 4;
               }

               int offsetX = 0;
               // Only on maps of at least 20x20 cells are labels pushed in from the edges: within
               // 3 columns of either side they move 32 pixels inward and 16 up, otherwise they
               // shift 8 right; rows within 4 of the top or bottom move 32 inward.
               if(mapWidth >= 20 && mapHeight >= 20) {
                  if(labelX / 16 < 3) {
                     labelX += 32;
                     labelY -= 16;
                  } else if(labelX / 16 >= mapWidth - 3) {
                     labelX -= 32;
                     labelY -= 16;
                  } else {
                     offsetX = 8;
                  }

                  if(labelY / 16 < 4) {
                     labelY += 32;
                     offsetX = 4;
                  } else if(labelY / 16 > mapHeight - 4) {
                     labelY -= 32;
                     offsetX = -5;
                  } else {
                     labelY += 24;
                  }
               }

               LabeledSprite labeledSprite = new LabeledSprite(decodedStrings[1], labelX + offsetX, labelY);
               labels.addElement(labeledSprite);
               // The waypoint that closed the group becomes the anchor and first member of the
               // next one.
               xs.removeAllElements();
               ys.removeAllElements();
               anchorX = x;
               anchorY = y;
               lastX = x;
               lastY = y;
               groupState = 0;
               xs.addElement((new StringBuffer(String.valueOf(x))).toString());
               ys.addElement((new StringBuffer(String.valueOf(y))).toString());
            }

            // Waypoint cells hold the entity index offset by 2000000000
            cellIndex[y * mapWidth + x] = waypoint + 2000000000;
            int[] bytes = new int[2];
            bytes[0] = stream.read();
            bytes[1] = stream.read();
            int value = 0;

            // Two little-endian bytes combined into a signed short
            for(int index = 1; index >= 0; --index) {
               // Each byte is masked to 0..255 and the high byte is folded in first, so bytes
               // 0x34, 0x12 give 0x1234 and 0xFF, 0xFF give -1.
               value = (short)((short)(value << 8) | 255 & bytes[index]);
            }

            int secondValue = stream.read();
            int thirdValue = stream.read();
            Triple triple = new Triple(value, secondValue, thirdValue);
            entities.addElement(triple);
         }

         // The group still open after the loop gets its label here, with vertical margins of 3
         // rows rather than 4. With no waypoints the lists are empty, minParsed returns 10000, and
         // the label starts at 160000 pixels before the edge shifts.
         int minX = minParsed(xs);
         int minY = minParsed(ys);
         int labelX;
         int labelY;
         if(xs.size() > 1) {
            int sumX = 16 * (minX + maxParsed(xs));
            int sumY = 16 * (minY + maxParsed(ys));
            labelX = sumX / 2;
            labelY = sumY / 2;
         } else {
            labelX = minX << 4;
            labelY = minY << 4;
         }

         int offsetX = 0;
         if(mapWidth >= 20 && mapHeight >= 20) {
            if(labelX / 16 < 3) {
               labelX += 32;
               labelY -= 16;
            } else if(labelX / 16 >= mapWidth - 3) {
               labelX -= 32;
               labelY -= 16;
            } else {
               offsetX = 8;
            }

            if(labelY / 16 < 3) {
               labelY += 32;
               offsetX = 4;
            } else if(labelY / 16 > mapHeight - 3) {
               labelY -= 32;
               offsetX = -5;
            } else {
               labelY += 24;
            }
         }

         LabeledSprite lastLabel = new LabeledSprite(decodedStrings[1], labelX + offsetX, labelY);
         labels.addElement(lastLabel);
         int npcCount = stream.read();
         ResourcePack resourcePack = new ResourcePack(decodedStrings[2], null);
         // NPC records are read only when a world exists; each is three bytes, which Java reads as
         // arguments from left to right.
         if(Game.world != null) {
            for(int index = 0; index < npcCount; ++index) {
               NpcSpawn npcSpawn = new NpcSpawn(stream.read(), stream.read(), stream.read(), resourcePack);
               // A pointer target whose type matches the spawn's kind is moved to that NPC's
               // position.
               if(GameCanvas2.pointerTarget != null && GameCanvas2.pointerTarget.type == npcSpawn.kind) {
                  GameCanvas2.pointerTarget.x = npcSpawn.idX;
                  GameCanvas2.pointerTarget.y = npcSpawn.idY;
               }

               Game.world.units.addElement(npcSpawn);
            }
         }

         resourcePack.close();
         ResourcePack.unload();
         // The minimap uses one pixel per cell. An overlay takes priority over the base tile, and
         // the colour is the pixel at (0, tile) in keyboardImage.
         Graphics graphics = (mapImage = Image.createImage(mapWidth, mapHeight)).getGraphics();

         for(int col = 0; col < mapWidth; ++col) {
            for(int row = 0; row < mapHeight; ++row) {
               if(cellObjects.get(new Integer(row * mapWidth + col)) != null) {
                  Bounds bounds = (Bounds)cellObjects.get(new Integer(row * mapWidth + col));
                  graphics.drawRegion(GameAssets.keyboardImage, 0, bounds.spacing, 1, 1, 0, bounds.left, bounds.top, 0);
               } else {
                  short tile;
                  if((tile = tiles[row * mapWidth + col]) != 255) {
                     graphics.drawRegion(GameAssets.keyboardImage, 0, tile, 1, 1, 0, col, row, 0);
                  }
               }
            }
         }
      } catch (Exception e) {
         new StringBuffer(decodedStrings[3]).append(levelIndex)
              .append(decodedStrings[4])
              .append(e.toString()).toString();
         GameMidlet.instance.notifyDestroyed();
      }

      if(Game.world != null) {
         Game.world.refresh();
      }

      // The pointer grid is the smaller of the canvas grid and the map in each dimension: gridCols
      // 15 on a 10-wide map gives 10 columns.
      if(Game.canvas.hasPointerEvents()) {
         int cols;
         if((cols = GameCanvas2.gridCols) > mapWidth) {
            cols = mapWidth;
         }

         int rows;
         if((rows = GameCanvas2.gridRows) > mapHeight) {
            rows = mapHeight;
         }

         GameCanvas2.pointerGrid = new byte[cols][rows];
      }

   }

   /**
    * Parses the decimal strings and returns their largest value, or -10 for an empty list.
    */
   private static int maxParsed(Vector values) {
      int max = -10;

      for(int index = 0; index < values.size(); ++index) {
         int parsed = Integer.parseInt((String)values.elementAt(index));
         if(max < parsed) {
            max = parsed;
         }
      }

      return max;
   }

   /**
    * Parses the decimal strings and returns their smallest value, or 10000 for an empty list.
    */
   private static int minParsed(Vector values) {
      int min = 10000;

      for(int index = 0; index < values.size(); ++index) {
         int parsed = Integer.parseInt((String)values.elementAt(index));
         if(min > parsed) {
            min = parsed;
         }
      }

      return min;
   }

   /**
    * Maps a level index to stateFlag, for example 3 to 1, 10 to 8, 70 and 80 to 0, and 202 to 9;
    * any other index leaves the flag unchanged.
    */
   public static void setState(int targetState) {
      switch(targetState) {
      case 0:
         stateFlag = 0;
         break;
      case 1:
         break;
      case 2:
         break;
      case 3:
         stateFlag = 1;
         break;
      case 4:
         stateFlag = 2;
         break;
      case 5:
         stateFlag = 3;
         break;
      case 6:
         stateFlag = 4;
         break;
      case 7:
         stateFlag = 5;
         break;
      case 8:
         stateFlag = 6;
         break;
      case 9:
         stateFlag = 7;
         break;
      case 10:
         stateFlag = 8;
         break;
      case 11:
         break;
      case 70:
      case 80:
         stateFlag = 0;
         break;
      case 100:
         break;
      case 101:
         break;
      case 102:
         break;
      case 110:
         break;
      case 111:
         break;
      case 112:
         break;
      case 202:
         stateFlag = 9;
      }

   }

   /**
    * Draws each visible non-empty cell as a 16x16 region of logoImage taken at y = tile * 16, so
    * the view bounds must lie within the map.
    */
   public static final void drawTiles(Graphics graphics) {
      if(tiles != null) {
         for(int col = Game.world.viewLeft; col < Game.world.viewRight; ++col) {
            for(int row = Game.world.viewTop; row < Game.world.viewBottom; ++row) {
               short tile;
               if((tile = tiles[row * mapWidth + col]) != 255) {
                  graphics.drawRegion(GameAssets.logoImage, 0, tile << tileShift, 16, 16, 0, col << tileShift, row << tileShift, 0);
               }
            }
         }
      }

   }

   /**
    * Visits every overlay and draws those whose row lies in the view, bounds included, and whose
    * column lies within one extra column on either side.
    */
   public static final void drawObjects(Graphics graphics) {
      if(cellObjects.size() > 0) {
         Enumeration keys = cellObjects.keys();

         while(keys.hasMoreElements()) {
            Integer key = (Integer)keys.nextElement();
            Bounds bounds;
            if((bounds = (Bounds)cellObjects.get(key)).top >= Game.world.viewTop && bounds.top <= Game.world.viewBottom && bounds.left >= Game.world.viewLeft - 1 && bounds.left <= Game.world.viewRight + 1) {
               graphics.drawRegion(GameAssets.logoImage, 0, bounds.spacing << 4, 16, 16, 0, bounds.left << 4, bounds.top << 4, 0);
            }
         }
      }

   }

   /**
    * Converts pixel coordinates to a flat cell index; an index outside the grid counts as blocked,
    * and the third argument is not read.
    */
   public static final boolean isBlocked(int xi, int yi, int ignored) {
      int cellIdx;
      if((cellIdx = (yi >> tileShift) * mapWidth + (xi >> tileShift)) >= 0 && cellIdx < cellIndex.length) {
         return (cellIndex[cellIdx] & 2) == 2;
      } else {
         return true;
      }
   }

   /**
    * Returns the waypoint Triple for the cell under the pixel by removing the 2000000000 offset;
    * it returns null for a cell holding a lower value or for an index outside the grid.
    */
   public static final Triple getEntityAt(int xi, int yi) {
      return (yi >> tileShift) * mapWidth + (xi >> tileShift) < cellIndex.length && (yi >> tileShift) * mapWidth + (xi >> tileShift) >= 0?(cellIndex[(yi >> tileShift) * mapWidth + (xi >> tileShift)] >= 2000000000?(Triple)entities.elementAt(cellIndex[(yi >> tileShift) * mapWidth + (xi >> tileShift)] - 2000000000):null):null;
   }

   /**
    * Returns codes 1 to 5 unchanged and 0 for any other value.
    */
   private static int normalizeCode(int code) {
      switch(code) {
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

   /**
    * XORs each char with the key and with a mask that repeats every 7 positions, then splits the
    * result into length-prefixed entries stored from offset; target needs room for every entry.
    */
   private static void decodeStrings(String encoded, int key, String[] target, int offset) {
      char[] chars = encoded.toCharArray();

      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch(pos % 7) {
         case 0:
            mask = 0xCACE;
            break;
         case 1:
            mask = 0x6FE1;
            break;
         case 2:
            mask = 0x9A13;
            break;
         case 3:
            mask = 0x7294;
            break;
         case 4:
            mask = 0x78EF;
            break;
         case 5:
            mask = 0x80C3;
            break;
         default:
            mask = 0x5EAC;
         }

         chars[pos] ^= key ^ mask;
      }

      // Each entry is a length char followed by that many chars
      int pos = 0;
      int slot = offset;
      while(pos < chars.length) {
         char length = chars[pos];
         ++pos;
         target[slot] = new String(chars, pos, length).intern();
         pos += length;
         ++slot;
      }
   }

   static {
      decodeStrings("", 2904, decodedStrings, 0);
      Blank.fill(decodedStrings);
      int seed = 0x370F7DFE;
      // The containers are created once and reused, because loadLevel and reset only empty them.
      portals = new Vector();
      labels = new Vector();
      cellObjects = new Hashtable();
      entities = new Vector();
      tileShift = 4;
   }
}
