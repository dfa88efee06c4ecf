/*
 * Shows a grid of gallery thumbnails named in a string-array resource, and lets the user open a
 * detail screen for a tapped image or, from a long-press menu, set it as wallpaper or share it.
 * PhotoGridAdapter creates the cells, and each cell holder sends taps to onItemClick. The holder
 * also builds the menu, whose group id (1 wallpaper, 3 share) and item id (the adapter position)
 * onContextItemSelected reads back. Wallpaper requests first check storage write permission and
 * park the position in pendingIndex so onRequestPermissionsResult can resume. The settingWallpaper
 * flag is shared with a receiver registered in onCreate and unregistered in onDestroy.
 */
package com.BralaDex.Wallpapers2018;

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

public class Gallery130466 extends AndromoActivity implements ItemClickListener {

	/* Wallpaper options are offered unless the build flag disables them */
	private static boolean wallpaperEnabled=!BuildFlags.isWallpaperDisabled();
	
	/* Sending images to other apps for sharing has been enabled (default value is true) */
	private static boolean shareEnabled=true;

	/**
	 * Shared by all instances; its only use here is the "material" style test in
	 * isParentReachable.
	 */
	private static AndromoActivity.StyleChecker styleChecker = new AndromoActivity.StyleChecker();
	protected RecyclerView recyclerView;
	PhotoGridAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 just before a permission request, so the rationale dialog's listener asks with the
	 * same code that onRequestPermissionsResult accepts.
	 */
	int permissionRequestCode;
	/**
	 * Position whose wallpaper action is waiting for the storage permission answer; read again in
	 * onRequestPermissionsResult.
	 */
	private int pendingIndex;
	private int selectedIndex = -1;
	/**
	 * -1 means not resolved yet; onCreate fills it in only while it is still -1.
	 */
	int layoutId = -1;
	/*
	 * Set while a wallpaper is being applied so that the WALLPAPER_CHANGED
	 * receiver can display the success message.
	 */
	private boolean settingWallpaper = false;
	/**
	 * Built with the activity so that the same instance can be registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Side length of each square cell in pixels, computed from the display in onCreate and passed
	 * to the adapter.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing, 0 a single-column list; onCreate maps any other value to the
	 * list.
	 */
	private int layoutMode = 1;

	private Uri copyImageToPictures(int index, boolean setAsWallpaper) {
		String assetPath = getPhotoAssetPath(index);
		File file = null;
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String fileName = assetUri.getLastPathSegment();
				String extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
				if (setAsWallpaper) {
					if (fileName == null || "".equals(fileName)) {
						fileName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = fileName.lastIndexOf(".") < 0 ? "" : fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}
				File directory;
				// API 8 and later ask the platform for the public Pictures folder; older releases
				// build the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "Messi Wallpapers 2022");
				} else {
					directory = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "Pictures"
									+ File.separator
									+ "Messi Wallpapers 2022");
				}
				// Creates the folder and any missing parents before uniqueFileUrl checks names
				// inside it.
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String path = directory.getAbsolutePath();
				if (path != null) {
					path = uniqueFileUrl(path, fileName, extension);
				}

