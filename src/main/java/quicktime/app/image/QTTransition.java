/*
 * Plays a two-source image effect (a transition) from a source image to a destination image over a
 * set number of frames. setEffect installs an effect description, rewrites its source atoms to the
 * names srcA and srcB, reads the codec type and rebuilds the sequence. setUpSequence also prepares
 * the destination container under srcB. doTransition runs _doEffect, which draws frames through
 * drawAdvanceCurrentFrame either once each or paced against mEffectDuration, then swaps source and
 * destination so the next call runs back. setFrames, setFramesPerSecond and setTime each derive
 * one of frame count or duration from the other and reset the frame time's scale and duration to
 * the frame count.
 */
package quicktime.app.image;

import java.awt.Dimension;

import quicktime.QTException;
import quicktime.QTRuntimeException;
import quicktime.QTSession;
import quicktime.qd.QDDimension;
import quicktime.std.movies.Atom;
import quicktime.std.movies.AtomContainer;
import quicktime.std.movies.AtomData;
import quicktime.util.EndianOrder;
import quicktime.util.QTUtils;
import quicktime.util.RawEncodedImage;
import quicktime.std.StdQTConstants;

/*****************************************************************************
 * Transition Effect.
 */
public class QTTransition extends QTFilter
{  
    /**
     * Fails class initialization on Mac OS X with the Java versions this check rejects, so no
     * instance can be built there.
     */
    static 
    {
        if (QTSession.isCurrentOS(QTSession.kMacOSX) &&
            (QTSession.getJavaVersion() >= 0x10004))
            throw new QTRuntimeException(
                "Unsupported on Mac OS X and Java 1.4 and higher.");
    }
    
    // Instance data
    
	private int srcB = QTUtils.toOSType("srcB");
    /**
     * Effect length in milliseconds; with the constructor's 20 fps this gives (int)(2000 / 1000 *
     * 20 + 0.5) = 40 frames.
     */
    private int mEffectDuration = 2000;
    /**
     * Chooses between paced playback and drawing every frame once in _doEffect.
     */
    private boolean mDoTime = true;
    
    /**
     * Holds the destination image, prepared under srcB; swapImages exchanges it with the inherited
     * source container.
     */
    ImageContainer drawDestListener;
    
    private int fps;
    private boolean doProfile = false;
	private long profileTime = 0;
	private int framesRendered;
    /**
     * When set, its sprite is invalidated after every drawn frame so the display picks up the new
     * image.
     */
    QTEffectPresenter thePresenter;
    
    public QTTransition() throws QTException{
        this(new QDDimension(0,0));
    }
    
    public QTTransition(Dimension dim) throws QTException{
        this(new QDDimension(dim.width, dim.height));
    }
    /**
     * setFramesPerSecond derives the frame count from the default 2000 ms duration.
     */
    public QTTransition(QDDimension dim) throws QTException{
        super(2, dim);
        // this sets the number of frames indirectly
        setFramesPerSecond(20);
        // Frames are numbered from 1 while drawing, and _doEffect restores this value when it
        // finishes.
        currentFrame = 0;
    }
    
    /**
     * A null atom container clears the effect and unlocks the previous sample; otherwise the
     * previous sample is unlocked and the new one is edited, locked and turned into the pointer
     * passed to decompression.
     */
    public void setEffect(AtomContainer effectAtom) throws QTException{
        if(effectAtom == null){
            effectSamplePtr=null;
            if(effectSample != null){
                effectSample.unlock();
            }
            effectSample = null;
        } else {
            
            if(effectSample != null){
                effectSample.unlock();
            }
            effectSample = effectAtom;

            // 1936876320 is the 'src ' atom type, 2003329396 the 'what' atom type
            Atom parent = Atom.kParentIsContainer;
            int count = effectSample.countChildrenOfType(parent, StdQTConstants.kEffectSourceName);
            for(int i=0; i < count; i++){
                // Index 1 each time, because removing an atom shifts the remaining source atoms
                // down.
                Atom srcAtom= effectSample.findChildByIndex_Atom(parent, StdQTConstants.kEffectSourceName, 1);
                effectSample.removeAtom(srcAtom);
            }
            // The two source names are stored big-endian as atom data, with IDs 1 and 2.
            effectSample.insertChild(parent, StdQTConstants.kEffectSourceName, 1, 0, EndianOrder.flipNativeToBigEndian32(srcA));
            effectSample.insertChild(parent, StdQTConstants.kEffectSourceName, 2, 0, EndianOrder.flipNativeToBigEndian32(srcB));

            Atom codecInfoAtom = effectSample.findChildByID_Atom(parent, StdQTConstants.kEffectWhatAtom, 1);
            
            // The container stays locked while effectSamplePtr points into it; the lock is
            // released only when setEffect replaces or clears the sample.
            effectSample.lock();
            AtomData codecInfo = effectSample.getAtomData(codecInfoAtom);
            // The codec type is the first 32-bit value of the 'what' atom, converted from
            // big-endian.
            effectDesc.setCType(EndianOrder.flipBigEndianToNative32(codecInfo.getInt(0)));
            
            effectSamplePtr = RawEncodedImage.fromQTPointer(effectSample.toQTPointer());        	

            setUpSequence();
        }
    }
    
