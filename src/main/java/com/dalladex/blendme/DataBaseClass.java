/*
 * Stores pairs of image byte arrays (big and small) in one SQLite table, one row per unique image
 * name, tagged with a category and a version number. A private SQLiteOpenHelper creates the table
 * on first open and drops and recreates it on upgrade. InsertImages, Reset, getAllSmallImages and
 * getAllNatureBigImages use the sqLiteDatabase field as it stands, so Open must run first. The
 * other readers reassign that field from the helper themselves, and the two delete methods use
 * their own handle.
 */
package com.dalladex.blendme;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataBaseClass {
	public Context mContext;
	public SQLiteDatabase sqLiteDatabase;
	public DataBaseHelper dataBaseHelper;

	public String S_ID = "id";
	public String VERSION_NO = "version_no";
	public String CATEGORY_NAME = "category_name";

	public String IMAGE_NAME = "image_name";
	public String IMAGES_SMALL = "images_small";
	public String IMAGES_BIG = "images_big";



	public final String DATABASE_NAME = "BlendMeImages.db";
	public int DATABASE_VERSION = 1;

	public final String TABLE_NAME = "BgCatImagesTable";

	/**
	 * Column order fixes the indices the select-star readers use: id 0, version_no 1,
	 * category_name 2, image_name 3, images_big 4, images_small 5.
	 */
	public final String CREATE_IMAGES_TABLE = 
			"CREATE TABLE " + TABLE_NAME + 
			" ("+S_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ VERSION_NO+" INTEGER," 
			+ CATEGORY_NAME +" TEXT," + IMAGE_NAME +" TEXT UNIQUE," +
			 IMAGES_BIG 
			+ " BLOB NOT NULL," + IMAGES_SMALL + " BLOB NOT NULL )";


	public DataBaseClass(Context context) {

		mContext = context;
		dataBaseHelper = new DataBaseHelper(mContext);
	}

	public void Close() {
		dataBaseHelper.close();
	}

	public void InsertImages(int version, String category , String image_name, byte[] big_image, byte[] small_image) {
		ContentValues values = new ContentValues();
		values.put(VERSION_NO, version);
		values.put(CATEGORY_NAME, category);
		values.put(IMAGE_NAME, image_name);
		values.put(IMAGES_BIG, big_image);
		values.put(IMAGES_SMALL, small_image);
		// A second row with an existing image_name breaks the UNIQUE constraint; insert then
		// returns -1 rather than throwing, and the table is left unchanged.
		sqLiteDatabase.insert(TABLE_NAME, null, values);
	}
	
	public DataBaseClass Open()
	{
		 sqLiteDatabase = dataBaseHelper.getWritableDatabase();
		 return this;
	}
	
	
	
	public void Reset(int Old_VERSION,int New_Version) {
		System.out.println("@@@@@@@@@@ old_version " + Old_VERSION
				+ " new_version " + New_Version);
		// onUpgrade drops and recreates the table whatever the two numbers are, so every stored
		// image is lost; the numbers are only printed.
		dataBaseHelper.onUpgrade(sqLiteDatabase, Old_VERSION, New_Version);
	}

	public ArrayList<String> getCategoryNames()
	{
		System.out.println("%%%%%%%%%% crs.getString(4)");
		Cursor crs = null;

		sqLiteDatabase = dataBaseHelper.getReadableDatabase();

		ArrayList<String> data_list = new ArrayList<String>();

		String query = "select category_name from BgCatImagesTable ";


		crs = sqLiteDatabase.rawQuery(query, null);
		// An empty table gives an empty list; a category appears once per image row, so names
		// repeat.
		if(crs.moveToFirst())
		{
			do
			{
				try
				{
					data_list.add(crs.getString(0));
				}catch (Exception e) {
				}

			}while(crs.moveToNext());

		}
		crs.close();
		return  data_list;
	}

	
	
	
	
	public int getVersion() {
		Cursor crs = null;
		sqLiteDatabase = dataBaseHelper.getReadableDatabase();
		int version = 0;
		try {
			String query = "select * from BgCatImagesTable ";
			crs = sqLiteDatabase.rawQuery(query, null);

			if (crs.moveToFirst()) {
				// Reads version_no (index 1) from the first row returned; stays 0 when the table
				// is empty or the query throws.
				version = crs.getInt(1);
				System.out.println("@@@@@@@@@@ version cursor " + version);

			}
			crs.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}
	public int getSize() {
		Cursor crs = null;
		sqLiteDatabase = dataBaseHelper.getReadableDatabase();
		int count = 0;
		try {
			String query = "select * from BgCatImagesTable ";
			crs = sqLiteDatabase.rawQuery(query, null);

			if (crs.moveToFirst()) {
				// getCount is the total row count, e.g. 12 for twelve stored images; an empty
				// table leaves 0.
				count = crs.getCount();
				System.out.println("@@@@@@@@@@ getSize cursor " + count);

			}
			crs.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	public String getName() {
		Cursor crs = null;
		sqLiteDatabase = dataBaseHelper.getReadableDatabase();
		String categoryName = null;
		try {
			String query = "select * from BgCatImagesTable ";
			crs = sqLiteDatabase.rawQuery(query, null);

			if (crs.moveToFirst()) {
				// Index 2 is category_name of the first row; null when the table is empty.
				categoryName = crs.getString(2);
				System.out.println("@@@@@@@@@@ name cursor " + categoryName);

			}
			crs.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return categoryName;
	}

	public void deleteAllRecords() {
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		try {
			// Empties the table but keeps it; SQLite keeps the AUTOINCREMENT counter, so new ids
			// continue past the old ones.
			db.execSQL("delete from " + TABLE_NAME);

			System.out.println("@@@@@@@@@@ deleting all records");
		} catch (SQLException e) {

		}
	}

	/**
	 * The returned cursor stays open; the caller must close it.
	 */
	public Cursor getAllSmallImages(String category_name) {

		String query = "select images_small from BgCatImagesTable where category_name=?";
		return sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(category_name) });
	}

	public Cursor getAllNatureBigImages(String category_name) {

		String query = "select images_big from BgCatImagesTable where category_name=?";
		return sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(category_name) });
	}

	/**
	 * image_name is UNIQUE, so at most one row matches; returns null when none does.
	 */
	public byte[] getBigImageWithPosition(String images_names) {
		Cursor crs = null;
		sqLiteDatabase = dataBaseHelper.getReadableDatabase();
		String query = "select images_big from BgCatImagesTable where image_name=?";
		crs = sqLiteDatabase.rawQuery(query, new String[] { String.valueOf(images_names) });
		if (crs.moveToFirst()) {
			byte[] bigImage = null;
			bigImage = crs.getBlob(0);
			crs.close();
			return bigImage;
		} else {
			crs.close();
			return null;

		}
	}






	/**
	 * Returns the number of rows removed, which the UNIQUE image_name limits to 0 or 1.
	 */
	public Integer deleteRecordData(String Images_Name) {
		System.out.println("@@@@@@@@@@ deleteRecordData Image_Name "
				+ Images_Name);
		SQLiteDatabase db = dataBaseHelper.getWritableDatabase();
		return db.delete(TABLE_NAME, "image_name = ?",
				new String[] { Images_Name });
	}

	private class DataBaseHelper extends SQLiteOpenHelper {

		public DataBaseHelper(Context context) {
			// The helper compares DATABASE_VERSION with the stored version and calls onUpgrade
			// only when this number is higher.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(CREATE_IMAGES_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// No data is migrated: dropping the table discards every image before onCreate
			// rebuilds the empty schema.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}

	}
}
