/*
 * Checks that a provider URI naming no asset reaches the caller through the content resolver as
 * FileNotFoundException, the exception openAssetFile throws when an asset cannot be opened.
 */
package com.BralaDex.Wallpapers2018;

import android.net.Uri;
import java.io.FileNotFoundException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

	@Test(expected = FileNotFoundException.class)
	public void aPathWithNoAssetIsNotFound() throws Exception {
		RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
				"content://com.BralaDex.Wallpapers2018.provider.FileAssetProvider/Gallery130466/gallery_0/none.jpg"));
	}
}