    /**
     * The old destination container is disposed in both branches before being replaced or cleared.
     */
    public void setDestinationImage(ImageSpec is) throws QTException {
        if(is != null){
            if(drawDestListener != null){
                drawDestListener.dispose();
            }
            this.drawDestListener = new ImageContainer(is);
        }else{
            if(drawDestListener != null){
                drawDestListener.dispose();
            }
            drawDestListener = null;
        }
        setUpSequence();
    }
    
    public ImageSpec getDestinationImage(){
        // With no destination set, drawDestListener is null and this call throws
        // NullPointerException.
        return  drawDestListener.image;
    }
    
    protected synchronized boolean setUpSequence() throws QTException{
        // Both the inherited setup and a destination image are needed; without either the sequence
        // is not prepared and false is returned.
        if(!super.setUpSequence() || drawDestListener == null){
            return false;
        }
        
        drawDestListener.prepareSequence(srcB);

        return true;
    }
    
    /**
     * Does nothing until setUpSequence has produced an effect sequence.
     */
    public synchronized void doTransition() throws QTException{
        if (effectSequence != null){
            _doEffect();
            swapImages();
        }
    }
    
    /**
     * Each container must be re-prepared under its new source name, srcA or srcB, before the
     * effect is drawn again.
     */
    public void swapImages() throws QTException{
        ImageContainer il = drawSourceListener;
        drawSourceListener = drawDestListener;
        drawDestListener = il;
        
        drawSourceListener.prepareSequence(srcA);
        drawDestListener.prepareSequence(srcB);       
        redraw(null);
    }
    
    public synchronized void setFrames(int nf) throws QTException{
        // Example: 30 frames at 20 fps gives (int)(30 / 20 * 1000 + 0.5) = 1500 ms.
        mNumberOfFrames = nf < 1 ? 1 : nf;
        
        // We have set the frame count but must adjust the duration to match
        mEffectDuration = (int) (((float)mNumberOfFrames / getFramesPerSecond() * 1000.0F) + 0.5);
        if (mEffectDuration < 1) mEffectDuration = 1;
        ft.setScale(mNumberOfFrames);
        ft.setDuration(mNumberOfFrames);
        ft.setVirtualDuration(mNumberOfFrames);
        if (currentFrame > mNumberOfFrames) currentFrame = mNumberOfFrames;
    }
    
    public void setFramesPerSecond(int fps) throws QTException{
        // Example: 2000 ms at 25 fps gives (int)(2.0 * 25 + 0.5) = 50 frames; the current frame is
        // clamped to the new count.
        mNumberOfFrames = (int)(((float)mEffectDuration )/ 1000.0F * fps + 0.5F );
        ft.setScale(mNumberOfFrames);
        ft.setDuration(mNumberOfFrames);
        ft.setVirtualDuration(mNumberOfFrames);
        if (currentFrame > mNumberOfFrames) currentFrame = mNumberOfFrames;
        ft.setFrameNumber(currentFrame);
        this.fps=fps;
    }
    public int getFramesPerSecond(){
        return fps;
    }
    
    /**
     * Only the upper bound is enforced; the value is not checked against 1.
     */
    public void setCurrentFrame(int frame){
        currentFrame=frame;
        if(currentFrame > mNumberOfFrames ) currentFrame = mNumberOfFrames;
    }

