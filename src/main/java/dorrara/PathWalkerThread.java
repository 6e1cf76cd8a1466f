/*
 * Drives the player through a fixed chain of level changes and a walk on a tile grid, from a
 * background thread. run2 marks the walk as running and starts a new thread. That thread's run
 * makes up to three attempts at processPhase, and each phase sends a packet, then polls
 * LevelMap.levelId through waitForLevel until the expected level appears. Inside level 9, walkTo
 * steers by setting directional key slots in Game's key arrays and picks each step with a
 * breadth-first search or a greedy fallback. The static flags running, stopRequested and
 * walkPending are shared across threads, and resetInput is called between steps so no key or
 * cached route carries over.
 */
package dorrara;

public final class PathWalkerThread extends Thread implements Task
{
    /**
     * True from run2 until run's finally block; run2 returns early while it is set, so a second
     * run2 call during a walk does nothing.
     */
    public static volatile boolean running = false;
    /**
     * Ends run's loop at its next check; run2 clears it before starting a thread, and run sets it
     * on each normal exit from the loop.
     */
    public static volatile boolean stopRequested = false;
    /**
     * Set from the start of a walk until the chain completes; after a reconnect RetryCountdown
     * starts the walk again while it is set.
     */
    public static volatile boolean walkPending = false;
    // Menu labels (off, on) of the walk, shown by ActionDispatcher's option menu.
    private static final String[] labels = new String[2];
    static {
        Blank.fill(labels);
    }

    /**
     * Reads running, so the label flips as soon as run2 sets it and flips back when run's finally
     * block clears it.
     */
    public static String currentName() {
        return labels[running ? 1 : 0];
    }
    // Direction codes
    private static final int SLOT_TWO=2,SLOT_FOUR=4,SLOT_SIX=6,SLOT_EIGHT=8;

