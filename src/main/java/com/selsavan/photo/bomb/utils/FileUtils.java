/*
 * Manages the app's picture storage: a root folder chosen between external storage and internal
 * files, a single temp.jpg under files/pictures used to hand an image between steps, and a
 * .vgDownloads tree holding default_images, bonus_images and numbered pack folders filled from
 * bundled assets. Every path is built by appending to getImagesRootDirectory, so all methods agree
 * on the layout only while that external-or-internal choice stays the same between calls. Byte
 * copying goes through copyFile, which closes both streams it is given. getImagesPaths collects
 * the image list and, as a side effect, sets the static font flag that isFontsAvaliable reads.
 */
package com.selsavan.photo.bomb.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.selsavan.photo.bomb.views.PurchasesPagerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * util class for working with file system
 */
public class FileUtils {
	
	/**
	 * Relative folder appended to either storage root; it starts and ends with '/', so callers
	 * append subfolder names directly.
	 */
	public static final String pictersFolderPath = "/Android/data/com.selsavan/";
	/**
	 * Set to true by addToCollection when it meets a path containing ".ttf"; nothing in this class
	 * sets it back to false.
	 */
	private static boolean isFontsAvaliable = false;
	
	/**
	 * Returns the MIME type the content resolver reports for the URI, which is null when the
	 * provider doesn't know it.
	 */
	public static String getMimeType(Context context, Uri uri) {
	    ContentResolver resolver = context.getContentResolver();
	    MimeTypeMap.getSingleton();
	    return resolver.getType(uri);
	}
	
