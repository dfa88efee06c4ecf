/*
 * Shows the photos bundled under one asset folder as a grid of square thumbnails, and lets the
 * user open a photo, share it, or set it as wallpaper through a long-press menu. onCreate sizes
 * the thumbnails from the display, builds the grid and registers a receiver for wallpaper changes,
 * which onDestroy removes. A wallpaper request first passes the storage-permission check, and the
 * chosen position waits in pendingPosition until onRequestPermissionsResult can act on it.
 * applyWallpaper then does one of two things: it copies the asset into the shared Pictures folder,
 * registers it with the MediaStore and offers a "set as" chooser, or it streams the asset straight
 * to WallpaperManager. The wallpaperPending flag is set before a direct write, so the receiver
 * shows a success message only for a change this screen started.
 */
package com.BralaDex.Wallpapers2018;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery130471 extends AndromoActivity implements ItemClickListener {

    //============================================================================================//
    //region Constants                                                                            //
    //============================================================================================//
	private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
	/**
	 * Static so the static view holder can read it too; together with wallpaperEnabled it decides
	 * whether items get a long-press menu at all.
	 */
	private static boolean shareEnabled = true;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    protected final static int WALLPAPER_PERMISSION_REQUEST_CODE = 2;
    //endregion

    //============================================================================================//
    //region Fields                                                                               //
    //============================================================================================//
	int layoutId = -1;
	PhotoGridAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * The request code that the rationale dialog's OK button passes to requestPermissions; it is
	 * set just before the dialog can appear.
	 */
	int permissionRequestCode;

    private int selectedPosition = -1;
	/**
	 * True from the start of a direct WallpaperManager write until the change broadcast arrives or
	 * the write fails; the receiver reacts only while it is true.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Listens between registration in onCreate and removal in onDestroy.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Grid position saved by the context menu, so the wallpaper can still be applied after the
	 * asynchronous permission answer.
	 */
	private int pendingPosition;

	/**
	 * Width and height in pixels of each square cell, computed in onCreate.
	 */
	private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 0 selects a single list and 1 a grid; any other value falls back to a list.
     */
    private int layoutType = 1; // vertical grid

    /**
     * Shared by all instances; isParentReachable asks it whether this activity's style is
     * material.
     */
    private static AndromoActivity.StyleChecker parentChecker = new AndromoActivity.StyleChecker();
    //endregion

    //============================================================================================//
    //region File handling                                                                        //
    //============================================================================================//
    private static String buildUniqueFileUri(String rootPath, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(rootPath, fileName);

        int count = 0;
        while (file.exists()) {
            fileName = baseName + (++count) + extension;
            file = new File(rootPath, fileName);
        }

        return "file://" + rootPath + File.separator + fileName;
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
		String assetPath = getPhotoAssetPath(position);

		Uri srcUri = null;
		String baseName = null;
		String ext = null;

		if (assetPath != "") {
			srcUri = Uri.parse(assetPath);
		}

		if (srcUri != null) {
			baseName = srcUri.getLastPathSegment();
			ext = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));

			if (isWallpaper) {
				if (baseName != null && !"".equals(baseName)) {
					ext = baseName.lastIndexOf(".") < 0 ? "" : baseName.substring(baseName.lastIndexOf("."));
					baseName = "wallpaper";
				}
				else {
					baseName = "wallpaper";
					ext = ".jpg"; // Default is JPEG
				}
			}
			else {
				if (baseName == null || "".equals(baseName)) {
					baseName = "image";
					ext = ".jpg"; // Default is JPEG
				}
			}
		}
		else {
			return null;
		}

		File picDir = null;
		// Below API 8 getExternalStoragePublicDirectory does not exist, so the Pictures path is
		// built by hand under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Messi Wallpapers 2022");
		}
		else {
			picDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +
					"Messi Wallpapers 2022");
		}

		// mkdirs also creates missing parent folders; if the folder still can't be made, opening
		// the output file fails and the catch below handles it.
		if (!picDir.exists()) {
			picDir.mkdirs();
		}

		String destFilePath = picDir.getAbsolutePath();

		if (destFilePath != null) {
			destFilePath = buildUniqueFileUri(destFilePath, baseName, ext);
		}

		Uri destUri = null;
		File destFile = null;
		if (destFilePath != null) {
			destUri = Uri.parse(destFilePath);
			if (destUri != null) {
				destFile = new File(destUri.getPath());
			}
		}

        // If the copy fails, the partial file is deleted and the URI is still returned. The
        // MediaStore lookup that follows returns null when the file is absent, so the chooser is
        // then not shown.
        if (destFile != null) {
			// openFd works only for assets stored uncompressed in the package; a compressed asset
			// makes it throw, and that lands in the catch below like any other copy error.
			try {
				// Attempt to copy the file image to a local Pictures directory
				AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
				copyStream(fd, destFile);
				// The media scanner broadcast asks the system to index the new image so the
				// MediaStore and gallery apps can see it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			}
			catch (IOException io) {
				io.printStackTrace();
				destFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return destUri;
	}

    /**
     * Copies the whole asset in 8 KB chunks through buffered streams. Any IOException is printed
     * and rethrown to the caller. The finally block closes the input stream, then the output
     * stream, and closing the output also flushes the buffered bytes to disk.
     */
    private static final void copyStream(AssetFileDescriptor afd, File dstFile) throws IOException {
		InputStream bis = null;
		OutputStream bos = null;

		try {
			byte[] buffer = new byte[8192];
			bis = new BufferedInputStream(afd.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(dstFile));

			int read = -1;

			while ((read = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (bos != null) {
					bos.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

    /**
     * Maps a grid position to its full asset path under the gallery folder, or to an empty string
     * when the photo_files entry at that index is empty. The index must lie within photo_files,
     * which is read from resources on every call.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery130471_photo_files);
        if (!"".equals(photoFiles[index])) {
            return "Gallery130471/gallery_4/" + photoFiles[index];
        }
        else {
            return "";
        }
    }
    //endregion

    //============================================================================================//
    //region Wallpaper handling                                                                   //
    //============================================================================================//
    // Returns a URI to a file in the MediaStore that also exists in the filesystem
    private static Uri getMediaStoreUri(Context context, File mediaFile) {
        // Looks the image up by absolute path in the DATA column; a match yields a content URI
        // ending in the row's _ID, such as images/media/42. With no match, an existing file is
        // inserted as a new row and the insert's URI is returned. A missing file gives null, and
        // launchSetAsWallpaper then skips the chooser.
        final String mediaFilePath = mediaFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { mediaFilePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else {
                if (mediaFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, mediaFilePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else {
                    return null;
                }
            }
        }
        finally {
            // The cursor is closed on every return path, including the insert branch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs after the permission check. API 9 and newer, or any version where
     * WallpaperSupport.useChooser() agrees, go through the chooser; only older devices without
     * that take the direct WallpaperManager path below.
     */
    private void applyWallpaper(int position) {
	    if (wallpaperEnabled) {
            // Use the "set as" chooser unless the wallpaper can only be set directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
                launchSetAsWallpaper(position);
            }
            else {
                String assetPath = getPhotoAssetPath(position);

                if (assetPath != "") {
                    try {
                        // Set before the write, so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream data = getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(data);
                        }
                        finally {
                            // The asset stream is closed whether or not setStream succeeds. An
                            // IOException from either step reaches the catch, which clears the
                            // flag so no success toast follows.
                            data.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException io) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
	}

	/**
	 * Copies the asset to Pictures under a wallpaper name, registers it in the MediaStore and
	 * offers every app that accepts ACTION_ATTACH_DATA for images. If no activity can take the
	 * chooser, it shows WallpaperSupport's fallback when there is one, and otherwise writes the
	 * asset directly with WallpaperManager, as applyWallpaper does.
	 */
	private void launchSetAsWallpaper(int position) {
		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);

			if (assetPath != "") {
                // wallpaperEnabled is always true here because of the check above, so the copy
                // gets the wallpaper name.
                Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri mediaUri =
                        getMediaStoreUri(this, new File(pictureUri.getPath()));

			    if (mediaUri != null) {
                    // "Set as" handlers receive a MediaStore content URI, and the grant flags let
                    // the chosen app open it.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        getActivityTitleForAnalytics();
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream data = getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(data);
                                        }
                                        finally {
                                            data.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException io) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ne) {
                                // Failed to launch the activity, and unable to set the wallpaper directly
                            }
                        }
                    }
                }
			}
		}
	}

	/**
	 * Shows the success toast only when this activity started a direct write, then clears the flag
	 * so later changes made elsewhere stay silent.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				// wallpaper was set successfully

				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
    //endregion

    //====================================================================================================================//
    //region Presentation components                                                                                      //
    //====================================================================================================================//
	static public final class PhotoGridAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		Resources resources = null;
		String[] photoFiles = null;
		/**
		 * Thumbnails come from the photo_index array, while the full-size actions use photo_files
		 * through getPhotoAssetPath. Both are indexed by the same grid position, so the two arrays
		 * must list the photos in the same order, and photo_files must be at least as long.
		 */
		int photoIndexArrayId = R.array.Gallery130471_photo_index_files;
        private int thumbWidth;
        private ImageCache imageCache = null;

        private ItemClickListener clickListener;

		/**
		 * Reads the thumbnail list once, so getItemCount is its length; thumbnailWidth is handed
		 * to every view holder to make square cells.
		 */
		public PhotoGridAdapter(Context context, int thumbnailWidth, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			thumbWidth = thumbnailWidth;
            clickListener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder pvh, int position) {
			final PhotoViewHolder holder = (PhotoViewHolder)pvh;

			if (holder != null && holder.thumbnail != null) {
				String assetPath = "Gallery130471/gallery_4/" + photoFiles[position];

				// The tag records which asset this view is waiting for. If the cache already holds
				// the drawable, it is shown at once and the tag is cleared; otherwise the image is
				// left to the callback created here.
				ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
				holder.thumbnail.setTag(assetPath);
				BitmapDrawable value = imageCache.getDrawable(assetPath, callback);
				if (null != value) {
					holder.thumbnail.setImageDrawable(value);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is ignored because every cell uses the same layout.
			View indexView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(indexView, thumbWidth, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
            private ItemClickListener clickListener;

            /**
             * Clicks go to the listener. The long-press menu is registered only when wallpaper or
             * share is enabled, so with both off a long press shows nothing. The thumbnail is
             * forced to a square of thumbnailWidth pixels.
             */
            public PhotoViewHolder(View itemView, int thumbnailWidth, ItemClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if (Gallery130471.wallpaperEnabled || Gallery130471.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition is NO_POSITION (-1) while the holder is not bound to an
                    // item; the value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group id tells the
                // actions apart: 1 for wallpaper and 3 for share. onContextItemSelected reads both
                // back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery130471.wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery130471.shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
            }
        }
	}
  //endregion

    //============================================================================================//
    //region Activity implementation                                                              //
    //============================================================================================//
    public Gallery130471() {
        super();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // This is the adapter position stored as the item id when the menu was built. NO_POSITION
        // means the holder had no position.
        int position = item.getItemId();

        if (position == RecyclerView.NO_POSITION) {
            // No adapter position information
            return super.onContextItemSelected(item);
        }

        // Group 1 starts the wallpaper flow and group 3 shares; group 2 is accepted and does
        // nothing, and any other group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                //Wallpaper
				if (wallpaperEnabled) {
				    // Both values are stored before any request because the answer arrives later
				    // in onRequestPermissionsResult, which needs the position.
				    permissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
                    pendingPosition = position;

                    // Writing the copy to shared Pictures needs WRITE_EXTERNAL_STORAGE; if it is
                    // already granted, the wallpaper is applied at once.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Request runtime permission
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain to the user why the permission is needed
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel, or dismissing the dialog, sends no request, so
                                    // nothing happens until the user long-presses again.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Request the permission
                                        ActivityCompat.requestPermissions(Gallery130471.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogListener)
                                    .setNegativeButton(android.R.string.cancel, dialogListener);

                            builder.create().show();
                        } else {
                            // Make a direct request for the permission
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    WALLPAPER_PERMISSION_REQUEST_CODE);
                        }
                    }
                    else {
                        applyWallpaper(pendingPosition);
                    }
				}
                break;

            case 2:
				break;

            case 3: //Share
				if (shareEnabled) {
					Intent intent = null;

					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						// The MIME type is fixed to image/jpeg whatever the asset's extension.
						intent.setType("image/jpeg");
						String assetPath = getPhotoAssetPath(position);

						if (assetPath != "") {
							// The stream is a content URI whose authority names the app's asset
							// provider and whose path is the asset path. Sharing therefore writes
							// no copy and asks for no storage permission.
							intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/" + assetPath));
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else {
							// An empty asset name leaves intent null, so nothing is started.
							intent = null;
						}
					}

					if (intent != null) {
						startActivity(intent);
					}
				}
                break;
            default:
                return super.onContextItemSelected(item);
        }

        // Every handled group reports the item as consumed, even when its feature flag is off.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add listener for wallpaper changes
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The system sends ACTION_WALLPAPER_CHANGED for any wallpaper change; the receiver itself
		// filters by wallpaperPending.
		registerReceiver(wallpaperChangeReceiver, filter);

        if (layoutId == -1) {
            // Resolved only when no layout id was set before onCreate.
            layoutId = LayoutIdResolver.resolve(this);
        }

	    // Location of layout specified in setContentView()
        setToolbarTitle(R.string.Gallery130471_activity_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // A first guess of one third of the shorter screen side becomes a column count, which
            // is rounded up when the width doesn't divide evenly; the size is then recomputed so
            // the columns fill the width exactly. For a 1000x1920 screen: min(333, 640) = 333, and
            // 1000/333 = 3, but 3 < 3.003, so there are 4 columns of 250 pixels. For 1080x1920 it
            // stays at 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoGridAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid; the list layouts get none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

		LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// AdLoader fills the banner container; onDelayedAdLoad repeats the same call.
		AdLoader.load(this, bannerLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the banner again into the same container when the superclass signals a delayed ad
        // load.
        super.onDelayedAdLoad();

	    LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
	    AdLoader.load(this, bannerLayout);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; Android reports a receiver left registered
        // after the activity is destroyed as leaked.
        super.onDestroy();
        // Unregister the wallpaper change receiver
		unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //endregion

    //============================================================================================//
    //region Callbacks                                                                            //
    //============================================================================================//
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names come from a string-array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130471_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed type label for analytics; the title comes from the activity title string.
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent is reachable only when the shared checker finds this activity's style matches
        // "material".
        return parentChecker.matchesStyle(this, "material");
    }

    @Override
    protected void setContentView() {
        // onCreate looks up the recycler and contentAdLayout views in this layout; without the
        // recycler the grid is not set up.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onItemClick(int position) {
        // The details activity is found by name at run time. It receives the grid position as
        // "index_position", and CLEAR_TOP makes an instance already in the stack come to the front
        // with the activities above it removed. If the class can't be found, the click does
        // nothing.
        try {
            // Transition to the photo details page
            Class photoDetailsClass = Class.forName(
				"com.BralaDex.Wallpapers2018.Gallery130471_Content"
            );
            Intent photoDetailsIntent = new Intent(this, photoDetailsClass);
            photoDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            photoDetailsIntent.putExtra("index_position", position);

            ActivityLauncher.start(this, photoDetailsIntent);
        }
        catch (ClassNotFoundException e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request is handled here. A grant applies the wallpaper at the
            // position saved by the context menu; a denial or an empty result array, as after a
            // cancelled request, does nothing. Other codes go to the superclass.
            case WALLPAPER_PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion
}
