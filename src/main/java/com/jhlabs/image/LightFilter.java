package com.jhlabs.image;

import com.jhlabs.math.Function2D;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Lights an image as a bumpy surface. The heights of the bumps come from the image's brightness,
 * its alpha or a bump function, softened and shaped; each pixel's normal follows the slope of
 * the heights. Each light adds diffuse light (by the angle between the normal and the light) and
 * a highlight (by the angle to the halfway vector, sharper as the material is shinier); the
 * material can also reflect an environment map.
 */
public class LightFilter extends WholeImageFilter {

	public final static int COLORS_FROM_IMAGE = 0;
	public final static int COLORS_CONSTANT = 1;

	public final static int BUMPS_FROM_IMAGE = 0;
	public final static int BUMPS_FROM_IMAGE_ALPHA = 1;
	public final static int BUMPS_FROM_MAP = 2;

	public final static int AMBIENT = 0;
	public final static int DISTANT = 1;
	public final static int POINT = 2;
	public final static int SPOT = 3;

	/** How many pixels high a bump of height 1 is. */
	private final static float HEIGHT_SCALE = 4.0f;

	private Vector lights = new Vector();
	public Material material = new Material();
	private float bumpHeight = 1.0f;
	private float bumpSoftness = 0.0f;
	private int bumpShape = 0;
	private int colorSource = COLORS_FROM_IMAGE;
	private int bumpSource = BUMPS_FROM_IMAGE;
	private Function2D bumpFunction;
	private BufferedImage environmentMap;

	public LightFilter() {
		lights.addElement( new DistantLight() );
	}

	/**
	 * The surface: its colours when they don't come from the image, how much of the environment
	 * map it reflects, how much it covers the image, and how shiny it is.
	 */
	public static class Material {
		public int diffuseColor = 0xff888888;
		public int specularColor = 0xff888888;
		public float reflectivity = 0.5f;
		public float opacity = 1.0f;
		public float highlight = 3.0f;
	}

	/**
	 * A light of this filter; this base class is an ambient light, lighting all pixels alike.
	 * Angles are in radians, the centre is a fraction of the image's size and the distance, in
	 * pixels, is the height of the light above it.
	 */
	public class Light implements Cloneable {
		public int type = AMBIENT;
		protected float azimuth = 3*ImageMath.PI/4;
		protected float elevation = ImageMath.PI/3;
		protected float distance = 100.0f;
		protected float intensity = 1.0f;
		protected float centreX = 0.5f, centreY = 0.5f;
		protected float coneAngle = ImageMath.PI/6;
		protected float focus = 0.5f;
		protected int color = 0xffffffff;

		public Light() {
			intensity = 0.5f;
		}

		public void setAzimuth( float azimuth ) {
			this.azimuth = azimuth;
		}

		public float getAzimuth() {
			return azimuth;
		}

		public void setElevation( float elevation ) {
			this.elevation = elevation;
		}

		public float getElevation() {
			return elevation;
		}

		public void setDistance( float distance ) {
			this.distance = distance;
		}

		public float getDistance() {
			return distance;
		}

		public void setIntensity( float intensity ) {
			this.intensity = intensity;
		}

		public float getIntensity() {
			return intensity;
		}

		public void setCentreX( float centreX ) {
			this.centreX = centreX;
		}

		public float getCentreX() {
			return centreX;
		}

		public void setCentreY( float centreY ) {
			this.centreY = centreY;
		}

		public float getCentreY() {
			return centreY;
		}

		public void setConeAngle( float coneAngle ) {
			this.coneAngle = coneAngle;
		}

		public float getConeAngle() {
			return coneAngle;
		}

		public void setFocus( float focus ) {
			this.focus = focus;
		}

		public float getFocus() {
			return focus;
		}

		public void setColor( int color ) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}

		public Object clone() {
			try {
				return super.clone();
			}
			catch ( CloneNotSupportedException e ) {
				return null;
			}
		}

		public String toString() {
			return "Ambient Light";
		}

