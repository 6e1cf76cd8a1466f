/*
 * Drives a monster sprite through wandering, chasing, attacking, dying and respawning, one
 * `update` call per tick, while `draw` renders it. `update` advances the shared frame index
 * `direction` through the current state's animation buffer. It also asks for the sprite's template
 * until it arrives, applies pending hits, then runs a state machine: 0 idle, 2/6/7 moving, 3
 * attacking, 4 finishing an animation, 5 removal, 8 respawn wait. `setRoute` starts an attack on a
 * queue of targets; the attack fires when `direction` reaches the buffer length minus 7 and ends
 * at length minus 1. `setGoal` redirects movement, and the three int setters configure the paused
 * status branch of state 3.
 */
package dorrara;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScriptedSprite
  extends EnemySprite
{
  /**
   * Sprite sheets from the panel image template; `draw` picks one by `facingX`, while `update`
   * reads element 0 only to measure animation lengths.
   */
  private Vector animations = new Vector();
  /**
   * Targets of the current attack, holding the very Vector passed to `setRoute`, so removals made
   * here also change the caller's Vector.
   */
  private Vector queue = new Vector();
  /**
   * Index into `GameAssets.panelImages` used only by the constructor's load; later loads in
   * `update` use `templateId`.
   */
  private short level;
  /**
   * Sheet index for `draw` and argument to `getFrame`; `faceTarget` and `setGoal` set 1 when the
   * target has a smaller idY, else 0, and `updateFacing` may replace it with 0..2.
   */
  private byte facingX = 0;
  /**
   * Passed to `drawAnimation`: 0 when the target lies to the left (smaller idX), 2 otherwise.
   */
  private byte facingY = 0;
  /**
   * Origin of the eight-effect burst per direction, indexed by `frameWidth` 0..3; for `frameWidth`
   * 2 the burst starts at (idX-8, idY-10).
   */
  private byte[] offsetXTable = { -2, 2, -8, 8 };
  private byte[] offsetYTable = { -10, -30, -10, -10 };
  /**
   * Per-effect offsets for burst index i in 0..7, added to that origin; effect 3 lands 0 right and
   * 20 down of it.
   */
  private byte[] stepXTable = { 0, 20, 20, 0, 0, 20, 20, 20, 20 };
  private byte[] stepYTable = { 0, 0, 0, 20, 20, 20, 20, 20, 20 };
  /**
   * Attack kind after `setRoute` remaps it; values 0..2 go through the template-specific branches,
   * values above 2 through the switch that follows them.
   */
  private byte mode;
  /**
   * Animation id for `applyStatus`, written by `setDelay`; -1 until set.
   */
  private short statusAnimId = -1;
  private byte statusLayer = 0;
  /**
   * When true, state 3 applies a timed status to all targets instead of running an attack.
   */
  private boolean paused = false;
  
  public ScriptedSprite(int level)
  {
    this.sendPending = false;
    // `frameWidth` holds the facing direction, judged by the wander steps: 0 down, 1 up, 2 left, 3
    // right.
    this.frameWidth = ((byte)GameSprite.random.nextInt(4));
    this.waitLimit = GameAssets.randomRange(10, 20);
    this.state = 0;
    this.ticks = 0;
    this.tick = (this.velX = (this.velY = 0));
    this.level = ((short)level);
    // If the template isn't loaded yet, `animations` stays empty and `update` loads it from
    // `templateId` once the template appears.
    if (GameAssets.panelImages[level] != null) {
      this.animations = GameAssets.panelImages[level].loadFrames();
    }
  }
  
  public final void draw(Graphics graphics)
  {
    if (this.animations.size() == 0) {
      return;
    }
    SpriteSheet4 sheet;
    // A null sheet skips the body and both overlay lists.
    if ((sheet = (SpriteSheet4)this.animations.elementAt(this.facingX)) == null) {
      return;
    }
    int j;
    // backAnimations draw beneath the body and frontAnimations draw over it.
    if (this.backAnimations != null) {
      for (j = 0; j < this.backAnimations.size(); j++) {
        ((Animation)this.backAnimations.elementAt(j)).drawAt(graphics, this.idX, this.idY);
      }
    }
    // The frame is looked up by the frame index `direction` within the current `state`, so
    // `update` must keep `direction` inside that state's buffer.
    sheet.drawAnimation(graphics, sheet.getByte(this.direction, this.state), this.idX, this.idY, this.facingY, GameAssets.panelImages[this.templateId].getFrame(this.facingX));
    if (this.frontAnimations != null)
    {
      j = 0;
      while (j < this.frontAnimations.size())
      {
        ((Animation)this.frontAnimations.elementAt(j)).drawAt(graphics, this.idX, this.idY);
        j++;
      }
    }
  }
  
  public final void renderOverlay(Graphics graphics, int x, int y) {}
  
  public final void renderExtras(Graphics graphics)
  {
    super.renderChildren(graphics);
  }
  
  /**
   * Does nothing until the template is loaded, and also does nothing for kind 4 templates.
   * `frameWidth` comes from `GeoUtils.direction`, and `updateFacing` may then override the two
   * facing values.
   */
  private void faceTarget(GameSprite target)
  {
    if ((GameAssets.panelImages[this.templateId] != null) && (GameAssets.panelImages[this.templateId].kind != 4))
    {
      // Example: own idY 120 and target idY 80 give `facingX` 1.
      this.facingX = ((byte)(this.idY > target.idY ? 1 : 0));
      this.facingY = ((byte)(this.idX - target.idX > 0 ? 0 : 2));
      this.frameWidth = GeoUtils.direction(this, target);
      updateFacing();
    }
  }
  
  public final void update()
  {
    tickTimers();
    SpriteSheet4 sheet = null;
    if (this.animations.size() > 0)
    {
      sheet = (SpriteSheet4)this.animations.elementAt(0);
      // Frame index wraps at the buffer length: with a 12-frame buffer, frame 11 goes to 0. States
      // 3 and 4 compare it against length-7 and length-1.
      this.direction = ((byte)((this.direction + 1) % sheet.getBuffer(this.state).data.length));
      // A dead or arrived sprite goes to respawn wait unless `respawnDelay` is -1, which keeps it
      // out of state 8.
      if ((this.arrived || this.hp <= 0) && (this.respawnDelay != -1) && (this.state != 8)) {
        this.state = 8;
      }
    }
    else if (GameAssets.panelImages[this.templateId] != null)
    {
      this.animations = GameAssets.panelImages[this.templateId].loadFrames();
    }
    // Every 15 seconds a non-dormant sprite resends its `syncId`; `spawnTime` is reused as the
    // timestamp of the last send.
    if ((!this.dormant) && (System.currentTimeMillis() - this.spawnTime > 15000L))
    {
      this.spawnTime = System.currentTimeMillis();
      Game.world.sender.sendShortNoCatch(this.syncId);
    }
    if (GameAssets.panelImages != null)
    {
      if (GameAssets.panelImages[this.templateId] == null)
      {
        // template not loaded yet: ask the server again every 10 seconds
        if ((!this.loading) && (System.currentTimeMillis() > this.retryAt))
        {
          this.loading = false;
          PacketSender.getInstance().sendShortWithByte(0, this.templateId);
          this.retryAt = (System.currentTimeMillis() + 10000L);
        }
      }
      else if (!this.loading)
      {
        setPhase(this.templateId);
        this.loading = true;
        this.frameHeight = GameAssets.panelImages[this.templateId].group;
        this.frameColumn = GameAssets.panelImages[this.templateId].column;
        if (GameAssets.panelImages[this.templateId].frameSet == null) {
          GameAssets.panelImages[this.templateId].sendUpdate();
        }
      }
    }
    if ((this.invulnerable) && (System.currentTimeMillis() > this.invulnerableUntil)) {
      this.invulnerable = false;
    }
    updateSprites();
    // When `hitTimer` reaches 0, `phase` (clamped to at least 0) is applied as the new hp only if
    // lower. For example, hp 50 and phase 30 give hp 30, and hp 20 with phase 30 stays 20. Phase 0
    // always sets hp to 0, which starts state 4.
    if (this.hitTimer > 0)
    {
      this.hitTimer -= 1;
      if (this.hitTimer == 0)
      {
        if (this.phase < 0) {
          this.phase = 0;
        }
        if ((this.hp > this.phase) || (this.phase == 0)) {
          this.hp = this.phase;
        }
        if (this.hp == 0) {
          this.state = 4;
        }
      }
    }
    updateShake();
    switch (this.state)
    {
    case 0: 
      // idle: after a random wait, pick a roaming direction inside the home area
      this.ticks += 1;
      // Wandering only starts when `phase2` is -1; a sprite with `phase2` set keeps idling here.
      if ((this.ticks > this.waitLimit) && (this.phase2 == -1))
      {
        short minX = (short)(this.homeX - this.spread);
        short maxX = (short)(this.homeX + this.spread);
        short minY = (short)(this.homeY - this.spread);
        short maxY = (short)(this.homeY + this.spread);
        int dir = (byte)GameSprite.random.nextInt(4);
        // A `lastDir` of -100 means there is no previous direction; otherwise repeating the last
        // direction is swapped for its opposite.
        if ((this.lastDir != -100) && (this.lastDir == dir)) {
          if (dir == 2) {
            dir = 3;
          } else if (dir == 3) {
            dir = 2;
          } else if (dir == 1) {
            dir = 0;
          } else if (dir == 0) {
            dir = 1;
          }
        }
        if (dir == 2)
        {
          this.stepX = ((byte)-this.frameHeight);
          this.stepY = 0;
          // Reverses when within 32 pixels of the edge of the home box. Example: homeX 100, spread
          // 64 gives minX 36; idX 60 heading left is 24 away, so the sprite turns right.
          if (Math.abs(this.idX - minX) < 32)
          {
            dir = 3;
            this.stepX = ((byte)this.frameHeight);
          }
        }
        else if (dir == 3)
        {
          this.stepX = ((byte)this.frameHeight);
          this.stepY = 0;
          if (Math.abs(this.idX - maxX) < 32)
          {
            dir = 2;
            this.stepX = ((byte)-this.frameHeight);
          }
        }
        else if (dir == 1)
        {
          this.stepX = 0;
          this.stepY = ((byte)-this.frameHeight);
          if (Math.abs(this.idY - minY) < 32)
          {
            dir = 0;
            this.stepY = ((byte)this.frameHeight);
          }
        }
        else if (dir == 0)
        {
          this.stepX = 0;
          this.stepY = ((byte)this.frameHeight);
          if (Math.abs(this.idY - maxY) < 32)
          {
            dir = 1;
            this.stepY = ((byte)-this.frameHeight);
          }
        }
        this.frameWidth = ((short)dir);
        this.state = 2;
        this.ticks = 0;
      }
      break;
    case 2: 
    case 6: 
    case 7: 
      // Frozen sprites keep their state but don't move.
      if (!this.frozen)
      {
        if (this.phase2 > -1)
        {
          returnHome();
          break;
        }
        if (this.state == 7)
        {
          moveTowards(this.homeX, this.homeY);
          break;
        }
        if (this.state == 2)
        {
          returnHome();
          break;
        }
        // Only state 6 gets this far; it chases `target` and drops back to idle when no target is
        // left.
        if (this.target == null)
        {
          this.tick = (this.velX = (this.velY = 0));
          this.state = 0;
          this.waitLimit = GameAssets.randomRange(10, 20);
          this.stepY = (this.stepX = 0);
          // Records the current direction so the next wander won't pick it again.
          this.lastDir = this.frameWidth;
          break;
        }
        // Stops stepping once the target is inside a square of half-width `range` on both axes.
        if ((this.target != null) && (Math.abs(this.idX - this.target.idX) <= this.range) && (Math.abs(this.idY - this.target.idY) <= this.range))
        {
          this.stepY = (this.stepX = 0);
          break;
        }
        moveTowards(this.target.idX + this.offsetX2, this.target.idY + this.offsetY2);
      }
      break;
    case 3: 
      // A queue emptied in an earlier tick ends the attack here; returning skips the end-of-update
      // checks for this tick.
      if (this.queue.size() == 0)
      {
        this.state = 0;
        return;
      }
      if (sheet == null) {
        break;
      }
      if (!this.paused)
      {
        GameSprite victim;
        if (this.templateId == 117)
        {
          if (this.queue.size() > 0)
          {
            victim = (GameSprite)this.queue.elementAt(0);
            faceTarget(victim);
            // The hit lands on frame length-7, so a 20-frame attack fires on frame 13; the head is
            // then removed and the next target is handled on a later pass.
            if (this.direction == sheet.getBuffer(this.state).data.length - 7)
            {
              if (this.mode == 1) {
                GameCanvas2.spawnEffect(7, this, victim, this.idX, this.idY, victim.score, (byte)0, 18);
              } else {
                GameCanvas2.blastArea(this.idX, this.idY, this.queue);
              }
              this.queue.removeElementAt(0);
            }
          }
          if ((this.queue.size() == 0) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
            this.state = 0;
          }
        }
        else if (this.templateId == 116)
        {
          if (this.queue.size() > 0)
          {
            victim = (GameSprite)this.queue.elementAt(0);
            faceTarget(victim);
            if (this.direction == sheet.getBuffer(this.state).data.length - 7)
            {
              victim.startBounce();
              if (this.mode == 1)
              {
                GameCanvas2.spawnEffect(9, this, victim, this.idX, this.idY, victim.score, (byte)0);
              }
              else if (this.mode == 0)
              {
                // Eight effects, each placed by the direction's origin plus the i-th step offsets
                // and given its own entry from `AnimatedSprite7.frameTable`.
                for (int i = 0; i < 8; i++) {
                  GameCanvas2.spawnEffect(10, this, victim, this.idX + this.offsetXTable[this.frameWidth] + this.stepXTable[i], this.idY + this.offsetYTable[this.frameWidth] + this.stepYTable[i], victim.score, (byte)0, AnimatedSprite7.frameTable[this.frameWidth][i]);
                }
              }
              else
              {
                FloatingScore score = new FloatingScore(victim.idX, victim.idY, victim.score);
                SpriteList.front.addElement(score);
              }
              this.queue.removeElementAt(0);
            }
          }
          if ((this.queue.size() == 0) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
            this.state = 0;
          }
        }
        else if ((!((this.level >= 95) && (this.level <= 112))) && ((this.mode == 0) || (this.mode == 2)))
        {
          faceTarget((GameSprite)this.queue.elementAt(0));
          // The blast centre sits 50 pixels out in the facing direction; `frameWidth` 2 makes no
          // blast.
          if ((this.direction == sheet.getBuffer(this.state).data.length - 7) && (this.frameWidth != 2)) {
            if (this.frameWidth == 3) {
              GameCanvas2.blastArea(this.idX + 50, this.idY, this.queue);
            } else if (this.frameWidth == 1) {
              GameCanvas2.blastArea(this.idX, this.idY - 50, this.queue);
            } else if (this.frameWidth == 0) {
              GameCanvas2.blastArea(this.idX, this.idY + 50, this.queue);
            }
          }
          if (this.direction == sheet.getBuffer(this.state).data.length - 1) {
            this.state = 0;
          }
        }
        else if (this.mode == 1)
        {
          if (this.queue.size() > 0)
          {
            victim = (GameSprite)this.queue.elementAt(0);
            faceTarget(victim);
            if (this.direction == sheet.getBuffer(this.state).data.length - 7)
            {
              victim.startBounce();
              if (this.templateId == 115) {
                GameCanvas2.spawnEffect(14, this, victim, this.idX, this.idY - 15, victim.score, (byte)0, 14);
              } else {
                GameCanvas2.spawnEffect(13, this, victim, this.idX, this.idY - 15, victim.score, (byte)0, 13);
              }
            }
          }
          if ((this.queue.size() == 0) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
            this.state = 0;
          }
        }
        byte attackMode = this.mode;
        // Runs after the branches above for any template, using the head of the queue as the
        // facing target.
        if ((this.queue.size() > 0) && (attackMode > 2))
        {
          GameSprite first = (GameSprite)this.queue.elementAt(0);
          faceTarget(first);
          int i;
          switch (attackMode)
          {
          case 3: 
            if ((this.direction == sheet.getBuffer(this.state).data.length - 7) && (this.frameWidth != 2)) {
              if (this.frameWidth == 3) {
                GameCanvas2.blastArea(this.idX + 50, this.idY, this.queue);
              } else if (this.frameWidth == 1) {
                GameCanvas2.blastArea(this.idX, this.idY - 50, this.queue);
              } else if (this.frameWidth == 0) {
                GameCanvas2.blastArea(this.idX, this.idY + 50, this.queue);
              }
            }
            if (this.direction == sheet.getBuffer(this.state).data.length - 1) {
              this.state = 0;
            }
            break;
          // Unlike case 3 and the default, cases 4 to 12 don't check the frame index, so they run
          // on every tick while the queue is non-empty.
          case 4: 
            GameCanvas2.spawnEffect(9, this, first, this.idX, this.idY, first.score, (byte)0);
            break;
          case 5: 
            FloatingScore score = new FloatingScore(first.idX, first.idY, first.score);
            SpriteList.front.addElement(score);
            break;
          case 6: 
            for (i = 0; i < 8; i++) {
              GameCanvas2.spawnEffect(10, this, first, this.idX + this.offsetXTable[this.frameWidth] + this.stepXTable[i], this.idY + this.offsetYTable[this.frameWidth] + this.stepYTable[i], first.score, (byte)0, AnimatedSprite7.frameTable[this.frameWidth][i]);
            }
            break;
          case 7: 
            GameCanvas2.spawnEffect(7, this, first, this.idX, this.idY, first.score, (byte)0, 18);
            break;
          case 8: 
            GameCanvas2.blastArea(this.idX, this.idY, this.queue);
            break;
          case 9: 
            i = 0;
            while (i < this.queue.size())
            {
              GameSprite other = (GameSprite)this.queue.elementAt(i);
              Missile2 missile = new Missile2(other.idX, other.idY, other.score);
              SpriteList.front.addElement(missile);
              i++;
            }
            break;
          case 10: 
            for (i = 0; i < this.queue.size(); i++)
            {
              GameSprite other = (GameSprite)this.queue.elementAt(i);
              GameCanvas2.spawnEffect(7, this, other, this.idX - 20, this.idY - 50, other.score, (byte)2, 8);
              GameCanvas2.spawnEffect(7, this, other, this.idX, this.idY - 30, other.score, (byte)2, 8);
              GameCanvas2.spawnEffect(7, this, other, this.idX - 20, this.idY - 10, other.score, (byte)2, 8);
              first.startFall();
            }
            break;
          case 11: 
            for (i = 0; i < this.queue.size(); i++) {
              GameCanvas2.applyHit(this, (GameSprite)this.queue.elementAt(i), 30);
            }
            break;
          case 12: 
            for (i = 0; i < this.queue.size(); i++)
            {
              GameSprite other = (GameSprite)this.queue.elementAt(i);
              // Each path gets 4 times its queue index, so the third target gets 8.
              ProjectileEffect path = new ProjectileEffect(this.idX, this.idY, other.idX, other.idY, other, i << 2);
              SpriteList.addFront(path);
            }
            break;
          default: 
            if ((this.direction == sheet.getBuffer(this.state).data.length - 7) && (this.frameWidth != 2)) {
              if (this.frameWidth == 3) {
                GameCanvas2.blastArea(this.idX + 50, this.idY, this.queue);
              } else if (this.frameWidth == 1) {
                GameCanvas2.blastArea(this.idX, this.idY - 50, this.queue);
              } else if (this.frameWidth == 0) {
                GameCanvas2.blastArea(this.idX, this.idY + 50, this.queue);
              }
            }
            if (this.direction == sheet.getBuffer(this.state).data.length - 1) {
              this.state = 0;
            }
            break;
          }
          if ((this.queue.size() == 0) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
            this.state = 0;
          }
        }
        break;
      }
      // paused sprites apply a timed status to every queued target instead of attacking
      if (this.queue.size() > 0)
      {
        // On frame length-7 every target gets the status for 5000 ms and the queue is cleared; the
        // next update then finds the queue empty and returns to idle.
        if (this.direction == sheet.getBuffer(this.state).data.length - 7)
        {
          for (int i = 0; i < this.queue.size(); i++)
          {
            GameSprite victim = (GameSprite)this.queue.elementAt(i);
            GameCanvas2.applyStatus(victim, this.statusAnimId, 5000L, 1, victim.score, this.statusLayer);
          }
          this.queue.removeAllElements();
        }
        if ((this.queue.size() == 0) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
          this.state = 0;
        }
      }
      break;
    case 4: 
      // Reached when a pending hit drives hp to 0; once the animation ends, the hp check at the
      // top of `update` moves the sprite to state 8.
      if ((sheet != null) && (this.direction == sheet.getBuffer(this.state).data.length - 1)) {
        this.state = 0;
      }
      break;
    case 5: 
      this.arrived = true;
      this.direction = 0;
      Game.world.monsters.removeElement(this);
      break;
    case 8: 
      // waiting to respawn at the home position
      if ((Game.world.selected != null) && (Game.world.selected == this) && (Game.world.player.state == 0)) {
        Game.world.selected = null;
      }
      // Once the cooldown passes, the sprite is reset as in the constructor, placed at home with
      // full `spawnHp`, and the next cooldown is started.
      if (this.cooldownEnd - System.currentTimeMillis() < 0L)
      {
        this.arrived = false;
        this.sendPending = false;
        this.frameWidth = ((byte)GameSprite.random.nextInt(4));
        this.waitLimit = GameAssets.randomRange(10, 20);
        this.state = 0;
        this.ticks = 0;
        this.tick = (this.velX = (this.velY = 0));
        this.idX = (this.goalX = this.homeX);
        this.idY = (this.goalY = this.homeY);
        this.hp = this.spawnHp;
        Game.world.playEffectAt(this.idX, this.idY);
        this.cooldownEnd = (System.currentTimeMillis() + this.respawnDelay);
      }
      break;
    default: 
      break;
    }
    // `idleUntil` is compared in whole seconds. Setting `arrived` sends the sprite to state 8 on
    // the next update when `respawnDelay` isn't -1.
    if ((this.sendPending) && (this.idleUntil - System.currentTimeMillis() / 1000L <= 0L) && (!this.arrived))
    {
      Game.world.playEffectAt(this.idX, this.idY);
      this.arrived = true;
      this.broadcast = false;
    }
    if ((this.hp <= 0) && (Game.world.selected != null) && (Game.world.selected == this)) {
      Game.world.selected = null;
    }
  }
  
  /**
   * Mode 2 is kept only for template 116; otherwise template 113 maps it to 1 and others to 0.
   * Resetting `direction` starts the attack animation from its first frame.
   */
  public final void setRoute(Vector targets, byte attackMode)
  {
    int kind = attackMode;
    if ((this.templateId != 116) && (kind == 2)) {
      if (this.templateId == 113) {
        kind = 1;
      } else {
        kind = 0;
      }
    }
    this.queue = targets;
    this.state = 3;
    this.tick = (this.velX = (this.velY = 0));
    this.direction = 0;
    this.mode = ((byte)kind);
  }
  
  /**
   * Ignored unless `phase2` is above -1. During an attack (state 3) only the goal and facing
   * change, and the state is kept.
   */
  public final void setGoal(short x, short y)
  {
    if (this.phase2 > -1)
    {
      if ((this.state != 3) && (this.idX == x) && (this.idY == y))
      {
        this.state = 0;
        return;
      }
      this.goalX = x;
      if (GameAssets.panelImages[this.templateId].kind == 4)
      {
        this.goalY = y;
      }
      else
      {
        this.goalY = y;
        // Same facing rule as `faceTarget`, but `frameWidth` is left as is, so `updateFacing` uses
        // the current direction.
        this.facingX = ((byte)(this.idY > y ? 1 : 0));
        this.facingY = ((byte)(this.idX - x > 0 ? 0 : 2));
        updateFacing();
      }
      if (this.state != 3) {
        this.state = 2;
      }
      if ((this.state != 3) && (this.idX == this.goalX) && (this.idY == this.goalY))
      {
        this.state = 0;
        return;
      }
    }
  }
  
  /**
   * Stores the animation id passed to `applyStatus` in the paused branch of state 3.
   */
  public final void setDelay(int value)
  {
    this.statusAnimId = ((short)value);
  }
  
  /**
   * Stores the layer passed to `applyStatus` in the paused branch of state 3.
   */
  public final void setRange(int value)
  {
    this.statusLayer = ((byte)value);
  }
  
  /**
   * Only the value 1 enables the paused branch; any other value disables it.
   */
  public final void setPaused(int value)
  {
    this.paused = (value == 1);
  }
  
  /**
   * Only applies with three or more sheets: down uses sheet 1, up sheet 2, left and right sheet 0.
   * Right alone gets `facingY` 2, and every other case resets it to 0.
   */
  private void updateFacing()
  {
    if (this.animations.size() > 2)
    {
      this.facingY = 0;
      if (this.frameWidth == 3)
      {
        this.facingY = 2;
        this.facingX = 0;
        return;
      }
      if (this.frameWidth == 2)
      {
        this.facingX = 0;
        return;
      }
      if (this.frameWidth == 0)
      {
        this.facingX = 1;
        return;
      }
      if (this.frameWidth == 1) {
        this.facingX = 2;
      }
    }
  }
  
  /**
   * Returns 1 to 5 unchanged and maps every other value to 0, so 9 and -1 both give 0.
   */
  private static int clampLevel(int value)
  {
    switch (value)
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
    }
    return 0;
  }
}
