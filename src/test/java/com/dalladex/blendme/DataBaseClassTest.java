/*
 * Checks DataBaseClass against Robolectric's SQLite: images go into a pack with a big and a small
 * byte blob, the big one is looked up by image name, and the pack's version, name and count are
 * read back from the stored rows. Each test opens its own DataBaseClass on the test application.
 */
package com.dalladex.blendme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseClassTest {

    @Test
    public void storesAPackImageByNameAndRefusesTheSameNameTwice() {
        DataBaseClass db = new DataBaseClass(RuntimeEnvironment.getApplication()).Open();
        byte[] big = {1, 2, 3};
        db.InsertImages(1, "Nature", "nature1", big, new byte[]{4});
        // The same name again with other bytes is refused: the first row stays, so the lookup
        // still returns big and only one small image is counted.
        db.InsertImages(1, "Nature", "nature1", new byte[]{9, 9}, new byte[]{9});

        assertArrayEquals(big, db.getBigImageWithPosition("nature1"));
        assertNull(db.getBigImageWithPosition("nature2"));
        try (Cursor small = db.getAllSmallImages("Nature")) {
            assertEquals(1, small.getCount());
        }
    }

    @Test
    public void readsVersionNameAndSizeFromTheStoredImages() {
        DataBaseClass db = new DataBaseClass(RuntimeEnvironment.getApplication()).Open();
        db.InsertImages(3, "Nature", "nature1", new byte[]{1}, new byte[]{2});
        db.InsertImages(3, "Nature", "nature2", new byte[]{1}, new byte[]{2});

        assertEquals(3, db.getVersion());
        assertEquals("Nature", db.getName());
        // Two rows in one pack give a size of 2, and version and name come from the inserted rows.
        assertEquals(2, db.getSize());
    }
}
