/*
 * Holds the settings for one paint brush: shape values, opacity, spacing, scatter, frame and paint
 * policy, pen sensitivity factors and optional image filters. It can also hold an image strip
 * whose frames sit side by side, and getImage(int) cuts single frames out of it. Image brushes
 * loaded from a classpath resource or a file path pass through the nested GrayToAlphaFilter, so
 * dark pixels become opaque and light ones clear. The radius, angle, aspect, roundness and
 * softness setters call the sizeChanged hook after storing their value. toXML writes non-default
 * settings as attributes of a brush element, the form BrushReader parses.
 */
package com.jhlabs.ie;

import com.jhlabs.image.ImageUtils;
import com.jhlabs.image.PointFilter;
import com.jhlabs.xml.XMLUtils;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.io.Serializable;

public class Brush implements Cloneable, Serializable
{
	static final long serialVersionUID = 6746504787777579480L;

	/**
	 * Values for framePolicy; RANDOM_FRAMES is the field's initial value, so toXML writes
	 * framePolicy only for the other value.
	 */
	public final static int RANDOM_FRAMES = 0;
	public final static int SEQUENTIAL_FRAMES = 1;

	/**
	 * Values for paintMode; PAINT_MASK is the initial value and toXML leaves it out.
	 */
	public final static int PAINT_MASK = 0;
	public final static int PAINT_IMAGE = 1;
	public final static int PAINT_CLONE = 2;
	public final static int PAINT_DAB = 3;

	/**
	 * Values for type; a brush from the no-argument constructor keeps the int default 0, which is
	 * SIMPLE_BRUSH, while the image constructors set IMAGE_BRUSH.
	 */
	public final static int SIMPLE_BRUSH = 0;
	public final static int IMAGE_BRUSH = 1;

	protected int type;
	/**
	 * Shape settings; each of their setters calls sizeChanged after storing the new value.
	 */
	protected float radius, angle, aspect, roundness, softness;
	/**
	 * With frames above 1 this is a horizontal strip of equal-width frames, cut apart by
	 * getImage(int).
	 */
	protected BufferedImage image;
	/**
	 * getWidth and getImage(int) divide the image width by this, so it must be at least 1 whenever
	 * an image is set.
	 */
	private int frames = 1;
	private int paintMode = PAINT_MASK;
	private int framePolicy = RANDOM_FRAMES;
	private float opacity = 1;
	private int blendMode = 0;
	private String name;
	private int rate = 0;
	private int fadeOut = 0;
	private int spacing;
	private int scatter = 0;
	private int xHotSpot, yHotSpot;
	private float rotation;
	private float tintVariation;
	private float scale;
	private float pressureSensitivity;
	private float rotationSensitivity;
	private float tangentialPressureSensitivity;
	private float xTiltSensitivity;
	private float tTiltSensitivity;
	/**
	 * BrushReader's filter element stores a single box blur here.
	 */
	private BufferedImageOp[] filters;
	private boolean aligned = true;
	private boolean followPath;

	public Brush()
	{
	}

	/**
	 * Uses the given image as is, without turning it into an alpha mask.
	 */
	public Brush(BufferedImage image)
	{
		type = Brush.IMAGE_BRUSH;
		this.image = image;
	}

