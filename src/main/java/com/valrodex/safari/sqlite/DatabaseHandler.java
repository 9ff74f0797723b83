/*
 * Keeps a shopper's local state in an on-device SQLite database: cart lines, product variants,
 * wish-list flags, package positions, shipment choices, brand and type filters, shipment ids and
 * reorder lines, each table keyed by a user id string. Each public method opens the database
 * through SQLiteOpenHelper, runs one insert, update, delete or query with bound arguments, and
 * returns a single value, a JSON array or nothing. The connection and ContentValues are kept in
 * shared instance fields that each method overwrites. Most write methods close the connection when
 * they finish; the read methods leave it open. The JSON list methods also record their row count
 * in the static count field.
 */
package com.valrodex.safari.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All rows are scoped by a caller-supplied user id; no method checks that the id exists or is
 * non-empty, and an empty string simply matches rows stored with an empty user id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper by the one-argument constructor; raising it makes the helper call
	 * onUpgrade on an existing database, which drops and recreates every table.
	 */
	private static final int DATABASE_VERSION = 17;

	// Database Name
	private static final String DATABASE_NAME = "Safari_db_new17";
	/**
	 * Static, so it is shared by every DatabaseHandler instance; the JSON list methods overwrite
	 * it with the number of rows their last query matched, for example 3 after getReOrder finds
	 * three reorder lines for the user.
	 */
	public static int count;
	// Table names
	private static final String TABLE_ADD_TO_SAFARI_CART = "add_to_cart17";
	/**
	 * Variant rows are grouped by user, product and product type; their own primary key is the
	 * variant_id column.
	 */
	private static final String TABLE_PRODUCT_VARIANT = "product_variant17";
	private static final String TABLE_WISH_LIST = "wish_list17";
	private static final String TABLE_PACKAGE_LIST = "package_list17";
	private static final String TABLE_SHIPMENT_DATA_LIST = "shipment_data_list17";
	private static final String TABLE_SHIPMENT_LIST = "shipment_list17";
	private static final String TABLE_BRAND_FILTER_LIST = "brand_filter_list17";
	private static final String TABLE_TYPE_FILTER_LIST = "type_filter_list17";
	private static final String TABLE_SHIPMENT_ID_LIST = "shipment_id_list17";
	private static final String TABLE_REORDER_ID_LIST = "reorder_id_list17";

	// Column names
	private static final String KEY_ID = "id";
	/**
	 * user_id and product_id are shared column names in the cart, variant and wish-list tables;
	 * the other tables use their own prefixed user and item columns.
	 */
	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_QUANTITY = "quantity";
	private static final String KEY_PRODUCT_TYPE = "product_type";
    /**
     * Serves as the INTEGER PRIMARY KEY of the variant table, but in the cart table it is a plain
     * TEXT column holding whatever variantID the caller passes to addProductToCart or updatecart.
     */
    private static final String KEY_VARIANT_ID = "variant_id";
	private static final String KEY_VARIANT_NAME = "variant_name";
	private static final String KEY_VARIANT_TYPE = "variant_type";
	/**
	 * Declared REAL, so SUM in getVariantTotal adds numbers, while getVariantData still reads the
	 * value back as a string.
	 */
	private static final String KEY_VARIANT_PRICE = "variant_price";
	private static final String KEY_WISH_LIST_ID = "wishlist_id";
	private static final String KEY_WISH_LIST_STATUS = "wishlist_status";
	private static final String KEY_PACKAGE_LIST_ID = "package_list_id";
	private static final String KEY_PACKAGE_USER_ID = "package_user_id";
	private static final String KEY_PACKAGE_PRODUCT_ID = "package_product_id";
	private static final String KEY_PACKAGE_POSITION = "package_position";
	private static final String KEY_SHIPMENT_DATA_ID = "shipment_data_id";
	private static final String KEY_SHIPMENT_DATA_USER_ID = "shipment_data_user_id";
	private static final String KEY_SHIPMENT_DATA_LINE_ID = "shipment_data_line_id";
	private static final String KEY_SHIPMENT_DATA_SLOT_ID = "shipment_data_slot_id";
	private static final String KEY_SHIPMENT_DATA_DATE = "shipment_data_date";
	private static final String KEY_SHIPMENT_DATA_DELIVER_ID = "shipment_data_deliver_id";
	/**
	 * INTEGER PRIMARY KEY of the shipment table; rows are looked up by user plus the page column,
	 * never by this id.
	 */
	private static final String KEY_SHIPMENT_ID = "shipment_id";
	private static final String KEY_SHIPMENT_USER_ID = "shipment_user_id";
	/**
	 * Stored as TEXT and used together with the user id as the match key in updateShipment and
	 * getshipmentDate.
	 */
	private static final String KEY_SHIPMENT_PAGE_COUNT = "shipment_page";
	private static final String KEY_SHIPMENT_DATE = "shipment_date";
	private static final String KEY_SHIPMENT_TIME = "shipment_time";
	private static final String KEY_SHIPMENT_PRICE = "shipment_price";
	private static final String KEY_BRAND_FILTER_ID = "brand_filter_id";
	private static final String KEY_BRAND_FILTER_USER_ID = "brand_filter_user_id";
	private static final String KEY_BRAND_FILTER_ITEM_ID = "brand_filter_item_id";
	private static final String KEY_TYPE_FILTER_ID = "type_filter_id";
	private static final String KEY_TYPE_FILTER_USER_ID = "type_filter_user_id";
	private static final String KEY_TYPE_FILTER_ITEM_ID = "type_filter_item_id";
	/**
	 * In the shipment-id table this is both the primary key and the value callers store, so
	 * inserting an id that already exists fails the insert.
	 */
	private static final String KEY_SHIPMENT_ID_ID = "shipment_id_id";
	private static final String KEY_SHIPMENT_ID_USER_ID = "shipment_id_user_id";
	private static final String KEY_REORDER_ID = "reorder_id";
	private static final String KEY_REORDER_USER_ID = "reorder_user_id";
	private static final String KEY_REORDER_PRODUCT_ID = "reorder_product_id";
	private static final String KEY_REORDER_PACKAGE_ID = "reorder_package_id";
	private static final String KEY_REORDER_QUANTITY = "reorder_quantity";
	/**
	 * Only assigned by the one-argument constructor; nothing in this class reads it.
	 */
	Context context;
	/**
	 * Reassigned to a fresh ContentValues at the start of every write method, so no put from an
	 * earlier call leaks into the next insert or update.
	 */
	ContentValues values;
	/**
	 * Shared connection field overwritten by most methods; a method that closes it can close the
	 * same helper-managed connection another caller just obtained, so calls on one handler are
	 * expected to run one at a time.
	 */
	SQLiteDatabase db;

	/**
	 * Lets the caller choose the file name and version; unlike the one-argument constructor it
	 * leaves context and values unset, which the write methods tolerate because each creates its
	 * own ContentValues.
	 */
	public DatabaseHandler(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);

	}

	/**
	 * Same as the four-argument constructor but adds a DatabaseErrorHandler that SQLiteOpenHelper
	 * uses when it detects a corrupt database file.
	 */
	public DatabaseHandler(Context context, String name, CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);

	}

	/**
	 * The usual entry point: fixed database name and version 17, no cursor factory.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		values = new ContentValues();
		this.context = context;
	}

	/**
	 * Runs once, when the database file has no tables yet, and creates all ten tables; each
	 * primary key is an INTEGER PRIMARY KEY, so SQLite assigns the next rowid on insert when the
	 * column is omitted, as every add method does.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String OrderTable = "CREATE TABLE " + TABLE_ADD_TO_SAFARI_CART + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_TYPE + " TEXT," + KEY_QUANTITY + " TEXT,"+ KEY_VARIANT_ID + " TEXT"+")";
		// Cart rows hold quantity as TEXT, so callers store and compare quantities as strings such
		// as "2".
		db.execSQL(OrderTable);

		String VariantTable = "CREATE TABLE " + TABLE_PRODUCT_VARIANT + "("
				+ KEY_VARIANT_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_TYPE + " TEXT," + KEY_VARIANT_NAME + " TEXT,"+ KEY_VARIANT_TYPE + " TEXT,"
				+ KEY_VARIANT_PRICE + " REAL" + ")";
		// The variant table is created with the same columns as in onUpgrade; the two CREATE
		// blocks must be kept identical or fresh installs and upgraded installs end up with
		// different schemas.
		db.execSQL(VariantTable);

		String WishListTable = "CREATE TABLE "
				+ TABLE_WISH_LIST + "(" + KEY_WISH_LIST_ID
				+ " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_WISH_LIST_STATUS + " TEXT" +")";
		db.execSQL(WishListTable);

		String PackageListTable = "CREATE TABLE "
				+ TABLE_PACKAGE_LIST + "(" + KEY_PACKAGE_LIST_ID
				+ " INTEGER PRIMARY KEY," + KEY_PACKAGE_USER_ID + " TEXT,"
				+ KEY_PACKAGE_PRODUCT_ID + " TEXT," + KEY_PACKAGE_POSITION + " TEXT" +")";
		db.execSQL(PackageListTable);

		// Column order matters here: getShipmentFromDataCart reads columns by position, so line_id
		// must stay third, deliver_id fourth, slot_id fifth and date sixth.
		String ShipmentDataListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_DATA_LIST + "(" + KEY_SHIPMENT_DATA_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_DATA_USER_ID + " TEXT,"
				+ KEY_SHIPMENT_DATA_LINE_ID + " TEXT," + KEY_SHIPMENT_DATA_DELIVER_ID + " TEXT,"
				+ KEY_SHIPMENT_DATA_SLOT_ID + " TEXT,"+ KEY_SHIPMENT_DATA_DATE + " TEXT" +")";
		db.execSQL(ShipmentDataListTable);

		// getShipmentFromCart reads this table by position too: page at index 2, date 3, time 4,
		// price 5.
		String ShipmentListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_LIST + "(" + KEY_SHIPMENT_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_USER_ID + " TEXT,"
				+ KEY_SHIPMENT_PAGE_COUNT + " TEXT," + KEY_SHIPMENT_DATE + " TEXT,"
				+ KEY_SHIPMENT_TIME + " TEXT,"+ KEY_SHIPMENT_PRICE + " TEXT" +")";
		db.execSQL(ShipmentListTable);

		String BrandFilterListTable = "CREATE TABLE "
				+ TABLE_BRAND_FILTER_LIST + "(" + KEY_BRAND_FILTER_ID
				+ " INTEGER PRIMARY KEY," + KEY_BRAND_FILTER_USER_ID + " TEXT,"
				+ KEY_BRAND_FILTER_ITEM_ID + " TEXT" +")";
		db.execSQL(BrandFilterListTable);

		String TypeFilterListTable = "CREATE TABLE "
				+ TABLE_TYPE_FILTER_LIST + "(" + KEY_TYPE_FILTER_ID
				+ " INTEGER PRIMARY KEY," + KEY_TYPE_FILTER_USER_ID + " TEXT,"
				+ KEY_TYPE_FILTER_ITEM_ID + " TEXT" +")";
		db.execSQL(TypeFilterListTable);

		String ShipmentIDListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_ID_LIST + "(" + KEY_SHIPMENT_ID_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_ID_USER_ID + " TEXT" +")";
		db.execSQL(ShipmentIDListTable);

		// getReOrder reads product, package and quantity at positions 2, 3 and 4, so columns must
		// not be reordered or inserted before them.
		String ReOrderListTable = "CREATE TABLE "
				+ TABLE_REORDER_ID_LIST + "(" + KEY_REORDER_ID
				+ " INTEGER PRIMARY KEY," + KEY_REORDER_USER_ID + " TEXT,"
				+ KEY_REORDER_PRODUCT_ID + " TEXT," + KEY_REORDER_PACKAGE_ID + " TEXT," + KEY_REORDER_QUANTITY + " TEXT"+")";
		db.execSQL(ReOrderListTable);
	}

	/**
	 * Discards all stored data rather than migrating it: every table is dropped and rebuilt with
	 * the current schema, whatever oldVersion and newVersion are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// DROP TABLE without IF EXISTS throws when a table is missing; the first failure skips the
		// drops after it, the error is only logged, and execution continues to the CREATE
		// statements below.
		try
		{
			db.execSQL("DROP TABLE " + TABLE_ADD_TO_SAFARI_CART);
			db.execSQL("DROP TABLE " + TABLE_PRODUCT_VARIANT);
			db.execSQL("DROP TABLE " + TABLE_WISH_LIST);
			db.execSQL("DROP TABLE " + TABLE_PACKAGE_LIST);
			db.execSQL("DROP TABLE " + TABLE_SHIPMENT_DATA_LIST);
			db.execSQL("DROP TABLE " + TABLE_SHIPMENT_LIST);
			db.execSQL("DROP TABLE " + TABLE_BRAND_FILTER_LIST);
			db.execSQL("DROP TABLE " + TABLE_TYPE_FILTER_LIST);
			db.execSQL("DROP TABLE " + TABLE_SHIPMENT_ID_LIST);
			db.execSQL("DROP TABLE " + TABLE_REORDER_ID_LIST);
		}catch(Exception e)
		{
			Log.e("DatabaseHandler",e.toString());
		}
		
		// Same ten CREATE statements as onCreate; a CREATE for a table that was not dropped throws
		// and aborts the upgrade.
		String OrderTable = "CREATE TABLE " + TABLE_ADD_TO_SAFARI_CART + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_TYPE + " TEXT," + KEY_QUANTITY + " TEXT,"+ KEY_VARIANT_ID + " TEXT"+")";
		db.execSQL(OrderTable);

		String VariantTable = "CREATE TABLE " + TABLE_PRODUCT_VARIANT + "("
				+ KEY_VARIANT_ID + " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_PRODUCT_TYPE + " TEXT,"+ KEY_VARIANT_NAME + " TEXT," + KEY_VARIANT_TYPE + " TEXT,"
				+ KEY_VARIANT_PRICE + " REAL" + ")";
		db.execSQL(VariantTable);

		String WishListTable = "CREATE TABLE "
				+ TABLE_WISH_LIST + "(" + KEY_WISH_LIST_ID
				+ " INTEGER PRIMARY KEY," + KEY_USER_ID + " TEXT,"
				+ KEY_PRODUCT_ID + " TEXT," + KEY_WISH_LIST_STATUS + " TEXT" +")";
		db.execSQL(WishListTable);

		String PackageListTable = "CREATE TABLE "
				+ TABLE_PACKAGE_LIST + "(" + KEY_PACKAGE_LIST_ID
				+ " INTEGER PRIMARY KEY," + KEY_PACKAGE_USER_ID + " TEXT,"
				+ KEY_PACKAGE_PRODUCT_ID + " TEXT," + KEY_PACKAGE_POSITION + " TEXT" +")";
		db.execSQL(PackageListTable);

		String ShipmentDataListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_DATA_LIST + "(" + KEY_SHIPMENT_DATA_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_DATA_USER_ID + " TEXT,"
				+ KEY_SHIPMENT_DATA_LINE_ID + " TEXT," + KEY_SHIPMENT_DATA_DELIVER_ID + " TEXT,"
				+ KEY_SHIPMENT_DATA_SLOT_ID + " TEXT,"+ KEY_SHIPMENT_DATA_DATE + " TEXT" +")";
		db.execSQL(ShipmentDataListTable);

		String ShipmentListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_LIST + "(" + KEY_SHIPMENT_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_USER_ID + " TEXT,"
				+ KEY_SHIPMENT_PAGE_COUNT + " TEXT," + KEY_SHIPMENT_DATE + " TEXT,"
				+ KEY_SHIPMENT_TIME + " TEXT,"+ KEY_SHIPMENT_PRICE + " TEXT" +")";
		db.execSQL(ShipmentListTable);

		String BrandFilterListTable = "CREATE TABLE "
				+ TABLE_BRAND_FILTER_LIST + "(" + KEY_BRAND_FILTER_ID
				+ " INTEGER PRIMARY KEY," + KEY_BRAND_FILTER_USER_ID + " TEXT,"
				+ KEY_BRAND_FILTER_ITEM_ID + " TEXT" +")";
		db.execSQL(BrandFilterListTable);

		String TypeFilterListTable = "CREATE TABLE "
				+ TABLE_TYPE_FILTER_LIST + "(" + KEY_TYPE_FILTER_ID
				+ " INTEGER PRIMARY KEY," + KEY_TYPE_FILTER_USER_ID + " TEXT,"
				+ KEY_TYPE_FILTER_ITEM_ID + " TEXT" +")";
		db.execSQL(TypeFilterListTable);

		String ShipmentIDListTable = "CREATE TABLE "
				+ TABLE_SHIPMENT_ID_LIST + "(" + KEY_SHIPMENT_ID_ID
				+ " INTEGER PRIMARY KEY," + KEY_SHIPMENT_ID_USER_ID + " TEXT" +")";
		db.execSQL(ShipmentIDListTable);

		String ReOrderListTable = "CREATE TABLE "
				+ TABLE_REORDER_ID_LIST + "(" + KEY_REORDER_ID
				+ " INTEGER PRIMARY KEY," + KEY_REORDER_USER_ID + " TEXT,"
				+ KEY_REORDER_PRODUCT_ID + " TEXT," + KEY_REORDER_PACKAGE_ID + " TEXT," + KEY_REORDER_QUANTITY + " TEXT"+")";
		db.execSQL(ReOrderListTable);
	}

	/**
	 * Always inserts a new row, so calling it twice with the same arguments stores two variants
	 * and getVariantTotal counts both prices.
	 */
	public void addProductVariants(String user_id, String product_id,String product_type,String variant_name,String variant_type,double variant_price){
        db = this.getWritableDatabase();
		values = new ContentValues();
        values.put(KEY_USER_ID, user_id);
        values.put(KEY_PRODUCT_ID, product_id);
		values.put(KEY_PRODUCT_TYPE, product_type);
		values.put(KEY_VARIANT_NAME, variant_name);
		values.put(KEY_VARIANT_TYPE, variant_type);
		values.put(KEY_VARIANT_PRICE, variant_price);
		// variant_id is left out of values, so SQLite assigns it; that generated id is what
		// updateVariant later matches on.
		db.insert(TABLE_PRODUCT_VARIANT, null, values);
		db.close(); // Closing database connection

	}
	/**
	 * Returns the sum of variant prices for one user and product, or 0.0 when nothing can be
	 * summed.
	 */
	public double getVariantTotal(String user_id, String product_id) {
		double sum=0.0;
		try{
			// An aggregate query always yields exactly one row; with no matching variants SUM
			// gives SQL NULL rather than zero.
			String countQuery = "SELECT SUM(variant_price) as total FROM "+ TABLE_PRODUCT_VARIANT + " WHERE "+KEY_USER_ID+"=? AND "+KEY_PRODUCT_ID+"=?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, new String[]{user_id,product_id});
			try {
				if(cursor.getCount()>0){
					if (cursor.moveToFirst()) {
						// On the NULL case getString returns null and Double.parseDouble(null)
						// throws NullPointerException; the outer catch swallows it and sum keeps
						// its 0.0, so prices 10.5 and 4.5 give 15.0 while no rows give 0.0.
						sum=Double.parseDouble(cursor.getString(cursor.getColumnIndex("total")));
					}
				}
			} finally {
				cursor.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return sum;
	}

	/**
	 * Returns one row of four strings per variant, in the order id, name, type, price; returns
	 * null, not an empty array, when the user and product have no variants or the query throws.
	 */
	public String[][] getVariantData(String user_id, String product_id) {
		String arr[][] = null;
		try{
			String countQuery = "SELECT variant_id,variant_name,variant_type,variant_price FROM "+ TABLE_PRODUCT_VARIANT + " WHERE "+KEY_USER_ID+"=? AND "+KEY_PRODUCT_ID+"=?";
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(countQuery, new String[]{user_id,product_id});
			if(cursor.getCount()>0){
				// Sized from getCount, so the index i below stays within bounds as moveToNext
				// visits each row exactly once.
				arr=new String[cursor.getCount()][4];
				int i=0;
				while (cursor.moveToNext()){
					arr[i][0]=cursor.getString(cursor.getColumnIndex("variant_id"));
					arr[i][1]=cursor.getString(cursor.getColumnIndex("variant_name"));
					arr[i][2]=cursor.getString(cursor.getColumnIndex("variant_type"));
					// The REAL price comes back through getString as SQLite's text form of the
					// number, for example "12.5".
					arr[i][3]=cursor.getString(cursor.getColumnIndex("variant_price"));
					i++;
				}
			}
			cursor.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return arr;
	}


	/**
	 * Matches on the generated variant primary key alone, so at most one row changes; user,
	 * product and type are left as stored.
	 */
	public void updateVariant(String variant_name,String variant_type,double variant_price,String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_VARIANT_NAME, variant_name);
		values.put(KEY_VARIANT_TYPE, variant_type);
		values.put(KEY_VARIANT_PRICE, variant_price);
		db.update(TABLE_PRODUCT_VARIANT, values, KEY_VARIANT_ID
				+ " = ?", new String[] {id});
		db.close(); // Closing database connection
	}

	/**
	 * Reads the variant id stored on a cart line, not from the variant table; with several cart
	 * rows for the same user and product, only the first row the query returns is used, and null
	 * means no cart row exists.
	 */
	public String getVariantID(String user_id, String product_id) {
		String variantID = null;

		String selectQuery = "SELECT  * FROM " + TABLE_ADD_TO_SAFARI_CART
				+ " where " + KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID
				+ " = ? ";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,
						product_id });

		if (cursor.moveToFirst()) {
			variantID = cursor.getString(cursor.getColumnIndex(KEY_VARIANT_ID));
		}
		cursor.close();
		return variantID;
	}


	/**
	 * Deletes every variant of the product for that user and type, not a single variant.
	 */
	public void removeFromProductVariant(String user_id, String product_id,
								 String product_type) {
		db = this.getWritableDatabase();
		String whereClause = KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID
				+ " = ? and " + KEY_PRODUCT_TYPE + " = ?";
		String[] whereArgs = { user_id, product_id, product_type };
		db.delete(TABLE_PRODUCT_VARIANT, whereClause, whereArgs);
		db.close();

	}



	/**
	 * Inserts unconditionally; repeated calls add duplicate rows, of which getWishlistStatus sees
	 * only the first.
	 */
	public void addWishList(String user_id, String product_id,String status)
	{
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_USER_ID, user_id);
		values.put(KEY_PRODUCT_ID, product_id);
		values.put(KEY_WISH_LIST_STATUS, status);
		db.insert(TABLE_WISH_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Returns the stored status text for the first matching row, or null when the product is not
	 * in this user's wish list.
	 */
	public String getWishlistStatus(String user_id, String product_id) {
		String wishListStatus = null;
		String selectQuery = "SELECT  * FROM " + TABLE_WISH_LIST + " where "
				+ KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,product_id});
		if (cursor.moveToFirst()) {
			wishListStatus = cursor.getString(cursor
					.getColumnIndex(KEY_WISH_LIST_STATUS));
		}
		cursor.close();
		return wishListStatus;
	}
	/**
	 * Removes all wish-list rows for the user and product, including duplicates.
	 */
	public void removeFromWishList(String user_id, String product_id )
	{
		db = this.getWritableDatabase();
		String whereClause = KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID
				+ " = ?";
		String[] whereArgs = { user_id, product_id  };
		db.delete(TABLE_WISH_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Clears the whole wish list of one user; other users' rows are untouched.
	 */
	public void deleteWishList(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_WISH_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Inserts a new package position row; callers are expected to use updatePackage when a row for
	 * the same user and product already exists.
	 */
	public void addPackage(String user_id, String product_id, String packageposition)
	{
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_PACKAGE_USER_ID, user_id);
		values.put(KEY_PACKAGE_PRODUCT_ID, product_id);
		values.put(KEY_PACKAGE_POSITION, packageposition);
		db.insert(TABLE_PACKAGE_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Rewrites every row matching user and product with the given position; when none match,
	 * nothing is inserted, so a first-time position needs addPackage instead. The connection is
	 * left open.
	 */
	public void updatePackage(String user_id, String product_id, String packageposition) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_PACKAGE_USER_ID, user_id);
		values.put(KEY_PACKAGE_PRODUCT_ID, product_id);
		values.put(KEY_PACKAGE_POSITION, packageposition);
		db.update(TABLE_PACKAGE_LIST, values, KEY_PACKAGE_USER_ID
				+ " = ? and " + KEY_PACKAGE_PRODUCT_ID + " = ?", new String[] {user_id,product_id});
	}
	/**
	 * Returns the position string of the first matching row, or null when the product has no
	 * stored package position.
	 */
	public String getPackagePosition(String user_id, String product_id) {
		String position = null;
		String selectQuery = "SELECT  * FROM " + TABLE_PACKAGE_LIST + " where "
				+ KEY_PACKAGE_USER_ID + " = ? and " + KEY_PACKAGE_PRODUCT_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,product_id});
		if (cursor.moveToFirst()) {
			position = cursor.getString(cursor
					.getColumnIndex(KEY_PACKAGE_POSITION));
		}
		cursor.close();
		return position;
	}
	/**
	 * Removes all package positions stored for one user.
	 */
	public void deletePackage(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_PACKAGE_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_PACKAGE_LIST, whereClause, whereArgs);
		db.close();

	}

    /**
     * Always inserts, so adding the same product again creates a second cart line rather than
     * raising the quantity; updatecart is the way to change an existing line.
     */
    public void addProductToCart(String user_id, String product_id,String product_type,String quantity,String variantID){
        db = this.getWritableDatabase();
		values = new ContentValues();
        values.put(KEY_USER_ID, user_id);
        values.put(KEY_PRODUCT_ID, product_id);
		values.put(KEY_PRODUCT_TYPE, product_type);
        values.put(KEY_QUANTITY, quantity);
        values.put(KEY_VARIANT_ID, variantID);
        db.insert(TABLE_ADD_TO_SAFARI_CART, null, values);
		db.close(); // Closing database connection

	}

	/**
	 * Overwrites quantity and variant on every cart row matching user, product and type, then
	 * re-queries the first cart row of that user and type.
	 */
	public void updatecart(String user_id, String product_id,
						   String product_type, String quantity,String variantID) {
		String selectQuery;
		// The writable connection is reused for the follow-up query, since getReadableDatabase
		// returns the same open database.
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_USER_ID, user_id);
		values.put(KEY_QUANTITY, quantity);
		values.put(KEY_PRODUCT_ID, product_id);
		values.put(KEY_PRODUCT_TYPE, product_type);
		values.put(KEY_VARIANT_ID, variantID);

		// updating row
		db.update(TABLE_ADD_TO_SAFARI_CART, values, KEY_USER_ID + " = ? and "
				+ KEY_PRODUCT_ID + " = ? and " + KEY_PRODUCT_TYPE + " = ?",
				new String[] { user_id, product_id, product_type });

		// This query drops the product condition, so the first row it returns can belong to a
		// different product of the same type.
		selectQuery = "SELECT  * FROM " + TABLE_ADD_TO_SAFARI_CART
				+ " where " + KEY_USER_ID + " = ? and " + KEY_PRODUCT_TYPE
				+ " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,
				product_type });
		// getColumnCount returns the number of columns, six for the cart table, not the number of
		// rows.
		int itemCount = cursor.getColumnCount();
		String Quantity = null;
		if (cursor.moveToFirst()) {
			Quantity = cursor.getString(cursor.getColumnIndex(KEY_QUANTITY));

		}
		cursor.close();
	}

	/**
	 * Returns the quantity string of the first cart row matching all three keys, or null when the
	 * product of that type is not in the cart.
	 */
	public String getProductquantity(String user_id, String product_id,
			String product_type) {
		String quantity = null;
		String selectQuery = "SELECT  * FROM " + TABLE_ADD_TO_SAFARI_CART
				+ " where " + KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID
				+ " = ? and " + KEY_PRODUCT_TYPE + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,
						product_id, product_type });

		if (cursor.moveToFirst()) {
			quantity = cursor.getString(cursor.getColumnIndex(KEY_QUANTITY));
		}
		cursor.close();
		return quantity;
	}

	/**
	 * Deletes every cart row matching user, product and type, so duplicate lines go together.
	 */
	public void removeFromCart(String user_id, String product_id,
			String product_type) {
		db = this.getWritableDatabase();
		String whereClause = KEY_USER_ID + " = ? and " + KEY_PRODUCT_ID
				+ " = ? and " + KEY_PRODUCT_TYPE + " = ?";
		String[] whereArgs = { user_id, product_id, product_type };
		db.delete(TABLE_ADD_TO_SAFARI_CART, whereClause, whereArgs);
		db.close();

	}
	/**
	 * Empties the cart of one user.
	 */
	public void deleteCart(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_ADD_TO_SAFARI_CART, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Each call adds a row, so the same line id can appear more than once; updateShipmentDate and
	 * getshipmentDataDate match on user and line id.
	 */
	public void addShipmentData(String user_id, String line_id, String deliverid, String slotid, String date)
	{
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_DATA_USER_ID, user_id);
		values.put(KEY_SHIPMENT_DATA_LINE_ID, line_id);
		values.put(KEY_SHIPMENT_DATA_DELIVER_ID, deliverid);
		values.put(KEY_SHIPMENT_DATA_SLOT_ID, slotid);
		values.put(KEY_SHIPMENT_DATA_DATE, date);
		db.insert(TABLE_SHIPMENT_DATA_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Updates every row for the user and line id with the new deliver, slot and date; no row is
	 * created when none match.
	 */
	public void updateShipmentDate(String user_id, String line_id, String deliverid, String slotid, String date) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_DATA_USER_ID, user_id);
		values.put(KEY_SHIPMENT_DATA_LINE_ID, line_id);
		values.put(KEY_SHIPMENT_DATA_DELIVER_ID, deliverid);
		values.put(KEY_SHIPMENT_DATA_SLOT_ID, slotid);
		values.put(KEY_SHIPMENT_DATA_DATE, date);
		db.update(TABLE_SHIPMENT_DATA_LIST, values, KEY_SHIPMENT_DATA_USER_ID
				+ " = ? and " + KEY_SHIPMENT_DATA_LINE_ID + " = ?", new String[] {user_id,line_id});
	}
	/**
	 * Returns the date of the first row for the user and line id, or null if none.
	 */
	public String getshipmentDataDate(String user_id, String line_id) {
		String date = null;
		String selectQuery = "SELECT  * FROM " + TABLE_SHIPMENT_DATA_LIST + " where "
				+ KEY_SHIPMENT_DATA_USER_ID + " = ? and " + KEY_SHIPMENT_DATA_LINE_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,line_id});
		if (cursor.moveToFirst()) {
			date = cursor.getString(cursor
					.getColumnIndex(KEY_SHIPMENT_DATA_DATE));
		}
		cursor.close();
		return date;
	}

	/**
	 * Builds a JSON array with one object per shipment-data row of the user, carrying line,
	 * deliver, slot and date; returns null rather than an empty array when the user has no rows.
	 */
	public JSONArray getShipmentFromDataCart(String user_id) {
		String selectQuery = "SELECT  * FROM " + TABLE_SHIPMENT_DATA_LIST
				+ " where " + KEY_SHIPMENT_DATA_USER_ID + "=?";
		db = this.getReadableDatabase();
		JSONArray itemlist = null;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id });

		// looping through all rows and adding to list
		count = cursor.getCount();
		// The array is created only after moveToFirst succeeds, which is why the empty case yields
		// null.
		if (cursor.moveToFirst()) {
			itemlist = new JSONArray();
			do {
				JSONObject jsonobject = new JSONObject();
				try {
					// Positional reads follow the CREATE order: index 0 is the row id and 1 the
					// user id, so for a row (7, "u1", "L2", "D3", "S4", "2-1") this object gets
					// L2, D3, S4 and 2-1.
					jsonobject.put(KEY_SHIPMENT_DATA_LINE_ID, cursor.getString(2));
					jsonobject.put(KEY_SHIPMENT_DATA_DELIVER_ID, cursor.getString(3));
					jsonobject.put(KEY_SHIPMENT_DATA_SLOT_ID, cursor.getString(4));
					jsonobject.put(KEY_SHIPMENT_DATA_DATE, cursor.getString(5));

					itemlist.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist;
	}

	/**
	 * Removes every shipment-data row of one user.
	 */
	public void deleteShipmentData(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_SHIPMENT_DATA_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_SHIPMENT_DATA_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Adds one row per call for user and page; updateShipment and getshipmentDate later locate it
	 * by that same pair.
	 */
	public void addShipment(String user_id, String page, String date, String time, String price)
	{
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_USER_ID, user_id);
		values.put(KEY_SHIPMENT_PAGE_COUNT, page);
		values.put(KEY_SHIPMENT_DATE, date);
		values.put(KEY_SHIPMENT_TIME, time);
		values.put(KEY_SHIPMENT_PRICE, price);
		db.insert(TABLE_SHIPMENT_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Rewrites date, time and price on every row matching user and page; nothing is inserted when
	 * none match, and the connection stays open.
	 */
	public void updateShipment(String user_id, String page, String date, String time, String price) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_USER_ID, user_id);
		values.put(KEY_SHIPMENT_PAGE_COUNT, page);
		values.put(KEY_SHIPMENT_DATE, date);
		values.put(KEY_SHIPMENT_TIME, time);
		values.put(KEY_SHIPMENT_PRICE, price);
		db.update(TABLE_SHIPMENT_LIST, values, KEY_SHIPMENT_USER_ID
				+ " = ? and " + KEY_SHIPMENT_PAGE_COUNT + " = ?", new String[] {user_id,page});
	}
	/**
	 * Returns the page column of the first row matching user and page, so the result equals the
	 * pagecount argument when a row exists and null otherwise, which makes it usable as an
	 * existence check.
	 */
	public String getshipmentDate(String user_id, String pagecount) {
		String position = null;
		String selectQuery = "SELECT  * FROM " + TABLE_SHIPMENT_LIST + " where "
				+ KEY_SHIPMENT_USER_ID + " = ? and " + KEY_SHIPMENT_PAGE_COUNT + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,pagecount});
		if (cursor.moveToFirst()) {
			position = cursor.getString(cursor
					.getColumnIndex(KEY_SHIPMENT_PAGE_COUNT));
		}
		cursor.close();
		return position;
	}


	/**
	 * Same shape as getShipmentFromDataCart: one object per row with page, date, time and price,
	 * null when the user has no shipment rows, and count set to the row count.
	 */
	public JSONArray getShipmentFromCart(String user_id) {
		String selectQuery = "SELECT  * FROM " + TABLE_SHIPMENT_LIST
				+ " where " + KEY_SHIPMENT_USER_ID + "=?";
		db = this.getReadableDatabase();
		JSONArray itemlist = null;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id });

		// looping through all rows and adding to list
		count = cursor.getCount();
		if (cursor.moveToFirst()) {
			itemlist = new JSONArray();
			do {
				JSONObject jsonobject = new JSONObject();
				try {
					// Index 2 is the page column because 0 and 1 are the row id and user id.
					jsonobject.put(KEY_SHIPMENT_PAGE_COUNT, cursor.getString(2));
					jsonobject.put(KEY_SHIPMENT_DATE, cursor.getString(3));
					jsonobject.put(KEY_SHIPMENT_TIME, cursor.getString(4));
					jsonobject.put(KEY_SHIPMENT_PRICE, cursor.getString(5));

					itemlist.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist;
	}

	public void deleteShipment(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_SHIPMENT_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_SHIPMENT_LIST, whereClause, whereArgs);
		db.close();
	}
	//Brand filter
	public void addBrandFilterList(String user_id, String id)
	{
		// Inserts one filter selection; the same item can be inserted more than once, and
		// removeFromBrandFiltreList deletes all copies together.
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_BRAND_FILTER_USER_ID, user_id);
		values.put(KEY_BRAND_FILTER_ITEM_ID, id);
		db.insert(TABLE_BRAND_FILTER_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * The extra spaces inside the WHERE string are harmless to SQLite; the two placeholders bind
	 * user_id and item_id in that order.
	 */
	public void removeFromBrandFiltreList(String user_id, String item_id)
	{
		db = this.getWritableDatabase();
		String whereClause = KEY_BRAND_FILTER_USER_ID + " = ? and " + KEY_BRAND_FILTER_ITEM_ID
				+ " = ?  ";
		String[] whereArgs = { user_id, item_id  };
		db.delete(TABLE_BRAND_FILTER_LIST, whereClause, whereArgs);
		db.close();
	}
	/**
	 * Returns the item id itself when the user has that brand filter selected and null otherwise,
	 * so callers test the result for null.
	 */
	public String getBrandFiltreListStatus(String user_id, String product_id) {
		String wishListStatus = null;
		String selectQuery = "SELECT  * FROM " + TABLE_BRAND_FILTER_LIST + " where "
				+ KEY_BRAND_FILTER_USER_ID + " = ? and " + KEY_BRAND_FILTER_ITEM_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,product_id});
		if (cursor.moveToFirst()) {
			wishListStatus = cursor.getString(cursor
					.getColumnIndex(KEY_BRAND_FILTER_ITEM_ID));
		}
		cursor.close();
		return wishListStatus;
	}
	/**
	 * Returns one object per selected brand filter; the value is the item id read at index 2 but
	 * stored under the key brand_filter_id, and the result is null when nothing is selected.
	 */
	public JSONArray getBrandFiltreIDList(String user_id) {
		String selectQuery = "SELECT  * FROM " + TABLE_BRAND_FILTER_LIST
				+ " where " + KEY_BRAND_FILTER_USER_ID + "=?";
		db = this.getReadableDatabase();
		JSONArray itemlist = null;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id });

		// looping through all rows and adding to list
		count = cursor.getCount();
		if (cursor.moveToFirst()) {
			itemlist = new JSONArray();
			do {
				JSONObject jsonobject = new JSONObject();
				try {
					// Index 2 is the item id column, after row id at 0 and user id at 1.
					jsonobject.put(KEY_BRAND_FILTER_ID, cursor.getString(2));

					itemlist.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist;
	}

	/**
	 * Clears all brand filter selections of one user.
	 */
	public void deleteBrandFilter(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_BRAND_FILTER_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_BRAND_FILTER_LIST, whereClause, whereArgs);
		db.close();
	}
	//Type Filter
	public void addTypeFilterList(String user_id, String id)
	{
		// Mirrors addBrandFilterList for the type filter table, also without duplicate checks.
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_TYPE_FILTER_USER_ID, user_id);
		values.put(KEY_TYPE_FILTER_ITEM_ID, id);
		db.insert(TABLE_TYPE_FILTER_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Deletes all type filter rows for the user and item.
	 */
	public void removeFromTypeFiltreList(String user_id, String item_id)
	{
		db = this.getWritableDatabase();
		String whereClause = KEY_TYPE_FILTER_USER_ID + " = ? and " + KEY_TYPE_FILTER_ITEM_ID
				+ " = ?  ";
		String[] whereArgs = { user_id, item_id  };
		db.delete(TABLE_TYPE_FILTER_LIST, whereClause, whereArgs);
		db.close();
	}
	/**
	 * Returns the item id when selected and null when not, like getBrandFiltreListStatus.
	 */
	public String getTypeFiltreListStatus(String user_id, String product_id) {
		String wishListStatus = null;
		String selectQuery = "SELECT  * FROM " + TABLE_TYPE_FILTER_LIST + " where "
				+ KEY_TYPE_FILTER_USER_ID + " = ? and " + KEY_TYPE_FILTER_ITEM_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,product_id});
		if (cursor.moveToFirst()) {
			wishListStatus = cursor.getString(cursor
					.getColumnIndex(KEY_TYPE_FILTER_ITEM_ID));
		}
		cursor.close();
		return wishListStatus;
	}
	/**
	 * Like getBrandFiltreIDList: item ids from index 2 under the key type_filter_id, null when the
	 * user has none, and count updated.
	 */
	public JSONArray getTypeFiltreIDList(String user_id) {
		String selectQuery = "SELECT  * FROM " + TABLE_TYPE_FILTER_LIST
				+ " where " + KEY_TYPE_FILTER_USER_ID + "=?";
		db = this.getReadableDatabase();
		JSONArray itemlist = null;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id });

		// looping through all rows and adding to list
		count = cursor.getCount();
		if (cursor.moveToFirst()) {
			itemlist = new JSONArray();
			do {
				JSONObject jsonobject = new JSONObject();
				try {
					jsonobject.put(KEY_TYPE_FILTER_ID, cursor.getString(2));

					itemlist.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist;
	}

	/**
	 * Clears all type filter selections of one user.
	 */
	public void deleteTypeFilter(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_TYPE_FILTER_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_TYPE_FILTER_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * The id is written into the INTEGER PRIMARY KEY column, so it must fit SQLite's integer-key
	 * rules and can exist only once across all users; a duplicate makes insert return -1 instead
	 * of adding a row.
	 */
	public void addShipmentID(String user_id, String id) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_ID_USER_ID, user_id);
		values.put(KEY_SHIPMENT_ID_ID, id);
		db.insert(TABLE_SHIPMENT_ID_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * The WHERE clause uses the same user and id that are written, so a matching row keeps
	 * identical values and a missing row is not created.
	 */
	public void updateShipmentID(String user_id, String id) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_SHIPMENT_ID_USER_ID, user_id);
		values.put(KEY_SHIPMENT_ID_ID, id);
		db.update(TABLE_SHIPMENT_ID_LIST, values, KEY_SHIPMENT_ID_USER_ID
				+ " = ? and " + KEY_SHIPMENT_ID_ID + " = ?", new String[] {user_id,id});
	}
	/**
	 * Returns the stored id when this user has it, otherwise null, so a non-null result means the
	 * pair is present.
	 */
	public String getShipmentID(String user_id, String id) {
		String ID = null;
		String selectQuery = "SELECT  * FROM " + TABLE_SHIPMENT_ID_LIST + " where "
				+ KEY_SHIPMENT_ID_USER_ID + " = ? and " + KEY_SHIPMENT_ID_ID + " = ? ";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,id});
		if (cursor.moveToFirst()) {
			ID = cursor.getString(cursor
					.getColumnIndex(KEY_SHIPMENT_ID_ID));
		}
		cursor.close();
		return ID;
	}

	/**
	 * Removes every shipment id stored for one user.
	 */
	public void deleteShipmentID(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_SHIPMENT_ID_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_SHIPMENT_ID_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Inserts a reorder line keyed by user, product and package; adding the same triple again
	 * creates a second row.
	 */
	public void addReOrder(String user_id, String product_id,String package_id,String quantity)
	{
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_REORDER_USER_ID, user_id);
		values.put(KEY_REORDER_PRODUCT_ID, product_id);
		values.put(KEY_REORDER_PACKAGE_ID, package_id);
		values.put(KEY_REORDER_QUANTITY, quantity);
		db.insert(TABLE_REORDER_ID_LIST, null, values);
		db.close(); // Closing database connection
	}
	/**
	 * Rewrites quantity on every row matching the user, product and package triple; no row is
	 * created when none match, and the connection stays open.
	 */
	public void updateReOrder(String user_id, String product_id,String package_id,String quantity) {
		db = this.getWritableDatabase();
		values = new ContentValues();
		values.put(KEY_REORDER_USER_ID, user_id);
		values.put(KEY_REORDER_PRODUCT_ID, product_id);
		values.put(KEY_REORDER_PACKAGE_ID, package_id);
		values.put(KEY_REORDER_QUANTITY, quantity);
		db.update(TABLE_REORDER_ID_LIST, values, KEY_REORDER_USER_ID
				+ " = ? and " + KEY_REORDER_PRODUCT_ID + " = ? and "+ KEY_REORDER_PACKAGE_ID + " = ?", new String[] {user_id,product_id,package_id});
	}

	/**
	 * Deletes all reorder rows for the triple, duplicates included.
	 */
	public void removeReOrder(String user_id, String product_id,String package_id)
	{
		db = this.getWritableDatabase();
		String whereClause = KEY_REORDER_USER_ID + " = ? and " + KEY_REORDER_PRODUCT_ID
				+ " = ? and "+ KEY_REORDER_PACKAGE_ID + " = ?";
		String[] whereArgs = { user_id, product_id,package_id  };
		db.delete(TABLE_REORDER_ID_LIST, whereClause, whereArgs);
		db.close();
	}

	/**
	 * Returns the quantity text of the first row for the triple, or null when the product in that
	 * package is not in the reorder list.
	 */
	public String getReorderQty(String user_id, String product_id,String package_id) {
		String quantity = null;
		String selectQuery = "SELECT  * FROM " + TABLE_REORDER_ID_LIST + " where "
				+ KEY_REORDER_USER_ID + " = ? and " + KEY_REORDER_PRODUCT_ID + " = ? and "+ KEY_REORDER_PACKAGE_ID + " = ?";
		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id,product_id,package_id});
		if (cursor.moveToFirst()) {
			quantity = cursor.getString(cursor
					.getColumnIndex(KEY_REORDER_QUANTITY));
		}
		cursor.close();
		return quantity;
	}

	/**
	 * Lists each reorder line of the user as an object with product, package and quantity, sets
	 * count to the number of rows, and returns null when there are none.
	 */
	public JSONArray getReOrder(String user_id) {
		String selectQuery = "SELECT  * FROM " + TABLE_REORDER_ID_LIST
				+ " where " + KEY_REORDER_USER_ID + "=?";
		db = this.getReadableDatabase();
		JSONArray itemlist = null;
		Cursor cursor = db.rawQuery(selectQuery, new String[] { user_id });

		// looping through all rows and adding to list
		count = cursor.getCount();
		if (cursor.moveToFirst()) {
			itemlist = new JSONArray();
			do {
				JSONObject jsonobject = new JSONObject();
				try {
					// Positions 2, 3 and 4 are product, package and quantity, following the row id
					// and user id in the CREATE statement.
					jsonobject.put(KEY_REORDER_PRODUCT_ID, cursor.getString(2));
					jsonobject.put(KEY_REORDER_PACKAGE_ID, cursor.getString(3));
					jsonobject.put(KEY_REORDER_QUANTITY, cursor.getString(4));

					itemlist.put(jsonobject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return itemlist;
	}

	/**
	 * Clears the whole reorder list of one user.
	 */
	public void deleteReOrder(String user_id) {
		db = this.getWritableDatabase();
		String whereClause = KEY_REORDER_USER_ID + " = ?";
		String[] whereArgs = { user_id };
		db.delete(TABLE_REORDER_ID_LIST, whereClause, whereArgs);
		db.close();
	}
}