	/**
	 * Uses external storage whenever it is mounted read-write, otherwise the app's internal files
	 * directory; the result always ends with the '/' from pictersFolderPath.
	 */
	public static String getImagesRootDirectory(final Context ctx) {
		String path;
		if (isExternalStorageWritable()){
			path = Environment.getExternalStorageDirectory() + pictersFolderPath;
		}
		else {
			path = ctx.getFilesDir() + pictersFolderPath;
		}
		Log.d("path", path);
		return path;
	}
	
	
	/**
	 * Only MEDIA_MOUNTED counts, so a read-only mount reports a different state and returns false.
	 */
	public static boolean isExternalStorageWritable() {
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	
	/**
	 * method saves byte array to temp image file
	 * @param ctx
	 * @param object 
	 */
	public static void createFileFromByteArray(Context ctx, byte [] object){
	    // Targets the same temp.jpg that getTempImage and getTempImagePath read; the folder is
	    // created first because FileOutputStream won't create missing directories.
	    String filepath = getImagesRootDirectory(ctx) + "files/pictures/";
	    File folder = new File(filepath);
	    folder.mkdirs();
		Log.d("filepath", filepath);
		OutputStream output = null;
		try {
			output = new FileOutputStream(filepath + "temp.jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	    try {
	        try {
	            output.write(object, 0 , object.length);
	            output.flush();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    } finally {
	        try {
				if (output != null) output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
		Log.e("create file", filepath);
	}
	
	/**
	 * method saves bitmap to temp jpeg file
	 * @param context
	 * @param picture 
	 */
	public static void saveImageToTempFile(Context context, Bitmap picture) {
		// create directory
		String picPath = FileUtils.getImagesRootDirectory(context)
				+ "files/pictures/";
		File folder = new File(picPath);
		folder.mkdirs();

		// saving image
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(picPath
					+ "temp.jpg"));
			// JPEG at quality 100; failures are only logged, so the caller can't tell from this
			// method whether the temp file was written.
			picture.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		} catch (Exception e) {
			LogUtils.e("Save image to temp file failed", e);
		} finally {
			FileUtils.safeClose(bos);
		}
		LogUtils.d("Saved image to temp file");
	}

	/**
	 * method saves stream content to temp image file
	 * @param context
	 * @param picIs 
	 */
	public static void saveImageToTempFile(Context context, InputStream picIs) throws IOException {
		// The leading '/' doubles the slash after the root, but path resolution collapses it, so
		// this reaches the same temp.jpg as the Bitmap overload.
		String picPath = FileUtils.getImagesRootDirectory(context)
				+ "/files/pictures/";
		File folder = new File(picPath);
		folder.mkdirs();

		// saving image
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(picPath + "temp.jpg");
			// copyFile closes both fos and picIs, so the caller's stream is spent after this call
			// whether it succeeds or throws.
			FileUtils.copyFile(fos, picIs);
		} catch (IOException e) {
			LogUtils.e("Save image to temp file failed", e);
			throw e;
		}
		LogUtils.d("Saved image to temp file");
	}

	
	/**
	 * method loads temp image
	 * @param ctx
	 * @return temp picture bitmap
	 */
	public static Bitmap getTempImage(final Context ctx){
		String picPath = FileUtils.getImagesRootDirectory(ctx) + "/files/pictures/";
	    // decodeFile returns null when temp.jpg is absent or can't be decoded.
	    return BitmapFactory.decodeFile(picPath + "temp.jpg");
	}
		
	/**
	 * method for gettin temp image path
	 * @param ctx
	 * @return	String image path
	 */
	public static String getTempImagePath(final Context ctx){
		return FileUtils.getImagesRootDirectory(ctx) + "/files/pictures/temp.jpg";
	}
	
	/**
	 * Safely close InputStream or OutputStream
	 * @param closable
	 */
	public static void safeClose(Closeable closable) {
		// Null is accepted so finally blocks can pass a stream that was never opened.
		if (closable != null) {
			try {
				closable.close();
			} catch (IOException e) {
				LogUtils.e("error while closing stream", e);
			}
		}

	}

	/**
	 * Copy file from inputStream to outputStream
	 * @param ostream
	 * @param is
	 * @throws IOException 
	 */
	public static void copyFile(OutputStream ostream, InputStream is) throws IOException {
		// Both arguments are wrapped in buffered streams and closed in the finally block; closing
		// a wrapper closes the stream inside it, so ownership of both passes to this method.
		BufferedInputStream istream = null;
		BufferedOutputStream ostr = null;
		try {
			istream = new BufferedInputStream(is);
			ostr = new BufferedOutputStream(ostream);

			// Copies in chunks of up to 1024 bytes until read returns -1; for example, a 2500-byte
			// source needs at least three reads before end of stream.
			byte buffer[] = new byte[1024];

			while (true) {
				int length = istream.read(buffer);

				if (length == -1) {
					break;
				}

				ostr.write(buffer, 0, length);
			}
		} catch (IOException e) {
			LogUtils.e("Error ocured while copying file", e);
			throw e;
		} finally {
			ostr.close();
			istream.close();
		}
	}

	/**
	 * copy file to directory
	 * @param imagePath
	 * @param copyToPath
	 * @param imageName
	 * @return new file path, or null when the copy failed
	 */
	public static String copyFileToDir(String imagePath, String copyToPath, String imageName) {
		// The copy is always named imageName + ".jpg" whatever the source format, and an existing
		// file of that name is overwritten.
		File sourceFile = new File(imagePath);

		File destFolder = new File(copyToPath);
		destFolder.mkdirs();
		
		File destFile = new File(destFolder, imageName + ".jpg");

		BufferedInputStream istream = null;
		BufferedOutputStream ostream = null;
		try {
			destFile.createNewFile();
			istream = new BufferedInputStream(new FileInputStream(sourceFile));
			ostream = new BufferedOutputStream(new FileOutputStream(destFile));

			byte buffer[] = new byte[1024];
			while (true) {
				int length = istream.read(buffer);

				if (length == -1) {
					break;
				}

				ostream.write(buffer, 0, length);
			}

		} catch (IOException e) {
			LogUtils.e("Error ocured while copying image", e);
			// A missing source shows up as FileNotFoundException, an IOException, so it also
			// yields null; the finally block still closes whatever was opened.
			return null;
		} finally {
			FileUtils.safeClose(ostream);
			FileUtils.safeClose(istream);
		}

		return destFile.getAbsolutePath();
	}
	
	/**
	 * coping monkey images from assets
	 * @param context
	 */
	public static void copyImagesFromAssets(Context context) {
		// Runs only when default_images is empty, so after a first copy later calls do nothing; a
		// copy that stops partway leaves files behind, which also counts as not empty.
		if (!FileUtils.hasImages(context)) {			
			String path = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + "default_images/";
			File dstDir = new File(path);
			path = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + "bonus_images/";
			File dstDirBonus = new File(path);
			
			LogUtils.d("directory with default images is empty, copying images");
			dstDir.mkdirs();
			dstDirBonus.mkdirs();
			
			try {
				// Items from the monkeys asset folder go to default_images and bonus items to
				// bonus_images; an IOException on any item stops all remaining copies.
				for (String item : context.getAssets().list("monkeys")) {
					LogUtils.d("regular itme: " + item);
					File originalFile = new File(dstDir, item);
					InputStream is = context.getAssets().open("monkeys/" + item);
					FileOutputStream fos = new FileOutputStream(originalFile);
					copyFile(fos, is);
				}
				
				for (String item : context.getAssets().list("bonus")) {
					LogUtils.d("bonus itme: " + item);
					File bonusFile = new File(dstDirBonus, item);
					InputStream is = context.getAssets().open("bonus/" + item);
					FileOutputStream fos = new FileOutputStream(bonusFile);
					copyFile(fos, is);
				}

				// Coupon files also land in default_images, but only when the name without
				// extension is all digits, read as milliseconds since the epoch, and that moment
				// is still in the future; for example "5.png" gives 5 ms after the epoch, already
				// past, so it is skipped, and non-numeric names are never copied.
				for (String item : context.getAssets().list("coupons")) {
					LogUtils.d("regular itme: " + item);
					File originalFile = new File(dstDir, item);

					String filename = Uri.parse(item).getLastPathSegment();
					filename = removeExtention(filename);
					boolean tester = isDate(filename);
					if (tester) {
						Date currentTime = new Date(Long
								.valueOf(filename).longValue());
						Date date = new Date();
						if (currentTime.after(date)) {
							InputStream is = context.getAssets().open(
									"coupons/" + item);
							FileOutputStream fos = new FileOutputStream(
									originalFile);
							copyFile(fos, is);
						} else {
							continue;
						}
					}
				}
				
			} catch (IOException e) {
				LogUtils.e("", e);
			}
		}
	}
	
	/**
	 * Checking if directory has images
	 * @param context
	 * @return boolean
	 */
	public static boolean hasImages(Context context) {
		// The folder is created before listing, so a missing folder becomes an empty one and the
		// method returns false instead of failing; list() returns null only when the path isn't a
		// readable directory.
		String path = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + "default_images/";
		File dstDir = new File(path);
		dstDir.mkdirs();
		LogUtils.d("@@@@ DIR " + dstDir.list());
		return dstDir.list() != null && dstDir.list().length > 0;
	}
	
	/**
	 * Checking if the given downloads subdirectory has images
	 * @param context
	 * @param pathName
	 * @return boolean
	 */
	public static boolean hasImages(Context context, String pathName) {
		// Same check for any folder under .vgDownloads, such as a numbered pack folder; pathName
		// is appended as given.
		String path = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + pathName;
		File dstDir = new File(path);
		dstDir.mkdirs();
		LogUtils.d("@@@@ DIR " + dstDir.list());
		return dstDir.list() != null && dstDir.list().length > 0;
	}
	
	/**
	 * add filenames to collection
	 * @param collection
	 * @param dir
	 */
	public static void addToCollection(List<String> collection, File dir) {
		// Recursive walk that skips any child named default_images or bonus_images at every depth,
		// since getImagesPaths lists those two itself in sorted order.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (String child : children) {
				if (!child.equals("default_images") && !child.equals("bonus_images")) {
					File file = new File(dir, child);
					addToCollection(collection, file);
					LogUtils.d("Pic manager: successfully deleted file: " + file.getAbsolutePath());
				}
			}
		} else {
			// Any path containing ".ttf", even in a folder name, is treated as a font: it sets the
			// static flag and is left out of the collection.
			if (dir.getAbsolutePath().contains(".ttf")){
				isFontsAvaliable = true;
			}
			else {
				collection.add(dir.getAbsolutePath());
			}
		}
	}

