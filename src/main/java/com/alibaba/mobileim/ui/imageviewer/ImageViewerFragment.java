/*
 * Shows a picture picked from the album (a content Uri) or just taken (a file path) so the user
 * can confirm it before it is sent. onCreateView reads "action", "requestCode" and "data" from the
 * arguments and starts a background AsyncTask. That task decodes the image, writes a screen-sized
 * original and a compressed copy under Constants.fileDir, and records their paths, sizes and type
 * through setImageInfo. onPostExecute then shows either the still thumbnail with zoom support or
 * the decoded GIF frames. Confirm hands the recorded values to the hosting FragmentListener, back
 * hands it a null result, and onDestroy releases the bitmaps, frames, handler thread and dialog.
 */
package com.alibaba.mobileim.ui.imageviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.alibaba.android.volley.Cache;
import com.alibaba.android.volley.toolbox.DiskBasedCache;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.graphic.GifDecoder;
import com.alibaba.mobileim.fundamental.graphic.GifFrame;
import com.alibaba.mobileim.fundamental.widget.GifView;
import com.alibaba.mobileim.ui.common.BaseFragment;
import com.alibaba.mobileim.ui.common.FragmentListener;
import com.alibaba.mobileim.utility.Constants;
import com.alibaba.mobileim.utility.FileTools;
import com.alibaba.mobileim.utility.ImageUtils;
import com.alibaba.mobileim.utility.NotificationUtils;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.alibaba.mobileim.utility.ThumbnailUtils;
import com.alibaba.mobileim.utility.WxImageCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Background tasks write the paths, rects, type and size, and the button listeners read them on
 * the UI thread. Writers and readers lock this instance, so a click waits until a running task has
 * finished recording a complete set of values.
 */
public class ImageViewerFragment extends BaseFragment {
	private ImageView imageView;
	private ZoomControls zoomControls;
	private GifView gifView;
	/**
	 * Frames of an album GIF, filled only on the GIF path; showAlbumResult plays them when
	 * thumbnail is null, and onDestroy recycles each frame's bitmap.
	 */
	private List<GifFrame> gifFrames;
	private String originalPath;
	private Rect originalRect;
	private String compPath;
	private Rect compRect;
	private String imageType;
	/**
	 * Byte length of the original file, cast to int; it keeps its previous value if that file does
	 * not exist when setImageInfo runs.
	 */
	private int imageSize;
	private Context context;
	/**
	 * True only when cropping returned a bitmap distinct from thumbnail. When they are the same
	 * object, the cached compressed bitmap is the thumbnail itself, so onDestroy must not recycle
	 * it.
	 */
	private boolean bitmapRecyclable;
	/**
	 * Screen-bounded bitmap shown in imageView; it stays null when decoding fails or the album
	 * item was kept as an animated GIF.
	 */
	private Bitmap thumbnail;
	/**
	 * Bounds handed to ThumbnailUtils as the maximum thumbnail size.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private ProgressDialog progressDialog;
	private ImageMsgPacker imageMsgPacker;
	private View movieLayout;
	private View imageLayout;
	private static final String logTag = ImageView.class.getSimpleName();
	private String sourceKey;
	/**
	 * Passed back unchanged in every onFragmentResult call so the host can match the result to its
	 * request.
	 */
	private int requestCode;
	private boolean isTribe;
	private Handler handler;

	/**
	 * Arguments start as an empty Bundle; the caller is expected to fill "action", "data" and
	 * "requestCode" before the fragment is attached.
	 */
	public static ImageViewerFragment newInstance(){
		ImageViewerFragment fragment = new ImageViewerFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// leave 32dp for the action bar
		screenHeight = (int) (metrics.heightPixels - 32.0F * metrics.density);
		// The thread must be started before getLooper returns a looper for the Handler; onDestroy
		// quits that looper to end the thread.
		HandlerThread handlerThread = new HandlerThread("asyn");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper());
		imageMsgPacker = new ImageMsgPacker(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(ResourceLoader.getIdByName(getActivity(), "layout",
				"aliwx_imageviewer"), container, false);
		// Any other action, or missing arguments, leaves the inflated layout with no views wired
		// and nothing loaded. initViews runs before the load because the task's onPostExecute
		// touches imageView, gifView and the layouts.
		Bundle bundle = getArguments();
		if (bundle != null) {
			String action = bundle.getString("action");
			requestCode = bundle.getInt("requestCode");
			if ("action_show_album".equals(action)) {
				initViews("action_show_album", "", rootView);
				Uri dataUri = bundle.getParcelable("data");
				if (dataUri != null) {
					loadAlbumImage(dataUri);
				}
			} else if ("action_show_photo".equals(action)) {
				initViews("action_show_photo", "", rootView);
				String dataPath = bundle
						.getString("data");
				if (!TextUtils.isEmpty(dataPath)) {
					loadPhotoImage(dataPath);
				}
			}
		}
		return rootView;
	}
	
