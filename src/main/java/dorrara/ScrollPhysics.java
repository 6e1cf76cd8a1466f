/*
 * Turns pointer drags into a scroll offset on one axis, with tap and long-press selection,
 * flinging, and a spring that eases the drawn offset toward its target. configure sets region,
 * cell size and bounds; each tick update reads Game's pointer state and returns a ViewState,
 * animate advances fling and spring, and applyClip applies the offset when drawing. Each axis
 * keeps a target offset clamped to the bounds and a current offset that may overshoot while
 * dragging and is pulled back after release.
 */
package dorrara;

import javax.microedition.lcdui.Graphics;

public final class ScrollPhysics
{

    private int targetY;
    public int targetX;
    private int currentY;
    public int currentX;
    private int delta;
    private int accel;
    /**
     * springVel and springAcc carry the leftover sixteenths of a spring step between ticks.
     */
    private int springVel;
    private int springAcc;
    private int regionX;
    private int regionY;
    private int viewHeight;
    private int viewWidth;
    private int maxY;
    public int maxX;
    private int holdTimer;
    /**
     * Pointer coordinate at the press, or -1000 once a tap or long press has been taken.
     */
    private int pointerPos;
    /**
     * Last three pointer samples on the active axis, newest in history[0].
     */
    private int history[] = new int[3];
    public boolean held;
    /**
     * True when the press began during a fling; such a press stops the fling but selects nothing
     * and starts no new fling.
     */
    private boolean bounced;
    /**
     * Fling speed in hundredths of a pixel per animate call.
     */
    private int velocity;
    private int snapIndex;
    public int cellSize;
    private int columns;
    private boolean horizontal;
    public boolean reachedEnd;

    public ScrollPhysics()
    {
        // Horizontal mode is the default until configure sets it.
        horizontal = true;
    }

    /**
     * Zeroes offsets, spring remainders, bounds and view sizes; held, velocity, snapIndex, history
     * and the rest of configure's settings are kept, so configure is needed again before
     * scrolling.
     */
    public final void reset()
    {
        targetY = 0;
        targetX = 0;
        currentY = 0;
        currentX = 0;
        delta = 0;
        accel = 0;
        springVel = 0;
        springAcc = 0;
        maxY = 0;
        maxX = 0;
        viewHeight = 0;
        viewWidth = 0;
    }

    public final void applyClip(Graphics graphics, int x, int y, int width, int height)
    {
        // The clip, one pixel shorter than asked, is set in the caller's translated coordinates
        // before translation is reset; later translate calls do not move it.
        graphics.setClip(x, y, width, height - 1);
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // translate takes x then y, so currentY shifts drawing horizontally and currentX
        // vertically.
        graphics.translate(-currentY, -currentX);
    }