    public synchronized void setTime(int time) throws QTException{
        mEffectDuration = (time < 1) ? 1 : time;
        // Example: 1500 ms at 20 fps gives (int)(1.5 * 20 + 0.5) = 30 frames, never fewer than 1.
        mNumberOfFrames = (int)((((double) mEffectDuration / 1000.0) * getFramesPerSecond()) + 0.5);
        if (mNumberOfFrames < 1) mNumberOfFrames = 1;
        ft.setScale(mNumberOfFrames);
        ft.setDuration(mNumberOfFrames);
        ft.setVirtualDuration(mNumberOfFrames);
        if (currentFrame > mNumberOfFrames) currentFrame = mNumberOfFrames;
    }
    public int getTime(){
        return mEffectDuration;
    }
    public synchronized void doTime(boolean tc){
        mDoTime = tc;
    }
    public boolean isTime(){
        return mDoTime;
    }

    
    /**
     * Raises the thread to maximum priority while drawing, and restores both priority and
     * currentFrame in the finally block, even if drawing throws.
     */
    private final void _doEffect() throws QTException{ 
        if(effectSequence == null) return;
        int oldFrame = currentFrame;
        currentFrame = 1;
        Thread currentThread=Thread.currentThread();
        int priority = currentThread.getPriority();
        currentThread.setPriority(Thread.MAX_PRIORITY);
        long start = System.currentTimeMillis();
        if(doProfile){
        	framesRendered = 0;
        }
        try {
	        inEffect = true;
	        if (!isTime()) {
	            // Draw every frame once if time is not being tracked.
	            currentFrame = 1;
	            // drawAdvanceCurrentFrame wraps currentFrame back to 1 after the last frame, so
	            // this loop draws frames 1 to mNumberOfFrames once and stops.
	            do {
	                drawAdvanceCurrentFrame();
	                if (currentFrame != 1)
	                    Thread.yield();
	            } while (currentFrame != 1);
	        } else {
	            float duration = (float)mEffectDuration / 1000.0F;
	            float numFrames = duration * getFramesPerSecond();
	            
	            // Draws the first frame before timing starts, so a one-frame effect needs no loop.
	            drawAdvanceCurrentFrame();
	            if (mNumberOfFrames > 1){
	                do {
	                    long startT = System.currentTimeMillis();
	                    int oldCurrentFrame = currentFrame;
	                    
	                    drawAdvanceCurrentFrame();
	                    
	                    // On reaching the last frame number, the last frame is drawn unless the
	                    // previous step had already drawn it.
	                    if (currentFrame >= mNumberOfFrames) {
	                        /* We are at the end */
	                        if (oldCurrentFrame != mNumberOfFrames)
	                            drawAdvanceCurrentFrame();
	                        break;
	                    }

	                    long endT = System.currentTimeMillis();
	                    float drawTime = (float)(endT - startT);

	                    // If we have only so much time to render the
	                    // remaining frames, we will make our sleep time 
	                    // be shorter if it takes longer to draw the frames
	                    long timeLeft = 
	                        mEffectDuration - (endT - start);

	                    // Once the duration has elapsed, the remaining frames are skipped and only
	                    // the final frame is drawn.
	                    if (timeLeft <= 0) { 
                            currentFrame = mNumberOfFrames;
                            drawAdvanceCurrentFrame();
	                        break;
	                    }

	                    // What is the max amount of time we can spend
	                    // on this frame?
	                    float timePerFrame = (float)timeLeft / (mNumberOfFrames - currentFrame);

	                    // How much time do we have to wait? 
	                    float timeToWait = timePerFrame - drawTime;

	                    // Remaining time is shared over the remaining frames:
	                    // 1000 ms for 10 frames gives 100 ms each. A 60 ms draw then sleeps 40 ms.
	                    // A 250 ms draw advances by (int)(2.5 + 0.5) = 3 frames.
	                    if (timeToWait < 0) {
	                        /* We need to account for the time we have already used */
	                        currentFrame += (int) (drawTime / timePerFrame + 0.5F);
	                        if (currentFrame >= mNumberOfFrames) {
	                            /*
	                             * We get to the end before we finished time -- go to the last frame
	                             * and stop.
	                             */
	                            currentFrame = mNumberOfFrames;
                                drawAdvanceCurrentFrame();
	                            break;
	                        }
	                    } else {
	                        /* We have time to sleep -- so do it */
                            try{
                                // On interrupt, the flag is set again for callers and the loop
                                // stops.
                                Thread.sleep((long)timeToWait);
                            }catch(InterruptedException e){
                                currentThread.interrupt();
                                break;
                            }
	                    }
                    
	                } while(true);
                
	            }
	            if(doProfile){
	            	profileTime = System.currentTimeMillis() - start;
	            }
	        }
	        inEffect = false;
        } finally {
            currentThread.setPriority(priority);
	        currentFrame = oldFrame;
	        inEffect = false;
        }
        if(doProfile){
        	profileTime = System.currentTimeMillis() - start;
        }
      
    }
    
    public void setProfiled(boolean doProfile){
    	this.doProfile = doProfile;
    }
    
    public boolean isProfiled(){
    	return doProfile;
    }
    
    public int profileFramesRendered(){
    	if(!doProfile) return 0;
    	return framesRendered;
    }
    
    public int profileDuration(){
    	if(!doProfile) return 0;
    	return (int)profileTime;
    }
    
    private void drawAdvanceCurrentFrame() throws QTException{ 

        // The effect receives its progress as currentFrame out of mNumberOfFrames, and the frame
        // time is set to the same frame number before decompressing.
        tb.setValue(currentFrame,mNumberOfFrames );
        ft.setValue(currentFrame);
        effectSequence.decompressFrameWhen(effectSamplePtr,0,ft  );
        currentFrame++; 	
        framesRendered++;
        // Wrapping to 1 is what ends the untimed loop in _doEffect.
        if (currentFrame > mNumberOfFrames ) currentFrame = 1;
        
        if(thePresenter != null)
            thePresenter.sprite.invalidate();

    }

    
}