				Uri uri;
				if (path != null) {
					uri = Uri.parse(path);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				} else {
					uri = null;
				}
				if (file != null) {
					try {
						// The scan broadcast is sent only after the copy completes. An IOException
						// skips the broadcast and deletes the partial copy, but still returns the
						// Uri.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
						sendBroadcast(
								new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
										uri));
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				return uri;
			}
		}
		return null;
	}

	/* Returns a file:// URL for a name in the directory that is not taken yet */
	private static String uniqueFileUrl(String directory, String baseName, String extension) {
		int i = 0;
		String fileName = baseName + extension;
		File file = new File(directory, fileName);
		while (file.exists()) {
			i++;
			fileName = baseName + i + extension;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the asset into destination through an 8 KB buffer, truncating any existing file.
	 * Read or write errors are logged and rethrown, and the finally block closes the input first,
	 * then the output. An IOException from closing is also logged and rethrown, so the caller sees
	 * either failure.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destination)
			throws IOException {
		BufferedInputStream bufferedInputStream = null;
		OutputStream bufferedOutputStream = null;
		try {
			byte[] buffer = new byte[8192];
			bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destination));
			while (true) {
				int read = bufferedInputStream.read(buffer);
				// read returns -1 at end of stream; only the count actually read is written, since
				// the last chunk is usually shorter than the buffer.
				if (read == -1) {
					break;
				}
				bufferedOutputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
				if (bufferedOutputStream != null) {
					bufferedOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Finds the MediaStore image row whose _data column equals the file's absolute path and
	 * returns its content Uri. If there is no such row it inserts one for an existing file, and
	 * returns null when the file does not exist. The cursor is closed in finally on every return
	 * path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ",
				new String[] { absolutePath }, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// When several rows share the path, only the first one returned is used.
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(id));
			} else if (!file.exists()) {
				return null;
			} else {
				ContentValues contentValues = new ContentValues();
				contentValues.put("_data", absolutePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Maps a position in the photo_files array to its asset path, e.g. "a.jpg" gives
	 * "Gallery130466/gallery_0/a.jpg". An empty entry yields "", which callers treat as no image.
	 * An index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoAssetPath(int index) {
		String[] photoFiles = getResources().getStringArray(
				R.array.Gallery130466_photo_files);
		if ("".equals(photoFiles[index])) {
			return "";
		}
		return "Gallery130466/gallery_0/" + photoFiles[index];
	}

	private void setAsWallpaper(int index) {
		if (wallpaperEnabled) {
			// On Gingerbread and later, or when WallpaperSupport.useChooser() returns true, the
			// image goes through a system chooser; otherwise the asset is streamed directly to
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useChooser()) {
				setWallpaperWithChooser(index);
			} else {
				String photoAssetPath = getPhotoAssetPath(index);
				if (photoAssetPath != "") {
					try {
						// Raised before setStream so the WALLPAPER_CHANGED broadcast that follows
						// finds it set; it is lowered again if opening or streaming fails.
						settingWallpaper = true;
						InputStream stream = getResources().getAssets().open(
								photoAssetPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException ioException) {
						settingWallpaper = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Copies the image into Pictures as wallpaper<ext>, because wallpaperEnabled is true inside
	 * this branch. It then resolves a MediaStore Uri for the copy and offers it through an
	 * ATTACH_DATA chooser, where the user picks the app that applies it. If the Uri cannot be
	 * resolved, nothing is launched.
	 */
	private void setWallpaperWithChooser(int index) {
		if (wallpaperEnabled) {
			String photoAssetPath = getPhotoAssetPath(index);
			if (photoAssetPath != "") {
				Uri imageUri = copyImageToPictures(index, wallpaperEnabled);
				Uri mediaUri = findOrInsertMediaUri(this,
						new File(imageUri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent("android.intent.action.ATTACH_DATA");
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen app read and write the content Uri without holding storage
					// permission itself.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// Required because the chooser may be started from outside a task context in
					// some flows; harmless from an activity.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.showFallback(this);
							return;
						}
						try {
							if (photoAssetPath != "") {
								try {
									settingWallpaper = true;
									InputStream stream = getResources().getAssets().open(
											photoAssetPath);
									try {
										WallpaperManager.getInstance(this).setStream(stream);
									} finally {
										stream.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ioException) {
									settingWallpaper = false;
									Toast.makeText(this,
											R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException e2) {
						}
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		try {
			Class cls = Class.forName("com.BralaDex.Wallpapers2018.Gallery130466_Content");
			Intent intent = new Intent(this, cls);
			// CLEAR_TOP reuses an existing detail activity instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery130466_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray(){
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// The parent screen is reachable only under the "material" style.
		return styleChecker.matchesStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {

		int index = menuItem.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(menuItem);
		}
		switch (menuItem.getGroupId()) {
		case 1:
			if (wallpaperEnabled) {
				permissionRequestCode = 2;
				pendingIndex = index;
				// If the permission is already granted, the wallpaper is set at once. Otherwise a
				// rationale dialog is shown whose OK button makes the request, or the request is
				// made directly. Either way request code 2 is used, which
				// onRequestPermissionsResult matches.
				if (ContextCompat.checkSelfPermission(this,
						"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat
							.shouldShowRequestPermissionRationale(
									this,
									"android.permission.WRITE_EXTERNAL_STORAGE")) {
						String message = getString(
								R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog, int which) {
								// Only the positive button goes on to request the permission.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(
											Gallery130466.this,
											new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
											Gallery130466.this.permissionRequestCode);
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener).create().show();
					} else {
						ActivityCompat
								.requestPermissions(
										this,
										new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
										2);
					}
				} else {
					setAsWallpaper(pendingIndex);
				}
			}
			return true;
		// Consumes the event without action; no menu item built in this class uses group 2.
		case 2:
			return true;
		// Shares a content Uri made from the app's asset provider authority plus the asset path,
		// declared as image/jpeg. Nothing is started when the array entry is empty.
		case 3:
			if (shareEnabled) {
				Intent intent = null;
				if (shareEnabled) {
					Intent sendIntent = new Intent("android.intent.action.SEND");
					sendIntent.setType("image/jpeg");
					String photoAssetPath = getPhotoAssetPath(index);
					if (photoAssetPath != "") {
						sendIntent.putExtra("android.intent.extra.STREAM",
								Uri.parse("content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/"
										+ photoAssetPath));
						intent = Intent.createChooser(sendIntent,
								getString(R.string.share_using));
					}
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(menuItem);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		IntentFilter intentFilter = new IntentFilter(
				"android.intent.action.WALLPAPER_CHANGED");
		registerReceiver(wallpaperReceiver, intentFilter);
		if (layoutId == -1) {
			layoutId = LayoutIdResolver.resolve(this);
		}
		setToolbarTitle(R.string.Gallery130466_activity_title);
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int width = defaultDisplay.getWidth() / 3;
			int height = defaultDisplay.getHeight() / 3;
			this.thumbnailSize = width < height ? width : height;
			this.columnCount = defaultDisplay.getWidth() / this.thumbnailSize;
			if (this.columnCount < (double) defaultDisplay.getWidth() / this.thumbnailSize) {
				this.columnCount++;
			}
			this.thumbnailSize = defaultDisplay.getWidth() / this.columnCount;
			this.recyclerView.setHasFixedSize(true);
			// layoutMode is initialized to 1, so by default the grid layout with 4.0f spacing is
			// used.
			switch (this.layoutMode) {
			case 0:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				this.layoutManager = new GridLayoutManager(this, this.columnCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
			this.adapter = new PhotoGridAdapter(this,
					this.thumbnailSize, this);
			if (this.layoutMode == 1) {
				this.recyclerView.addItemDecoration(new GridSpacingDecoration(
						this, 4.0f));
			}
			this.recyclerView.setAdapter(this.adapter);
		}
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Reloads into the same container that onCreate used once the delayed load fires.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; without it Android reports the receiver as
		// leaked when the activity is destroyed.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 2, the wallpaper storage request, is handled here; other codes go to the
		// superclass.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// grantResults can be empty when the request is cancelled.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			// Resumes with the position saved before the request; a denial leaves the wallpaper
			// unset with no message.
			setAsWallpaper(this.pendingIndex);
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

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Reads cell image names from the photo_index_files array, while the menu actions read
	 * photo_files. The same position indexes both, so their entries must line up one to one.
	 */
	public static final class PhotoGridAdapter extends
			RecyclerView.Adapter {
		private int thumbnailSize;
		private ItemClickListener itemClickListener;
		private ImageCache imageCache = null;
		int filesArrayId = R.array.Gallery130466_photo_index_files;
		Resources resources;
		String[] files;
		private final LayoutInflater inflater;

		public PhotoGridAdapter(Context context, int size,
				ItemClickListener itemClickListener) {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			this.files = this.resources.getStringArray(this.filesArrayId);
			// Side length in pixels given to each holder for its square image view.
			this.thumbnailSize = size;
			this.itemClickListener = itemClickListener;
		}

		@Override
		public final int getItemCount() {
			// One cell per entry in the index array, empty entries included.
			return this.files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
			if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
				String path = "Gallery130466/gallery_0/" + this.files[position];
				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(
						thumbnailViewHolder.thumbnail, path);
				thumbnailViewHolder.thumbnail.setTag(path);
				BitmapDrawable drawable = this.imageCache.getDrawable(path, imageLoadCallback);
				if (drawable != null) {
					thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
					thumbnailViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ThumbnailViewHolder(
					LayoutInflater.from(parent.getContext()).inflate(
							R.layout.index_grid_entry, parent, false),
					this.thumbnailSize, this.itemClickListener);
		}

		/**
		 * Fixes the image view to size x size pixels. The context menu listener is attached only
		 * while wallpaper or share is enabled.
		 */
		public static final class ThumbnailViewHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener itemClickListener;

			public ThumbnailViewHolder(View itemView, int size,
					ItemClickListener itemClickListener) {
				super(itemView);
				this.itemClickListener = itemClickListener;
				itemView.setOnClickListener(this);
				if (Gallery130466.wallpaperEnabled || Gallery130466.shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
				}
			}

			@Override
			public final void onClick(View view) {
				if (this.itemClickListener != null) {
					this.itemClickListener.onItemClick(getAdapterPosition());
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view,
					ContextMenu.ContextMenuInfo contextMenuInfo) {
				int adapterPosition = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery130466.wallpaperEnabled) {
					contextMenu.add(1, adapterPosition, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (Gallery130466.shareEnabled) {
					contextMenu.add(3, adapterPosition, 0,
							R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Inner class so it can read and clear the activity's settingWallpaper flag. The toast appears
	 * only when this activity raised the flag, and clearing it keeps later wallpaper changes
	 * silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		private WallpaperSetReceiver() {
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery130466.this.settingWallpaper) {
				Toast.makeText(context,
						R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery130466.this.settingWallpaper = false;
			}
		}
	}
}
