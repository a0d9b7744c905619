/*
 * Lets the user pick an image and either saves a scaled PNG of it, or has a crop activity write
 * one, into this app's private file named by the "filename" extra. The "action" extra is passed as
 * the request code of the picker, so onActivityResult routes the result by it: 100 goes to
 * startCrop, 103 and 99 go to startCropToFile. Codes 101 and 102 are the results of the crop
 * activities those methods start. The static cachedDrawable is shared by every caller of
 * loadCachedDrawable, and clearCache empties it after a new file is written so the next call reads
 * the file again.
 */
package com.brimetia.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import unnamed.ResourceUtil;

public class PictureSelectActivity extends Activity {

	/**
	 * One-slot cache shared across all instances; filled by loadCachedDrawable and emptied by
	 * clearCache.
	 */
	private static BitmapDrawable cachedDrawable = null;
	private static Bitmap cachedBitmap = null;
		
	public String fileName = "";
	public int cropWidth = 0;
	public int cropHeight = 0;
	/**
	 * Also used as the picker's request code; the default of 99 sends a picked image down the
	 * crop-to-file path.
	 */
	public int actionType = 99;
	private Uri outputUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Both sizes fall back to 10 when the caller sends no extra; they later become the crop
		// output size and the decode bounds.
		cropWidth = intent.getIntExtra("width", 10);
		cropHeight = intent.getIntExtra("height", 10);
		actionType = intent.getIntExtra("action", 99);
		fileName = intent.getStringExtra("filename");
		// Only request codes 99, 100 and 103 are routed onward when the picker returns.
		launchImagePicker(this, actionType);
		
	}
	
	public static void launchImagePicker(Context context, int requestCode) {
        final String mediaType = "image/*";
        launchChooser(context, requestCode, mediaType, false);
    }
	
	private static void launchChooser(Context context, int requestCode, String mediaType, boolean multiple) {
		// startActivityForResult needs an Activity, so any other context launches nothing.
		if (context instanceof Activity) {
			Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
			mediaChooser.setType(mediaType);
			Intent destIntent = Intent.createChooser(mediaChooser, null);
			Activity activity = (Activity)context;
			activity.startActivityForResult(destIntent, requestCode);
		}
	}

	/**
	 * Reads from the app's private files directory without touching the cache; a zero-length file
	 * is deleted, and any exception gives null.
	 */
	public static Drawable loadDrawableFromFile(Context context, String name) {
		BitmapDrawable bg = null;
		try {
			File file = context.getFileStreamPath(name);
			if (file.exists()) {
				long length = file.length();
				if (length <= 0) {
					file.delete();
				} else {
					bg = new BitmapDrawable(context
							.getResources(), file.toString());
				}
			}
		} catch (Exception e) {
			bg = null;
			e.printStackTrace();
		}
		return bg;
	}

	/**
	 * The name is only used when the cache is empty: after a load of "a", a call for "b" still
	 * returns a's drawable. A cached drawable whose bitmap is null yields null and is not
	 * reloaded.
	 */
	public static Drawable loadCachedDrawable(Context context, String name) {
		Drawable cachedImage = null;
		if (cachedDrawable != null) {
			if(cachedDrawable.getBitmap()!=null){
				cachedImage = cachedDrawable;
			}
		} else {
			try {
				File file = context.getFileStreamPath(name);
				if (!file.exists())
					return cachedImage;
				long length = file.length();
				if (length <= 0) {
					file.delete();
				} else {
					cachedDrawable = new BitmapDrawable(context.getResources(),
							file.toString());
					cachedImage = cachedDrawable;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cachedImage;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code startCrop uses, so this is the end of that flow.
		if(101 == requestCode){
			// Cropped or cancelled, the picker has nothing left to show.
			this.finish();
		} else if (requestCode == 100) {
				// Null data means the picker was cancelled.
				if (data != null) {
					Uri uri = data.getData();
					if(!startCrop(uri))
						this.finish();
				} else {
					this.finish();
				}
		} else if(requestCode == 103)
		{
			if (data != null) {
				// 103 always saves directly, because crop is false; 99 tries a crop activity
				// first.
				if(!startCropToFile(data.getData(),null,false))
					this.finish();
			} else {
				this.finish();
			}
		} else if (requestCode == 99) {
			if (data != null) {
				if(!startCropToFile(data.getData(),null,true))
					this.finish();
			} else {
				this.finish();
			}
		} else if (102 == requestCode) {
			// Withdraws the write grants that startCropToFile gave each crop package.
			if (outputUri != null)
				revokeUriPermission(outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// The message starts as failure and changes only under RESULT_OK.
			int messageID = ResourceUtil.getResourceId(this, "string", "wallpaper_apply_failure");
				
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && (null != data.getAction() && data.getAction().startsWith("file://") || data.getExtras() != null) ) {
					try {
						String uri = null;
						// The uri is taken from the action first, then the "output" extra, then
						// outputUri.
						if (null != data.getAction()) {
							uri = data.getAction();
						} else if (null != data.getExtras().getParcelable("output")) {
							uri = data.getExtras().getParcelable("output").toString();
						} else {
							uri = outputUri.toString();
						}
						
						uri.substring("file://".length(), uri.length());

						// Success is reported only if nothing above threw. The cache is cleared so
						// the next loadCachedDrawable reads the new file.
						messageID = ResourceUtil.getResourceId(this, "string", "wallpaper_apply_success");
						clearCache();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else {
					// RESULT_OK without usable data still counts as success.
					messageID = ResourceUtil.getResourceId(this, "string", "wallpaper_apply_success");
				}
			}
			Toast.makeText(this, messageID, Toast.LENGTH_SHORT).show();
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private static void clearCache() {
		cachedBitmap = null;
		cachedDrawable = null;
	}
	
	/**
	 * Returns false when no activity handles the crop intent or the launch throws, and the caller
	 * then finishes.
	 */
	protected boolean startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(	intent, 0);

		if (list == null || list.size() == 0) {
			return false;
		}

		try {
			intent.setData(uri);
			intent.putExtra("outputX", cropWidth);
			intent.putExtra("outputY", cropHeight);
			// Aspect equals output size, so the crop frame has the target ratio; for example,
			// 200x100 gives 2:1.
			intent.putExtra("aspectX", cropWidth);
			intent.putExtra("aspectY", cropHeight);
			intent.putExtra("crop", true);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			intent.putExtra("noFaceDetection", true);
			try {
				startActivityForResult(intent, 101);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns "" on any failure, such as a null cursor or an empty result; the finally block
	 * always closes the cursor.
	 */
	protected String getRealPathFromUri(Uri contentUri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(contentUri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Example: a 4000x3000 image with 1000x1000 requested gives heightRatio 3 and widthRatio 4,
	 * and the smaller one, 3, is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		
		// An image that fits in both dimensions keeps a sample size of 1.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the smaller ratio as inSampleSize value.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight; its null
		// return is ignored.
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * If the path lookup returns "", decoding yields null, compress throws, and the failure toast
	 * is shown. The bitmap is recycled on either outcome.
	 */
	void saveCroppedImage(String fileName, Uri uri, int width, int height) {
		String path = getRealPathFromUri(uri);
		Bitmap bmp = decodeSampledBitmap(path, width,
				height);
		
		
		try (FileOutputStream outputStream = openFileOutput(fileName, Context.MODE_PRIVATE)) {
			// PNG is lossless, so the quality argument has no effect.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			Toast.makeText(
					this,
					ResourceUtil.getResourceId(this, "string", "wallpaper_apply_success"),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(
					this,
					ResourceUtil.getResourceId(this, "string", "wallpaper_apply_failure"),
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
	}
	
	
	/**
	 * Returns true only when a crop activity was started. When the image was saved directly or the
	 * launch failed it returns false, and onActivityResult then finishes.
	 */
	protected boolean startCropToFile(Uri src, Bitmap bitmap, boolean crop) {
		boolean ret = false;
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
		// On this direct-save path ret is still false.
		if(list == null || list.size() == 0 || !crop){
			saveCroppedImage(fileName, src, cropWidth, cropHeight);
			clearCache();
			return ret;
		}
		
		try{
			String destFileName = fileName;
			// Opening the private file creates or truncates it, so the provider has a file to
			// serve; destFile is the same file.
			FileOutputStream outputStream = openFileOutput(destFileName,Context.MODE_PRIVATE);
			File destFile = getFileStreamPath(destFileName);
			if (outputStream != null) {
				String path = getRealPathFromUri(src);
				// An empty path from a failed lookup falls back to the picked uri.
				if(path != null && path.length()>0){
					File file = new File(path);
					if (!file.exists()) {
						Log.e("File","file not exist!"); 
						// A missing file is not handed on: the bitmap below, or else the picked uri, goes instead.
						file = null;
					}
					// A supplied bitmap, written as PNG into destFile, becomes the crop input in
					// place of the missing file.
					if (file == null && bitmap != null) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
						file = destFile;
					}
					if(file !=null){
						intent.setDataAndType(Uri.fromFile(file),"image/*");
					} else {
						intent.setDataAndType(src,"image/*");
					}
				}
				else{
					intent.setDataAndType(src,"image/*");
				}
				// The stream is closed before launch, so the crop tool writes into a finished
				// file.
				outputStream.close();
				
				intent.putExtra("outputX", cropWidth);
				intent.putExtra("outputY", cropHeight);
				intent.putExtra("aspectX", cropWidth);//horizontal scl 
				intent.putExtra("aspectY", cropHeight );//vertical scl
				intent.putExtra("crop", true);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				// With return-data off, the result goes to the EXTRA_OUTPUT uri set below.
				intent.putExtra("return-data", false);
				intent.putExtra("noFaceDetection", true); // no face detection
			
				// The file stays private: the crop tool writes it through the provider, by a grant
				// for this uri alone.
				outputUri = Uri.withAppendedPath(PictureFileProvider.CONTENT_URI, destFileName);
				// Every package that can handle the crop gets the grant, because the user may
				// choose any of them; the grants are revoked under request code 102.
				for (ResolveInfo info : list)
					grantUriPermission(info.activityInfo.packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.name());
				try {
					startActivityForResult(intent,102);
					// On true, the activity stays open until the 102 result arrives.
					ret = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch (Exception e) { 
		    e.printStackTrace(); 
		} 
		return ret;
	}
}