	/**
	 * get all images files paths from memory/external storage
	 * @param ctx
	 * @return list of image paths
	 */
	public static List<String> getImagesPaths(final Context ctx) {
		// Result order: sorted default_images entries, then sorted bonus_images entries, then
		// every other file under .vgDownloads in the order list() returns them.
		String imagesPath = FileUtils.getImagesRootDirectory(ctx) + ".vgDownloads/";
		Log.d(FileUtils.class.getName(), "imagesPath = " + imagesPath);
		File mainFile = new File(imagesPath);
		File dir = new File(imagesPath + "default_images/");
		
		List<String> paths = new ArrayList<String>();
		List<File> files = new ArrayList<File>();
		String[] listed = dir.list();
		// list() returns null when the folder doesn't exist, so an empty list stands in and that
		// section is simply skipped.
		List<String> names = listed != null ? Arrays.asList(listed) : new ArrayList<String>();
		Collections.sort(names);
		for (String child : names) {
			File file = new File(dir, child);
			paths.add(file.getAbsolutePath());
		}
		dir = new File(imagesPath + "bonus_images/");
		listed = dir.list();
		names = listed != null ? Arrays.asList(listed) : new ArrayList<String>();
		Collections.sort(names);
		for (String child : names) {
			File file = new File(dir, child);
			paths.add(file.getAbsolutePath());
		}
		addToCollection(paths, mainFile);
		return paths;
	}

