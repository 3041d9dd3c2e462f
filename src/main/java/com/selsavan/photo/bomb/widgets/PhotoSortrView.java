/*
 * Custom Android view that shows a stack of movable pictures and text labels and lets the user
 * drag, scale and rotate them with touch gestures. Items live in mImages in drawing order, so the
 * last item is painted on top, is the only one that can get the corner frame, and is the first one
 * hit-tested. Touch events go straight to a MultiTouchController built with this view as its
 * MultiTouchObjectCanvas, and it works with the view through getDraggableObjectAtPoint,
 * selectObject, getPositionAndScale and setPositionAndScale. Each item checks and stores its own
 * new placement in setPos. Each item also keeps its centre as a fraction of the screen size, so
 * unloading and reloading on a configuration change puts it back at the same relative place.
 */
package com.selsavan.photo.bomb.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsavan.photo.bomb.controllers.MultiTouchController;
import com.selsavan.photo.bomb.controllers.MultiTouchController.MultiTouchObjectCanvas;
import com.selsavan.photo.bomb.controllers.MultiTouchController.PointInfo;
import com.selsavan.photo.bomb.controllers.MultiTouchController.PositionAndScale;
import com.selsavan.photo.bomb.interfaces.PhotoSorterListener;
import com.selsavan.photo.bomb.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PhotoSortrView extends View implements MultiTouchObjectCanvas<PhotoSortrView.PhotosorterObject> {

	/**
	 * Kept so the nested item classes can read resources and the display size and build TextViews.
	 */
	private Context context;
	
	// ---------------------------------------------------
    // member variables

	private ArrayList<PhotosorterObject> mImages = new ArrayList<PhotosorterObject>();
    /**
     * Built with this view as its MultiTouchObjectCanvas, so it works through the four canvas
     * methods at the end of the class.
     */
    private MultiTouchController<PhotosorterObject> multiTouchController = new MultiTouchController<PhotosorterObject>(this);
    /**
     * Copy of the latest touch state, refreshed in selectObject and setPositionAndScale and read
     * only by the debug marks.
     */
    private PointInfo currTouchPoint = new PointInfo();

    // display the various marks
    private boolean mShowDebugInfo = false;

    // UI mode
    private int mUIMode = 1;	// first (zero-th) bit determines if rotation is enabled
    							// second (one-th) bit determines if anisotropic scaling is allowed

    private Paint mLinePaintTouchPointCircle = new Paint();
    /**
     * When false, no item gets a frame; setImages and addImage turn it back on.
     */
    private boolean showFrame = true;
    
	private PhotoSorterListener listener;

	// ---------------------------------------------------
    // member functions

    public PhotoSortrView(Context context) {
        this(context, null);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {	
		super.onConfigurationChanged(newConfig);
		// Unloading then reloading makes every item re-read the display size for the new
		// orientation and re-place itself from its stored relative centre, so it keeps its spot
		// proportionally.
		unloadImages();
		loadImages();
	}
    
	/**
	 * Every constructor ends here, so init runs once per view.
	 */
	public PhotoSortrView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
    	this.context = context;
        // prepare objects for painting
        mLinePaintTouchPointCircle.setColor(Color.YELLOW);
        mLinePaintTouchPointCircle.setStrokeWidth(5);
        mLinePaintTouchPointCircle.setStyle(Style.STROKE);
        mLinePaintTouchPointCircle.setAntiAlias(true);
    }
    
    /**
     * The same listener goes to the controller as well as being used by selectObject.
     */
    public void setListener(PhotoSorterListener listener) {
    	this.listener = listener;
		multiTouchController.setListener(listener);
    }
    
    /**
     * Stores the caller's list itself, not a copy; items are not loaded here, so they have no
     * position or bitmap until loadImages runs, and no redraw is requested.
     */
    public void setImages(ArrayList<PhotosorterObject> images) {
    	showFrame = true;
    	mImages = images;
    }
    
    /**
     * Loading right away places a new item at the screen centre at scale 1, because every item
     * starts with firstLoad set.
     */
    public void addImage(PhotosorterObject image) {
    	showFrame = true;
    	mImages.add(image);
    	image.load();
    }
    
    /**
     * Unloads before removing so an Img drops its drawable; removal goes by equals, which here is
     * identity since the item classes don't override it.
     */
    public void deleteImage(PhotosorterObject image) {
    	image.unload();
    	mImages.remove(image);
        invalidate(); //redraw image
    }
        
    public void  showFrame(boolean showFrame) {
    	this.showFrame = showFrame;
        invalidate(); //redraw items
    }

    /**
     * Same as deleteImage(image) but by list index; an out-of-range position throws from
     * ArrayList.get.
     */
    public void deleteImage(int position) {
    	mImages.get(position).unload();
    	mImages.remove(position);
        invalidate(); //redraw items
    }
    
    public int getItemsCount() {
    	return mImages.size();
    }
    
    public void loadImages(){
    	final int n = mImages.size();
        for (int i = 0; i < n; i++) {
            PhotosorterObject im = mImages.get(i);
            im.load();
        }
    }
    
    public void unloadImages() {
    	final int n = mImages.size();
        for (int i = 0; i < n; i++) {
            PhotosorterObject im = mImages.get(i);
            im.unload();
        }
    }

    /**
     * Text label item with a fixed 300 by 180 box; instead of a bitmap it draws a fresh TextView
     * into that box on each frame.
     */
    public class TextImg extends PhotosorterObject {
        /**
         * Keep-visible margin in pixels: setPos refuses a box that would lie wholly more than this
         * far past an edge, and load pulls the centre back to it.
         */
        private static final float SCREEN_MARGIN = 100;
        private int width = 300, height = 180;
        private Typeface textTypeface;
        private String text = "";
        private int textSize = 0;
        private int textColor = Color.BLACK;
        
        
        /**
         * firstLoad makes the next load centre the label; the display size is read now so setPos
         * has valid bounds even before load.
         */
        public TextImg() {
        	super();
        	firstLoad = true;
        	getMetrics(context.getResources());
        }
        
        /**
         * Each setter calls the enclosing view's invalidate, since this inner class has none of
         * its own, so the label is redrawn with the new value.
         */
        public void setText(String text) {
        	this.text = text;
        	invalidate();
        }
        
        public void setTextSize(int textSize) {
        	this.textSize = textSize;
        	invalidate();
        }
        
        public void setTextColor(int textColor) {
        	this.textColor = textColor;
        	invalidate();
        }
        
        public void setTextTypeface(Typeface textTypeface) {
        	this.textTypeface = textTypeface;
        	invalidate();
        }
        
        @Override
        public void load() {
        	Resources res = context.getResources();
        	getMetrics(res);
        	float cx,cy,sx,sy;
        	// First load puts the label in the screen centre at scale 1 with no rotation. Later
        	// loads rebuild the centre from relatedX and relatedY times the new display size, e.g.
        	// relatedX 0.25 on a 1920-wide landscape screen gives cx 480.
        	if (firstLoad == true){
        		cx = displayWidth/2;
        		cy = displayHeight/2;
            	sx = sy = 1f;
            	angle = 0;
            	firstLoad = false;
            } else {
            	cx = displayWidth*relatedX;
            	cy = displayHeight*relatedY;
            	sx = scaleX;
            	sy = scaleY;
            	// These checks use the bounds from before the reload; if the old box had slid past
            	// a margin, the centre snaps to that margin instead.
            	if (maxX<SCREEN_MARGIN) cx=SCREEN_MARGIN;
                else if (minX>displayWidth-SCREEN_MARGIN) cx=displayWidth-SCREEN_MARGIN;
                if (maxY<SCREEN_MARGIN) cy=SCREEN_MARGIN;
                else if (minY>displayHeight-SCREEN_MARGIN) cy=displayHeight-SCREEN_MARGIN;
            }
        	// The result is ignored: if the box still falls outside the allowed area, the label
        	// keeps its previous placement.
        	setPos(cx,cy,sx,sy,angle);
        }

        /**
         * A label holds no loaded resources, so there is nothing to release.
         */
        @Override
        public void unload() {
        	
        }

        @Override
        public boolean setPos(PositionAndScale newImgPosAndScale) {
            // In uniform mode both axes take the single overall scale; in anisotropic mode each
            // axis takes its own.
            float sx = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale();
            float sy = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale();
            // Each axis is capped at 2 on its own.
            if (sx > 2f) sx = 2f;
            if (sy > 2f) sy = 2f;
            return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), sx, sy, newImgPosAndScale.getAngle());
        }

        /**
         * Half-size uses integer division before scaling: width 300 gives 150, so at scale 1.5 the
         * box spans the centre plus or minus 225.
         */
        private boolean setPos(float centerX, float centerY, float sX, float sY, float ang) {
            final float ws = (width / 2) * sX;
            final float hs = (height / 2) * sY;
            float newMinX = centerX - ws;
            float newMinY = centerY - hs;
            float newMaxX = centerX + ws;
            float newMaxY = centerY + hs;
            // Refuses the move when the box would lie entirely more than SCREEN_MARGIN past an
            // edge; e.g. on a 1080-wide screen a newMinX of 1000 exceeds 980, so false is returned
            // and nothing changes.
            if (newMinX > displayWidth - SCREEN_MARGIN || newMaxX < SCREEN_MARGIN
                    || newMinY > displayHeight - SCREEN_MARGIN || newMaxY < SCREEN_MARGIN) {
                return false;
            }

            this.centerX = centerX;
            this.centerY = centerY;
            scaleX = sX;
            scaleY = sY;
            angle = ang;
            minX = newMinX;
            minY = newMinY;
            maxX = newMaxX;
            maxY = newMaxY;
            // Centre kept as a fraction of the screen so load can restore it after the display
            // size changes.
            relatedX = centerX / displayWidth;
            relatedY = centerY / displayHeight;
            return true;
        }

        @Override
        public boolean containsPoint(float scrnX, float scrnY) {
            // The hit test uses the axis-aligned box and ignores the angle.
            return (scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY);
        }

        @Override
        public void draw(Canvas canvas) {
        	
        	// Every transform below is undone by the restore at the end, so later items start from
        	// an untransformed canvas.
        	canvas.save();
        	
        	float maxX = this.maxX;
        	float minX = this.minX;
        	float maxY = this.maxY;
        	float minY = this.minY;
            float dx = (maxX + minX)/2f;
            float dy = (maxY + minY)/2f;
            
        	// A new TextView is built on each draw; laying it out to the box gives it the width
        	// and height the text is centred in.
        	final TextView tv = new TextView(context);
        	tv.layout((int)minX, (int)minY, (int)maxX, (int)maxY);
        	
            canvas.translate(dx, dy); //rotation center, not actual center
            canvas.rotate(angle*180f/(float)Math.PI);
            // After this the origin sits at the box's top-left corner in the rotated frame, where
            // the TextView paints its content. Example: a box 390..690 by 870..1050 gives dx 540
            // and dy 960, and this shift is -150, -90.
            canvas.translate(-(maxX-dx), -(maxY-dy)); //draw from labels actual center
            
            tv.setText(text);
            
            // TextView.setTextSize(float) takes scaled-pixel units.
            tv.setTextSize(textSize);
            tv.setTextColor(textColor);
            if(textTypeface != null)
                tv.setTypeface(textTypeface);
            tv.setGravity(Gravity.CENTER);
            tv.draw(canvas);
            
            // These two translations undo the shift back by half the box and then the centering. The rotation about the
            // center stays, so the frame drawn next in screen coordinates turns with the text.
            canvas.translate(maxX-dx, maxY-dy);
            canvas.translate(-dx, -dy); //recover canvas translation based on label actual center
            
            drawFrame(canvas);
            
            canvas.restore();
        }

        private void setTextSize(TextView tv, int textSize, Canvas canvas){
        	int lineCount = tv.getLineCount();
        	int lineHeight = tv.getLineHeight();
        	int height_in_pixels = lineCount * lineHeight;
        	if (height_in_pixels > maxY-minY) {
        		final TextView tv1 = new TextView(context);
        		tv1.setTextSize(textSize);
            	tv1.setText(text);
            	tv1.draw(canvas);
        		setTextSize(tv1,textSize-1,canvas);
        	} else if (height_in_pixels > lineHeight && height_in_pixels < maxY-minY+lineHeight) {
        		final TextView tv1 = new TextView(context);
        		tv1.setTextSize(textSize);
            	tv1.setText(text);
            	tv1.draw(canvas);
        		setTextSize(tv1,textSize+1,canvas);
        	}
        }
    }
    
    /**
     * Picture item loaded from a file path; its box is the size of the decoded image after it has
     * been shrunk to fit the display.
     */
    public class Img extends PhotosorterObject {
        private static final float SCREEN_MARGIN = 100;

        private Drawable drawable;
        private String image;

        /**
         * Only the path is stored; nothing is decoded until load.
         */
        public Img(String image) {
        	super();
            this.image = image;
            firstLoad = true;
            getMetrics(context.getResources());
        }
        

	    /**
	     * Scales the bitmap to fit the display while keeping its aspect ratio: the height is
	     * clamped first, the width follows, and if that is still too wide the width is clamped and
	     * the height recomputed. Example: 4000x3000 on a 1080x1920 display gives h 1920 and w
	     * 2560, then w 1080 and h 810. Smaller images keep their size, and the cast expects a
	     * BitmapDrawable.
	     */
	    private Drawable resizeImage(Drawable d) {
	    	Bitmap image = ((BitmapDrawable) d).getBitmap();
	    	Bitmap resizedImage = null;
	    	Resources res = context.getResources();
	    	getMetrics(res);
	    	DisplayMetrics metrics = context.getResources().getDisplayMetrics();

	    	if(image != null) {
	    		 Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    		 int maxWidth = display.getWidth();
	    		 int maxHeight = display.getHeight();

	    		 int h = image.getHeight();
	    		 Log.d("display h", "" + maxHeight);
	    		 Log.d("display w", "" + maxWidth);
	    		 Log.d("bitmap h", "" + h);
	    		 Log.d("bitmap w", "" + image.getWidth());
		         h = h > maxHeight ? maxHeight : h;
		         int w = (image.getWidth() * h) / image.getHeight();

		         if (w > maxWidth) {
		        	 w = maxWidth;
		        	 h = (image.getHeight() * w) / image.getWidth();
		         }
	    		 resizedImage = Bitmap.createScaledBitmap(image, w, h, true);
	    		 Log.d("resizedImage h", "" + h);
	    		 Log.d("resizedImage w", "" + w);
	    	}
	    	BitmapFactory.Options opts = new BitmapFactory.Options();
	    	opts.inScaled = true;
	    	opts.inTargetDensity = metrics.densityDpi;
	    	opts.inScreenDensity = metrics.densityDpi;
	    	return new BitmapDrawable(res, resizedImage);
		}
        
        @Override
        public void load() {

        	Resources res = context.getResources();
        	getMetrics(res);
        	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        	
            InputStream is = null;
            try {
                is = new FileInputStream(new File(image));
          	   TypedValue value = new TypedValue();
          	   
          	   value.density = TypedValue.DENSITY_DEFAULT;
            	BitmapFactory.Options opts = new BitmapFactory.Options();
            	Log.d("density",""+metrics.densityDpi );
            	// Screens denser than the default density decode scaled to the device density; all
            	// others decode at the default density.
            	if (metrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT) {
            		opts.inScaled = true;
                	opts.inTargetDensity = metrics.densityDpi;
                	opts.inScreenDensity = metrics.densityDpi;
            	} else {
            		opts.inScaled = true;
                	opts.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
                	opts.inScreenDensity = DisplayMetrics.DENSITY_DEFAULT;
            	}
                drawable = Drawable.createFromResourceStream(null, value, is, null, opts);
                // A file that does not decode leaves drawable null and the placement untouched, so
                // draw skips the item.
                if (drawable == null) return;
                drawable = resizeImage(drawable);
                
            } catch (IOException e) {
              // An unreadable file is logged and the item stays without a drawable; the finally
              // block still closes the stream.
              LogUtils.e("", e);
              return;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtils.e("", e);
                    }
                }
            }
        	// The box size comes from the resized drawable, so setPos and the frame match what is
        	// drawn.
        	width = drawable.getIntrinsicWidth();
        	height = drawable.getIntrinsicHeight();
            LogUtils.d("getIntrinsicWidth: " + width + " IntrinsicHeight: " + height);
            
            float cx,cy,sx,sy;
            // Same placement rule as TextImg.load: centre on first load, otherwise restore from
            // the relative centre with the margin pull-back.
            if (firstLoad == true){
            	cx = displayWidth/2;
            	cy = displayHeight/2;
            	sx = sy = 1f;
            	angle = 0;
            	firstLoad = false;
            } else {
            	cx = displayWidth*relatedX;
            	cy = displayHeight*relatedY;
            	sx = scaleX;
            	sy = scaleY;
            	if (maxX<SCREEN_MARGIN) cx=SCREEN_MARGIN;
                else if (minX>displayWidth-SCREEN_MARGIN) cx=displayWidth-SCREEN_MARGIN;
                if (maxY<SCREEN_MARGIN) cy=SCREEN_MARGIN;
                else if (minY>displayHeight-SCREEN_MARGIN) cy=displayHeight-SCREEN_MARGIN;
            }
        	setPos(cx,cy,sx,sy,angle);
        }

        @Override
        public void unload() {
        	// Dropping the reference lets the bitmap be reclaimed; draw does nothing until load
        	// runs again.
        	drawable = null;
        }

        @Override
        public boolean setPos(PositionAndScale newImgPosAndScale) {
            float sx = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleX() : newImgPosAndScale.getScale();
            float sy = (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0 ? newImgPosAndScale.getScaleY() : newImgPosAndScale.getScale();
            // Unlike TextImg, going over 2 on either axis sets both axes to 2; e.g. sx 2.5 and sy
            // 1.2 become 2 and 2.
            if (sx > 2f || sy > 2f){
            	sx = sy = 2f;
            }
            return setPos(newImgPosAndScale.getXOff(), newImgPosAndScale.getYOff(), sx, sy, newImgPosAndScale.getAngle());
        }

        /**
         * Same checks and bookkeeping as TextImg's setPos, with width and height taken from the
         * loaded drawable.
         */
        private boolean setPos(float centerX, float centerY, float sX, float sY, float ang) {
            final float ws = (width / 2) * sX;
            final float hs = (height / 2) * sY;
            float newMinX = centerX - ws;
            float newMinY = centerY - hs;
            float newMaxX = centerX + ws;
            float newMaxY = centerY + hs;
            if (newMinX > displayWidth - SCREEN_MARGIN || newMaxX < SCREEN_MARGIN
                    || newMinY > displayHeight - SCREEN_MARGIN || newMaxY < SCREEN_MARGIN) {
                return false;
            }

            this.centerX = centerX;
            this.centerY = centerY;
            scaleX = sX;
            scaleY = sY;
            angle = ang;
            minX = newMinX;
            minY = newMinY;
            maxX = newMaxX;
            maxY = newMaxY;
            relatedX = centerX / displayWidth;
            relatedY = centerY / displayHeight;
            return true;
        }

        @Override
        public boolean containsPoint(float scrnX, float scrnY) {

        	
            return (scrnX >= minX && scrnX <= maxX && scrnY >= minY && scrnY <= maxY);
        }

        @Override
        public void draw(Canvas canvas) {
        	// Unloaded items and items that failed to load are not drawn.
        	if (drawable == null) return;
        	canvas.save();
            float dx = (maxX + minX)/2f;
            float dy = (maxY + minY)/2f;
            
            // Bounds are the unrotated box; the rotation about its centre comes from the canvas
            // transform below.
            drawable.setBounds((int)minX, (int)minY, (int)maxX, (int)maxY);
            
            canvas.translate(dx, dy); //rotation center, not actual center
            canvas.rotate(angle*180f/(float)Math.PI);
            canvas.translate(-dx, -dy); //recover canvas translation based on labels actual center
            
            
            drawable.draw(canvas);

            
            drawFrame(canvas);

            canvas.restore();
        }

		public Drawable getDrawable() {
			return drawable;
		}
    }

    /**
     * Holds the state every item shares: the centre, per-axis scale, angle, the resulting
     * axis-aligned box, the centre as a screen fraction and the display size. Subclasses fill
     * these in load and setPos.
     */
    public abstract class PhotosorterObject {

        protected float centerX, centerY;
        protected float scaleX, scaleY;
        /**
         * Radians; draw converts it to degrees for Canvas.rotate.
         */
        protected float angle;

        protected float minX, maxX;
        protected float minY, maxY;
        
        /**
         * Centre divided by display size, between 0 and 1 while the centre is on screen; load
         * multiplies it back by the current display size.
         */
        protected float relatedX;
        protected float relatedY;

        protected int width, height;
        
        protected boolean drawFrame = true;
        
        protected int displayWidth;
        protected int displayHeight;
        protected boolean firstLoad;
        
        /**
         * Picks width and height by orientation rather than from the raw metrics, e.g. a 1080x1920
         * panel gives 1920 wide and 1080 high in landscape, and 1080 wide and 1920 high otherwise.
         */
        protected void getMetrics(Resources res){
        	DisplayMetrics metrics = res.getDisplayMetrics();
        	displayWidth =  res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 
        		    Math.max(metrics.widthPixels, metrics.heightPixels) : Math.min(metrics.widthPixels, metrics.heightPixels);
        	displayHeight = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 
        		    Math.min(metrics.widthPixels, metrics.heightPixels) : Math.max(metrics.widthPixels, metrics.heightPixels);
        }
            
        /**
         * Draws green corner brackets with arms a sixth of the box side: a 300 by 180 box gets
         * 50-pixel horizontal and 30-pixel vertical arms. It uses the unrotated bounds and relies
         * on the caller's canvas transform for rotation.
         */
        protected void drawFrame(Canvas canvas){
        	Paint p = new Paint();
        	p.setColor(Color.GREEN);
        	if (drawFrame == true){
	        	int xLength = (int)((maxX - minX)/6);
	        	int yLength = (int)((maxY - minY)/6);
	        	canvas.drawLine((int)minX, (int)minY, (int)minX, (int)minY+yLength, p);
	        	canvas.drawLine((int)minX, (int)minY, (int)minX+xLength, (int)minY, p);
	        	canvas.drawLine((int)maxX, (int)minY, (int)maxX, (int)minY+yLength, p);
	        	canvas.drawLine((int)maxX, (int)minY, (int)maxX-xLength, (int)minY, p);
	        	canvas.drawLine((int)minX, (int)maxY, (int)minX, (int)maxY-yLength, p);
	        	canvas.drawLine((int)minX, (int)maxY, (int)minX+xLength, (int)maxY, p);
	        	canvas.drawLine((int)maxX, (int)maxY, (int)maxX, (int)maxY-yLength, p);
	        	canvas.drawLine((int)maxX, (int)maxY, (int)maxX-xLength, (int)maxY, p);
        	}
        }
        
        public boolean isDrawFrame() {
			return drawFrame;
		}


		public void setDrawFrame(boolean drawFrame) {
			this.drawFrame = drawFrame;
		}

        
		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}


		public float getCenterX() {
			return centerX;
		}

		public float getCenterY() {
			return centerY;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}

		public float getMinX() {
			return minX;
		}

		public float getMaxX() {
			return maxX;
		}

		public float getMinY() {
			return minY;
		}

		public float getMaxY() {
			return maxY;
		}

		
    	public abstract void load();
    	public abstract void unload();
        public abstract boolean setPos(PositionAndScale newImgPosAndScale);
        public abstract boolean containsPoint(float scrnX, float scrnY);
        public abstract void draw(Canvas canvas);
    }
    
    
    private static final int UI_MODE_ROTATE = 1;
    private static final int UI_MODE_ANISOTROPIC_SCALE = 2;

    /**
     * Cycles mUIMode through 1, 2, 0 and back to 1: rotation with uniform scale, then per-axis
     * scale without rotation, then neither. The value 3, with both bits set, is not reached here.
     */
    public void trackballClicked() {
        mUIMode = (mUIMode + 1) % (UI_MODE_ANISOTROPIC_SCALE + 1);
        invalidate();
    }

    private void drawMultitouchDebugMarks(Canvas canvas) {
        if (currTouchPoint.isDown()) {
            float[] xs = currTouchPoint.getXs();
            float[] ys = currTouchPoint.getYs();
            float[] pressures = currTouchPoint.getPressures();
            // At most two touch points are marked; the circle radius grows with pressure, e.g.
            // pressure 0.5 gives 90 pixels.
            int numPoints = Math.min(currTouchPoint.getNumTouchPoints(), 2);
            for (int i = 0; i < numPoints; i++)
                canvas.drawCircle(xs[i], ys[i], 50 + pressures[i] * 80, mLinePaintTouchPointCircle);
            if (numPoints == 2)
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], mLinePaintTouchPointCircle);
        }
    }

    
    @Override
    protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);

        // draw the images
    	final int n = mImages.size();
        // List order is paint order, so later items cover earlier ones; only the last, topmost
        // item may get a frame.
        for (int i = 0; i < n; i++) {
            PhotosorterObject im = mImages.get(i);
            im.setDrawFrame((i==n-1 && showFrame));
            im.draw(canvas);
        }

        if (mShowDebugInfo)
            drawMultitouchDebugMarks(canvas);
		
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All gestures are handed to the controller, which works with this view through the canvas
        // methods below.
        return multiTouchController.onTouchEvent(event);
    }

    @Override
    public PhotosorterObject getDraggableObjectAtPoint(PointInfo pt) {
        float x = pt.getX(), y = pt.getY();
        final int n = mImages.size();
        // Searching from the end finds the topmost item first, matching paint order; null means
        // the touch missed every item.
        for (int i=n-1; i>=0; i--) {
        	PhotosorterObject im = mImages.get(i);
            if (im.containsPoint(x, y))
                return im;
        }
        return null;
    }

    @Override
    public void selectObject(PhotosorterObject img, PointInfo touchPoint) {
    	currTouchPoint.set(touchPoint);
        if (img != null) {
        	// Moving the item to the end brings it to the front for both drawing and hit testing,
        	// so the index sent to the listener is normally the last position.
        	mImages.remove(img);
            mImages.add(img);
            if (listener != null) listener.onImageSelected(mImages.indexOf(img));
        }
        invalidate();
    }

    @Override
    public void getPositionAndScale(PhotosorterObject img, PositionAndScale objPosAndScaleOut) {
        // Fills the controller's state from the item: the overall scale is the mean of the two
        // axes, e.g. 1.2 and 0.8 give 1.0, and the flags turn on uniform scaling, per-axis scaling
        // and rotation according to mUIMode.
        objPosAndScaleOut.set(img.getCenterX(), img.getCenterY(),
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) == 0,
                (img.getScaleX() + img.getScaleY()) / 2,
                (mUIMode & UI_MODE_ANISOTROPIC_SCALE) != 0,
                img.getScaleX(),
                img.getScaleY(),
                (mUIMode & UI_MODE_ROTATE) != 0,
                img.getAngle()
        );
    }

    @Override
    public boolean setPositionAndScale(PhotosorterObject img, PositionAndScale newImgPosAndScale, PointInfo touchPoint) {
        currTouchPoint.set(touchPoint);
        // The item may refuse the new placement; then nothing changes, no redraw is asked for, and
        // false goes back to the controller.
        boolean ok = img.setPos(newImgPosAndScale);
        if (ok)
            invalidate();
        return ok;
    }
}
