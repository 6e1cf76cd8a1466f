package dorrara;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Unit {
    public short sheetId;
    public byte mode;
    public short anchorId;
    public short offsetX;
    public short offsetY;
    private byte frameCounter;

    public AnimatedSprite() {
        this.offsetY = (short) 0;
        this.offsetX = (short) 0;
        this.layer = (byte) 100;
        this.frameCounter = (byte) 0;
    }

    @Override // dorrara.Unit
    public final void setPosition(short x, short y) {
    }

    @Override // dorrara.Unit
    public final void update() {
        SpriteSheet2 sheet;
        if ((sheet = Shooter.findUnit(this.sheetId)) != null) {
            this.frameCounter = (byte) (this.frameCounter + 1);
            if (this.frameCounter < sheet.indices.length) {
                return;
            }
        }
        remove();
    }

    @Override // dorrara.Unit
    public final void draw(Graphics graphics) {
        SpriteSheet2 sheet;
        Unit anchor;
        if ((sheet = Shooter.findUnit(this.sheetId)) != null) {
            if (this.mode == 0 && (anchor = Game.world.findUnit(this.anchorId)) != null) {
                this.idX = (short) (anchor.idX + this.offsetX);
                this.idY = (short) (anchor.idY + this.offsetY);
            }
            short x = this.idX;
            short y = this.idY;
            // a frame lists (module id, x offset, y offset) as header/payload/checksum
            ResourceData frame = sheet.frames[sheet.indices[this.frameCounter]];
            for (int i = 0; i < frame.offsetsX.length; i++) {
                byte moduleId = frame.moduleIds[i];
                // find the module with this id; a module is (id, srcX, srcY, width, height) as
                // FrameInfo's frameWidth, frameHeight, baseline, anchorX, anchorY
                FrameInfo module = null;
                for (int j = 0; j < sheet.parts.length; j++) {
                    if (sheet.parts[j].frameWidth == moduleId) {
                        module = sheet.parts[j];
                        break;
                    }
                }
                graphics.drawRegion(sheet.image, module.frameHeight, module.baseline, module.anchorX, module.anchorY, 0,
                        x + frame.offsetsX[i], y + frame.offsetsY[i], 0);
            }
        }
    }

    private void remove() {
        Game.world.effects.removeElement(this);
    }

    // Returns i for 1..5 and 0 otherwise.
    private static int clampIndex(int i) {
        switch (i) {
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