	/**
	 * Each rect has its origin at 0,0, so its width and height equal the image size. For example,
	 * a 1080x1440 thumbnail becomes Rect(0, 0, 1080, 1440). The method is synchronized so the
	 * confirm listener never reads a half-written set.
	 */
	private synchronized void setImageInfo(String sourceKey, String originalPath, int oriWidth,int oriHeight,String compPath,int compWidth,int compHeight,String imageType) {
		this.originalPath = originalPath;
		originalRect = new Rect();
		originalRect.set(0, 0, oriWidth, oriHeight);
		this.compPath = compPath;
		compRect = new Rect();
		compRect.set(0, 0, compWidth, compHeight);
		this.imageType = imageType;
		File currentFile = new File(originalPath);
		if (currentFile != null && currentFile.exists()) {
			imageSize = (int) currentFile.length();
		}
	}
	
	/**
	 * Scales the photo into a thumbnail, saves a compressed copy and deletes the source file.
	 */
	private void createThumbnail(String oriPath, int degree) {
		// Full path inside Constants.fileDir built from a random UUID, so repeated picks never
		// overwrite each other; the "_tribe" suffix is appended when isTribe is set.
		String oriName = Constants.fileDir + File.separator+ UUID.randomUUID().toString();
		if (isTribe) {
			oriName += "_tribe";
		}
		//生成缩略图
		thumbnail = ThumbnailUtils.createThumbnailFromPath(oriPath, screenWidth, screenHeight, degree, oriName);
		 
		if (thumbnail != null) {
			int oriWidth = thumbnail.getWidth();
			int oriHeight = thumbnail.getHeight();
			String cropName = Constants.fileDir + File.separator
					+ UUID.randomUUID().toString() + "_comp";
			if (isTribe) {
				cropName += "_tribe";
			}
			// The four returned ints are passed in order as the crop arguments to cropBitmap.
			int[] params = ThumbnailUtils.getCropParams(thumbnail.getWidth(),
					thumbnail.getHeight());
			Bitmap croppedBitmap = ThumbnailUtils.cropBitmap(thumbnail, params[0],
					params[1], params[2], params[3], false);
			// Reference comparison: cropBitmap may return its input unchanged, and that case
			// decides whether onDestroy may recycle thumbnail.
			if(croppedBitmap == thumbnail){
				bitmapRecyclable = false;
			}else{
				bitmapRecyclable = true;
			}
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(cropName);
				if (outputStream != null) {
					// JPEG at quality 60 for camera photos; the album path uses 70.
					croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
			// The bitmap is cached under the same full path recorded as compPath, so a reader can
			// fetch it from WxImageCache by that key without decoding the file.
			cacheBitmap(cropName, croppedBitmap);
			setImageInfo(sourceKey, oriName,
					oriWidth, oriHeight, cropName,croppedBitmap.getWidth(),croppedBitmap.getHeight(),"jpg");
		}
		// The source photo is deleted even when no thumbnail could be made.
		File originalFile = new File(oriPath);
		if (originalFile.exists()) {
			originalFile.delete();
		}
	}
	
	private void cacheBitmap(String name, Bitmap bitmap) {
		WxImageCache cache = WxImageCache.getInstance(context,
				Constants.fileDir);
		cache.putBitmap(name, bitmap);
	}
	
	/**
	 * Re-decodes a still image that saveBytesAsPhoto wrote to disk. Here the names are bare UUIDs,
	 * and the fileDir prefix is added only when caching and recording them.
	 */
	private void processPhotoFile(File originalFile) {
		String oriName = UUID.randomUUID().toString();
		if (isTribe) {
			oriName += "_tribe";
		}
		thumbnail = ThumbnailUtils.createThumbnailFromFile(originalFile, screenWidth, screenHeight,
				oriName, false);
		synchronized (this) {
			// The compressed copy is not cropped from the thumbnail. It is decoded again from the
			// file, bounded by imageMsgPacker's compress rect for its current size type.
			Rect rect = imageMsgPacker.getCompressRect(imageMsgPacker.getImageSizeType());
			String cropName = UUID.randomUUID().toString() + "_comp";
			if (isTribe) {
				cropName += "_tribe";
			}
			Bitmap croppedBitmap = ThumbnailUtils.createThumbnailFromFile(originalFile,
					rect.width(), rect.height(), cropName, false);
			// The sizes stay 0 when decoding fails, so the recorded rect is then empty.
			int croppedWidth = 0, croppedHeight = 0;
			if (croppedBitmap != null) {
				croppedWidth = croppedBitmap.getWidth();
				croppedHeight = croppedBitmap.getHeight();
			}
			int oriWidth = 0, oriHeight = 0;
			if (thumbnail != null) {
				oriWidth = thumbnail.getWidth();
				oriHeight = thumbnail.getHeight();
			}
			cacheBitmap(Constants.fileDir+ File.separator+ cropName, croppedBitmap);
			setImageInfo(sourceKey, Constants.fileDir+ File.separator+ oriName, oriWidth, oriHeight, Constants.fileDir+File.separator+cropName,croppedWidth,croppedHeight,"jpg");
			// Removes the intermediate PNG once both bitmaps and the image info exist.
			originalFile.delete();
		}
	}

	private void initViews(String action, String from, View view) {
		imageLayout = view.findViewById(ResourceLoader.getIdByName(context, "id",
				"imageLayout"));
		imageView = (ImageView) view.findViewById(ResourceLoader.getIdByName(context,
				"id", "image"));
		movieLayout = view.findViewById(ResourceLoader.getIdByName(context, "id",
				"movieLayout"));
		gifView = (GifView) view.findViewById(ResourceLoader.getIdByName(context, "id",
				"movieView"));
		initZoomControls(view);
		Button buttonBack = (Button) view.findViewById(ResourceLoader.getIdByName(context,
				"id", "back"));
		// Back reports RESULT_OK with null data, so the host tells cancel from confirm by the
		// missing Intent.
		buttonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (ImageViewerFragment.this) {
				  FragmentActivity activity = getActivity();
	                if(activity instanceof FragmentListener){
	                    FragmentListener listener = (FragmentListener)activity;
	                    listener.onFragmentResult(requestCode, Activity.RESULT_OK, null);
	                    listener.removeImageFragment();
	                }
				}
			}
		});
		Button buttonConfirm = (Button) view
				.findViewById(ResourceLoader.getIdByName(context, "id", "confirm"));
		buttonConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				synchronized (ImageViewerFragment.this) {
					// The extras keys are the contract with the host; compPath and the other
					// values are whatever setImageInfo last recorded, or null/0 if no task
					// finished.
					Intent data = new Intent();
					data.putExtra("image_comp", compPath);
					data.putExtra("image_comp_rec", compRect);
					data.putExtra("image_ori", originalPath);
					data.putExtra("image_ori_rect", originalRect);
					data.putExtra("image_type", imageType);
					data.putExtra("image_size", imageSize);
					FragmentActivity activity = getActivity();
	                // If the activity does not implement FragmentListener, the click does nothing
	                // and the fragment stays.
	                if(activity instanceof FragmentListener){
	                    FragmentListener listener = (FragmentListener)activity;
	                    listener.onFragmentResult(requestCode, Activity.RESULT_OK, data);
	                    listener.removeImageFragment();
	                }
				}
			}
		});
	}

	/**
	 * The controls start hidden; ScaleImageHelper receives them and decides when to show them.
	 */
	private void initZoomControls(View rootView) {
		zoomControls = (ZoomControls) rootView
				.findViewById(ResourceLoader.getIdByName(context, "id", "zoom"));
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);
		zoomControls.hide();
	}

	/**
	 * The viewport height is the screen height minus density times the button-height dimension.
	 * Example: 1920 px, density 2 and a dimension of 48 give 1920 - 96 = 1824. Nothing runs when
	 * thumbnail is null, so GIF frames get no zoom.
	 */
	private void updateScaleHelper() {
		if (thumbnail != null) {
			ScaleImageHelper scaleImageHelper = new ScaleImageHelper(context,
					imageView, zoomControls, thumbnail.getWidth(),
					thumbnail.getHeight(), getResources().getDisplayMetrics().widthPixels,
					(int) (getResources().getDisplayMetrics().heightPixels - getResources()
							.getDisplayMetrics().density
							* getResources().getDimension(ResourceLoader.getIdByName(context,
									"dimen", "aliwx_imageview_button_height"))));
			scaleImageHelper.initImage();
		}
	}

	private void loadAlbumImage(Uri uri) {
		if (uri != null) {
			// The dialog shown here is closed by dismissProgress in the task's onPostExecute.
			showProgress();
			AsyncShowAlbumTask task = new AsyncShowAlbumTask();
			task.execute(uri);
		}
	}

	private void loadPhotoImage(String src) {
		showProgress();
		AsyncShowPhotoTask task = new AsyncShowPhotoTask(src);
		task.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles only when cropping made a separate bitmap; otherwise the cached compressed
		// bitmap would be recycled too.
		if(thumbnail!=null){
			if(bitmapRecyclable){
				thumbnail.recycle();
			}
			thumbnail = null;
		}
		if(handler != null){
			handler.getLooper().quit();
			handler = null;
		}
		// Frame bitmaps are recycled one by one before the list is cleared, because clearing alone
		// would leave their pixel memory held until collection.
		if(gifFrames != null){
			Iterator<GifFrame> itorator = gifFrames.iterator();
			while (itorator.hasNext()){
				GifFrame gifFrame = itorator.next();
				if(gifFrame != null && gifFrame.getImage() != null){
					gifFrame.getImage().recycle();
				}
			}
			gifFrames.clear();
		}
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}

	public void showProgress() {
		// The dialog is created lazily. dismissProgress nulls the field, so the next call builds a
		// fresh dialog.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getResources().getString(
					ResourceLoader.getIdByName(context, "string", "aliwx_loading")));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		// Showing is skipped while the activity is finishing, and a dialog already on screen is
		// not shown twice.
		if (!getActivity().isFinishing() && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgress() {
		// The dialog is cancelled and dropped only if it is showing and the activity is alive.
		// Otherwise the reference stays and onDestroy dismisses it.
		if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	@Override
	public void onShow() {
		
	}
	/**
	 * Behaves like the back button but removes itself through a fragment transaction instead of
	 * removeImageFragment. It returns true in every case, so the activity does not handle the key
	 * further.
	 */
	@Override
	public boolean onBackPressed() {
	    FragmentActivity activity = getActivity();
        if(activity instanceof FragmentListener){
            FragmentListener listener = (FragmentListener)activity;
            listener.onFragmentResult(requestCode, Activity.RESULT_OK, null);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(ImageViewerFragment.this);
            transaction.commit();
        }
	    
		return true;
	}
	
	private class AsyncShowPhotoTask extends AsyncTask<Boolean, Integer, Void> {
		private String photoPath;

		private AsyncShowPhotoTask(String photoPath) {
			this.photoPath = photoPath;
		}

		@Override
		protected Void doInBackground(Boolean... params) {
			// Rotation is read from the file path, with no Uri, and applied while the thumbnail is
			// built.
			int degree = ImageUtils.getRotationDegrees(photoPath, context, null);
			createThumbnail(photoPath, degree);
			return null;
		}

		@Override
		protected void onPostExecute(Void Result) {
			showPhotoResult(Result);
		}

		protected void showPhotoResult(Void Result) {
			// Returns when the fragment is no longer attached, since the views and resources below
			// need an activity.
			if (getActivity() == null) {
				return;
			}
			if (thumbnail != null) {
				imageView.setImageBitmap(thumbnail);
				imageView.invalidate();
				updateScaleHelper();
			}
			dismissProgress();
			super.onPostExecute(Result);
		}
	}
	
	private class AsyncShowAlbumTask extends AsyncTask<Uri, Integer, Void> {


		@Override
		protected Void doInBackground(Uri... params) {
            // The whole stream is copied into memory in 8 KB chunks so the type can be sniffed
            // from the bytes. On read failure or OutOfMemoryError, imageType stays "" and the
            // still-image branch tries to decode the Uri again.
            Uri uri = params[0];
            final String oriName = UUID.randomUUID().toString();
            String targetName = oriName;
            if (isTribe) {
                targetName += "_tribe";
            }
            String imageType = "";
            int oriWidth = -1, oriHeight = -1;
            int croppedWidth = -1, croppedHeight = -1;
            InputStream input = null;
            String croppedName = "";
            byte[] bytes = null;
            try {
                input = context.getContentResolver().openInputStream(uri);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int count;
                while ((count = input.read(chunk)) != -1) {
                    buffer.write(chunk, 0, count);
                }
                bytes = buffer.toByteArray();
                imageType = ThumbnailUtils.getImageType(bytes);
            } catch (FileNotFoundException e1) {
                WxLog.logException(logTag, e1);
                e1.printStackTrace();
            }  catch (IOException e1) {
                WxLog.logException(logTag, e1);
                e1.printStackTrace();
            } catch (OutOfMemoryError e) {
                WxLog.logException(logTag, e);
                e.printStackTrace();
            } finally {
                if(input != null){
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A GIF becomes a still image only when it exceeds the non-Wi-Fi limit and is either
            // off Wi-Fi or also over the Wi-Fi limit. With limits of 1 MB and 3 MB, a 2 MB GIF
            // stays animated on Wi-Fi but is flattened on mobile data, and a 4 MB GIF is flattened
            // on both.
            if ("GIF".equals(imageType)) {
                if (bytes != null) {
                    if (bytes.length > getResources().getInteger(ResourceLoader.getIdByName(context, "integer", "aliwx_max_gif_not_wifi_size"))
                            && (!YWChannel.getInstance().getNetWorkState().isWifi() || bytes.length > getResources().getInteger(ResourceLoader.getIdByName(context, "integer", "aliwx_max_gif_in_wifi_size")))) {
                        saveBytesAsPhoto(bytes);
                    } else {
                        GifDecoder gifDecoder = new GifDecoder();
                        try{
                        	gifDecoder.read(new ByteArrayInputStream(bytes));
                        }catch (OutOfMemoryError error) {
                        	WxLog.logError(logTag,error.getMessage(),error);
                        	gifFrames = gifDecoder.getFrames();
                            if(gifFrames != null){
                        	    Iterator<GifFrame> itorator = gifFrames.iterator();
                        	    while (itorator.hasNext()){
                    	            GifFrame gifFrame = itorator.next();
                    	            if(gifFrame != null && gifFrame.getImage() != null){
                    	                gifFrame.getImage().recycle();
                    	            }
                        	    }
                        	    gifFrames.clear();
                            }
                        	saveBytesAsPhoto(bytes);
                        	return null;
    					}
                        gifFrames = gifDecoder.getFrames();
                        // The original and the "_comp" copy hold identical bytes, so the
                        // compressed path also points at the full animated GIF.
                        FileTools.saveBytes(Constants.fileDir, targetName, bytes);
                        croppedName = targetName + "_comp";
                        FileTools.saveBytes(Constants.fileDir, croppedName, bytes);
                        // Both sizes come from the first frame; they stay -1 when no frame
                        // decoded.
                        if (gifFrames != null && gifFrames.size() > 0) {
                            Bitmap originalBitmap = gifFrames.get(0).getImage();
                            if (originalBitmap != null) {
                                oriWidth = croppedWidth = originalBitmap.getWidth();
                                oriHeight = croppedHeight = originalBitmap.getHeight();
                            }
                        }
                        // The raw GIF bytes are also put into DiskBasedCache in a Cache.Entry
                        // keyed by the compressed file's full path, the same string recorded as
                        // compPath.
                        Cache.Entry entry = new Cache.Entry();
                        entry.d = Long.MAX_VALUE;
                        entry.e = Long.MAX_VALUE;
                        entry.a = bytes;
                        DiskBasedCache.b().a(Constants.fileDir+File.separator+croppedName, entry);
                        setImageInfo(sourceKey, Constants.fileDir+ File.separator+ targetName, oriWidth, oriHeight,Constants.fileDir+File.separator+croppedName,croppedWidth,croppedHeight,"gif");
                    }
                } else {
                    NotificationUtils.showResToast(ResourceLoader.getIdByName(context, "string",
                            "aliwx_no_support_photo"), context);
                }
            } else {
            	// Rotation is read from the Uri here, because album items have no file path.
            	int degree = ImageUtils.getRotationDegrees(null, context, uri);
                thumbnail = ThumbnailUtils.createThumbnailFromUri(context,
                        uri, screenWidth, screenHeight, targetName, degree);
                if (thumbnail != null) {
                	// The lock keeps the button listeners out until the new paths and sizes are
                	// fully recorded.
                	synchronized (ImageViewerFragment.this) {
	                    ThumbnailUtils.getCropParams(thumbnail.getWidth(),
	                            thumbnail.getHeight());
	                    croppedName = UUID.randomUUID().toString() + "_comp";
	                    if (isTribe) {
	                        croppedName += "_tribe";
	                    }
                        int[] cropParams = ThumbnailUtils.getCropParams(
                                thumbnail.getWidth(),
                                thumbnail.getHeight());
                        oriWidth = thumbnail.getWidth();
                        oriHeight = thumbnail.getHeight();
                        final Bitmap croppedBitmap = ThumbnailUtils.cropBitmap(
                                thumbnail, cropParams[0], cropParams[1],
                                cropParams[2], cropParams[3], false);
                        
                        // Same reference check as in createThumbnail; it decides whether onDestroy
                        // may recycle thumbnail.
                        if(croppedBitmap == thumbnail){
            				bitmapRecyclable = false;
            			}else{
            				bitmapRecyclable = true;
            			}
                        
                        FileOutputStream outputStream = null;
                        final String cropName = Constants.fileDir
                                + File.separator + croppedName;
                        try {
                            outputStream = new FileOutputStream(cropName);
                            if (outputStream != null) {
                                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                        croppedWidth = croppedBitmap.getWidth();
                        croppedHeight = croppedBitmap.getHeight();
                        // Cached under the same full path passed as compPath, matching the photo
                        // path's lookup key.
                        cacheBitmap(cropName, croppedBitmap);
                        // The recorded original path is fileDir plus targetName, the name handed
                        // to createThumbnailFromUri.
                        setImageInfo(sourceKey, Constants.fileDir+ File.separator+ targetName, oriWidth, oriHeight,cropName,croppedWidth,croppedHeight,"jpg");
                	}
                } else {
                    NotificationUtils.showResToast(ResourceLoader.getIdByName(context, "string",
                            "aliwx_no_support_photo"), context);
                }
            }
            return null;
		}
		
		/**
		 * Decodes the bytes to a single bitmap and writes it as a PNG to a new UUID file in
		 * fileDir, creating the folder if needed. processPhotoFile then turns that file into the
		 * thumbnail and compressed copy and deletes it. For PNG the quality value is ignored
		 * because the format is lossless.
		 */
		private void saveBytesAsPhoto(byte[] bytes){
			final Bitmap bitmap = FileTools.decodeByteArray(bytes);
			if(bitmap != null){
	            final File folder = new File(Constants.fileDir);
	            if(!folder.exists()){
	                folder.mkdirs();
	            }
	            String fileName = Constants.fileDir + File.separator+ UUID.randomUUID().toString();
	            if (isTribe) {
	                fileName += "_tribe";
	            }
	            final File theFile = new File(fileName);
	            if (!theFile.exists()) {
	                try {
	                    theFile.createNewFile();
	                } catch (IOException e) {
	                    WxLog.logException(logTag, e);
	                    e.printStackTrace();
	                }
	            }
	            FileOutputStream fileOutputStream = null;
	            try {
	                fileOutputStream = new FileOutputStream(theFile);
	            } catch (FileNotFoundException e) {
	                WxLog.logException(logTag, e);
	                e.printStackTrace();
	            }
	            if(fileOutputStream != null && bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream)){
	                try {
	                    fileOutputStream.flush();
	                    fileOutputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	                // 释放资源
	                bitmap.recycle();
	            } else if (fileOutputStream != null) {
	                try {
	                    fileOutputStream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }

	            processPhotoFile(theFile);
			}else{
	            NotificationUtils.showResToast(ResourceLoader.getIdByName(context, "string",
	                    "aliwx_no_support_photo"), context);
			}
		}

		@Override
		protected void onPostExecute(Void Result) {
			showAlbumResult(Result);
		}

		/**
		 * A null thumbnail is read as the GIF case: the movie layout replaces the still image and
		 * gifView plays whatever frames were decoded.
		 */
		protected void showAlbumResult(Void Result) {
			if (getActivity() == null) {
				return;
			}
			if (thumbnail != null) {
				movieLayout.setVisibility(View.GONE);
				imageLayout.setVisibility(View.VISIBLE);
				imageView.setImageBitmap(thumbnail);
				imageView.invalidate();
				updateScaleHelper();
			} else {
				movieLayout.setVisibility(View.VISIBLE);
				imageLayout.setVisibility(View.GONE);
				gifView.setFrames(gifFrames);
				gifView.startPlay();
			}
			dismissProgress();
			super.onPostExecute(Result);
		}
	}
}