	/**
	 * get bitmap from content provider
	 * @param ctx
	 * @param uriString
	 * @return final BitmapDrawable
	 */
	public static BitmapDrawable getBitmapDrawableFromUri(Context ctx, String uriString) {
		Uri imageUri = Uri.parse(uriString);
		InputStream is = null;
		BitmapDrawable image = null;
		try {
			is = ctx.getContentResolver().openInputStream(imageUri);
			// decodeStream returns null for data it can't decode; any exception is logged at debug
			// level and the method returns null.
			image = new BitmapDrawable(BitmapFactory.decodeStream(is));
			is.close();												
			LogUtils.d("AsynkFinished");
		} catch (Exception e) {
			LogUtils.d("getting img failed", e);
		} finally {
			FileUtils.safeClose(is);
		}
		return image;
	}

	/**
	 * compressing bitmap in byte array
	 * @param bmp
	 * @return byte array or null
	 */
	public static byte[] compressBitmap(Bitmap bmp) {
		try {
			  ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
			  // PNG is lossless, so the quality argument has no effect; a null bitmap throws
			  // inside the try and yields null.
			  bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			  byte[] byteArray = baos.toByteArray();
			  baos.close();
			  return byteArray;
		} catch (Exception e) {
			return null;
		}
	}

    /**
     * Only meaningful after getImagesPaths, through addToCollection, has scanned the downloads
     * folder.
     */
    public static boolean isFontsAvaliable() {
		return isFontsAvaliable;
	}
    /**
     * copies an asset to the downloads directory unless it already exists
     * @param context
     * @param item
     */
    public static void copyFromAssets(Context context ,String item){
    	// The asset path is reused as the relative path under .vgDownloads, so "a/b.png" lands at
    	// .vgDownloads/a/b.png; an existing file is left untouched, so repeated calls copy
    	// nothing.
    	String pathName = item;
    	String path = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + pathName;
        try {
			File f=new File(path);
			if(!f.exists()){
				InputStream is = context.getAssets().open(item);
				f.getParentFile().mkdirs();
				f.createNewFile();
				FileOutputStream fos = new FileOutputStream(path);
				copyFile(fos, is);
			}
			
		} catch (IOException e) {
			LogUtils.e("", e);
		}
    }

