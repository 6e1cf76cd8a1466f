/*
 * Runs one map enemy through a per-tick state machine. Each update() call counts down timers and
 * applies its template from GameAssets.panelImages, asking the server again every 10 seconds while
 * that template is missing. It then acts on `state`. State 0 waits a random number of ticks and
 * picks a wander direction. States 2, 6 and 7 step by frameHeight pixels per tick through
 * returnHome or moveTowards. State 3 hands each tick to the SpriteAnimator. States 4 and 5 play
 * short hit and knockback sequences. State 8 holds the enemy until cooldownEnd, then puts it back
 * at its home point. The public setters mostly just set `state` and the fields that the next
 * update() reads, and draw() picks a frame from frameTable.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EnemySprite extends GameSprite
{
   /**
    * Indexed as [template kind][facing (frameWidth)][pose (direction)] to give a frame number, for
    * example kind 0, facing 2, pose 1 gives 9. Kinds 1 and 3 reuse rows 0 and 1 for facings 2 and
    * 3. Kind 2 uses one row for every facing, and kind 4 always shows frame 0.
    */
   public static final byte[][][] frameTable = {
      // kind 0
      {
         {0, 1, 2, 3},
         {4, 5, 6, 7},
         {8, 9, 10, 11},
         {12, 13, 14, 15}
      },
      // kind 1
      {
         {0, 1, 2, 3},
         {4, 5, 6, 7},
         {0, 1, 2, 3},
         {4, 5, 6, 7}
      },
      // kind 2
      {
         {0, 1, 2, 3},
         {0, 1, 2, 3},
         {0, 1, 2, 3},
         {0, 1, 2, 3}
      },
      // kind 3
      {
         {0, 1, 2, 3},
         {4, 5, 6, 7},
         {0, 1, 2, 3},
         {4, 5, 6, 7}
      },
      // kind 4
      {
         {0, 0, 0, 0},
         {0, 0, 0, 0},
         {0, 0, 0, 0},
         {0, 0, 0, 0}
      }
   };

   // Maps codes 1..5 to themselves, anything else to 0.
   private static int clampCode(int code)
   {
      switch (code)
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
    * Set by attachTo or setRoute; while state is 3, update() calls its onAttach(this) on each
    * tick.
    */
   public SpriteAnimator controller;
   /**
    * When true, spawnFrom places the enemy directly at the record position, knockback in state 5
    * does not move it, and startBounce does nothing.
    */
   public boolean absolute = false;
   // -1 means wandering around the home point
   public int phase2 = -1;
   /**
    * Idle tick count in state 0, compared against waitLimit before a wander step starts.
    */
   public int ticks;
   public int waitLimit;
   /**
    * Per-tick wander displacement, plus or minus frameHeight on one axis only, added to the
    * position by returnHome.
    */
   public byte stepX;
   public byte stepY;
   /**
    * -100 means no previous direction; otherwise it holds the facing at the last stop, so the next
    * wander pick does not repeat it.
    */
   public short lastDir;
   /**
    * Half the side of the wander square around homeX/homeY.
    */
   public short spread;
   public int groupId;
   public int reserved;
   public short templateId;
   /**
    * Added to the target position while chasing, so several enemies do not stack on the same
    * point.
    */
   public int offsetX2;
   public int offsetY2;
   /**
    * Indexed by mirror in drawSprite; the value times 16 is the x of a 16-pixel cell in
    * arrowImage, for example mirror 1 gives 4, so source x is 64.
    */
   public byte[] frameMap = {1, 4, 0, 2, 3};
   /**
    * Animation counter for states 2 to 7, reset to 0 whenever the enemy goes idle.
    */
   public short tick;
   /**
    * Knockback velocity, halved each tick in state 5; arithmetic shift leaves a negative value at
    * -1, for example -5, -3, -2, -1, -1.
    */
   public short velX;
   public short velY;
   /**
    * Walk goal used by returnHome when phase2 is above -1; respawn resets it to the home point.
    */
   public short goalX;
   public short goalY;
   /**
    * Deadline in seconds, not milliseconds, compared against currentTimeMillis()/1000 at the end
    * of update().
    */
   public long idleUntil;
   /**
    * Millisecond time after which state 8 respawns the enemy.
    */
   public long cooldownEnd;
   public GameSprite owner;
   public boolean loading;
   public boolean sendPending;
   /**
    * Millisecond time after which a missing template is requested again.
    */
   public long retryAt;
   /**
    * Chase stop distance on each axis: 12 by default, and 6 to 15 after spawnFrom.
    */
   public int range;
   public GameSprite target;
   /**
    * When false, update() sends syncId every 15 seconds; spawnFrom sets it true, which stops that.
    */
   public boolean dormant;
   public long spawnTime;
   /**
    * 0 idle, 2 wander or walk to goal, 3 controlled, 4 hit sequence, 5 knockback, 6 chase target,
    * 7 walk home, 8 dead waiting to respawn.
    */
   public int state;
   /**
    * When true, or when hp is 0 or less, update() moves the enemy into state 8 unless respawnDelay
    * is -1.
    */
   public boolean arrived;
   public boolean broadcast;
   public byte dirIndex;
   public byte frameColumn;
   /**
    * Centre of the wander square and the point where the enemy reappears on respawn.
    */
   public short homeX;
   public short homeY;
   public boolean invulnerable;
   public long invulnerableUntil;
   /**
    * Milliseconds from the knockback effect, or from a respawn, until cooldownEnd; -1 keeps
    * update() from ever entering state 8.
    */
   public int respawnDelay;
   /**
    * hp restored on respawn; spawnFrom copies it from the record's maxValue.
    */
   public int spawnHp;
   public short syncId;
   public int animState;

   /**
    * Starts idle, with a random facing and a random idle wait. spawnTime is set to now, so the
    * first sync is sent about 15 seconds later.
    */
   public EnemySprite()
   {
      loading = false;
      lastDir = -100;
      spread = 60;
      dormant = false;
      spawnTime = System.currentTimeMillis();
      type = 1;
      range = 12;
      groupId = 0;
      reserved = 0;
      sendPending = false;
      frameWidth = (byte) GameSprite.random.nextInt(4);
      waitLimit = GameAssets.randomRange(10, 20);
      state = 0;
      ticks = 0;
      velY = velX = this.tick = 0;
   }

   /**
    * Returns an empty string while the template table or this template's entry is absent.
    */
   public final String getName()
   {
      if (GameAssets.panelImages == null)
      {
         return "";
      }
      else if (GameAssets.panelImages[templateId] == null)
      {
         return "";
      }
      else
      {
         return GameAssets.panelImages[templateId].name;
      }
   }

   /**
    * If the slot is empty, it stores a blank Sprite2 placeholder and sends a request for the
    * template. The non-null placeholder then lets update() treat the slot as present. retryAt is
    * pushed 10 seconds ahead in every case, including when the table is null.
    */
   public final void selectTemplate(short b)
   {
      templateId = b;
      if (GameAssets.panelImages != null)
      {
         if (GameAssets.panelImages[b] == null)
         {
            GameAssets.panelImages[b] = new Sprite2();
            PacketSender.getInstance().sendShortWithByte(0, templateId);
         }
      }
      retryAt = System.currentTimeMillis() + 10000L;
   }

   /**
    * Switches to walking home (state 7) unless a knockback (state 5) is still running, which must
    * finish first.
    */
   public final void clearTarget()
   {
      target = null;
      if (state != 5)
      {
         state = 7;
      }
   }

   /**
    * State 6 makes update() chase this sprite until it is within range.
    */
   public final void setTarget(GameSprite target)
   {
      this.target = target;
      state = 6;
   }

   public final void onDespawn()
   {
   }

   /**
    * Skips drawing when the anchor is outside the view, which allows 30 extra pixels below, and
    * also when the enemy is dead. When not frozen, layers are drawn back to front: back
    * animations, the centred background image, the template frame, attached sprites, then front
    * animations.
    */
   public void draw(Graphics g)
   {
      boolean ok = !(idX < GameScreen.viewX
         || idX > GameScreen.viewX + Game.screenWidth
         || idY < GameScreen.viewY
         || idY > GameScreen.viewY + Game.screenHeight + 30);

      if (!ok
         || state == 8
         || hp <= 0)
      {
         return;
      }

      renderEffects(g, idX, idY, false);

      if (!frozen)
      {
         // While a bounce runs, the hit pose (3) replaces the walking pose.
         if (bounceSpeed != 0)
         {
            direction = 3;
         }
         if (GameAssets
            .panelImages[templateId]
            != null)
         {
            byte frame =
               frameTable[GameAssets
                  .panelImages[templateId]
                  .kind][frameWidth][direction];
            int spriteOffX = 0;
            int spriteOffY = 0;
            if (GameAssets
               .panelImages[templateId]
               .image
               != null)
            {
               // The background offsets come from the template's anchor and delay fields, and only
               // once its image has loaded; otherwise the background is drawn at the enemy's
               // position.
               spriteOffX =
                  GameAssets.panelImages[templateId]
                     .anchor;
               spriteOffY =
                  GameAssets.panelImages[templateId]
                     .delay;
            }

            if (backAnimations != null)
            {
               for (
                  int idx = 0;
                  idx < backAnimations.size();
                  idx++
               )
               {
                  ((Animation)
                     backAnimations.elementAt(
                        idx))
                     .drawAt(g,
                        idX,
                        idY);
               }
            }

            // Anchor 3 is HCENTER|VCENTER, so the image is centred on the given point.
            g.drawImage(
               GameAssets.backgroundImage,
               idX + spriteOffX,
               idY + spriteOffY,
               3);

            // The y value adds column and bounceSpeed, so a negative bounceSpeed lifts the frame
            // during a bounce.
            GameAssets.panelImages[templateId]
               .draw(g,
                  idX + offsetX,
                  idY + offsetY
                     + column
                     + bounceSpeed,
                  0,
                  0,
                  frame);
         }

         for (
            int idx = 0;
            idx < sprites.size();
            idx++
         )
         {
            ((AnimatedSprite9)
               sprites.elementAt(
                  idx))
               .paint(g);
         }

         if (frontAnimations != null)
         {
            for (
               int idx = 0;
               idx < frontAnimations.size();
               idx++
            )
            {
               ((Animation)
                  frontAnimations.elementAt(
                     idx))
                  .drawAt(g,
                     idX,
                     idY);
            }
         }
      }

      renderEffectsLate(g,
         idX,
         idY,
         false);

      super.draw(g);
   }

   /**
    * Draws a single portrait-style frame: row 0 of frameTable, cut as a vertical strip at y =
    * frame × height from the template image, then a 16×16 arrowImage cell chosen through
    * frameMap[mirror]. Any exception, such as a missing template or image, ends drawing with
    * nothing more shown.
    */
   public void drawSprite(
      Graphics g,
      int sx,
      int sy)
   {
      if (bounceSpeed != 0)
      {
         direction = 3;
      }

      try
      {
         byte frame =
            frameTable[GameAssets
               .panelImages[templateId]
               .kind][0][direction];

         g.drawRegion(GameAssets
            .panelImages[templateId]
            .image, 0, frame
            * GameAssets.panelImages[templateId].height,
            GameAssets.panelImages[templateId].width,
            GameAssets.panelImages[templateId].height,
            0, sx
            - GameAssets.panelImages[templateId].offsetX,
            0, 0);

         // Anchor 20 is TOP|LEFT.
         g.drawRegion(
            GameAssets.arrowImage,
            frameMap[mirror] << 4,
            0,
            16,
            16,
            0,
            sx - 15,
            23,
            20);
      }
      catch (Exception ee)
      {
      }
   }

   /**
    * Advances each attached effect sprite, drops it once it reports finished, and otherwise moves
    * it onto the enemy, raised 12 pixels when checkAnimation() is true.
    */
   public final void updateSprites()
   {
      for (int idx = 0;
         idx < sprites.size();
         idx++)
      {
         AnimatedSprite9 fx =
            (AnimatedSprite9)
               sprites.elementAt(idx);
         fx.update();
         if (fx.finished)
         {
            sprites.removeElementAt(idx);
         }
         else
         {
            fx.setPosition(
               idX,
               fx.checkAnimation()
                  ? idY - 12
                  : (int) idY);
         }
      }
   }

   /**
    * Starts a knockback with the given velocity. If a knockback has already run a tick
    * (sendPending), it plays the effect and sets arrived at once, so the next update() enters
    * state 8.
    */
   public void onOffset(int x, int y)
   {
      state = 5;
      tick = 0;
      velX = (short) x;
      velY = (short) y;
      if (sendPending)
      {
         Game.world.playEffectAt(idX, idY);
         arrived = true;
      }
   }

   /**
    * Order matters: the death check runs before the state machine, and timers, sprites and the
    * superclass update run before the hit countdown and the state switch.
    */
   public void update()
   {
      updateEffects();
      if (GameAssets.panelImages != null
         && GameAssets.panelImages[templateId] != null)
      {
         // frameHeight is the walking step in pixels per tick for every movement method.
         frameHeight =
            GameAssets.panelImages[templateId].group;
      }
      if ((arrived || hp <= 0)
         && respawnDelay != -1
         && state != 8)
      {
         state = 8;
      }

      if (!dormant)
      {
         // Sends syncId at most once per 15 seconds while the enemy is not dormant.
         if (System.currentTimeMillis()
            - spawnTime
            > 15000L)
         {
            spawnTime =
               System.currentTimeMillis();
            Game.world.sender.sendShortNoCatch(syncId);
         }
      }

      if (GameAssets.panelImages != null)
      {
         if (
            GameAssets
               .panelImages[templateId]
               == null)
         {
            // While the template is missing, the request is resent whenever retryAt has passed,
            // then retryAt moves 10 seconds ahead.
            if (!loading)
            {
               if (
                  System.currentTimeMillis()
                     > retryAt)
               {
                  loading = false;
                  PacketSender.getInstance().sendShortWithByte(0, templateId);
                  retryAt =
                     System.currentTimeMillis()
                        + 10000L;
               }
            }
         }
         else if (!loading)
         {
            // Runs once per template: loading becomes true here, and frameHeight and frameColumn
            // are copied. A template without an image asks for it through sendUpdate().
            selectTemplate(templateId);
            loading = true;
            frameHeight =
               GameAssets.panelImages[templateId].group;
            frameColumn =
               GameAssets.panelImages[templateId].column;
            if (GameAssets.panelImages[templateId].image == null)
            {
               GameAssets.panelImages[templateId].sendUpdate();
            }
         }
      }

      if (invulnerable)
      {
         if (System.currentTimeMillis()
            > invulnerableUntil)
         {
            invulnerable = false;
         }
      }

      tickTimers();
      updateSprites();
      super.update();

      // The countdown set by setPhase. When it reaches zero, phase is raised to at least 0, and hp
      // is lowered to phase (or set to it when phase is 0). If hp ends at 0, the hit sequence in
      // state 4 starts. Example: hp 10 and phase 7 give hp 7; phase -3 gives hp 0 and state 4.
      if (hitTimer > 0)
      {
         hitTimer -= 1;

         if (hitTimer == 0)
         {
            if (phase < 0)
            {
               phase = 0;
            }
            if (hp > phase
               || phase == 0)
            {
               hp = phase;
            }
            if (hp == 0)
            {
               state = 4;
            }
         }
      }

      updateShake();

      // frameWidth holds the facing: 0 down, 1 up, 2 left, 3 right
      switch (state)
      {
         case 0 :
         {
            direction = 0;
            ticks += 1;

            // Only wandering enemies (phase2 -1) leave idle on their own; goal-driven ones wait
            // for setGoal.
            if (ticks > waitLimit
               && phase2 == -1)
            {
               short left = (short) (homeX - spread);
               short right = (short) (homeX + spread);
               short top = (short) (homeY - spread);
               short bottom = (short) (homeY + spread);

               // A direction equal to lastDir is flipped to its opposite: 2↔3 and 0↔1.
               int dir =
                  (byte) GameSprite.random.nextInt(4);

               // avoid repeating the previous direction
               if (lastDir != -100
                  && lastDir == dir)
               {
                  if (dir == 2)
                  {
                     dir = 3;
                  }
                  else if (dir == 3)
                  {
                     dir = 2;
                  }
                  else if (dir == 1)
                  {
                     dir = 0;
                  }
                  else if (dir == 0)
                  {
                     dir = 1;
                  }
               }

               if (dir == 2)
               {
                  stepX =
                     (byte) -frameHeight;
                  stepY = 0;
                  // If the chosen direction is within 32 pixels of the wander square's edge, it
                  // reverses. Example: homeX 100 and spread 60 give left 40; idX 60 is 20 away, so
                  // the enemy heads right instead.
                  if (Math.abs(idX - left) < 32)
                  {
                     dir = 3;
                     stepX =
                        (byte) frameHeight;
                  }
               }
               else if (dir == 3)
               {
                  stepX =
                     (byte) frameHeight;
                  stepY = 0;
                  if (Math.abs(idX - right) < 32)
                  {
                     dir = 2;
                     stepX =
                        (byte) -frameHeight;
                  }
               }
               else if (dir == 1)
               {
                  stepX = 0;
                  stepY =
                     (byte) -frameHeight;
                  if (Math.abs(idY - top) < 32)
                  {
                     dir = 0;
                     stepY =
                        (byte) frameHeight;
                  }
               }
               else if (dir == 0)
               {
                  stepX = 0;
                  stepY =
                     (byte) frameHeight;
                  if (Math.abs(idY - bottom) < 32)
                  {
                     dir = 1;
                     stepY =
                        (byte) -frameHeight;
                  }
               }

               frameWidth = (short) dir;

               state = 2;
               ticks = 0;
            }
         }
            break;

         case 2 :
         case 6 :
         case 7 :
         {
            // tick runs 1 to 6 then wraps to 0. Ticks 0 to 2 show pose 0 and ticks 3 to 6 show
            // pose 1, giving a two-pose walk cycle.
            tick += 1;

            if (tick > 6)
            {
               tick = 0;
            }
            if (tick > 2)
            {
               direction = 1;
            }
            else
            {
               direction = 0;
            }

            // Movement happens only while isBusy() is true. It is then chosen in priority order: a
            // goal (phase2 above -1), walking home (state 7), wandering (state 2), and finally
            // chasing in state 6.
            if (isBusy())
            {
               if (phase2 > -1)
               {
                  returnHome();
                  break;
               }

               if (state == 7)
               {
                  moveTowards(homeX, homeY);
                  break;
               }

               if (state == 2)
               {
                  returnHome();
                  break;
               }

               if (target == null)
               {
                  velY =
                     velX =
                        this.tick = 0;
                  state = 0;
                  waitLimit =
                     GameAssets.randomRange(10, 20);
                  stepY =
                     stepX = 0;
                  lastDir = frameWidth;
                  break;
               }

               // Within range on both axes the enemy stands still but stays in the chase state.
               if (target != null
                  && Math.abs(
                     idX
                        - target.idX)
                     <= range
                  && Math.abs(
                     idY
                        - target.idY)
                     <= range)
               {
                  stepY =
                     stepX = 0;
                  break;
               }

               moveTowards(
                  target.idX + offsetX2,
                  target.idY
                     + offsetY2);
            }
         }
            break;

         case 3 :
         {
            // Stays in the controlled pose for six ticks, calling the controller on each, then
            // switches to state 2 on the seventh.
            direction = 2;
            tick += 1;

            if (tick > 6)
            {
               tick = 0;
               state = 2;
               break;
            }

            if (controller != null)
            {
               controller.onAttach(this);
            }
         }
            break;

         case 4 :
         {
            // An eight-tick hit sequence that plays the effect on tick 5 and then returns to idle.
            direction = 3;
            tick += 1;

            if (tick == 5)
            {
               Game.world.playEffectAt(
                  idX,
                  idY);
            }

            if (tick > 7)
            {
               tick = 0;
               state = 0;
            }
         }
            break;

         case 5 :
         {
            direction = 3;
            tick += 1;

            // The velocity halves every tick, so the knockback covers about twice its start speed,
            // for example 8 gives 8+4+2+1.
            if (!absolute)
            {
               idX += velX;
               idY += velY;
            }

            velX >>= 1;
            velY >>= 1;

            if (tick == 5)
            {
               Game.world.playEffectAt(
                  idX,
                  idY);
               // The respawn countdown starts from this effect tick, not from entry into state 8.
               cooldownEnd =
                  System.currentTimeMillis()
                     + respawnDelay;
            }

            // Refreshed every knockback tick, so the three-second deadline below cannot pass
            // during the knockback itself. After tick 8, arrived sends the enemy to state 8 on the
            // next update.
            sendPending = true;
            idleUntil =
               System.currentTimeMillis() / 1000L + 3L;

            if (tick > 7)
            {
               sendPending = false;
               arrived = true;
            }
         }
            break;

         case 8 :
         {
            // A dead enemy is dropped from the selection only while the player's state is 0. The
            // check at the end of update() deselects it whenever hp is 0 or less.
            if (Game.world.selected != null
               && Game.world.selected == this
               && Game.world.player.state == 0)
            {
               Game.world.selected = null;
            }
            // Respawn fully resets the enemy: random facing and wait, position and goal at home,
            // hp back to spawnHp, and a new cooldown.
            if (cooldownEnd
               - System.currentTimeMillis()
               < 0L)
            {
               arrived = false;
               sendPending = false;
               frameWidth =
                  (byte) GameSprite.random.nextInt(4);
               waitLimit =
                  GameAssets.randomRange(10, 20);
               state = 0;
               ticks = 0;
               velY =
                  velX =
                     this.tick = 0;
               idX =
                  goalX =
                     homeX;
               idY =
                  goalY =
                     homeY;
               hp = spawnHp;
               Game.world.playEffectAt(
                  idX,
                  idY);
               cooldownEnd =
                  System.currentTimeMillis()
                     + respawnDelay;
            }
         }
            break;

         default :
            break;
      }

      // If sendPending stayed set past idleUntil without arriving, the effect plays and arrived is
      // forced true.
      if (sendPending
         && idleUntil
            - System.currentTimeMillis() / 1000L
            <= 0L)
      {
         if (!arrived)
         {
            Game.world.playEffectAt(idX, idY);
            arrived = true;
            broadcast = false;
         }
      }

      if (hp <= 0
         && Game.world.selected != null
         && Game.world.selected == this)
      {
         Game.world.selected = null;
      }
   }

   /**
    * Kind 4 templates never move and drop straight to idle. Otherwise, each call moves one axis by
    * frameHeight, x before y, setting the facing. An axis snaps to the target once within
    * frameHeight, x at distance ≤ frameHeight and y at < frameHeight. Example: frameHeight 4, idX
    * 100, tx 110 gives 104, then 108, then a snap to 110. When both axes match, the enemy goes
    * idle with a new wait and remembers its facing.
    */
   public final void moveTowards(
      int tx,
      int ty)
   {
      if (GameAssets
         .panelImages[templateId]
         .kind == 4)
      {
         velY =
            velX =
               this.tick = 0;
         state = 0;
         return;
      }

      boolean mx = false;
      boolean my = false;
      int dx = Math.abs(idX - tx);
      int dy = Math.abs(idY - ty);
      if (dx <= frameHeight)
      {
         idX = (short) tx;
         mx = true;
      }

      if (dy < frameHeight)
      {
         idY = (short) ty;
         my = true;
      }

      if (!mx || !my)
      {
         if (idX < tx)
         {
            idX += frameHeight;
            frameWidth = 3;
            return;
         }

         if (idX > tx)
         {
            idX -= frameHeight;
            frameWidth = 2;
            return;
         }

         if (idY > ty)
         {
            idY -= frameHeight;
            frameWidth = 1;
            return;
         }

         if (idY < ty)
         {
            frameWidth = 0;
            idY += frameHeight;
         }
         return;
      }

      velY =
         velX =
            this.tick = 0;
      state = 0;
      waitLimit =
         GameAssets.randomRange(10, 20);
      stepY =
         stepX = 0;
      lastDir = frameWidth;
   }

   /**
    * With phase2 -1 this takes one wander step. Otherwise it walks toward goalX/goalY with the
    * same snapping rules as moveTowards, ending idle but without a new waitLimit or lastDir.
    */
   public void returnHome()
   {
      if (GameAssets
         .panelImages[templateId]
         .kind == 4)
      {
         velY =
            velX =
               this.tick = 0;
         state = 0;
         return;
      }

      if (phase2 == -1)
      {
         // Edges shrunk by one step, so a stop happens before the step would cross the wander
         // square.
         short left =
            (short) (homeX - spread + frameHeight);
         short right =
            (short) (homeX + spread - frameHeight);
         short top =
            (short) (homeY - spread + frameHeight);
         short bottom =
            (short) (homeY + spread - frameHeight);
         int aheadLeft = idX - frameHeight;
         int aheadRight = idX + frameHeight;
         int aheadUp = idY - frameHeight;
         int aheadDown = idY + frameHeight;
         // A 1 in 50 roll that stops the walk early when it comes up 5.
         int dir =
            GameSprite.random.nextInt(50);
         // stop when leaving the home area, hitting a wall, or at random
         if ((idX >= right
            && frameWidth == 3)
            || (idX <= left
               && frameWidth == 2)
            || (idY <= top
               && frameWidth == 1)
            || (idY >= bottom
               && frameWidth == 0)
            || (LevelMap.isBlocked(aheadLeft, idY, 2)
               && frameWidth == 2)
            || (LevelMap.isBlocked(aheadRight, idY, 2)
               && frameWidth == 3)
            || (LevelMap.isBlocked(idX, aheadUp, 2)
               && frameWidth == 1)
            || (LevelMap.isBlocked(idX, aheadDown, 2)
               && frameWidth == 0)
            || dir == 5)
         {
            velY =
               velX =
                  this.tick = 0;
            state = 0;
            waitLimit =
               GameAssets.randomRange(10, 20);
            stepY =
               stepX = 0;
            lastDir = frameWidth;
         }

         // After a stop the steps were zeroed, so these additions leave the position unchanged.
         idX += stepX;
         idY += stepY;
         return;
      }

      boolean mx = false;
      boolean my = false;
      int dx = Math.abs(idX - goalX);
      int dy = Math.abs(idY - goalY);
      if (dx <= frameHeight)
      {
         idX = goalX;
         mx = true;
      }
      if (dy < frameHeight)
      {
         idY = goalY;
         my = true;
      }

      if (!mx || !my)
      {
         if (idX < goalX)
         {
            idX += frameHeight;
            frameWidth = 3;
            return;
         }

         if (idX > goalX)
         {
            idX -= frameHeight;
            frameWidth = 2;
            return;
         }

         if (idY > goalY)
         {
            idY -= frameHeight;
            frameWidth = 1;
            return;
         }

         if (idY < goalY)
         {
            frameWidth = 0;
            idY += frameHeight;
         }
         return;
      }

      velY =
         velX =
            this.tick = 0;
      state = 0;
   }

   /**
    * Acts only for goal-driven enemies (phase2 above -1); a controlled enemy (state 3) keeps its
    * state.
    */
   public void setGoal(short x, short y)
   {
      if (phase2 > -1)
      {
         if (state != 3
            && idX == x
            && idY == y)
         {
            state = 0;
            return;
         }

         goalX = x;
         if (
            GameAssets
               .panelImages[templateId]
               .kind == 4)
         {
            goalY = y;
         }
         else
         {
            // Java's % keeps the sign of nextInt(), so the jitter runs -7 to 7, and goalY ends
            // between y-11 and y+3.
            goalY =
               (short) (y
                  - 4
                  + Game.random.nextInt() % 8);
         }

         if (state != 3)
         {
            state = 2;
         }

         if (state != 3)
         {
            if (idX == goalX
               && idY == goalY)
            {
               state = 0;
               return;
            }
         }
      }
   }

   /**
    * Sets an enemy from a record: its position (directly if absolute, otherwise only its goal),
    * its hp and phase, its template and its respawn data. It also marks the enemy dormant, which
    * stops the periodic sync.
    */
   public void spawnFrom(
      PackedRecord r)
   {
      respawnDelay = r.count;
      int[] o = {16, 32, 48, -16, -32, -48};

      // nextInt(5) picks among 16, 32, 48, -16 and -32.
      offsetX2 =
         o[GameSprite.random.nextInt(
            o.length - 1)];
      offsetY2 =
         o[GameSprite.random.nextInt(
            o.length - 1)];

      if (absolute)
      {
         idX = r.top;
         idY = r.right;
      }
      else
      {
         goalX = r.top;
         goalY = r.right;
      }

      range = GameSprite.random.nextInt(10) + 6;

      phase = hp = r.value;
      mirror = r.flags;
      state = 0;
      tick = 0;
      velX = 0;
      velY = 0;
      templateId = r.kind;
      if (GameAssets.panelImages != null
         && GameAssets
            .panelImages[templateId]
            != null)
      {
         frameHeight =
            GameAssets.panelImages[templateId].group;

         frameColumn =
            GameAssets.panelImages[templateId].column;

         if (GameAssets
            .panelImages[templateId]
            .image == null)
         {
            GameAssets
               .panelImages[templateId]
               .sendUpdate();
         }
      }
      dirIndex = (byte) r.bottom;
      spawnHp = r.maxValue;
      dormant = true;
   }

   public final void stop()
   {
      // Enters the controlled state, which ends on its own after seven ticks.
      state = 3;
      velY =
         velX =
            this.tick = 0;
   }

   public final void attachTo(
      GameSprite owner,
      int type,
      byte mode,
      byte flags)
   {
      // Links the enemy to its owner and gives it a fresh animator built by CostTable, driven for
      // seven ticks through state 3.
      state = 3;
      velY =
         velX =
            this.tick = 0;
      groupId = type;
      this.owner = owner;
      controller =
         CostTable.createAnimator(8, 4);
   }

   public void setRoute(
      Vector nodes,
      byte speed)
   {
      // Only template 90 gets a new animator holding the route nodes; other templates keep
      // whatever controller they already had.
      state = 3;
      velY =
         velX =
            this.tick = 0;
      if (templateId == 90)
      {
         controller =
            CostTable.createAnimator();
         controller.setItems(nodes);
      }
   }

   public void startBounce()
   {
      if (absolute)
      {
         return;
      }

      // draw() adds bounceSpeed to the frame's y and shows the hit pose while it is non-zero.
      bounceSpeed = -3;
      bounceAccel = -5;
   }

   public final void takeDamage(int amount)
   {
      // No clamping here; update() moves the enemy into state 8 once hp is 0 or less, unless
      // respawnDelay is -1.
      hp -= amount;
   }

   public void setPhase(int p)
   {
      // hp changes now, and after 20 updates the countdown in update() applies phase again,
      // starting the hit sequence if hp is 0.
      phase = p;
      hp = phase;
      hitTimer = 20;
   }

   public boolean isActive()
   {
      return true;
   }

   public final boolean isFixed()
   {
      // Reports the absolute flag, which pins the enemy in place.
      return absolute;
   }
}