	/**
	 * Loads the image as a classpath resource relative to this class and turns it into an alpha
	 * mask in place. The resource name also becomes the brush name.
	 */
	public Brush(String name)
	{
		type = Brush.IMAGE_BRUSH;
		image = ImageUtils.createImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(name)).getSource());
		image = new GrayToAlphaFilter().filter(image, image);
		this.name = name;
	}

	/**
	 * Works like the resource constructor but loads from a file system path, and takes the brush
	 * name as a separate argument.
	 */
	public Brush(String name, String path)
	{
		type = Brush.IMAGE_BRUSH;
		image = ImageUtils.createImage(Toolkit.getDefaultToolkit().getImage(path).getSource());
		image = new GrayToAlphaFilter().filter(image, image);
		this.image = image;
		this.name = name;
	}

	/**
	 * Object.clone copies every field shallowly. The copy then gets its own image: the original is
	 * drawn into a new image of the same size and type, so painting into one brush's image leaves
	 * the other untouched. The filters array stays shared, and the image must be set before
	 * cloning.
	 */
	public Object clone()
	{
		Brush brush;

		try
		{
			brush = (Brush)super.clone();
			brush.image = new BufferedImage( image.getWidth(), image.getHeight(), image.getType() );
			Graphics2D g = brush.image.createGraphics();
			g.drawRenderedImage(image, null);
			g.dispose();
		}
		catch (CloneNotSupportedException e)
		{
			// Object.clone throws this only for classes that do not implement Cloneable, which
			// this class does.
			brush = null;
		}

		return brush;
	}

	/**
	 * Set the brush image.
	 */
	public void setImage(BufferedImage image)
	{
		this.image = image;
	}

	public BufferedImage getImage()
	{
		return image;
	}

	/**
	 * Each frame is the image width divided by frames, using integer division, and spans the full
	 * height. For a 100-pixel strip with 3 frames, w is 33 and frame 2 covers x 66 to 98, so
	 * column 99 is never used. The subimage shares pixels with the strip, and frame must lie in 0
	 * to frames-1.
	 */
	public BufferedImage getImage(int frame)
	{
		BufferedImage image;
		if (this.image == null)
			image = null;
		else
		{
			int w = this.image.getWidth()/frames;
			image = this.image.getSubimage(w*frame, 0, w, this.image.getHeight());
		}
		return image;
	}

	/**
	 * Called by the shape setters after a change; it does nothing here, and subclasses can
	 * override it to react to new shape values.
	 */
	protected void sizeChanged()
	{
	}

	/**
	 * Always false in this class; subclasses may override it.
	 */
	public boolean imageIsTransformed()
	{
		return false;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
		sizeChanged();
	}

	public float getRadius()
	{
		return radius;
	}

	public void setAngle(float angle)
	{
		this.angle = angle;
		sizeChanged();
	}

	public float getAngle()
	{
		return angle;
	}

	public void setAspect(float aspect)
	{
		this.aspect = aspect;
		sizeChanged();
	}

	public float getAspect()
	{
		return aspect;
	}

	public void setRoundness(float roundness)
	{
		this.roundness = roundness;
		sizeChanged();
	}

	public float getRoundness()
	{
		return roundness;
	}

	public void setSoftness(float softness)
	{
		this.softness = softness;
		sizeChanged();
	}

	public float getSoftness()
	{
		return softness;
	}

	public void setOpacity(float opacity)
	{
		this.opacity = opacity;
	}

	public float getOpacity()
	{
		return opacity;
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public void setFadeOut(int fadeOut)
	{
		this.fadeOut = fadeOut;
	}

	public int getFadeOut()
	{
		return fadeOut;
	}

	public void setScatter(int scatter)
	{
		this.scatter = scatter;
	}

	public int getScatter()
	{
		return scatter;
	}

	public void setXHotSpot(int xHotSpot)
	{
		this.xHotSpot = xHotSpot;
	}

	public int getXHotSpot()
	{
		return xHotSpot;
	}

	public void setYHotSpot(int yHotSpot)
	{
		this.yHotSpot = yHotSpot;
	}

	public int getYHotSpot()
	{
		return yHotSpot;
	}

	/**
	 * Width of a single frame, the same size getImage(int) returns; the image must be set.
	 */
	public int getWidth()
	{
		return image.getWidth()/frames;
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public void setFrames(int frames)
	{
		this.frames = frames;
	}

	public int getFrames()
	{
		return frames;
	}

	public void setFramePolicy(int framePolicy)
	{
		this.framePolicy = framePolicy;
	}

	public int getFramePolicy()
	{
		return framePolicy;
	}

	public void setPaintMode(int paintMode)
	{
		this.paintMode = paintMode;
	}

	public int getPaintMode()
	{
		return paintMode;
	}

	public void setBlendMode(int blendMode)
	{
		this.blendMode = blendMode;
	}

	public int getBlendMode()
	{
		return blendMode;
	}

	public void setFollowPath(boolean followPath)
	{
		this.followPath = followPath;
	}

	public boolean getFollowPath()
	{
		return followPath;
	}

	public void setRotation(float rotation)
	{
		this.rotation = rotation;
	}

	public float getRotation()
	{
		return rotation;
	}

	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public float getScale()
	{
		return scale;
	}

	public void setTintVariation(float tintVariation)
	{
		this.tintVariation = tintVariation;
	}

	public float getTintVariation()
	{
		return tintVariation;
	}

	public void setRate(int rate)
	{
		this.rate = rate;
	}

	public int getRate()
	{
		return rate;
	}

	public void setPressureSensitivity(float pressureSensitivity)
	{
		this.pressureSensitivity = pressureSensitivity;
	}

	public float getPressureSensitivity()
	{
		return pressureSensitivity;
	}

	public void setRotationSensitivity(float rotationSensitivity)
	{
		this.rotationSensitivity = rotationSensitivity;
	}

	public float getRotationSensitivity()
	{
		return rotationSensitivity;
	}

	public void setTangentialPressureSensitivitySensitivity(float tangentialPressureSensitivity)
	{
		this.tangentialPressureSensitivity = tangentialPressureSensitivity;
	}

	public float getTangentialPressureSensitivitySensitivity()
	{
		return tangentialPressureSensitivity;
	}

	public void setAligned(boolean aligned)
	{
		this.aligned = aligned;
	}

	public boolean isAligned()
	{
		return aligned;
	}

	public void setFilters(BufferedImageOp[] filters)
	{
		this.filters = filters;
	}

	public BufferedImageOp[] getFilters()
	{
		return filters;
	}

	/**
	 * Builds one empty brush element. Most attributes are written only when they differ from their
	 * field initializer, so an opacity of 1 writes nothing, but type is written every time.
	 * pressureSensitivity is compared with 1.0, so a new brush, whose field starts at 0, writes
	 * pressureSensitivity='0.0'. The name is XML-escaped, and numbers use Java's string form. The
	 * image, hot spot, shape fields, filters and the other sensitivities are not written.
	 */
	public String toXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<brush");
		if (name != null)
			sb.append(" name='"+XMLUtils.xmlEscape(name)+"'");
		if (spacing != 0)
			sb.append(" spacing='"+spacing+"'");
		if (scatter != 0)
			sb.append(" scatter='"+scatter+"'");
		if (rotation != 0)
			sb.append(" rotation='"+rotation+"'");
		if (opacity != 1)
			sb.append(" opacity='"+opacity+"'");
		if (tintVariation != 0)
			sb.append(" tintVariation='"+tintVariation+"'");
		if (scale != 0)
			sb.append(" scale='"+scale+"'");
		if (!aligned)
			sb.append(" aligned='"+aligned+"'");
		if (fadeOut != 0)
			sb.append(" fadeOut='"+fadeOut+"'");
		if (rate != 0)
			sb.append(" rate='"+rate+"'");
		if (framePolicy != RANDOM_FRAMES)
			sb.append(" framePolicy='"+framePolicy+"'");
		if (paintMode != PAINT_MASK)
			sb.append(" paintMode='"+paintMode+"'");
		sb.append(" type='"+type+"'");
		if (frames != 1)
			sb.append(" frames='"+frames+"'");
		if (blendMode != 0)
			sb.append(" blendMode='"+blendMode+"'");
		if (followPath)
			sb.append(" followPath='"+followPath+"'");
		if (pressureSensitivity != 1.0f)
			sb.append(" pressureSensitivity='"+pressureSensitivity+"'");
		sb.append("></brush>");

		return sb.toString();
	}

	public String toString()
	{
		// An unnamed brush falls back to Object's class-and-hash string.
		return name != null ? name : super.toString();
	}

	/**
	 * Point filter that turns a grayscale image into a black alpha mask.
	 */
	public static class GrayToAlphaFilter extends PointFilter
	{

		public GrayToAlphaFilter()
		{
		}

		/**
		 * Reads only the lowest byte, the blue channel, inverts it into alpha and sets the colour
		 * to zero. Black gives 0xFF000000, white gives 0 (fully transparent), and 0x404040 gives
		 * alpha 0xBF.
		 */
		public int filterRGB(int x, int y, int rgb)
		{
			int a = 255-(rgb & 0xff);
			return a << 24;
		}
	}
}
