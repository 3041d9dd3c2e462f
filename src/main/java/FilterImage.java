/*
 * Command-line tool that applies an image filter to images given as URLs. A first pass over the
 * arguments takes the filter name after -filter and collects the image arguments. The filter class
 * is loaded by that name, or else as com.jhlabs.image.<name>Filter. A second pass sets each
 * +name=value argument through the filter's JavaBean write method. Each image is then read,
 * filtered and written as PNG to standard output. Fatal problems go through usage, which exits
 * with status 1.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

public class FilterImage {
	
	public FilterImage( String[] args ) {
		String filterName = null;
		// Holds arguments starting with neither - nor +; the value after -filter is skipped
		// through ++i and never lands here.
		Vector images = new Vector();
		for( int i = 0; i < args.length; i++ ) {
			String arg = args[i];
			try {
				if ( arg.startsWith("-") ) {
					// With -filter as the last argument, args[++i] throws and the catch reports
					// the missing value; other dash options are ignored.
					if ( arg.equals("-filter") )
						filterName = args[++i];
				}
				else
				if ( !arg.startsWith("+") )
					images.add( arg );
			}
			catch(java.lang.ArrayIndexOutOfBoundsException e) {
				usage("Missing argument after "+arg);
			}
			catch( Exception e ) {
			}
		}
		// usage exits, so filterName is non-null from here on.
		if ( filterName == null )
			usage( "No filter specified" );
			
		BufferedImageOp filter = null;
	    try {
			try {
	        	filter = (BufferedImageOp)Class.forName(filterName).newInstance();
	        }
	        catch( Exception e ) {
	        	try {
					// For example, Blur fails as a class name and is retried as
					// com.jhlabs.image.BlurFilter; filterName keeps the longer form for later
					// messages.
					filterName = "com.jhlabs.image."+filterName+"Filter";
		        	filter = (BufferedImageOp)Class.forName(filterName).newInstance();
		        }
		        catch( Exception e2 ) {
		        	throw e2;
		        }
	        }

	        BeanInfo beanInfo = null;
	        if ( filter != null ) {
	        	try {
					beanInfo = Introspector.getBeanInfo(filter.getClass());
				}
				catch( IntrospectionException e ) {
					e.printStackTrace();
					usage( "Filter '"+filterName+" cannot be used (not a JavaBean)" );
				}
			}

	        for( int i = 0; i < args.length; i++ ) {
	        	String arg = args[i];
	        	System.err.println( ":"+arg );
	        	if ( arg.startsWith("+") ) {
	        		System.err.println( "/"+arg );
	        		// indexOf finds the first '=', so "+radius=5" gives the name radius and the
	        		// value 5, and a value may itself contain '='.
	        		int index = arg.indexOf( '=' );
	        		if ( index == -1 )
	        			usage( "Missing '=' after "+arg );
	        		String propertyName = arg.substring( 1, index );
	        		String valueText = arg.substring( index+1 );
        			System.err.println( propertyName+"="+valueText );
        			
					PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
					boolean found = false;
					
					for( int j = 0; j < pds.length; j++ ) {
						PropertyDescriptor pd = pds[j];
						if ( pd.getName().equals( propertyName ) ) {
							found = true;
		        			Method method = pd.getWriteMethod();
		        			try {
		        				Class type = pd.getPropertyType();
			        			Object value = null;
			        			
			        			System.err.println(type);
	        		
		        				// Only primitive float, int and boolean, String and Image are
		        				// converted; any other type leaves value null and ends in usage. A
		        				// bad number throws, which the catch below logs before going on.
		        				if ( type.equals( Float.TYPE ) )
		        					value = Float.valueOf( valueText );
		        				else
		        				if ( type.equals( Integer.TYPE ) )
		        					value = Integer.valueOf( valueText );
		        				else
		        				if ( type.equals( Boolean.TYPE ) )
		        					value = Boolean.valueOf( valueText );
		        				else
		        				if ( type.equals( String.class ) )
		        					value = valueText;
		        				else
		        				if ( type.equals( Image.class ) )
		        					value = ImageIO.read( new URL( valueText ) );
		        			
		        				if ( value != null )
		        					method.invoke( filter, new Object[] { value } );
		        				else
		        					usage( "Can't set property of type: "+type );
		        			}
		        			catch( Exception e ) {
		        				System.err.println( "Error setting value for property: "+propertyName );
		        				e.printStackTrace();
		        			}
			        		// Stops at the first descriptor with a matching name.
			        		break;
		        		}
					}
					if ( !found )
        				System.err.println( "No such property in object: "+propertyName );
	        	}
	        }
	    } catch (Exception e) {
			// Reached when neither class name can be loaded; the program exits with status 1.
			e.printStackTrace();
			System.exit(1);
		}
		if ( filter != null ) {
			for( int i = 0; i < images.size(); i++ ) {
				String arg = (String)images.get(i);
				if ( arg.startsWith("-") || arg.startsWith("+") )
					continue;
					
				BufferedImage image = null;

				try {
					image = ImageIO.read( new URL( arg ) );
					// ImageIO.read returns null when no registered reader accepts the input, so
					// that case is turned into an error here.
					if ( image == null )
						throw new java.io.IOException( "No reader for input image: "+arg );
				}
				catch( Exception e ) {
					System.err.println( "Can't read input image: "+arg );
					e.printStackTrace();
					System.exit(1);
				}

		    	// A null destination lets the filter create its own output image.
		    	image = filter.filter(image, null);

				try {
					// Every image goes to the same stream, so several inputs produce PNG streams
					// written back to back.
					ImageIO.write( image, "png", System.out );
				}
				catch( Exception e ) {
					System.err.println( "Can't write output image: "+arg );
					System.exit(1);
				}
			}
		}
	}
	
	/**
	 * Never returns normally, since System.exit ends the process.
	 */
	public void usage( String message ) {
		System.err.println( message );
		System.exit(1);
	}
	
	public static void main( String[] args ) {
		new FilterImage( args );
	}
}
