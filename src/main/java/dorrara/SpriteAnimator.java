/*
 * Drives the frame-by-frame look of attack, dying and effect animations for an Actor, picking the
 * sprite and spawning particles from the actor's current phase. Each static step method reads
 * a.phase, sets animState and frame, and at its last phase resets mode, phase and frame to 0.
 * drawAttack runs stepAnimation, then, on phase 13 only, applies the hit to a.target and shows
 * floating damage and label text. Subclasses override the empty hooks and getLayer.
 */
package dorrara;

import java.util.Random;
import java.util.Vector;

public abstract class SpriteAnimator
{
	/**
	 * Mode, phase and frame (frame -1) are cleared only when the actor has no target; animState
	 * becomes 4 either way.
	 */
	public void resetState( Actor a )
	{
		if ( a.target == null )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = -1;
		}
		
		a.animState = 4;
	}
	
	public void onAttach( EnemySprite s )
	{}
	
	public void setItems( Vector vIndices )
	{}
	
	public void clearItems( Vector vIndices )
	{}
	
	public int getLayer()
	{
		return 1;
	}
	
	public void onIndexChanged( int value )
	{}
	
	/**
	 * Phase 20 ends the animation; 16 to 19 show frame 7 and 14 to 15 frame 6, both with animState
	 * 5; 12 to 13 show frame 5; every other phase shows frame 4 and may spawn particles.
	 */
	public static void stepAnimation( Actor a, int typeOfSkill )
	{
		if ( a.phase == 20 )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = 0;
		}
		else if ( a.phase == 17 || a.phase == 16 || a.phase == 18 || a.phase == 19 )
		{
			a.animState = 5;
			a.frame = 7;
		}
		else if ( a.phase == 15 || a.phase == 14 )
		{
			a.animState = 5;
			a.frame = 6;
		}
		else if ( a.phase == 13 || a.phase == 12 )
		{
			a.animState = 4;
			a.frame = 5;
		}
		else
		{
			a.animState = 4;
			a.frame = 4;
			// Particles close in as phase rises: the spread is 20 - phase, so phase 0 places them
			// 20 px out and phase 5 places them 15 px out.
			if ( a.phase < 6 )
			{
				SpriteList.spawnBack( a.idX - ( 20 - a.phase ), a.idY - 4, 4 );
				SpriteList.spawnBack( a.idX + ( 20 - a.phase ), a.idY - 4, 4 );
				SpriteList.spawnBack( a.idX, a.idY - 4 + ( 20 - a.phase ), 4 );
				// Skill type 1 also sets the world effect timer to 20 and draws a four-point ring,
				// including a point above, around the target.
				if( typeOfSkill == 1 )
				{
					Game.world.effectTimer = 20;
					SpriteList.spawnBack( a.target.idX - ( 20 - a.phase ), a.target.idY - 4, 4 );
					SpriteList.spawnBack( a.target.idX + ( 20 - a.phase ), a.target.idY - 4, 4 );
					SpriteList.spawnBack( a.target.idX, a.target.idY - 4 - ( 20 - a.phase ), 4 );
					SpriteList.spawnBack( a.target.idX, a.target.idY - 4 + ( 20 - a.phase ), 4 );
				}
			}
			// Phases 0, 3, 6 and 9 emit a spark at an offset picked by a.direction, which indexes
			// four-entry tables, so it must be 0 to 3.
			if ( ( a.phase % 3 ) == 0 )
			{
				SpriteList.spawnFront( a.idX + dirShiftX[ a.direction ], a.idY + dirShiftY[ a.direction ], 11 );
			}
		}
	}

	public final void drawAttack( Actor a, boolean usesEquipment, int damageDivisor , int skillType )
	{
		stepAnimation( a, skillType );
		// Phase 13 is the impact frame, which stepAnimation shows as frame 5.
		if ( a.phase == 13 )
		{
			Random rand = new Random( System.currentTimeMillis() );
			int offX = 0;
			int offY = 0;
			if ( usesEquipment )
			{
				// nextInt() % 20 gives -19 to 19, so the jitter can fall on either side.
				offX = offY = rand.nextInt() % 20;
			}
			// Jitter stays on one axis only: directions 0 and 1 keep offY, the other directions
			// keep offX, and without equipment both are 0.
			if ( ( a.direction != 0 && a.direction != 1 ) || !usesEquipment )
			{
				offX = 0;
			}
			else
			{
				offY = 0;
			}
			
			if ( a.target != null )
			{
				// Type 1 targets are cast to EnemySprite; label 0 makes them bounce with effect
				// 11, label 2 makes them fall with effect 12.
				if ( a.target.type == 1 )
				{
					if ( a.labelIndex == 0 )
					{
						SpriteList.spawnFront( a.target.idX + offX, a.target.idY - 10 + offY, 11 );
						( (EnemySprite)a.target ).startBounce();
					}
					else if ( a.labelIndex == 2 )
					{
						SpriteList.spawnFront( a.target.idX + offX, a.target.idY - 10 + offY, 12 );
						( (EnemySprite)a.target ).startFall();
					}
				}
				
				a.target.hurtState = 2;
			}
			
			if ( skillType == 0 )
			{
				SpriteList.spawnBack( a.target.idX - 10 + offX, a.target.idY - 25 + offY, 14 );
				SpriteList.spawnBack( a.target.idX + 10 + offX, a.target.idY - 25 + offY, 14 );
				SpriteList.spawnBack( a.target.idX + offX, a.target.idY - 25 - 10 + offY, 14 );
			}
			
			// Damage 0 and 2000000 show no number; otherwise it is shown after integer division,
			// so 300 with divisor 3 shows 100 after stringTable[0]. The divisor must not be 0.
			if ( a.damage != 0 && a.damage != 2000000 )
			{
				Game.world.addFloatingText( new StringBuffer( stringTable[ 0 ] ).append( a.damage / damageDivisor ).toString(), 0, a.target.idX, a.target.idY - 15, -1, -2 );
			}
			// The bound check keeps labelIndex inside the label table.
			if ( a.labelIndex != 0 && a.labelIndex < StringTable2.labels.length )
			{
				Game.world.addFloatingText( StringTable2.labels[ a.labelIndex ], 0, a.target.idX, a.target.idY - 15, 2, -2 );
			}
		}
	}

	/**
	 * Ends at phase 15, shows frames 7, 6 and 5 for phase pairs 13-14, 11-12 and 9-10, and frame 4
	 * below 9. Phase 0 matches both modulus tests; phase 7 spawns four particles 23 px out.
	 */
	public static void stepDying( Actor a )
	{
		if ( a.phase == 15 )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = 0;
		}
		else if ( a.phase == 14 || a.phase == 13 )
		{
			a.animState = 5;
			a.frame = 7;
		}
		else if ( a.phase == 12 || a.phase == 11 )
		{
			a.animState = 5;
			a.frame = 6;
		}
		else if ( a.phase == 10 || a.phase == 9 )
		{
			a.animState = 4;
			a.frame = 5;
		}
		else
		{
			if ( a.phase % 5 == 0 )
			{
				SpriteList.spawnFront( a.idX + dirOffsetX[ a.direction ], a.idY + dirOffsetY[ a.direction ], 16 );
			}
			
			if ( a.phase % 7 == 0 )
			{
				SpriteList.spawnBack( a.idX + dirOffsetX[ a.direction ] + 30 - a.phase, a.idY + dirOffsetY[ a.direction ], 17 );
				SpriteList.spawnBack( a.idX + dirOffsetX[ a.direction ] - 30 + a.phase, a.idY + dirOffsetY[ a.direction ], 17 );
				SpriteList.spawnBack( a.idX + dirOffsetX[ a.direction ], a.idY + dirOffsetY[ a.direction ] + 30 - a.phase, 17 );
				SpriteList.spawnBack( a.idX + dirOffsetX[ a.direction ], a.idY + dirOffsetY[ a.direction ] - 30 + a.phase, 17 );
			}
			
			a.animState = 4;
			a.frame = 4;
		}
	}

	/**
	 * Ends at phase 16. Phases 0 to 3 spawn in front and 4 to 7 behind, each at that phase's point
	 * on the stateShift ring; phases 8 and 9 spawn nothing.
	 */
	public static void stepFlash( Actor a )
	{
		if ( a.phase == 16 )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = 0;
		}
		else if ( a.phase >= 14 && a.phase < 16 )
		{
			a.animState = 5;
			a.frame = 7;
		}
		else if ( a.phase == 13 || a.phase == 12 )
		{
			a.animState = 5;
			a.frame = 6;
		}
		else if ( a.phase == 11 || a.phase == 10 )
		{
			a.animState = 4;
			a.frame = 5;
		}
		else
		{
			if ( a.phase < 4 )
			{
				// Phase 2 gives (0, 20), so the spark lands 10 px below idY after the -10 lift.
				SpriteList.spawnFront( a.idX + stateShiftX[ a.phase ], a.idY - 10 + stateShiftY[ a.phase ], 15 );
			}
			else if ( a.phase < 8 )
			{
				SpriteList.spawnBack( a.idX + stateShiftX[ a.phase ], a.idY - 10 + stateShiftY[ a.phase ], 15 );
			}
			a.animState = 4;
			a.frame = 4;
		}
	}

	/**
	 * Ends at phase 8 and spawns nothing; the range test for 6 and 7 is the same as stepBlink's
	 * equality test.
	 */
	public static void stepFade( Actor a )
	{
		if ( a.phase == 8 )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = 0;
		}
		else if ( a.phase >= 6 && a.phase < 8 )
		{
			a.animState = 5;
			a.frame = 7;
		}
		else if ( a.phase == 5 || a.phase == 4 )
		{
			a.animState = 5;
			a.frame = 6;
		}
		else if ( a.phase == 3 || a.phase == 2 )
		{
			a.animState = 4;
			a.frame = 5;
		}
		else
		{
			a.animState = 4;
			a.frame = 4;
		}
	}
	
	public static void stepBlink( Actor a )
	{
		if ( a.phase == 8 )
		{
			a.mode = 0;
			a.phase = 0;
			a.frame = 0;
		}
		else if ( a.phase == 7 || a.phase == 6 )
		{
			a.animState = 5;
			a.frame = 7;
		}
		else if ( a.phase == 5 || a.phase == 4 )
		{
			a.animState = 5;
			a.frame = 6;
		}
		else if ( a.phase == 3 || a.phase == 2 )
		{
			a.animState = 4;
			a.frame = 5;
		}
		else
		{
			a.animState = 4;
			a.frame = 4;
		}
	}

	// values 1..5 map to themselves, anything else to 0
	private static int validIndex( int value )
	{
		switch( value )
		{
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
	 * Each char is XORed with a key picked by position mod 7 and with keyOffset. The result is
	 * then split into length-prefixed entries stored from output[m] on, so output needs a slot for
	 * every entry.
	 */
	private static void decodeStrings( String src, int keyOffset, String[] output, int m )
	{
		char[] buffer;
		char key;
		int _length, i, j;
		int n;
		
		// decode strings
		n = m;
		buffer = src.toCharArray();
		for ( j = 0; j < buffer.length; j++ )
		{
			switch( j % 7 )
			{
				case 0:
					key = 55699;
					break;
				
				case 1:
					key = 15706;
					break;
				
				case 2:
					key = 57105;
					break;
				
				case 3:
					key = 35603;
					break;
				
				case 4:
					key = 3409;
					break;
				
				case 5:
					key = 22929;
					break;
				
				default:
					key = 15041;
					break;
			}
			buffer[ j ] = (char) ( buffer[ j ] ^ key ^ keyOffset );
		}
		// each entry is a length char followed by that many chars
		i = 0;
		while ( i < buffer.length )
		{
			_length = buffer[ i++ ];
			output[ n ] = new String( buffer, i, _length ).intern();
			i += _length;
			n++;
		}
	}

	/**
	 * A single slot whose entry 0 is the prefix for damage numbers, filled by the static block
	 * below.
	 */
	private final static String stringTable[] = new String[ 1 ];
	static
	{
		decodeStrings( "", 34522, stringTable, 0 );
		Blank.fill(stringTable);
		int mask = 0x1de474aa;
	}
	
	/**
	 * Indexed by a.direction in stepDying to place effects relative to the actor.
	 */
	private static byte dirOffsetX[] = 
	{ 
		-2, 2, -14, 14
	};
	
	private static byte dirOffsetY[] = 
	{ 
		-2, -28, -10, -10
	};
	public static int frameIndices[] = 
	{ 
		3, 3, 3, 3, 4, 4, 5, 6, 7, 8, 8
	};
	
	public final static byte widthOffsets[] = { -2, 2, 20, -20 };	
	public final static byte heightOffsets[] = { -30, -30, -30, -30 };	
	public final static byte flashOffsets[] = { -2, 2, -8, 8 };	
	public final static byte fadeOffsets[] = { -10, -30, -10, -10 };
	
	/**
	 * Spark offsets per direction used by stepAnimation.
	 */
	private static byte dirShiftX[] = { -10, 10, 10, -10 };
	private static byte dirShiftY[] = { -30, -26, -30, -30 };

	/**
	 * Eight points on a loop 30 px wide and 20 px tall, indexed by phase 0 to 7 in stepFlash.
	 */
	private static byte stateShiftX[] = { -30, -15, 0, 15, 30, 15, 0, -15 };
	private static byte stateShiftY[] = { 0, 13, 20, 13, 0, -13, -20, -13 };
}