    public final ViewState update()
    {
        if(horizontal)
        {
            if(Game.pointerDown)
            {
                // A new press inside the region starts a drag: history is filled with the press
                // position so the first deltas are zero, and any fling is stopped.
                if(!held && Game.isPointerIn(regionX, regionY, viewHeight, viewWidth))
                {
                    for(int idx = 0; idx < history.length; idx++)
                        history[idx] = Game.pointerX;

                    pointerPos = Game.pointerX;
                    held = true;
                    snapIndex = -1;
                    bounced = velocity != 0;
                    velocity = 0;
                } else
                if(held)
                {
                    holdTimer += 1;
                    // Long press is more than five held ticks with the pointer exactly at the
                    // press position; setting pointerPos to -1000 keeps it from firing again in
                    // this press.
                    if(holdTimer > 5 && pointerPos == Game.pointerX && !bounced)
                    {
                        // -1000 marks the press as already consumed
                        pointerPos = -1000;
                        if(columns > 1)
                            snapIndex = (targetX + Game.pointerX - regionY) / cellSize * columns + (targetY + Game.pointerY - regionX) / cellSize;
                        else
                            snapIndex = (targetX + Game.pointerX - regionY) / cellSize;
                    }
                    int movement;
                    // Any movement cancels a pending long-press selection.
                    if((movement = Game.pointerX - history[0]) != 0 && snapIndex != -1)
                        snapIndex = -1;
                    for(int i = history.length - 1; i > 0; i--)
                        history[i] = history[i - 1];

                    history[0] = Game.pointerX;
                    // targetX follows the drag within 0..maxX while currentX follows freely at
                    // half rate past an edge, so the content stretches and animate's spring pulls
                    // it back after release.
                    targetX -= movement;
                    if(targetX < 0)
                        targetX = 0;
                    if(targetX > maxX)
                        targetX = maxX;
                    if(currentX < 0 || currentX > maxX)
                        movement /= 2;
                    currentX -= movement;
                }
            }
            int snap = 0;
            if(Game.pointerReleased && held)
            {
                // A tap needs under 20 pixels since the last sample and since the press, with no
                // fling interrupted. After a long press pointerPos is -1000, so this test fails
                // for on-screen coordinates and the next branch reports that selection.
                int xOffset = Game.pointerX - history[0];
                Game.pointerReleased = false;
                if(Math.abs(xOffset) < 20 && Math.abs(Game.pointerX - pointerPos) < 20 && !bounced)
                {
                    velocity = 0;
                    targetX = currentX;
                    pointerPos = -1000;
                    if(columns > 1)
                        snapIndex = (targetX + Game.pointerX - regionY) / cellSize * columns + (targetY + Game.pointerY - regionX) / cellSize;
                    else
                        snapIndex = (targetX + Game.pointerX - regionY) / cellSize;
                    holdTimer = 0;
                    snap = 1;
                } else
                if(snapIndex != -1 && holdTimer > 5)
                {
                    holdTimer = 0;
                    snap = 1;
                } else
                if(snapIndex == -1 && !bounced)
                    if(currentX < 0)
                        targetX = 0;
                    else
                    if(currentX > maxX)
                    {
                        targetX = maxX;
                    } else
                    {
                        // The three differences sum to pointerX - history[2]; 15 pixels gives dir
                        // 10 and velocity -1000, a first fling step of -10, while moves within 10
                        // pixels give no fling.
                        int direction = Game.pointerX - history[0] + (history[0] - history[1]) + (history[1] - history[2]);
                        int dir;
                        if(direction > 10)
                            dir = 10;
                        else
                        if(direction < -10)
                            dir = -10;
                        else
                            dir = 0;
                        velocity = -dir * 100;
                    }
                held = false;
                holdTimer = 0;
                Game.pointerReleased = false;
            }
            ViewState state = new ViewState();
            state.index = snapIndex;
            // visible is true only on the tick a tap or long press is released; index keeps the
            // last snapIndex, -1 for none.
            state.visible = snap != 0;
            state.enabled = held;
            return state;
        }
        // Vertical mode mirrors the branch above on the y pointer and targetY/currentY, but
        // selection is always one-dimensional and columns is unused.
        if(Game.pointerDown)
        {
            if(!held && Game.isPointerIn(regionX, regionY, viewHeight, viewWidth))
            {
                for(int idx = 0; idx < history.length; idx++)
                    history[idx] = Game.pointerY;

                pointerPos = Game.pointerY;
                held = true;
                snapIndex = -1;
                bounced = velocity != 0;
                velocity = 0;
            } else
            if(held)
            {
                holdTimer += 1;
                if(holdTimer > 5 && pointerPos == Game.pointerY && !bounced)
                {
                    pointerPos = -1000;
                    snapIndex = (targetY + Game.pointerY - regionX) / cellSize;
                }
                int movement;
                if((movement = Game.pointerY - history[0]) != 0 && snapIndex != -1)
                    snapIndex = -1;
                for(int i = history.length - 1; i > 0; i--)
                    history[i] = history[i - 1];

                history[0] = Game.pointerY;
                targetY -= movement;
                if(targetY < 0)
                    targetY = 0;
                if(targetY > maxY)
                    targetY = maxY;
                if(currentY < 0 || currentY > maxY)
                    movement /= 2;
                currentY -= movement;
            }
        }
        int snap = 0;
        if(Game.pointerReleased && held)
        {
            int yOffset = Game.pointerY - history[0];
            Game.pointerReleased = false;
            if(Math.abs(yOffset) < 20 && Math.abs(Game.pointerY - pointerPos) < 20 && !bounced)
            {
                velocity = 0;
                targetY = currentY;
                pointerPos = -1000;
                snapIndex = (targetY + Game.pointerY - regionX) / cellSize;
                holdTimer = 0;
                snap = 1;
            } else
            if(snapIndex != -1 && holdTimer > 5)
            {
                holdTimer = 0;
                snap = 1;
            } else
            if(snapIndex == -1 && !bounced)
                if(currentY < 0)
                    targetY = 0;
                else
                if(currentY > maxY)
                {
                    targetY = maxY;
                } else
                {
                    int direction = Game.pointerY - history[0] + (history[0] - history[1]) + (history[1] - history[2]);
                    int dir;
                    if(direction > 10)
                        dir = 10;
                    else
                    if(direction < -10)
                        dir = -10;
                    else
                        dir = 0;
                    velocity = -dir * 100;
                }
            held = false;
            holdTimer = 0;
            Game.pointerReleased = false;
        }
        ViewState state = new ViewState();
        state.index = snapIndex;
        state.visible = snap != 0;
        state.enabled = held;
        return state;
    }

