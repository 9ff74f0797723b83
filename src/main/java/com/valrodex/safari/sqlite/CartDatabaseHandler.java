/*
 * Stores a per-user shopping cart in a single SQLite table whose columns are all TEXT, apart from
 * an auto-assigned integer id. SQLiteOpenHelper creates the table on first open and drops and
 * recreates it on a version change. Each method opens a database handle into the shared db field,
 * and the add and update methods fill the one shared ContentValues before writing. Lookups and
 * deletes match rows by user, product and package ids, while updatecart matches by user, product
 * and line ids.
 */
package com.valrodex.safari.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CartDatabaseHandler extends SQLiteOpenHelper {
    SQLiteDatabase db;
    ContentValues values;
    Context context;
    public static int count;

    /**
     * These constructors take the name and version from the caller and leave values and context
     * unset; only the Context constructor below creates the ContentValues that addProductToCart
     * and updatecart fill.
     */
    public CartDatabaseHandler(Context context, String DATABASE_NAME, SQLiteDatabase.CursorFactory cursorFactory, int DATABASE_VERSION) {
        super(context, DATABASE_NAME, cursorFactory, DATABASE_VERSION);
    }
    public CartDatabaseHandler(Context context, String DATABASE_NAME, SQLiteDatabase.CursorFactory cursorFactory, int DATABASE_VERSION,DatabaseErrorHandler databaseErrorHandler) {
        super(context, DATABASE_NAME, cursorFactory, DATABASE_VERSION,databaseErrorHandler);
    }

    /* Database Name */
    private static final String DATABASE_NAME = "Safari_cart_db6";
    private static final int DATABASE_VERSION = 6;
    /* Database Tables */

    private static final String TABLE_ADD_TO_CART = "add_to_cart6";


    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PACKAGE_ID = "package_id";
    private static final String KEY_LINE_ID = "line_id";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PRIZE = "prize";

    public CartDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        values = new ContentValues();
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
            // KEY_ID is declared INTEGER PRIMARY KEY, so SQLite assigns it as the rowid when an
            // insert leaves it out, as addProductToCart does.
            String CREATE_TABLE_ADD_TO_CART = "CREATE TABLE " + TABLE_ADD_TO_CART + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
                    + KEY_USER_ID + " TEXT," + KEY_PRODUCT_ID + " TEXT," + KEY_PACKAGE_ID + " TEXT," + KEY_LINE_ID + " TEXT," + KEY_QUANTITY + " TEXT," + KEY_PRIZE + " TEXT" + ")";

            db.execSQL(CREATE_TABLE_ADD_TO_CART);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored cart row before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADD_TO_CART);

        onCreate(db);
    }
    public void addProductToCart(String User_Id,String Product_ID,String package_Id,String Line_Id,String Quantity,String Prize) {
        db = this.getWritableDatabase();
        // All six keys are put on every call, so the reused ContentValues carries nothing stale
        // from an earlier call. Quantity and prize are stored as the text given.
        values.put(KEY_USER_ID, User_Id);
        values.put(KEY_PRODUCT_ID, Product_ID);
        values.put(KEY_PACKAGE_ID, package_Id);
        values.put(KEY_LINE_ID, Line_Id);
        values.put(KEY_QUANTITY, Quantity);
        values.put(KEY_PRIZE, Prize);
        db.insert(TABLE_ADD_TO_CART, null, values);
        db.close();
    }
    public void updatecart(String User_Id,String Product_ID,String package_Id,String Line_Id,String Quantity,String Prize) {
        db = this.getWritableDatabase();
        values.put(KEY_USER_ID, User_Id);
        values.put(KEY_PRODUCT_ID, Product_ID);
        values.put(KEY_PACKAGE_ID, package_Id);
        values.put(KEY_LINE_ID, Line_Id);
        values.put(KEY_QUANTITY, Quantity);
        values.put(KEY_PRIZE, Prize);
        // All six columns are overwritten, including the ones used for matching, in every row that
        // matches the user, product and line id.
        db.update(TABLE_ADD_TO_CART,  values,KEY_USER_ID + " = ? and "+KEY_PRODUCT_ID + " = ? and "+KEY_LINE_ID + " = ?",
                new String[] { User_Id, Product_ID,Line_Id });
    }
    public void removeFromCart(String User_Id, String Product_Id, String Package_id) {
        db = this.getWritableDatabase();

        db.delete(TABLE_ADD_TO_CART, KEY_USER_ID + " = ? and "+KEY_PRODUCT_ID + " = ? and "+KEY_PACKAGE_ID + " = ?",
                new String[] { User_Id, Product_Id,Package_id });
        db.close();
    }

    public String getProductquantity(String User_Id, String Product_Id, String Package_id){
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_ADD_TO_CART + " where "+KEY_USER_ID + " = ? and "+KEY_PRODUCT_ID + " = ? and "+KEY_PACKAGE_ID + " = ?",
                new String[] { User_Id, Product_Id,Package_id });
        String quantity = null;
        // Returns the quantity of the first matching row, or null when no row matches.
        if (cursor.moveToFirst()) {
            quantity = cursor.getString(cursor.getColumnIndex(KEY_QUANTITY));
        }
        cursor.close();
        return quantity;
    }

    public String getLineId(String User_Id, String Product_Id, String Package_id){
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_ADD_TO_CART + " where "+KEY_USER_ID + " = ? and "+KEY_PRODUCT_ID + " = ? and "+KEY_PACKAGE_ID + " = ?",
                new String[] { User_Id, Product_Id,Package_id });
        String quantity = null;
        // Uses the same lookup as getProductquantity but returns the line_id column.
        if (cursor.moveToFirst()) {
            quantity = cursor.getString(cursor.getColumnIndex(KEY_LINE_ID));
        }
        cursor.close();
        return quantity;
    }

    public void deleteCart(String User_Id) {
        db = this.getWritableDatabase();
        // Removes every row of this user, whatever the product or package.
        db.delete(TABLE_ADD_TO_CART,KEY_USER_ID + " = ?",new String[] { User_Id });
        db.close();
    }

}
