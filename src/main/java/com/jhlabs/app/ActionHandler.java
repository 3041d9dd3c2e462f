/*
 * Keeps actions keyed by the value each stores under INTERNAL_NAME, and builds menus from
 * Application menu tags by looking up each item's action by name. A lookup that misses here
 * continues in nextInChain. As a result, doAction and makeMenuBar both see actions registered
 * anywhere along the chain.
 */
package com.jhlabs.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Holds a collection of actions
 */
public
class ActionHandler
{
/**
 * Key whose value getAction matches against; ApplicationAction sets it to its constructor name.
 */
public static final String INTERNAL_NAME = "int_name";
public static final String GROUP = "group";

/**
 * Handler searched when no action here matches; null ends the chain.
 */
protected ActionHandler nextInChain;
protected Vector actions;

    public
    ActionHandler()
    {
	actions = new Vector();
    }

    public void registerAction( Action action )
    {
	actions.addElement( action );
    }

    public Action getAction( String name )
    {
	Action action;
	// Linear search in registration order, so with duplicate names the earlier action wins. An
	// action with no INTERNAL_NAME value never matches, and a null name throws.
	for ( Enumeration e = actions.elements(); e.hasMoreElements(); ) {
	    action = (Action) e.nextElement();
	    if ( name.equals( action.getValue( INTERNAL_NAME ) ) )
		return action;
	}

	if ( nextInChain != null )
	    action = nextInChain.getAction( name );
	else
	    action = null;

	return action;
    }

    public void doAction( String name )
    {
	Action action = getAction( name );
	// A missing or disabled action is silently ignored; the event carries this handler as source
	// and the name as command.
	if ( action != null && action.isEnabled() )
	    action.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, name ) );
    }

    public void makeMenuBar( JMenuBar menuBar, JMenu menu, Application.MenuBarTag tag )
    {
	for ( Enumeration e = tag.elements(); e.hasMoreElements(); ) {
	    Application.MenuTag menuTag = (Application.MenuTag) e.nextElement();
	    String name = menuTag.name;
	    // Separators are recognised by identity with the shared instance, not by name.
	    if ( menuTag == Application.getInstance().SEPARATOR )
		menu.addSeparator();
	    else if ( menuTag instanceof Application.MenuItemTag ) {
		localize( name );
		Application.MenuItemTag mit = (Application.MenuItemTag) menuTag;
		Action action = getAction( name );
		// Items whose action is not registered anywhere in the chain are left out.
		if ( action != null )
		    addMenuItem( menu, action, mit.shortcut, mit.mnemonic );
	    }
	    else if ( menuTag instanceof Application.MenuTag ) {
		String title = localize( name );
		JMenu subMenu = new JMenu( title );
		subMenu.setMnemonic( menuTag.mnemonic );
		makeMenuBar( menuBar, subMenu, menuTag );
		// A submenu left empty, for example because none of its actions were found, is dropped.
		// With no parent menu it goes straight onto the bar.
		if ( subMenu.getItemCount() != 0 ) {
		    if ( menu != null ) {
			menu.add( subMenu );
		    }
		    else {
			menuBar.add( subMenu );
		    }
		}
	    }
	}
    }

    protected JMenuItem addMenuItem( JMenu menu, Action action, char accelerator, char mnemonic )
    {
	JMenuItem item;

	String t = (String) action.getValue( Action.SHORT_DESCRIPTION );
	if ( t == null )
	    t = localize( (String) action.getValue( INTERNAL_NAME ) );
	if ( action instanceof Checkable )
	    item = new JCheckBoxMenuItem( action );
	else
	    item = new JMenuItem( action );

	item.setHorizontalTextPosition(SwingConstants.RIGHT);
        item.setVerticalTextPosition(SwingConstants.CENTER);

	item.setEnabled( action.isEnabled() );
	menu.add( item );

	// 0 means no shortcut. The char widens to the int key-code overload of getKeyStroke, so 'S'
	// (83) is KeyEvent.VK_S; the modifier is the platform menu key.
	if ( accelerator != 0 ) {
            int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
	    item.setAccelerator( KeyStroke.getKeyStroke( accelerator, mask ) );
	}

	if ( mnemonic != 0 )
	    item.setMnemonic( mnemonic );

	return item;
    }

    public
    void addSpecialMenuItem( JMenu menu, String menuName )
    {
    }

    public
    String localize( String name )
    {
	return name;
    }
}
