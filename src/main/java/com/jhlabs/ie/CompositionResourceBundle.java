/*
 * Supplies the user-interface strings as key and value pairs through ListResourceBundle, which
 * looks them up by key in the array that getContents returns. Menu and action keys map to display
 * labels, and keys ending in .shortDesc or .longDesc hold short and long descriptions. paint0 to
 * paint15 name the paint modes by their number, and aboutTitle and aboutMessage hold the about
 * text.
 */
package com.jhlabs.ie;

import java.util.ListResourceBundle;

public class CompositionResourceBundle extends ListResourceBundle {

	/**
	 * ListResourceBundle loads these pairs into a map in order, so growSelection, listed twice,
	 * resolves to its later value, Grow/Shrink.... The makePaintable value holds HTML tags, which
	 * show as formatting only in a component that renders HTML.
	 */
	private String[][] contents = {
		{"new","New..."},
		{"new.shortDesc", "New..."},
		{"new.longDesc","Create a new image"},
		{"imageMenu", "Image"},
		{"layerMenu", "Layer"},
		{"selectionMenu", "Selection"},
		{"scriptMenu", "Script"},
		{"copyMerged","Copy Merged"},
		{"fillSelection","Fill Selection"},
		{"floatSelection","Float Selection"},
		{"dropSelection","Drop Selection"},
		{"selectForeground","Select Foreground"},
		{"selectInverse","Invert"},

		{"growSelection","Grow"},
		{"shrinkSelection","Shrink"},
		{"featherSelection","Feather..."},
		{"growSelection","Grow/Shrink..."},
		{"wrapSelection","Wrap..."},
		{"selectionFromAlpha", "From Layer Transparency"},
		{"newLayerFromSelection", "New Layer from Selection"},
		{"showGrid", "Show Grid"},
		{"showSelection", "Show Selection"},
		{"showSelectionAsMask", "Show Selection as Mask"},
		{"cropImage", "Crop"},
		{"resizeImage","Image Size..."},
		{"flipHorizontal","Flip Horizontal"},
		{"flipVertical","Flip Vertical"},
		{"flipDiagonal","Flip Diagonal"},
		{"rotate90cw","Rotate 90"},
		{"rotate90ccw","Rotate -90"},
		{"rotate180","Rotate 180"},
		{"flipHorizontalImage","Flip Horizontal"},
		{"flipVerticalImage","Flip Vertical"},
		{"flipDiagonalImage","Flip Diagonal"},
		{"rotate90cwImage","Rotate 90"},
		{"rotate90ccwImage","Rotate -90"},
		{"rotate180Image","Rotate 180"},
		{"rotate","Rotate..."},
		{"filterMenu","Filter"},
		{"repeatFilter","Repeat Last Filter"},
		{"showLastFilter","Show Last Filter"},

		{"zoom-1","1:1"},
		{"zoom-2","2:1"},
		{"zoom-4","4:1"},
		{"zoom-8","8:1"},
		{"zoom-16","16:1"},
		{"showTools","Tools"},
		{"showColors","Colors"},
		{"showRGBColors","RGB Colors"},
		{"showSwatches","Swatches"},
		{"showGradients","Gradients"},
		{"showLayers","Layers"},
		{"showChannels","Channels"},
		{"showTextures","Textures"},
		{"showBrushes","Brushes"},
		{"showInfo","Info"},

		{"tidyWindows", "Tidy Windows"},

		{"showToolProperties","Tool Properties"},
		{"toolProperties","Tool Properties..."},
		{"debug","Debug"},

		{"actions","Extras"},
		{"screenGrab","Grab Screenshot"},
		{"scriptEditor","Script Editor"},

		{"makePaintable","<b>Simplify Layer?</b><p>To modify this layer, you must first convert it to an image layer. Do you want to simplify the layer?</p>"},

		{"newLayer.shortDesc","New Layer"},
		{"newLayerCopy.shortDesc","New Layer via Copy"},
		{"newLayerCut.shortDesc","New Layer via Cut"},
		{"deleteLayer.shortDesc","Delete Layer"},
		{"duplicateLayer.shortDesc","Duplicate"},
		{"renameLayer.shortDesc","Rename..."},
		{"moveLayerUp.shortDesc","Move Up"},
		{"moveLayerDown.shortDesc","Move Down"},
		{"mergeLayerDown.shortDesc","Merge Down"},
		{"simplifyLayer.shortDesc","Simplify Layer"},

		{"paintMode","Paint Mode"},
		{"paint0","Replace"},
		{"paint1","Normal"},
		{"paint2","Darken"},
		{"paint3","Lighten"},
		{"paint4","Add"},
		{"paint5","Subtract"},
		{"paint6","Difference"},
		{"paint7","Multiply"},
		{"paint8","Hue"},
		{"paint9","Saturation"},
		{"paint10","Brightness"},
		{"paint11","Color"},
		{"paint12","Screen"},
		{"paint13","Average"},
		{"paint14","Overlay"},
		{"paint15","Dissolve"},

		{"aboutTitle","About"},
		{"aboutMessage","Image Editor 2.0 Copyright 2005 Alex Sample"},
	};

	/**
	 * Returns the field itself; ListResourceBundle reads it when it first builds its lookup table.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
