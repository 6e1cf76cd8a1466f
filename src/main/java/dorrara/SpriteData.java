/*
 * Holds a sprite sheet Image with six frame tables, one per action, each created on construction
 * as four zero-filled rows of eight ints.
 */
package dorrara;

import javax.microedition.lcdui.Image;

public final class SpriteData
{
	public int[][] walkFrames;
	public int[][] standFrames;
	public int[][] hitFrames;
	public int[][] magicFrames;
	public int[][] stabFrames;
	public int[][] shootFrames;
	public Image sheet;
	
	public SpriteData()
	{
		walkFrames = new int[4][8];
		standFrames = new int[4][8];
		hitFrames = new int[4][8];
		magicFrames = new int[4][8];
		stabFrames = new int[4][8];
		shootFrames = new int[4][8];
	}

	private static int mapCode(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}
}
