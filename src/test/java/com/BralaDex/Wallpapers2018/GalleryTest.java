/*
 * Robolectric runs every test once for each gallery. A parameter row gives the gallery's class
 * name, its asset folder and the title it must show; openGallery builds that screen and waits for
 * its thumbnails, then each test drives it by taps, long presses and menu picks. The helpers
 * compare pixels and bytes of the assets with what the screens show or hand out, and read the
 * intents, broadcasts and content-resolver inserts that Robolectric records.
 */
package com.BralaDex.Wallpapers2018;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/* Each job of a gallery screen, through each of the seven galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/**
	 * The permission that Set as wallpaper asks for before it writes its copy.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/**
	 * "{0}" names each run after the gallery's class name.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> galleries() {
		// Folders have no trailing slash; photo() adds one. The titles number the galleries 1 to 7
		// in this row order, which differs from the order of their folder suffixes.
		return Arrays.asList(new Object[][] {
				{ "Gallery130466", "Gallery130466/gallery_0", "Gallery 1" },
				{ "Gallery197758", "Gallery197758/gallery_1", "Gallery 2" },
				{ "Gallery130470", "Gallery130470/gallery_3", "Gallery 3" },
				{ "Gallery130471", "Gallery130471/gallery_4", "Gallery 4" },
				{ "Gallery130472", "Gallery130472/gallery_5", "Gallery 5" },
				{ "Gallery130474", "Gallery130474/gallery_6", "Gallery 6" },
				{ "Gallery130475", "Gallery130475/gallery_7", "Gallery 7" } });
	}

	private final String gallery;
	private final String folder;
	private final String title;
	/**
	 * The gallery screen under test, built anew before each test.
	 */
	private Activity activity;
	private RecyclerView recycler;

	public GalleryTest(String gallery, String folder, String title) {
		// Rows hold the simple name; Class.forName needs the package prefix.
		this.gallery = "com.BralaDex.Wallpapers2018." + gallery;
		this.folder = folder;
		this.title = title;
	}

	@Before
	public void openGallery() throws Exception {
		// setup() runs the activity through create, start and resume, so the grid is laid out and
		// has children.
		activity = Robolectric.buildActivity(Class.forName(gallery).asSubclass(Activity.class)).setup().get();
		recycler = (RecyclerView) activity.findViewById(R.id.recycler);
		// The thumbnails are decoded off the main thread.
		for (int i = 0; i < 200 && !thumbnailsLoaded(); i++) {
			// At most 200 rounds of 10 ms, about 2 s: the sleep gives the decoder thread time, and
			// idling the main looper runs the results it posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void showsTitleAndAThumbnailOfEachPhoto() throws Exception {
		assertEquals(title, activity.getActionBar().getTitle());
		// The folder's file count is the expected number of cells, so every file in the folder
		// must be a photo shown in the grid at once.
		String[] photos = activity.getAssets().list(folder);
		assertEquals(photos.length, recycler.getChildCount());
		for (int i = 0; i < photos.length; i++) {
			// Only the centre pixel is compared, so the check holds whatever the sizes of the two
			// bitmaps.
			assertEquals(assetColour(i), colourOf(thumbnail(i).getDrawable()));
		}
	}

	@Test
	public void tapOpensThePhotoFullSize() throws Exception {
		// Position 1 rather than 0 shows that the tapped position, not the default of 0 the photo
		// screen falls back to, travels in the extra.
		recycler.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A gallery's photo screen is named after the gallery with "_Content" appended.
		assertEquals(gallery + "_Content", intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("index_position", -1));

		// The started intent is handed to a freshly built activity, so the photo screen reads the
		// same extra the gallery sent.
		Activity content = open(intent);
		assertEquals(title, content.getActionBar().getTitle());
		assertEquals(assetColour(1), colourOf(((ImageView) content.findViewById(R.id.photo)).getDrawable()));
	}

	@Test
	public void upGoesFromPhotoToGalleryAndFromGalleryToStart() {
		recycler.getChildAt(0).performClick();
		Activity content = open(shadowOf(activity).getNextStartedActivity());
		// assertUp also needs the Up arrow, which the photo screen shows only when app_style is
		// "material".
		assertUp(content, gallery);
		assertUp(activity, MainActivity.class.getName());
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		recycler.getChildAt(1).performLongClick();
		// The menu is the framework AlertDialog, unlike the support-library dialog of the
		// permission rationale.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Photo", shadowOf(menu).getTitle());
		ListView items = menu.getListView();
		// Exactly two items, in this order; pick() finds them by label.
		assertEquals(2, items.getCount());
		assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
		assertEquals("Share", items.getAdapter().getItem(1).toString());
	}

	@Test
	public void shareHandsTheAssetToTheChosenApp() throws Exception {
		pick(1, "Share");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Reading the shared URI through the content resolver must yield the asset's exact bytes.
		assertArrayEquals(bytes(activity.getAssets().open(photo(1))),
				bytes(activity.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
		// Granting beforehand skips the request, so the copy happens at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		setAsWallpaperGives("wallpaper.jpg");
		// A second copy of the same photo is named wallpaper1.jpg, so the first file is kept.
		setAsWallpaperGives("wallpaper1.jpg");
	}

	@Test
	public void setAsWallpaperReusesTheMediaStoreRowOfTheCopy() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// The resolver answers queries on the images table with one row whose _id is 7.
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList("_id"));
		row.setResults(new Object[][] { { 7 } });
		shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		pick(1, "Set as wallpaper");
		// The chooser's data is that row's URI, the table URI followed by "/7", and no new row is
		// inserted.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"),
				assertSetAsChooser().getData());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
	}

	@Test
	public void setAsWallpaperWithoutPermissionAsksAndGoesOnOnceGranted() throws Exception {
		// Without the permission, picking the item does nothing but ask for it.
		pick(1, "Set as wallpaper");
		assertAsked();
		// Answering request code 2 with a grant carries on to the copy, as if granted beforehand.
		activity.onRequestPermissionsResult(2, new String[] { STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertCopied("wallpaper.jpg");
	}

	@Test
	public void rationaleDialogAsksOnlyFromItsPositiveButton() {
		// With a rationale due, an explanation dialog comes first and nothing is requested until
		// its positive button is pressed.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		pick(1, "Set as wallpaper");
		android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog
				.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(activity).getLastRequestedPermission());
		// The negative button dismisses without asking; idling the looper runs any posted click
		// handling before the check.
		rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// Picking again shows the rationale anew, and this time its positive button leads to the
		// request.
		pick(1, "Set as wallpaper");
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertAsked();
	}

	@Test
	public void deniedOrEmptyPermissionResultDoesNothing() {
		pick(1, "Set as wallpaper");
		assertAsked();
		// A denial and then an empty result, as the platform delivers when a request is
		// interrupted, must both start nothing and write nothing.
		activity.onRequestPermissionsResult(2, new String[] { STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Pictures must hold no entry at all, not merely no wallpaper file.
		assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
	}

	@Test
	public void anEmptyPhotoEntryIsNeitherSetAsWallpaperNorShared() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		// Both menu actions on an emptied entry must start nothing and write nothing.
		emptyPhotoEntry(1);
		pick(1, "Set as wallpaper");
		pick(1, "Share");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
	}

	/* Empties an entry of the gallery's photo files array; resources give it as a new String, not the "" constant. */
	private void emptyPhotoEntry(final int position) {
		Resources resources = activity.getResources();
		// The array id is looked up by name from the class name after its last dot, e.g.
		// "Gallery130466" gives Gallery130466_photo_files.
		final int photoFiles = resources.getIdentifier(gallery.substring(gallery.lastIndexOf('.') + 1) + "_photo_files",
				"array", activity.getPackageName());
		// Set into the activity's mResources field, so lookups through this activity meet the
		// override below.
		ReflectionHelpers.setField(activity, "mResources", new Resources(resources.getAssets(),
				resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				String[] entries = super.getStringArray(id);
				if (id == photoFiles) {
					// Only the gallery's own array, and only the given position, is emptied.
					entries[position] = new String();
				}
				return entries;
			}
		});
	}

	private static Activity open(Intent intent) {
		try {
			// The component's class name picks which activity to build, and the intent reaches it
			// unchanged.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A class that cannot be found fails the test instead of making every caller declare
			// the checked exception.
			throw new AssertionError(e);
		}
	}

	private void assertUp(Activity screen, String parent) {
		// The Up arrow must show before its click is tried.
		assertTrue((screen.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Home must start the parent with FLAG_ACTIVITY_CLEAR_TOP, so an open parent is reused,
		// and finish this screen.
		shadowOf(screen).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(screen).getNextStartedActivity();
		assertEquals(parent, up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(screen.isFinishing());
	}

	private void assertAsked() {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Code 2 is also the one the tests pass to onRequestPermissionsResult.
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
		// Nothing but the request itself has started.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
				shadowOf(activity).getNextStartedActivity().getAction());
		// A second null shows the permission request was the only activity started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void setAsWallpaperGives(String fileName) throws Exception {
		pick(1, "Set as wallpaper");
		assertCopied(fileName);
	}

	/* The copy, the scan broadcast, the MediaStore row and the "Set as" chooser over that row. */
	private void assertCopied(String fileName) throws Exception {
		// The copy is looked for in the first entry of Pictures, a subfolder, so the test relies
		// on it being the only one.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File copy = new File(pictures.listFiles()[0], fileName);
		assertArrayEquals(bytes(activity.getAssets().open(photo(1))), bytes(new FileInputStream(copy)));

		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked: it must ask the media scanner to scan the copy's
		// path.
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getPath(), scan.getData().getPath());

		List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver())
				.getInsertStatements();
		// The latest insert must be an images row whose _data column holds the copy's absolute
		// path.
		ShadowContentResolver.InsertStatement row = inserts.get(inserts.size() - 1);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
		assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString("_data"));

		Intent attach = assertSetAsChooser();
		// The attach intent points at a row of the images table, the table URI followed by "/" and
		// the row id.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
	}

	private Intent assertSetAsChooser() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's title is the literal "Set as".
		assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// grants is 0x1 | 0x2 = 3; masking with it requires both flags and lets other flags be set
		// too.
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, attach.getFlags() & grants);
		return attach;
	}

	/* Long-presses a thumbnail and picks an item of its menu. */
	private void pick(int position, String item) {
		recycler.getChildAt(position).performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are matched by label, so menu order does not matter here; a label that matches
			// nothing clicks nothing.
			if (item.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(items.getChildAt(i), i, i);
			}
		}
		// Idling runs whatever the click posted, such as a dialog or started activity that
		// follows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * True only once the grid has children and each child's thumbnail has a drawable; an empty
	 * grid counts as not loaded, so the wait does not stop early.
	 */
	private boolean thumbnailsLoaded() {
		for (int i = 0; i < recycler.getChildCount(); i++) {
			if (thumbnail(i).getDrawable() == null) {
				return false;
			}
		}
		return recycler.getChildCount() > 0;
	}

	private ImageView thumbnail(int position) {
		return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private String photo(int index) throws IOException {
		// Index i here must be the photo at cell i of the grid, or the colour and byte checks
		// compare different photos.
		return folder + "/" + activity.getAssets().list(folder)[index];
	}

	private int assetColour(int index) throws IOException {
		Bitmap bitmap = BitmapFactory.decodeStream(activity.getAssets().open(photo(index)));
		// The centre pixel, e.g. (320, 240) for a 640x480 image.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static int colourOf(Drawable drawable) {
		// A drawable that is not a BitmapDrawable fails with ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in 8 KB chunks until read returns -1, then closes the stream, so callers must not
		// use it afterwards.
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) != -1;) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}
}
