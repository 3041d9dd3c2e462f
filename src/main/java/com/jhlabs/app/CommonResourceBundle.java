/*
 * English labels and messages for common menus, actions and dialogs, as a ListResourceBundle table
 * of key and text pairs. For each action it follows the layout ApplicationAction reads: the key
 * itself for the menu label, key.shortDesc for the short description and key.longDesc for the long
 * one. Where a variant is missing, as for import and export, that value is simply left unset. Menu
 * keys such as fileMenu and editMenu are plain labels. Entries containing {0} or {1} are
 * java.text.MessageFormat patterns.
 */
package com.jhlabs.app;

import java.util.ListResourceBundle;

/**
 * Labels in common menus.
 */
public
class CommonResourceBundle extends ListResourceBundle
{
/**
 * Each row is a key followed by its text. In the MessageFormat patterns a doubled apostrophe
 * stands for one, and a lone apostrophe starts or ends literal text. The confirmation messages
 * therefore quote their whole HTML text except the {0} placeholder, which sits outside the quotes
 * so it gets replaced. For example, cantOpenFile with the arguments a.txt and not found reads
 * Can't open file "a.txt" (not found).
 */
private String [][] contents =
{
    { "fileMenu", "File" },
    { "appFileMenu", "File" },
    { "new", "New" },
	{ "new.shortDesc", "New" },
	{ "new.longDesc", "Create a new document" },
    { "open", "Open..." },
	{ "open.shortDesc", "Open..." },
	{ "open.longDesc", "Open a document" },
    { "openURL", "Open Location..." },
    { "openURL.shortDesc", "Open Location..." },
    { "openURL.longDesc", "Open an image from a URL" },
    { "recentFiles", "Open Recent" },
    { "postURL", "Post to Location..." },
    { "postURL.shortDesc", "Post to Location..." },
    { "close", "Close" },
	{ "close.shortDesc", "Close" },
	{ "close.longDesc", "Close the front document window" },
    { "save", "Save" },
	{ "save.shortDesc", "Save" },
	{ "save.longDesc", "Save the document" },
    { "saveAs", "Save As..." },
	{ "saveAs.shortDesc", "Save As..." },
	{ "saveAs.longDesc", "Save the document under a new name" },
    { "revert", "Revert to Saved" },
    { "revert.shortDesc", "Revert to Saved" },
    { "revert.longDesc", "Revert to the last saved version of the document" },
    { "import", "Import..." },
    { "export", "Export..." },
    { "pageSetup", "Page Setup..." },
    { "printSetup", "Print Setup" },
    { "print", "Print" },
	{ "print.shortDesc", "Print" },
	{ "print.longDesc", "Print the active document" },
    { "printPreview", "Print Preview" },
	{ "printPreview.shortDesc", "Print Preview" },
	{ "printPreview.longDesc", "Display a print preview window" },
    { "quit", "Quit" },
	{ "quit.shortDesc", "Quit" },
	{ "quit.longDesc", "Quit the Application" },
    { "editMenu", "Edit" },
    { "appEditMenu", "Edit" },
	{ "undo", "Undo" },
	{ "undo.shortDesc", "Undo" },
	{ "undo.longDesc", "Undo the last operation" },
    { "redo", "Redo" },
	{ "redo.shortDesc", "Redo" },
	{ "redo.longDesc", "Redo the last operation" },
    { "undoTask", "Undo {0}" },
	{ "undoTask.shortDesc", "Undo" },
	{ "undoTask.longDesc", "Undo the last operation" },
    { "redoTask", "Redo {0}" },
	{ "redoTask.shortDesc", "Redo" },
	{ "redoTask.longDesc", "Redo the last operation" },
    { "cut", "Cut" },
	{ "cut.shortDesc", "Cut" },
	{ "cut.longDesc", "Cut the selected objects to the clipboard" },
    { "copy", "Copy" },
	{ "copy.shortDesc", "Copy" },
	{ "copy.longDesc", "Copy the selected objects to the clipboard" },
    { "paste", "Paste" },
	{ "paste.shortDesc", "Paste" },
	{ "paste.longDesc", "Paste the contents of the clipboard" },
    { "clear", "Clear" },
	{ "clear.shortDesc", "Clear" },
	{ "clear.longDesc", "Clear the selected objects" },
    { "selectAll", "Select All" },
	{ "selectAll.shortDesc", "Select All" },
	{ "selectAll.longDesc", "Select all objects" },
    { "selectNone", "Select None" },
	{ "selectNone.shortDesc", "Select None" },
	{ "selectNone.longDesc", "Deselect all objects" },
    { "properties", "Properties" },
	{ "properties.shortDesc", "Edit Properties" },
	{ "properties.longDesc", "Edit the properties of the selected objects" },
    { "preferences", "Preferences..." },
	{ "preferences.shortDesc", "Preferences..." },
	{ "preferences.longDesc", "Edit the application preferences" },
    { "showWindow", "Show Window" },
    { "showMenuBar", "Show Menu Bar" },
    { "showToolBar", "Show Tool Bar" },
    { "showStatusBar", "Show Status Bar" },
    { "searchMenu", "Search" },
    { "search", "Search" },
    { "find", "Find" },
    { "findAgain", "Find Again" },
    { "viewMenu", "View" },
    { "zoomIn", "Zoom In" },
    { "zoomOut", "Zoom Out" },
    { "zoomToFit", "Zoom to Fit" },
    { "zoomToSelection", "Zoom to Selection" },
    { "newView", "New View" },
    { "windowsMenu", "Windows" },
    { "helpMenu", "Help" },
    { "about", "About..." },
    { "aboutTitle", "About {0}" },
    { "aboutMessage", "{0} Version {1}" },
    { "helpTitle", "Help" },
    { "ok", "OK" },
    { "cancel", "Cancel" },
    { "apply", "Apply" },
    { "reset", "Reset" },
    { "help", "Help" },
    { "saveBeforeQuit", "'<b>Do you want to save changes to the document '{0}' before quitting?</b><p>If you don''t save, your changes will be lost.'" },
    { "saveBeforeClose", "'<b>Do you want to save changes to the document '{0}' before closing?</b><p>If you don''t save, your changes will be lost.'" },
    { "confirmRevert", "'<b>Revert changes to document '{0}'?</b><p>Reverting will lose your current changes.'" },
    { "cantOpenFile", "Can''t open file \"{0}\" ({1})" },
    { "cantSaveFile", "Can''t save file \"{0}\" ({1})" },
    { "cantPerformTask", "Can''t complete the last command ({0})" },
    { "cantSetLAF", "Can''t set the look and feel ({0})" },
    { "cantGetPlugin", "Can''t load plugin module {0} ({1})." },
    { "cantGetLibrary", "Can''t load library {0} ({1})." },
    { "cantGetHelp", "Can''t find the help index: {0}" },
    { "cantSendMessage", "Can''t send your message \"{0}\"" },
    { "newFromClipboard", "New From Clipboard" },
    { "untitled", "Untitled" }
};

    @Override
    public Object[][] getContents()
    {
	// Returns the same array on every call rather than a copy; ListResourceBundle copies the pairs
	// into its own lookup table on first use, so later changes to the array are not seen.
	return contents;
    }
}
