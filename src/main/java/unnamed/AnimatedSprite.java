/*
 * Holds a sprite's image, position and optional tweens, and picks the image to draw at the current
 * time. Position lives in xMotion and yMotion. The factories seed these as fixed tweens, and the
 * set*Motion methods replace them. update advances every non-null tween by the same delta.
 * currentFrame loads the image from its bundle on first use. After setFrameGrid, it cuts that
 * image into a grid of frames and chooses one from xMotion's elapsed time, so setFrameGrid must
 * run before the first currentFrame call for the sheet to be sliced.
 */
package unnamed;

public final class AnimatedSprite 
{ 
    private Image2[] frames;

    
    /**
     * -1 means no frame grid, and currentFrame then returns the whole image. setFrameGrid replaces
     * it with the delay that xMotion's elapsed time is divided by.
     */
    private int frameDelay = -1;
   
    /**
     * Both anchors default to -1 and are only stored and returned in this class.
     */
    private int anchorX = -1;
    private int anchorY = -1;
    
    
    Tween scaleMotion;
    Tween fadeMotion;
    
    Tween xMotion;
    Tween yMotion;

    /**
     * The name and bundle are held only until currentFrame loads the image; the bundle is then
     * cleared.
     */
    private String resourceName; 
    private ResourceBundle resourceBundle; 
    Image2 image; 
    Tween zMotion; 
    Tween pulseMotion; 
    private boolean needsSlicing = false;
    private int frameWidth; 
    private int frameHeight;

    private AnimatedSprite() {}
    
    public static AnimatedSprite ofImage(Image2 imge, int x, int y)
    {
        AnimatedSprite sprite = new AnimatedSprite();
        // No bundle is set, so currentFrame returns this image directly unless a frame grid is
        // set.
        sprite.image = imge;
        
        // Source and target are both x, so this tween runs from x to x.
        sprite.xMotion = Tween.linear(x, x, 1);
        sprite.xMotion.setStartTime(Long.MAX_VALUE);
        
        sprite.yMotion = Tween.linear(y, y, 1);
        sprite.yMotion.setStartTime(Long.MAX_VALUE);
        
        return sprite;       
    }
    
    public static AnimatedSprite ofResource(String name, ResourceBundle bundle, int x, int y) {
        // The image stays null here; loading waits until the first currentFrame call.
        AnimatedSprite sprite = new AnimatedSprite();
        sprite.resourceName = name;
        sprite.resourceBundle = bundle; 
       
        sprite.xMotion = Tween.linear(x, x, 1);
        sprite.xMotion.setStartTime(Long.MAX_VALUE);
        
        sprite.yMotion = Tween.linear(y, y, 1);
        sprite.yMotion.setStartTime(Long.MAX_VALUE);
        
        return sprite;
    }
    
    public final void setFrameGrid(int frameWidth, int frameHeight, int frameDelay) 
    {

        // This only records the grid; the slicing happens on the next currentFrame, once the image
        // is loaded.
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameDelay = frameDelay;
        this.needsSlicing = true;
    }
    