	/**
	 * Checks the same location that copyFromAssets(Context, String) writes to.
	 */
	public static boolean isExists(Context context, String item){
    	String path = FileUtils.getImagesRootDirectory(context)+ ".vgDownloads/"+item;
        File file = new File(path);
        return file.exists();
	}
	
	// returns true if a string only contains numbers
		public static boolean isDate(String s) {
			// The extension is stripped before the digit test, so "123.png" passes, as does "-7",
			// while "12a.png" and an empty name fail.
			return FileUtils.testString(FileUtils.removeExtention(s));
		}

		// removes an extension, takes in a full path
		public static String removeExtention(String filePath) {
			// Works on the last path element only and keeps the parent; for "dir/a.b.jpg" it
			// returns "dir/a.b".
			File f = new File(filePath);

			// if it's a directory, don't remove the extention
			if (f.isDirectory())
				return filePath;

			String name = f.getName();

			final int lastPeriodPos = name.lastIndexOf('.');
			// A position of 0 means the name starts with its only period, as in ".ttf", so such
			// names keep their full form; -1 means there is no period at all.
			if (lastPeriodPos <= 0) {
				// No period after first character - return name as it was passed in
				return filePath;
			} else {
				// Remove the last period and everything after it
				File renamed = new File(f.getParent(), name.substring(0,
						lastPeriodPos));
				return renamed.getPath();
			}
		}

		public static boolean testString(String s) {
			// Optional leading minus, then one or more digits, anchored at both ends.
			Pattern pattern = Pattern.compile("^-?\\d+$");
			Matcher matcher = pattern.matcher(s);
			return matcher.matches();
		}
		
		
		/**
		 * Depth-first: children go first because File.delete fails on a non-empty directory.
		 */
		public static void deleteDirectory(File dir) {
			if (dir.isDirectory()) {
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					File file = new File(dir, children[i]);
					deleteDirectory(file);
					Log.d("file was deleted", file.getAbsolutePath());
				}
				// The directory is now empty so delete it
				dir.delete();
			} else {
				dir.delete();
			}
		}
		/**
		 * Copies every file in the asset folder PURCHASES/i into the numbered pack folder
		 * .vgDownloads/i, which hasImages(Context, String) can check.
		 */
		public static void copyFromAssets(Context context ,String item,int i){
			String path = PurchasesPagerActivity.PURCHASES+"/"+i;
			Log.d("copyFromAssets",path);
			
	        try {
	        	String[] files=context.getAssets().list(path);
	        	Log.d("addPage",path);
	        	for(int j=0;j<files.length;j++){
	        		Log.d("coping topath", pictersFolderPath+(i));
	        		String copyFrom = FileUtils.getImagesRootDirectory(context) + ".vgDownloads/" + (i);
	        		Log.d("coping frompath",copyFrom);
	        	    File monkeysDir = new File(copyFrom);
	        	    
	        	    LogUtils.d("directory with default images is empty, copying images");
	        	    monkeysDir.mkdirs();
	     						
	        		// Each file has its own catch, so one failed copy is logged and the loop moves
	        		// on; only a failure to list the asset folder ends the method early.
	        		try {
	        			LogUtils.d("regular itme: " + files[j]);
	        			File originalFile = new File(monkeysDir, files[j]);
                        Log.d("!!!!!!!!!!!",monkeysDir.getPath());
	        			InputStream is = context.getAssets().open(path+"/"+files[j]);
	        			FileOutputStream fos = new FileOutputStream(originalFile);
	        			copyFile(fos, is);
	        		} catch (IOException e) {
	        			LogUtils.e("", e);
	        		}
	        	}

	        	
			} catch (IOException e) {
				e.printStackTrace();
			}
			Log.d("Billing", "complite"+i);
		
	    }
}