		/**
		 * Works out, for the surface point (x, y, z), the unit vector to the light in l and
		 * returns how much of the light gets there.
		 */
		float direction( float x, float y, float z, float[] l, int width, int height ) {
			float ce = (float)Math.cos( elevation );
			float dx = (float)Math.cos( azimuth ) * ce;
			float dy = (float)Math.sin( azimuth ) * ce;
			float dz = (float)Math.sin( elevation );
			if ( type == DISTANT ) {
				l[0] = dx;
				l[1] = dy;
				l[2] = dz;
				return intensity;
			}
			float lx = centreX*width - x, ly = centreY*height - y, lz = distance - z;
			float length = (float)Math.sqrt( lx*lx + ly*ly + lz*lz );
			if ( length == 0 )
				length = 1;
			l[0] = lx/length;
			l[1] = ly/length;
			l[2] = lz/length;
			if ( type == SPOT ) {
				// The spot shines along the direction opposite to its azimuth and elevation
				float cosAngle = l[0]*dx + l[1]*dy + l[2]*dz;
				float cosCone = (float)Math.cos( coneAngle );
				if ( cosAngle < cosCone )
					return 0;
				float edge = cosCone + (1-cosCone)*(1-focus);
				if ( cosAngle < edge )
					return intensity * (cosAngle-cosCone)/(edge-cosCone);
			}
			return intensity;
		}
	}

	public class DistantLight extends Light {
		public DistantLight() {
			type = DISTANT;
			intensity = 1.0f;
		}

		public String toString() {
			return "Distant Light";
		}
	}

	public class PointLight extends Light {
		public PointLight() {
			type = POINT;
			intensity = 1.0f;
		}

		public String toString() {
			return "Point Light";
		}
	}

	public class SpotLight extends Light {
		public SpotLight() {
			type = SPOT;
			intensity = 1.0f;
			setElevation( ImageMath.HALF_PI );
		}

		public String toString() {
			return "Spotlight";
		}
	}

	public Vector getLights() {
		return lights;
	}

	public void setBumpHeight( float bumpHeight ) {
		this.bumpHeight = bumpHeight;
	}

	public float getBumpHeight() {
		return bumpHeight;
	}

	/**
	 * Sets the radius, in pixels, by which the image's bumps are softened.
	 */
	public void setBumpSoftness( float bumpSoftness ) {
		this.bumpSoftness = bumpSoftness;
	}

	public float getBumpSoftness() {
		return bumpSoftness;
	}

	/**
	 * Sets how the heights are shaped: 0 normal, 1 outer (rounded off at the top), 2 inner
	 * (rounded off at the bottom), 3 pillow (rising and falling again), 4 up (eased at both ends),
	 * 5 down (inverted).
	 */
	public void setBumpShape( int bumpShape ) {
		this.bumpShape = bumpShape;
	}

	public int getBumpShape() {
		return bumpShape;
	}

	public void setColorSource( int colorSource ) {
		this.colorSource = colorSource;
	}

	public int getColorSource() {
		return colorSource;
	}

	public void setBumpSource( int bumpSource ) {
		this.bumpSource = bumpSource;
	}

	public int getBumpSource() {
		return bumpSource;
	}

	public void setBumpFunction( Function2D bumpFunction ) {
		this.bumpFunction = bumpFunction;
	}

	public Function2D getBumpFunction() {
		return bumpFunction;
	}

	public void setEnvironmentMap( BufferedImage environmentMap ) {
		this.environmentMap = environmentMap;
	}

	public BufferedImage getEnvironmentMap() {
		return environmentMap;
	}

	private float shape( float h ) {
		switch ( bumpShape ) {
		case 1:
			return 1 - (1-h)*(1-h);
		case 2:
			return h*h;
		case 3:
			return (float)Math.sin( h*Math.PI );
		case 4:
			return h*h*(3 - 2*h);
		case 5:
			return 1-h;
		}
		return h;
	}

	/**
	 * Blurs the heights with two passes of a box blur along the rows and then the columns.
	 */
	private void soften( float[] heights, int width, int height, int radius ) {
		float[] t = new float[Math.max( width, height )];
		for ( int pass = 0; pass < 4; pass++ ) {
			boolean rows = (pass & 1) == 0;
			int lines = rows ? height : width, length = rows ? width : height;
			int step = rows ? 1 : width;
			for ( int line = 0; line < lines; line++ ) {
				int start = rows ? line*width : line;
				for ( int i = 0; i < length; i++ ) {
					float sum = 0;
					for ( int j = -radius; j <= radius; j++ )
						sum += heights[start + ImageMath.clamp( i+j, 0, length-1 )*step];
					t[i] = sum/(2*radius+1);
				}
				for ( int i = 0; i < length; i++ )
					heights[start + i*step] = t[i];
			}
		}
	}

	protected int[] filterPixels( int width, int height, int[] inPixels, Rectangle transformedSpace ) {
		float[] heights = new float[width*height];
		for ( int y = 0, i = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++, i++ ) {
				int rgb = inPixels[i];
				if ( bumpSource == BUMPS_FROM_MAP )
					heights[i] = bumpFunction != null ? bumpFunction.evaluate( x, y ) : 0;
				else if ( bumpSource == BUMPS_FROM_IMAGE_ALPHA )
					heights[i] = ((rgb >> 24) & 0xff) / 255.0f;
				else
					heights[i] = PixelUtils.brightness( rgb ) / 255.0f;
			}
		}
		if ( bumpSoftness >= 1 && bumpSource != BUMPS_FROM_MAP )
			soften( heights, width, height, (int)(bumpSoftness/2) );
		for ( int i = 0; i < heights.length; i++ )
			heights[i] = shape( heights[i] ) * bumpHeight * HEIGHT_SCALE;

		int envWidth = 0, envHeight = 0;
		int[] envPixels = null;
		if ( environmentMap != null && material.reflectivity > 0 ) {
			envWidth = environmentMap.getWidth();
			envHeight = environmentMap.getHeight();
			envPixels = ImageUtils.getRGB( environmentMap, 0, 0, envWidth, envHeight, null );
		}
		float exponent = 1 + material.highlight*10;
		float[] l = new float[3];
		Light[] lightArray = new Light[lights.size()];
		lights.copyInto( lightArray );
		int[] outPixels = new int[width*height];

		for ( int y = 0, i = 0; y < height; y++ ) {
			for ( int x = 0; x < width; x++, i++ ) {
				// The normal, from the slope of the heights
				float nx = heights[y*width + Math.max( x-1, 0 )] - heights[y*width + Math.min( x+1, width-1 )];
				float ny = heights[Math.max( y-1, 0 )*width + x] - heights[Math.min( y+1, height-1 )*width + x];
				float nz = 2;
				float n = (float)Math.sqrt( nx*nx + ny*ny + nz*nz );
				nx /= n;
				ny /= n;
				nz /= n;

				float dr = 0, dg = 0, db = 0, sr = 0, sg = 0, sb = 0;
				for ( int j = 0; j < lightArray.length; j++ ) {
					Light light = lightArray[j];
					int c = light.color;
					float lr = ((c >> 16) & 0xff) / 255.0f, lg = ((c >> 8) & 0xff) / 255.0f, lb = (c & 0xff) / 255.0f;
					if ( light.type == AMBIENT ) {
						dr += light.intensity*lr;
						dg += light.intensity*lg;
						db += light.intensity*lb;
						continue;
					}
					float amount = light.direction( x, y, heights[i], l, width, height );
					float nDotL = nx*l[0] + ny*l[1] + nz*l[2];
					if ( amount <= 0 || nDotL <= 0 )
						continue;
					dr += amount*nDotL*lr;
					dg += amount*nDotL*lg;
					db += amount*nDotL*lb;
					// The halfway vector between the light and the viewer, who looks down the z axis
					float hx = l[0], hy = l[1], hz = l[2]+1;
					float hl = (float)Math.sqrt( hx*hx + hy*hy + hz*hz );
					float nDotH = (nx*hx + ny*hy + nz*hz)/hl;
					if ( nDotH > 0 ) {
						float s = amount * (float)Math.pow( nDotH, exponent );
						sr += s*lr;
						sg += s*lg;
						sb += s*lb;
					}
				}

				int rgb = inPixels[i];
				int diffuse = colorSource == COLORS_CONSTANT ? material.diffuseColor : rgb;
				int specular = material.specularColor;
				float r = dr*((diffuse >> 16) & 0xff) + sr*((specular >> 16) & 0xff);
				float g = dg*((diffuse >> 8) & 0xff) + sg*((specular >> 8) & 0xff);
				float b = db*(diffuse & 0xff) + sb*(specular & 0xff);

				if ( envPixels != null ) {
					// The view reflected in the normal points into the environment map
					float rx = 2*nz*nx, ry = 2*nz*ny;
					int ex = ImageMath.clamp( (int)((rx+1)/2*(envWidth-1)), 0, envWidth-1 );
					int ey = ImageMath.clamp( (int)((ry+1)/2*(envHeight-1)), 0, envHeight-1 );
					int e = envPixels[ey*envWidth+ex];
					float k = material.reflectivity;
					r = r*(1-k) + k*((e >> 16) & 0xff);
					g = g*(1-k) + k*((e >> 8) & 0xff);
					b = b*(1-k) + k*(e & 0xff);
				}

				float o = material.opacity;
				r = r*o + (1-o)*((rgb >> 16) & 0xff);
				g = g*o + (1-o)*((rgb >> 8) & 0xff);
				b = b*o + (1-o)*(rgb & 0xff);
				outPixels[i] = (rgb & 0xff000000) | (PixelUtils.clamp( (int)r ) << 16) | (PixelUtils.clamp( (int)g ) << 8) | PixelUtils.clamp( (int)b );
			}
		}
		return outPixels;
	}

	public String toString() {
		return "Stylize/Light Effects...";
	}

}