    final Image2 currentFrame() 
    {
    	
        if (this.image == null && this.resourceBundle != null) 
        {
            // If the bundle gives no image, null is returned and the bundle is kept, so a later
            // call tries again.
            this.image = this.resourceBundle.getImage(this.resourceName);
            if (image == null) return null;
            this.resourceBundle = null; 
        }
        // frameDelay is non-negative only after setFrameGrid is called with a delay of 0 or more.
        if (frameDelay >=0) 
        {
            if (needsSlicing) 
            {
                // Whole columns times whole rows: a 64x48 sheet with 32x32 frames gives 2*1=2 frames.
                this.frames = new Image2[(this.image.getWidth() / this.frameWidth) * (this.image.getHeight() / this.frameHeight)];
                // Frames are cut row by row: dx moves right one frame width and wraps to the next
                // row when another frame would pass the right edge. With a 64-wide sheet and
                // 32-wide frames, frame 0 is at x 0 and frame 1 at x 32. Then dx is 64, 64 plus 32
                // exceeds 64, and dx resets to 0 one row down.
                int dx = 0;
                int dy = 0;
                for(int k = 0;k<this.frames.length;k++) 
                {
                    frames[k] = this.image.subImage(dx,dy, this.frameWidth, this.frameHeight, true); 
                    dx += this.frameWidth;
                    if ((dx+this.frameWidth)>this.image.getWidth()) 
                    {
                        dx = 0;
                        dy += this.frameHeight;
                    }
                }
                // Frames are cut once; the sheet may be released below
                this.needsSlicing = false;
                // The sheet is dropped only when the microedition.platform system property is set;
                // elsewhere the sprite keeps it.
                if (System.getProperty("microedition.platform")!=null) 
                {
                    this.image = null;
                }
            }

            // Frame timing reads xMotion's elapsed time, so replacing xMotion with setXMotion also
            // changes the clock the frames follow.
            long time = this.xMotion.elapsed();
            int numFrames = Math.max(1, this.frames.length);
            // Math.max(1, frameDelay) keeps a zero delay from dividing by zero, and the modulo
            // loops the frames. For example, with a delay of 100, an elapsed time of 250 and 2
            // frames, 250/100 = 2 and 2 % 2 = 0, so frame 0 is shown.
            int frame = Math.min(Math.max(0, (int)((time / Math.max(1, this.frameDelay)) % numFrames)), numFrames-1);
            return this.frames[frame];
        }
        return this.image;
    }
    /**
     * The factories always set the x and y motions, so they are updated directly. The four
     * optional motions go through advance, which skips null ones.
     */
    final void update(int deltaTime) {
        this.xMotion.update(deltaTime);
        this.yMotion.update(deltaTime);
        
        advance(this.zMotion, deltaTime);
        advance(this.pulseMotion, deltaTime);
        advance(this.scaleMotion, deltaTime);
        advance(this.fadeMotion, deltaTime);
    }
    
    private static void advance(Tween motion, int deltaTime) {
        if (motion != null) {           
            motion.update(deltaTime);
        }
    }
    
    
    public final void setXMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.xMotion = createMotion(motionType, startTime, period, 
                source, target);
    }
    
    public final void setYMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.yMotion = createMotion(motionType, startTime, period, 
                source, target);
    }
    
    public final void setZMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.zMotion = createMotion(motionType, startTime, period, 
                source, target); 
    }
    
    public final void setFadeMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.fadeMotion = createMotion(motionType, startTime, period, 
                source, target);
    }
    
    public final void setPulseMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.pulseMotion = createMotion(motionType, startTime, period, 
                source, target);
    }

    
    public final void setScaleMotion(int motionType, int startTime, 
            int period, int source, int target) {
        this.scaleMotion = createMotion(motionType, startTime, period, 
                source, target); 
    }
    
    /**
     * The tween's third argument is the end time, startTime + period: a start of 100 and a period
     * of 400 give 500. Type 1 is linear and type 2 is ease-in-out. Any other type throws
     * IllegalArgumentException before the setter assigns, so the old motion stays.
     */
    private static Tween createMotion(int motionType, int startTime, 
            int period, int source, int target) { 
        Tween motion;
        
        switch (motionType) {
            case 1:
                motion = Tween.linear(source, target, (startTime + period));
                break;
            case 2:
                motion = Tween.easeInOut(source, target, (startTime + period));
                break;
            default:
                throw new IllegalArgumentException("Motion type: " + motionType);
        }
        motion.setStartTime(startTime);    
        return motion;
    }
    
    public final int getAnchorX() 
    {
		return anchorX;
	}

    public final void setAnchorX(int anchorX) 
    {
		this.anchorX = anchorX;
	}

    public final int getAnchorY() 
    {
		return anchorY;
	}

    public final void setAnchorY(int anchorY) 
    {
		this.anchorY = anchorY;
	}

  
}