    /**
     * -1 means the walker holds no direction key; walkTo compares the next step with it to choose
     * between a fresh press and a hold.
     */
    private int lastDirection = -1;
    private int lastX = -1, lastY = -1;       // vị trí trước đó
    /**
     * Number of consecutive walkTo ticks spent on the same tile; handleStuck acts once it reaches
     * 6.
     */
    private int stuckCount = 0;      
    @Override
    public void run2()
    {
        // run2 runs on the caller's thread and only launches a fresh instance, so each walk starts
        // with zeroed per-instance trail fields.
        if (running) return;
        stopRequested = false;
        running = true;
        walkPending = true;
        new PathWalkerThread().start();
    }
    @Override
    public void run()
    {
        // A stop set by another thread between run2 and thread start ends the walk before any
        // packet is sent.
        if (stopRequested) return;
        try
        {
            // Only a completed chain clears walkPending; reaching player state 3 or failing a
            // third attempt ends the loop with it still set.
            int attempt = 0;
            while (!stopRequested)
            {
                if (isLoggedIn())
                {
                    stopRequested=true;
                    break;
                }
                if (processPhase())
                {
                    stopRequested=true;
                    walkPending = false;
                    break;
                }
                attempt++;
                if (attempt >= 3)
                {
                    stopRequested=true;
                    break;
                }
                // Between attempts the move is aborted and the thread waits 3 s, so each failed
                // attempt costs at least 3 s on top of its own timeouts.
                abortMove();
                sleepMs(3000);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The finally block runs on every exit, including exceptions, so running is cleared
            // and a later run2 can start again.
            Game.pendingStop = false;
            resetInput();
            running = false;
        }
    }
    private boolean processPhase()
    {
        // Level 201 is the level reached after the walk in level 9, so a walk started there goes
        // straight to finishSequence.
        if (LevelMap.levelId == 201) return finishSequence();
        // Any level outside the idle set and 3, 6 and 9 cannot start the chain, and the call
        // counts as a failed attempt in run.
        if ((isIdleState() || LevelMap.levelId == 3 || LevelMap.levelId == 6 || LevelMap.levelId == 9)  == false)
            return false; 
        // These blocks are not else-branches: each re-reads LevelMap.levelId after the previous
        // wait, so one call moves from an idle level through 3, 6 and 9 in order, and a walk begun
        // at 3 or 6 joins the chain partway.
        if (isIdleState())
        {
            resetInput();
            PacketSender.getInstance().sendByteShortValue((byte) 0, 3);
            if (!waitForLevel(3)) return false;
            resetInput();
        }
        if (LevelMap.levelId == 3)
        {
            resetInput();
            PacketSender.getInstance().sendByteShortValue((byte) 0, 6);
            if (!waitForLevel(6)) return false;
            resetInput();
        }
        if (LevelMap.levelId == 6)
        {
            resetInput();
            PacketSender.getInstance().sendByteShortValue((byte) 1, 9);
            if (!waitForLevel(9)) return false;
            resetInput();
        }

        if (LevelMap.levelId == 9)
        {
            // Tile (33,4) is the walk target; walkTo may settle for a free tile within three tiles
            // of it.
            if (!walkTo(33, 4))
            {
                return false;
            }
            resetInput();
            Game.canvas.keyPressed(-7);
            PacketSender.getInstance().sendTriple(201, 39, 90);
            if (!waitForLevel(201)) return false;
            resetInput();
            return finishSequence();
        }
        return false;
    }
    
    /**
     * Succeeds only if level 260 and then level 201 are each reached within waitForLevel's 8 s
     * limit.
     */
    private boolean finishSequence()
    {
        resetInput();
        // The two packets go out in order, each only after the previous level has been seen; a
        // timeout on the first means the second is never sent.
        PacketSender.getInstance().sendTriple(260,8,7);
        if (!waitForLevel(260)) return false;
        resetInput();

        PacketSender.getInstance().sendTriple(201,26,29);
        if (!waitForLevel(201)) return false;

        resetInput();
        return true;
    }
    /**
     * walkTo aborts whenever this returns true. It returns GameControl.debugMode only when the game
     * canvas exists, the world is shown and the walker's hp is non-zero. Every other case, including
     * any exception, yields true.
     */
    private boolean shouldAbort()
    {
        try
        {
            if (Game.canvas!=null)
            {
                if (Game.world==null||Game.world.player==null) return true;
                if (Game.world!=Game.currentScreen) return true;
                // The debug-mode flag stops the walk only once every other check has passed.
                if (Game.world.player.hp!=0) return GameControl.debugMode;

                return true;
            }
        } 
        catch(Exception e)
        {
            return true;
        }
        return true;
    }

    /**
     * Sets the pressed and held flags and clears released for one slot; an out-of-range slot or
     * missing array is silently ignored.
     */
    private void pressKey(int slot)
    {
        try
        {
            Game.keyPressed[slot]=true;
            Game.keyHeld[slot]=true;
            Game.keyReleased[slot]=false;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Writes the same values as pressKey; walkTo calls it on every tick, so the flags are
     * re-asserted each time.
     */
    private void holdKey(int slot)
    {
        try
        {
            Game.keyPressed[slot]=true;
            Game.keyHeld[slot]=true;
            Game.keyReleased[slot]=false;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * All three flags end false, so a released slot reads as neither pressed, held nor released.
     */
    private void releaseKey(int slot)
    {
        try
        {
            Game.keyPressed[slot]=false;
            Game.keyHeld[slot]=false;
            Game.keyReleased[slot]=false;
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Only the four direction slots are touched; clearing lastDirection forces walkTo's next step
     * to do a fresh press.
     */
    private void releaseKeys()
    {
        releaseKey(2);
        releaseKey(4);
        releaseKey(6);
        releaseKey(8);
        lastDirection=-1;
    }
    /**
     * Forgets the last direction and tile, so the next updateTrail call starts a new stuck count.
     */
    private void resetTrail()
    {
        lastDirection=-1;
        lastX=-1;
        lastY=-1;
        stuckCount=0;
    }
   //////Pathfinding( tìm đường )
            private int dxOf(int dir)
           {
               // SLOT_FOUR is a column step of -1 and SLOT_SIX is +1; any other code, including
               // -1, gives 0.
               if(dir==SLOT_FOUR) return-1;
               if(dir==SLOT_SIX) return 1;
               return 0;
           }

           /**
            * SLOT_EIGHT raises the row by one and SLOT_TWO lowers it, matching
            * compareAxisReversed, which picks SLOT_EIGHT when the goal row is larger.
            */
           private int dyOf(int dir)
           {
               if(dir==SLOT_EIGHT) return 1;
               if(dir==SLOT_TWO) return -1;
               return 0;
           }

           /**
            * Returns -1 for an unknown code, which addNeighbor then skips.
            */
           private int reverseDirection(int dir)
           {
               if(dir==SLOT_TWO) return SLOT_EIGHT;
               if(dir==SLOT_EIGHT) return SLOT_TWO;
               if(dir==SLOT_FOUR) return SLOT_SIX;
               if(dir==SLOT_SIX) return SLOT_FOUR;
               return -1;
           }

           /**
            * Direction that moves column a toward b; for example compareAxis(3,7) is SLOT_SIX, and
            * equal values give -1.
            */
           private int compareAxis(int a,int b)
           {
               if(a<b) return SLOT_SIX;
               if(a>b) return SLOT_FOUR;
               return -1;
           }

           /**
            * Same for rows: compareAxisReversed(5,2) is SLOT_TWO, since dyOf(SLOT_TWO) is -1 and
            * brings row 5 toward 2.
            */
           private int compareAxisReversed(int a,int b)
           {
               if(a<b) return SLOT_EIGHT;
               if(a>b) return SLOT_TWO;
               return -1;
           }

           /**
            * Tile coordinates are shifted left by 4 (tile 3 becomes 48) because LevelMap.isBlocked
            * takes 16-unit positions; any tile off the map or any exception counts as blocked, so
            * the searches never leave the grid.
            */
           private boolean isTileBlocked(int x,int y)
           {
               try
               {
                   if(x>=0&&y>=0&&x<LevelMap.mapWidth&&y<LevelMap.mapHeight)
                   {
                       return LevelMap.isBlocked(x<<4,y<<4,0);
                   }
               }
               catch(Exception e)
               {
                   return true;
               }
               return true;
           }

           private boolean canEnter(int x,int y)
           {
               try
               {
                   return !isTileBlocked(x,y);
               }
               catch(Exception e)
               {
                   return false;
               }
           }

           private boolean isGoal(int x,int y,int goalX,int goalY)
           {
               return (x==goalX&&y==goalY);
           }

           /**
            * Appends dir unless it is -1, already among the first state[0] entries, or all four
            * slots are full; state is a one-element array so the count persists between calls.
            */
           private void addNeighbor(int[] dirs,int[] state,int dir)
           {
               if(dir==-1) return;
               int k;

               for(k=0;k<state[0];k++)
               {
                   if(dirs[k]==dir) return;
               }

               if(state[0]<4)
               {
                    dirs[state[0]]=dir;
                    state[0]=state[0]+1;
               }
           }

           /**
            * Orders the four directions with goal-facing moves first, along the axis with the
            * larger gap, then the other axis and its opposite, then the move away from the goal.
            * The final four addNeighbor calls fill any slots left when an axis is already aligned,
            * so the result always holds each direction exactly once.
            */
           private int[] neighborMoves(int x,int y,int goalX,int goalY)
           {
               int[] moves=new int[4];
               moves[0]=SLOT_TWO;
               moves[1]=SLOT_EIGHT;
               moves[2]=SLOT_FOUR;
               moves[3]=SLOT_SIX;
               int[] result=moves;

               int[] counter=new int[1];
               counter[0]=0;
               int[] counterRef=counter;

               int dirX=compareAxis(x,goalX);
               int dirY=compareAxisReversed(y,goalY);

               // From (0,0) toward (5,2) the gap is 5 across and 2 down, giving SLOT_SIX,
               // SLOT_EIGHT, SLOT_TWO, SLOT_FOUR. Toward (0,3) the else branch gives SLOT_EIGHT
               // and SLOT_TWO, and the fill adds SLOT_FOUR and SLOT_SIX. Equal gaps take the first
               // branch.
               if(Math.abs(goalX-x)>=Math.abs(goalY-y))
               {
                   addNeighbor(result, counterRef, dirX);
                   addNeighbor(result, counterRef, dirY);
                   addNeighbor(result, counterRef, reverseDirection(dirY));
                   addNeighbor(result, counterRef, reverseDirection(dirX));
               }
               else
               {
                   addNeighbor(result, counterRef, dirY);
                   addNeighbor(result, counterRef, dirX);
                   addNeighbor(result, counterRef, reverseDirection(dirX));
                   addNeighbor(result, counterRef, reverseDirection(dirY));
               }

               addNeighbor(result, counterRef, SLOT_TWO);
               addNeighbor(result, counterRef, SLOT_EIGHT);
               addNeighbor(result, counterRef, SLOT_FOUR);
               addNeighbor(result, counterRef, SLOT_SIX);

               return result;
           }

           /**
            * Breadth-first search over the tile grid that returns only the first direction to
            * take, not the whole path; -1 when the start is the goal.
            */
           private int findFirstStep(int startX,int startY,int goalX,int goalY)
           {
               try
               {
                   if(isGoal(startX,startY,goalX,goalY)) return -1;

                   int width=LevelMap.mapWidth;
                   int height=LevelMap.mapHeight;

                   if(width<=0||height<=0)
                   {
                       return fallbackStep(startX,startY,goalX,goalY);
                   }

                   // The queue cannot overflow because a tile is marked visited before it is
                   // enqueued, so each tile is queued at most once.
                   int size=width*height;
                   boolean[] visited=new boolean[size];
                   int[] parent=new int[size];
                   int[] queue=new int[size];

                   int p;

                   for(p=0;p<size;p++)
                   {
                       parent[p]=-1;
                   }

                   // Cells are numbered row by row: on a 10-wide map tile (2,1) is index 12, and
                   // cur%width and cur/width turn it back into coordinates.
                   int startIndex=startY*width+startX;

                   if(startIndex<0||startIndex>=size)
                   {
                       return fallbackStep(startX,startY,goalX,goalY);
                   }

                   int head=0;
                   int tail=0;

                   visited[startIndex]=true;
                   queue[tail++]=startIndex;

                   while(head<tail)
                   {
                       int cur=queue[head++];
                       int cx=cur%width;
                       int cy=cur/width;

                       int[] neighbors=neighborMoves(cx,cy,goalX,goalY);
                       int k;

                       // Neighbours are expanded in neighborMoves order, so among equally short
                       // routes the one whose first step faces the goal is found first.
                       for(k=0;k<4;k++)
                       {
                           int dir=neighbors[k];
                           int nx=cx+dxOf(dir);
                           int ny=cy+dyOf(dir);

                           if(nx<0||ny<0||nx>=width||ny>=height) continue;
                           // The goal is tested only after canEnter, so a blocked goal is never
                           // reached and the search ends in fallbackStep; walkTo avoids this by
                           // targeting findNearbyFreeTile's result.
                           if(!canEnter(nx,ny)) continue;

                           int idx=ny*width+nx;

                           if(visited[idx]) continue;

                           visited[idx]=true;

                           // the first step taken from the start is carried along the search
                           if(cur==startIndex)
                           {
                               parent[idx]=dir;
                           }
                           else
                           {
                               parent[idx]=parent[cur];
                           }

                           dir=parent[idx];

                           // Testing the goal when a tile is discovered still yields a shortest
                           // route, since breadth-first search discovers tiles in order of
                           // distance.
                           if(isGoal(nx,ny,goalX,goalY))
                           {
                               return parent[idx];
                           }

                           queue[tail++]=idx;
                       }
                   }

                   // An unreachable goal falls back to the greedy choice, which may still return
                   // -1.
                   return fallbackStep(startX,startY,goalX,goalY);
               }
               catch(Exception e)
               {
                   return fallbackStep(startX,startY,goalX,goalY);
               }
           }

           /**
            * Manhattan distance to the goal from the tile one step in dir; from (4,4) toward
            * (6,1), SLOT_SIX scores 1+3=4.
            */
           private int heuristic(int dir,int x,int y,int goalX,int goalY)
           {
               int nx=x+dxOf(dir);
               int ny=y+dyOf(dir);

               return Math.abs(goalX-nx)+Math.abs(goalY-ny);
           }

           /**
            * Greedy choice among enterable neighbours by lowest heuristic; the strict comparison
            * keeps the earlier neighborMoves entry on ties, and -1 means all four neighbours are
            * blocked.
            */
           private int fallbackStep(int x,int y,int goalX,int goalY)
           {
               int[] moves=neighborMoves(x,y,goalX,goalY);
               int bestDir=-1;
               int bestScore=999999;
               int j;

               for(j=0;j<4;j++)
               {
                   int dir=moves[j];
                   if(!canEnter(x+dxOf(dir),y+dyOf(dir))) continue;

                   int score=heuristic(dir,x,y,goalX,goalY);

                   if(score<bestScore)
                   {
                       bestScore=score;
                       bestDir=dir;
                   }
               }

               return bestDir;
           }
          // Walking
           private void updateTrail(int newX,int newY)
           {
               // The first call at a new tile records it and resets the count to 0, so stuckCount
               // 6 means seven ticks in a row on one tile.
               if(newX==lastX&&newY==lastY)
               {
                   stuckCount+=1;
               }
               else
               {
                   stuckCount=0;
                   lastX=newX;
                   lastY=newY;
               }
           }

           /**
            * Once stuck, all direction keys are released for 60 ms and the count starts over;
            * GameAssets.resetAll is called with any failure ignored.
            */
           private void handleStuck()
           {
               if(stuckCount<6) return;

               releaseKeys();
               sleepMs(60);
               lastDirection=-1;
               stuckCount=0;

               try
               {
                   GameAssets.resetAll();
               }
               catch(Exception e)
               {
               }
           }

           /**
            * Steers toward tile (x,y), or a free tile near it, one step per tick of about 80 ms,
            * and returns true only when the player's tile equals the target.
            */
           private boolean walkTo(int x,int y)
           {
               int[] target=findNearbyFreeTile(x,y);
               if(target==null) return false;

               int targetX=target[0];
               int targetY=target[1];

               // Settings.bufferSize is set to 45 for the walk and restored in the finally block
               // on every exit path.
               long savedBufferSize=Settings.bufferSize;
               Settings.bufferSize=45;
               Settings.refreshSizeText();

               long startTime=System.currentTimeMillis();
               long lastProgressTime=System.currentTimeMillis();
               int bestDist=0x7fffffff;

               resetInput();

               try
               {
                   while(true)
                   {
                       // Game.pendingStop is cleared on every tick, so it cannot interrupt the
                       // walk; run clears it again when it ends.
                       if(Game.pendingStop)
                       {
                           Game.pendingStop=false;
                       }

                       if(isLoggedIn())
                       {
                           resetInput();
                           return false;
                       }

                       if(shouldAbort())
                       {
                           resetInput();
                           return false;
                       }

                       // shouldAbort returned false, which only happens when Game.world and
                       // walker are both non-null.
                       int curX=Game.world.player.idX;
                       int curY=Game.world.player.idY;

                       // Player positions are 16 units per tile, so shifting by 4 gives tile
                       // coordinates: idX 535 is tile 33.
                       curX>>=4;
                       curY>>=4;

                       int dist=Math.abs(curX-targetX)+Math.abs(curY-targetY);

                       if(dist==0)
                       {
                           resetInput();
                           return true;
                       }

                       if(dist<bestDist)
                       {
                           bestDist=dist;
                           lastProgressTime=System.currentTimeMillis();
                       }

                       // Hard 12 s limit on the whole walk, whatever the progress.
                       if(System.currentTimeMillis()-startTime>12000)
                       {
                           resetInput();
                           abortMove();
                           return false;
                       }

                       // Stuck handling runs before the step is chosen, so a stuck tick picks its
                       // step with all keys released.
                       updateTrail(curX,curY);
                       handleStuck();

                       // With no new best distance for 2.5 s, the target is re-resolved and the
                       // progress clock restarted. findNearbyFreeTile returns the current target
                       // unchanged when it is enterable, so this mostly resets the timer and the
                       // input.
                       if(System.currentTimeMillis()-lastProgressTime>2500)
                       {
                           resetInput();

                           int[] retry=findNearbyFreeTile(targetX,targetY);
                           if(retry==null)
                           {
                               abortMove();
                               return false;
                           }

                           targetX=retry[0];
                           targetY=retry[1];

                           bestDist=0x7fffffff;
                           lastProgressTime=System.currentTimeMillis();

                           try
                           {
                               GameAssets.resetAll();
                           }
                           catch(Exception e)
                           {
                           }
                       }

                       int nextStep=findFirstStep(curX,curY,targetX,targetY);
                       if(nextStep==-1)
                       {
                           nextStep=fallbackStep(curX,curY,targetX,targetY);
                       }

                       // When no direction is found, keys are released and the tick ends after 80
                       // ms without moving.
                       if(nextStep==-1)
                       {
                           releaseKeys();
                           lastDirection=-1;
                           sleepMs(80);
                           continue;
                       }

                       int dir=nextStep;

                       // A new direction releases every key and waits 20 ms before pressing, so
                       // two directions are never held together; an unchanged direction is just
                       // held again.
                       if(dir!=lastDirection)
                       {
                           releaseKeys();
                           sleepMs(20);
                           lastDirection=dir;
                           pressKey(lastDirection);
                       }
                       else
                       {
                           holdKey(lastDirection);
                       }

                       holdKey(lastDirection);
                       sleepMs(80);
                   }
               }
               finally
               {
                   resetInput();
                   Settings.bufferSize=savedBufferSize;
                   Settings.refreshSizeText();
               }
           }

           /**
            * Returns the tile itself when enterable, otherwise scans squares of radius 1 to 3
            * column by column from the left and returns the first enterable tile, or null if there
            * is none. For a blocked (10,5) the first candidates are (9,4), (9,5) and (9,6).
            */
           private int[] findNearbyFreeTile(int x,int y)
           {
               if(canEnter(x,y))
               {
                   int[] tile=new int[2];
                   tile[0]=x;
                   tile[1]=y;
                   return tile;
               }

               int radius;

               for(radius=1;radius<=3;radius++)
               {
                   int dx;

                   for(dx=-radius;dx<=radius;dx++)
                   {
                       int dy;

                       for(dy=-radius;dy<=radius;dy++)
                       {
                           int nx=x+dx;
                           int ny=y+dy;

                           if(nx<0||ny<0) continue;
                           if(nx>=LevelMap.mapWidth||ny>=LevelMap.mapHeight) continue;
                           if(!canEnter(nx,ny)) continue;

                           int[] tile=new int[2];
                           tile[0]=nx;
                           tile[1]=ny;
                           return tile;
                       }
                   }
               }

               return null;
           }
           /**
            * Polls LevelMap.levelId every 300 ms for up to 8 s; on a match it waits another 300 ms
            * between two input resets before returning true. It returns false on timeout or as
            * soon as isLoggedIn becomes true.
            */
           private boolean waitForLevel(int state)
           {
               long startTime=System.currentTimeMillis();
               long timeout=8000;

               while(!isLoggedIn())
               {
                   if(LevelMap.levelId==state)
                   {
                       resetInput();
                       sleepMs(300);
                       resetInput();
                       return true;
                   }

                   if(System.currentTimeMillis()-startTime>timeout)
                   {
                       resetInput();
                       return false;
                   }

                   sleepMs(300);
               }

               resetInput();
               return false;
           }
           /**
            * Does nothing without a world and player. Otherwise it resets input, updates the
            * player's fields, sends two packets 500 ms apart, resets RadarView's target to
            * GlobalState.currentTarget at offset 0,0 and clears the active and paused flags.
            */
           private void abortMove()
           {
               if(Game.world==null||Game.world.player==null) return;

               resetInput();

               Game.world.player.lastActive=System.currentTimeMillis();
               Game.world.player.pinned=true;
               Game.world.player.code=4;
               PacketSender.getInstance().sendByteFlushK(19);
               sleepMs(500);
               PacketSender.getInstance().sendFlushJ();

               RadarView.getInstance().setTarget(GlobalState.currentTarget,0,0);
               GlobalState.active=false;
               GlobalState.paused=false;

               resetInput();
           }

           /**
            * run's chain begins at level 3 from any of these four levels.
            */
           private boolean isIdleState()
           {
               return(LevelMap.levelId==0||LevelMap.levelId==70||LevelMap.levelId==301||LevelMap.levelId==1701);
           }

           /**
            * True when the player's state is 3, and false while no world or player exists; walkTo,
            * waitForLevel and run all stop early on it.
            */
           private boolean isLoggedIn()
           {
               return Game.world!=null&&Game.world.player!=null&&Game.world.player.state==3;
           }


           private void resetInput()
           {
               releaseKeys();
               resetTrail();

               try
               {
                   // A null Game.world throws here and is swallowed, so the slot and cursor
                   // resets above still take effect.
                   Walker walker=Game.world.player;
                   if(walker!=null)
                   {
                       // Drops any route fields the walker already holds, so they cannot carry
                       // into the next step.
                       walker.path=null;
                       walker.stepCount=0;
                       walker.dirty=false;
                   }
                   
               }
               catch(Exception e)
               {
               }
           }

           /**
            * Game.world must be non-null. Returns Integer.MAX_VALUE when there is no walker, and
            * otherwise the Manhattan distance in tiles.
            */
           public static int distanceToPlayer(int x,int y)
           {
               // A walker at idX 80, idY 48 is on tile (5,3), so distanceToPlayer(2,7) is 3+4=7.
               Walker walker=Game.world.player;
               if(walker==null) return Integer.MAX_VALUE;
               return Math.abs((walker.idX>>4)-x)+Math.abs((walker.idY>>4)-y);
           }

           public static void sleepMs(long ms)
           {
               try
               {
                   // An interrupt is swallowed here, and Thread.sleep clears the interrupt flag
                   // when it throws, so interrupting the thread shortens one sleep but does not
                   // end the walk.
                   Thread.sleep(ms);
               }
               catch(Exception e)
               {
               }
           }

           // Keeps indices 1..5 as they are, anything else becomes 0
           private static int normalizeIndex(int index)
           {
               // normalizeIndex(7) and normalizeIndex(-1) both give 0.
               switch(index)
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

}