    public final void animate()
    {
        // reachedEnd latches true on the first press inside the region; nothing in this class
        // clears it.
        if(Game.isPointerIn(regionX, regionY, viewHeight, viewWidth) && Game.pointerDown && !reachedEnd)
            reachedEnd = true;
        if(velocity != 0 && !held)
        {
            if(horizontal)
            {
                // Within bounds currentX jumps with targetX; at a clamped edge only targetX stops
                // and the spring below eases currentX in.
                targetX += velocity / 100;
                if(targetX < 0)
                    targetX = 0;
                else
                if(targetX > maxX)
                    targetX = maxX;
                else
                    currentX = targetX;
            } else
            {
                targetY += velocity / 100;
                if(targetY < 0)
                    targetY = 0;
                else
                if(targetY > maxY)
                    targetY = maxY;
                else
                    currentY = targetY;
            }
            // decay the fling by 10% per tick
            velocity = velocity * 9 / 10;
            if(velocity < 100 && velocity > -100)
                velocity = 0;
        }
        if(currentY != targetY && !held)
        {
            // Four times the gap is added in sixteenths, whole sixteenths are applied and the
            // remainder kept: gap 40 moves 10, then gap 30 adds 120, moves 7 and keeps 8. As >> 4
            // floors and & 15 keeps the matching non-negative remainder, negative gaps split
            // exactly too.
            delta = targetY - currentY << 2;
            springVel += delta;
            currentY += springVel >> 4;
            springVel &= 15;
        }
        if(currentX != targetX && !held)
        {
            // Same spring for the X offsets, using accel and springAcc.
            accel = targetX - currentX << 2;
            springAcc += accel;
            currentX += springAcc >> 4;
            springAcc &= 15;
        }
    }

    public final void configure(int totalItems, int cellSize, int regionX, int regionY, int viewHeight, int viewWidth, boolean horizontal, 
            int columns)
    {
        // cellSize must be nonzero, since update divides by it.
        this.regionX = regionX;
        this.regionY = regionY;
        this.cellSize = cellSize;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.horizontal = horizontal;
        this.columns = columns;
        // The bound is content length minus view length, floored at 0: 10 cells of 40 in a view of
        // 240 give 160, 5 cells give 0 and no scrolling. Only the active axis's bound is
        // recomputed.
        if(horizontal)
            maxX = totalItems * cellSize - viewWidth;
        else
            maxY = totalItems * cellSize - viewHeight;
        if(maxX < 0)
            maxX = 0;
        if(maxY < 0)
            maxY = 0;
    }

    public final void scrollTo(int index)
    {
        if(horizontal)
        {
            // index is used in pixels like viewWidth and cellSize: index 200, view 240, cell 40
            // gives target 100 before clamping, centring that cell. Only the target moves;
            // animate's spring brings the current offset there.
            targetX = index - (viewWidth - cellSize) / 2;
            if(targetX < 0)
                targetX = 0;
            if(targetX > maxX)
                targetX = maxX;
        } else
        {
            targetY = index - (viewHeight - cellSize) / 2;
            if(targetY < 0)
                targetY = 0;
            if(targetY > maxY)
                targetY = maxY;
        }
    }

    private static int remapStep(int step)
    {
        switch(step)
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
