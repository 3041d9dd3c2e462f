/*
 * Base for application actions: fills display texts from a resource bundle, tags the action with
 * its name under ActionHandler.INTERNAL_NAME so handlers can find it, and loads icons from GIF
 * resources. Its accessors go through the Application singleton and reflect whatever document and
 * window are current at call time.
 */
package com.jhlabs.app;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public abstract
class ApplicationAction extends AbstractAction
{
/**
 * The initializer runs before the body of the three-argument constructor, so localize at 379
 * already has an application.
 */
private Application application = Application.getInstance();

    public ApplicationAction( String name )
    {
        this( name, null, null );
        application = Application.getInstance();
    }

    public ApplicationAction( String name, ResourceBundle b )
    {
        this( name, b, null );
    }

    public ApplicationAction( String name, ResourceBundle b, String iconName )
    {
        // Bundle keys are name, name.shortDesc and name.longDesc; a missing label falls back to
        // the short description, and a missing description stays unset. With CommonResourceBundle,
        // "open" gets NAME and SHORT_DESCRIPTION "Open..." and LONG_DESCRIPTION "Open a document".
        // "import" gets only NAME "Import...".
        if ( b != null ) {
            try {
                putValue( Action.NAME, b.getString( name ) );
            }
            catch ( MissingResourceException e ) {
                try {
                    putValue( Action.NAME, b.getString( name + ".shortDesc" ) );
                }
                catch ( MissingResourceException e1 ) {}
            }

            try {
                putValue( Action.SHORT_DESCRIPTION, b.getString( name + ".shortDesc" ) );
            }
            catch ( MissingResourceException e ) {
            }

            try {
                putValue( Action.LONG_DESCRIPTION, b.getString( name + ".longDesc" ) );
            }
            catch ( MissingResourceException e ) {
            }
        }
        else {
            putValue( Action.NAME, localize( name ) );
        }

        if ( iconName != null )
            putValue( Action.SMALL_ICON, loadIcon( iconName ) );
        // Set last and regardless of the bundle, so lookups use the untranslated name.
        putValue( ActionHandler.INTERNAL_NAME, name );
    }

    public Application	getApplication()		{ return application; }
    public Frame	getFrame()			{ return application.getFrame(); }
    public JInternalFrame getWindow()			{ return getApplication().getCurrentDocumentWindow().getInternalFrame(); }
    public DocumentController getController()		{ return application.getCurrentDocument().getController(); }
    public Document	getDocument()			{ return application.getCurrentDocument(); }
    public DocumentWindow getDocumentWindow() 		{ return application.getCurrentDocumentWindow(); }
    public void		busyCursor( boolean busy )	{ application.busyCursor( busy ); }
    public String 	localize( String s )		{ return application.localize( s ); }
    /**
     * SMALL_ICON may hold an Icon or a resource name; a name is loaded again on each call.
     */
    public Icon		loadIcon()			{ Object v = getValue( SMALL_ICON ); return v instanceof Icon ? (Icon) v : loadIcon( (String) v ); }

    public Icon loadIcon( String name )
    {
        ImageIcon icon = null;
        try {
            // Resolved relative to the runtime subclass's package, so "open" looks for open.gif
            // beside that class; a missing file gives null.
            URL url = getClass().getResource(name + ".gif");
            if (url != null)
                icon = new ImageIcon(url);
        }
        catch (Exception e) {
            System.out.println("Can't find icon for " + name);
        }

        return icon;
    }

class DefaultIcon implements Icon
{
    @Override
    public void paintIcon( Component c, Graphics g, int x, int y )
    {
	g.setColor( Color.red );
	g.drawLine( x, y, x+24, y+24 );
	g.drawLine( x+24, y, x, y+24 );
    }

    @Override
    public int getIconWidth() { return 24; }
    @Override
    public int getIconHeight() { return 24; }
}
}
