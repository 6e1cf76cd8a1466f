/*
 * Animator that steps an Actor through a timed sequence on each resetState call while the actor's
 * state is nonzero: the timer picks the animation and frame delay, timer 9 adds Explosion effects
 * and timer 16 returns the actor to state 0. Explosions go at each Unit in the items list, or at
 * the actor's source when the list is empty.
 */
package dorrara;

import java.util.Vector;

public final class ItemSpawner extends SpriteAnimator
{
	private Vector items;
		
	public ItemSpawner()
	{
		items = new Vector();
	}
	
	public final void setItems(Vector vector)
	{
		// Keeps the caller's vector, so later changes to it affect which units are marked.
		items = vector;
	}
	
	public final void resetState(Actor sprite)
	{
		super.resetState(sprite);
		
		// State 0 means idle; the timer is not advanced.
		if (sprite.state == 0)
		{
			return;
		}
		
		// Timers 0 to 9 use animation 4 with delay 4, 10 to 11 delay 5, 12 to 13 animation 5 with
		// delay 6, 14 to 15 delay 7; at 16 the actor resets, and the increment below leaves the
		// timer at 1.
		if (sprite.timer == 16)
		{
			sprite.state = 0;
			sprite.timer = 0;
			sprite.frameDelay = 0;
		}
		else if (sprite.timer >= 14 && sprite.timer < 16)
		{
			sprite.animation = 5;
			sprite.frameDelay = 7;
		}
		else if ((sprite.timer == 13) || (sprite.timer == 12))
		{
			sprite.animation = 5;
			sprite.frameDelay = 6;
		}
		else if ((sprite.timer == 11) || (sprite.timer == 10))
		{
			sprite.animation = 4;
			sprite.frameDelay = 5;
		}
		else
		{
			sprite.animation = 4;
			sprite.frameDelay = 4;
		}
		
		// at this tick, mark every carried unit (or the source itself when none)
		if (sprite.timer == 9)
		{
			if (items.size() > 0)
			{
				for (int i = 0; i < items.size(); i++)
				{
					// Every element must be a Unit, or the cast fails.
					Unit unit = (Unit) items.elementAt(i);
					Explosion vfx = new Explosion(unit.idX, unit.idY);
					SpriteList.front.addElement(vfx);
				}
			}
			else
			{
				Explosion vfx = new Explosion(sprite.source.idX, sprite.source.idY);
				SpriteList.front.addElement(vfx);
			}
		}
		
		sprite.timer += 1;
	}
	
	public final void onAttach(EnemySprite sprite)
	{
	}
	private static int codeOf(int i){switch(i){case 1:return 1;case 2:return 2;case 3:return 3;case 4:return 4;case 5:return 5;default:return 0;}}
}
