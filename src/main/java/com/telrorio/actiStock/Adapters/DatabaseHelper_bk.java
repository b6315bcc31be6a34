/*
 * Stores stock items and their stock movements in a SQLite database and turns query results into
 * Item and InOut objects for the app's screens. The items table holds one row per product, and
 * inoutstock holds one row per movement: its qty, the item id in ref_id, a direction code (1 adds
 * stock, 2 removes it) and a price. Insert methods stamp the current day as yyyy-MM-dd text. Date
 * filters compare those strings, and dates entered by the user go through AppClass.getDbDate
 * first. Read methods map cursor columns by position, and several of them call getInOutStock or
 * getItemsByIdItem again for each row to fill in stock on hand or the item name.
 */
package com.telrorio.actiStock.Adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.util.Log;

import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * SQLiteOpenHelper calls onCreate the first time the file is opened and onUpgrade or onDowngrade
 * when the stored version differs from DATABASE_VERSION. Each public method gets the readable or
 * writable database itself, so a caller only has to construct the helper with a Context.
 */
public class DatabaseHelper_bk extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "Stockmi.db";

    /**
     * Day-only, zero-padded and year first, so comparing these strings as text gives the same
     * order as comparing the dates, which the >=, <= and < filters below depend on.
     */
    SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Day-first pattern, the reverse field order of sdfDB; text in this form does not sort by
     * date.
     */
    SimpleDateFormat sdfUser = new SimpleDateFormat("dd-MM-yyyy");


    /**
     * Only the update and delete methods assign this field; the insert and query methods use a
     * local database reference instead.
     */
    public SQLiteDatabase db;


    public static final String TABLE_ITEMS = "items";

    // Items Table Columns names
    public static final String COL_I_ID = "id";
    public static final String COL_I_NAME = "name";
    public static final String COL_I_ICON = "icon";
    public static final String COL_I_CATEGORY = "category";
    public static final String COL_I_MINQTY = "minqty";
    public static final String COL_I_CREATED = "created";

    public static final String COL_I_PURCHASE_PRICE = "purchaseprice";
    public static final String COL_I_SELLING_PRICE = "sellingprice";

    // Table name
    public static final String TABLE_INOUTSTOCK = "inoutstock";

    // inout stock Table Columns names
    public static final String COL_IN_ID = "id";
    public static final String COL_IN_QTY = "qty";
    public static final String COL_IN_REF_ID = "ref_id";
    public static final String COL_IN_INOUT = "inout";
    public static final String COL_IN_NOTE = "note";
    public static final String COL_IN_CREATED = "created";

    /**
     * Filled from InOut.getSalePrice by addStock and totalled by getMaxOutStock,
     * getInOutStockPRICE and getAllProfit.
     */
    public static final String COL_IN_QTY_PRICE = "price";


    public DatabaseHelper_bk(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Column order here fixes the indices used by every getString(n) call below: items are 0 id, 1
     * name, 2 icon, 3 category, 4 minqty, 5 created, 6 purchaseprice, 7 sellingprice; inoutstock is
     * 0 id, 1 qty, 2 ref_id, 3 inout, 4 note, 5 created, 6 price.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL("CREATE TABLE "
                + TABLE_ITEMS + " (" + COL_I_ID + " INTEGER PRIMARY KEY,"
                + COL_I_NAME + " TEXT," + COL_I_ICON + " TEXT,"
                + COL_I_CATEGORY + " TEXT," +
                COL_I_MINQTY + " INTEGER," + COL_I_CREATED + " DATETIME,"
                + COL_I_PURCHASE_PRICE + " DOUBLE," + COL_I_SELLING_PRICE + " DOUBLE" + ")");
        // AUTOINCREMENT makes SQLite never reuse a movement id. The items table uses a plain
        // INTEGER PRIMARY KEY, so after its highest row is deleted a new item can get that same
        // id.
        db.execSQL("CREATE TABLE "
                + TABLE_INOUTSTOCK + " (" + COL_IN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_IN_QTY + " INTEGER,"
                + COL_IN_REF_ID + " INTEGER,"
                + COL_IN_INOUT + " INTEGER,"
                + COL_IN_NOTE + " TEXT,"
                + COL_IN_CREATED + " DATETIME,"
                + COL_IN_QTY_PRICE + " DOUBLE" + ")");
    }

    /**
     * Drops both tables before recreating them, so any version change discards every item and
     * movement.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INOUTSTOCK);

        // create new tables
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A lower stored version gets the same treatment as a higher one, dropping and rebuilding
        // both tables.
        onUpgrade(db, oldVersion, newVersion);
    }

    /*
    * Creating an Item
    */
    public long addItem(Item item) {

        // Only the calendar day is kept, so every item added on the same day gets the same created
        // value, and the filter for selected == 1 matches all of them.
        Date date = new Date();
        String updateDate = sdfDB.format(date);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL_I_NAME, item.getName());
        values.put(COL_I_ICON, item.getIcon());
        values.put(COL_I_CATEGORY, item.getCategory());

        values.put(COL_I_MINQTY, item.getMinqty());
        values.put(COL_I_CREATED, updateDate);

        values.put(COL_I_PURCHASE_PRICE, item.getPurchasePrice());
        values.put(COL_I_SELLING_PRICE, item.getSellPrice());


        // insert row
        long item_id = db.insert(TABLE_ITEMS, null, values);

        return item_id;

    }


    public long addStock(InOut inOut) {

        // Like addItem, the movement is dated by the device's current day, not by any date held in
        // the InOut.
        Date date = new Date();
        String updateDate = sdfDB.format(date);


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL_IN_QTY, inOut.getQty());
        values.put(COL_IN_REF_ID, inOut.getRefid());
        values.put(COL_IN_INOUT, inOut.getInout());
        values.put(COL_IN_NOTE, inOut.getNote());
        values.put(COL_IN_CREATED, updateDate);
        values.put(COL_IN_QTY_PRICE, inOut.getSalePrice());

        // insert row
        long stock_id = db.insert(TABLE_INOUTSTOCK, null, values);

        return stock_id;

    }


    /*
     * get all items
    */
    public ArrayList<Item> getItems() {
        // Each row also costs two more queries through getInOutStock, so loading n items runs 2n +
        // 1 queries.
        ArrayList<Item> items = new ArrayList<Item>();

        String selectQuery = "SELECT * FROM " + TABLE_ITEMS;

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Item item = new Item();
                item.setId(Integer.parseInt(c.getString(0)));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setCategory(c.getString(3));
                item.setMinqty(Integer.parseInt(c.getString(4)));
                item.setCreated(c.getString(5));

                // calculate stock in and out.

                long cleanqty= getInOutStock(1, item.getId())-getInOutStock(2, item.getId());
                item.setStock(cleanqty);

                // nextInt(255) yields 0 to 254 per channel, and a new colour is drawn each time
                // the list is built, so an item's colour differs between calls.
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                item.setRandomColor(color);

                // adding to list
                items.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return items;
    }



    /**
     * selected picks the date window: 1 is today only, 2 is the last seven days, 3 is the last
     * month, and 4 is the user-entered range from_date to to_date, both inclusive. The date
     * arguments are read only for 4, and values other than 1 to 4 build no WHERE clause at all.
     */
    public ArrayList<Item> getItemFilter(int selected, String from_date, String to_date) {
        ArrayList<Item> items = new ArrayList<Item>();

        String selectQuery = "";

        Date date = new Date();
        // A local formatter with the same yyyy-MM-dd pattern as the field; it creates the cutoff
        // strings compared against created.
        SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd");

        if (selected == 1) {

            selectQuery = "SELECT * FROM " + TABLE_ITEMS +
                    " WHERE " + COL_I_CREATED + " == '" + sdfDB.format(date) + "'";

        } else if (selected == 2) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // The bound is seven days before today and is inclusive, so the window covers eight
            // calendar days counting today.
            cal.add(Calendar.DATE, -7);
            selectQuery = "SELECT * FROM " + TABLE_ITEMS +
                    " WHERE " + COL_I_CREATED + " >= '" + sdfDB.format(cal.getTime()) + "'";

        } else if (selected == 3) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar keeps the day of month where possible and clamps it otherwise, so on the
            // 31st, after a 30-day month, the cutoff becomes the 30th of the previous month.
            cal.add(Calendar.MONTH, -1);

            selectQuery = "SELECT * FROM " + TABLE_ITEMS +
                    " WHERE " + COL_I_CREATED + " >= '" + sdfDB.format(cal.getTime()) + "'";

        } else if (selected == 4) {

            selectQuery = "SELECT * FROM " + TABLE_ITEMS +
                    " WHERE " + COL_I_CREATED + " >= '" + AppClass.getDbDate(from_date) + "'" +
                    " AND " + COL_I_CREATED + " <= '" + AppClass.getDbDate(to_date) + "'";

        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Item item = new Item();
                item.setId(Integer.parseInt(c.getString(0)));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setCategory(c.getString(3));
                item.setMinqty(Integer.parseInt(c.getString(4)));
                item.setCreated(c.getString(5));

                long cleanqty= getInOutStock(1, item.getId())-getInOutStock(2, item.getId());
                item.setStock(cleanqty);


                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                item.setRandomColor(color);

                // adding to list
                items.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return items;
    }

    /**
     * 1 sorts by name A to Z and 2 sorts by name Z to A. Stock and colour are filled in the same
     * way as in getItems.
     */
    public ArrayList<Item> getItemsSort(int selected) {
        ArrayList<Item> items = new ArrayList<Item>();

        String selectQuery = "";

        if (selected == 1) {

            selectQuery = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY " + COL_I_NAME + " ASC";


        } else if (selected == 2) {

            selectQuery = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY " + COL_I_NAME + " DESC";


        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Item item = new Item();
                item.setId(Integer.parseInt(c.getString(0)));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setCategory(c.getString(3));
                item.setMinqty(Integer.parseInt(c.getString(4)));
                item.setCreated(c.getString(5));

                long cleanqty= getInOutStock(1, item.getId())-getInOutStock(2, item.getId());
                item.setStock(cleanqty);


                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                item.setRandomColor(color);

                // adding to list
                items.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return items;
    }

    public ArrayList<Item> getItemsSearch(String keyword) {
        ArrayList<Item> items = new ArrayList<Item>();

        String selectQuery = "";

        // The keyword is bound as a parameter inside % wildcards, so it matches anywhere in the
        // name. SQLite's LIKE ignores case for ASCII letters, and an empty keyword matches every
        // non-null name.
        selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE " + COL_I_NAME + " like ?";

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + keyword + "%"});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // Unlike getItems, search results carry no stock total and no colour.
            do {
                Item item = new Item();
                item.setId(Integer.parseInt(c.getString(0)));
                item.setName(c.getString(1));
                item.setIcon(c.getString(2));
                item.setCategory(c.getString(3));
                item.setMinqty(Integer.parseInt(c.getString(4)));
                item.setCreated(c.getString(5));


                // adding to list
                items.add(item);
            } while (c.moveToNext());
        }

        c.close();
        return items;
    }


    /**
     * Returns just the name column (index 1) of the item with that id, or an empty string if no
     * row matches.
     */
    public String getItemsById(int id) {
        String name = "";
        String selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE " + COL_I_ID + "=" + id;

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            name = c.getString(1);
        }

        c.close();
        return name;
    }


    /**
     * When no row has the id, the Item comes back as constructed, with no setter called. Callers
     * that read its name then get whatever Item starts with.
     */
    public Item getItemsByIdItem(int id) {
        Item item = new Item();

        String selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE " + COL_I_ID + "=" + id;

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // getCount() > 0 ensures moveToFirst lands on a row before any column is read.
        if (c != null && c.getCount() > 0) {

            c.moveToFirst();
            item.setId(Integer.parseInt(c.getString(0)));
            item.setName(c.getString(1));
            item.setIcon(c.getString(2));
            item.setCategory(c.getString(3));
            item.setMinqty(Integer.parseInt(c.getString(4)));
            item.setCreated(c.getString(5));

        }

        if (c != null) {
            c.close();
        }

        return item;
    }


    /*
     * get In Out stock
    */
    public ArrayList<InOut> getInout(int v_inout) {
        // v_inout picks the direction: 1 lists stock-in movements and 2 lists stock-out movements.
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + v_inout;

        Log.i("SqlINOUT :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                // The stored yyyy-MM-dd date is converted back to the user-facing form by
                // AppClass.getUserDate.
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));
                // One extra query per movement looks up the item so its name can be shown; a
                // movement whose item is gone gets the name of an unfilled Item.
                Item itm = getItemsByIdItem(inOut.getRefid());
                inOut.setName(itm.getName());
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                inOut.setRandomColor(color);
                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }


    /**
     * Uses the same date windows as getItemFilter (1 today, 2 last seven days, 3 last month, 4
     * inclusive user range), here limited to movements in direction v_inout.
     */
    public ArrayList<InOut> getInoutFilter(int v_inout, int selected, String from_date, String to_date) {
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        String selectQuery = "";

        Date date = new Date();
        SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd");

        if (selected == 1) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_INOUT + "=" + v_inout +
                    " AND " + COL_IN_CREATED + "== '" + sdfDB.format(date) + "'";

        } else if (selected == 2) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -7);

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_INOUT + "=" + v_inout +
                    " AND " + COL_IN_CREATED + " >= '" + sdfDB.format(cal.getTime()) + "'";

        } else if (selected == 3) {

            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MONTH, -1);

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_INOUT + "=" + v_inout +
                    " AND " + COL_IN_CREATED + " >= '" + sdfDB.format(cal.getTime()) + "'";

        } else if (selected == 4) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_INOUT + "=" + v_inout +
                    " AND " + COL_IN_CREATED + " >= '" + AppClass.getDbDate(from_date) + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + AppClass.getDbDate(to_date) + "'";

        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));
                Item itm = getItemsByIdItem(inOut.getRefid());
                inOut.setName(itm.getName());
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                inOut.setRandomColor(color);
                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }


    /**
     * Only 3 (quantity smallest first) and 4 (quantity largest first) build a query. These codes
     * do not match the 1 and 2 that getItemsSort uses for its orderings.
     */
    public ArrayList<InOut> getInoutSort(int v_inout, int selected) {
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        String selectQuery = "";

        if (selected == 3) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + v_inout + " ORDER BY " + COL_IN_QTY + " ASC";


        } else if (selected == 4) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + v_inout + " ORDER BY " + COL_IN_QTY + " DESC";


        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));
                Item itm = getItemsByIdItem(inOut.getRefid());
                inOut.setName(itm.getName());
                Random rnd = new Random();
                int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
                inOut.setRandomColor(color);
                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }


    /**
     * Lists the movements of one item (refid) in both directions between sdate and edate
     * inclusive. selected sets the order: 1 quantity ascending, 2 quantity descending, 3 date
     * ascending, 4 date descending, and any other value leaves the order to SQLite.
     */
    public ArrayList<InOut> getInoutLog(int refid, String sdate, String edate, int selected) {
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        String selectQuery = "";
        // Both ends are converted once here because every branch below uses them.
        String from_date = AppClass.getDbDate(sdate);
        String to_date = AppClass.getDbDate(edate);

        if (selected == 1) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_REF_ID + "=" + refid +
                    " AND " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'" +
                    " ORDER BY " + COL_IN_QTY + " ASC";

        } else if (selected == 2) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_REF_ID + "=" + refid +
                    " AND " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'" +
                    " ORDER BY " + COL_IN_QTY + " DESC";

        } else if (selected == 3) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_REF_ID + "=" + refid +
                    " AND " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'" +
                    " ORDER BY " + COL_IN_CREATED + " ASC";

        } else if (selected == 4) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_REF_ID + "=" + refid +
                    " AND " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'" +
                    " ORDER BY " + COL_IN_CREATED + " DESC";


        } else {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
                    " WHERE " + COL_IN_REF_ID + "=" + refid +
                    " AND " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'";

        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // No item name or colour is set here; callers already know which item they asked for.
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));

                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }


    /**
     * Lists movements of every item and both directions in an inclusive date range. 5 and 8 build
     * the same unordered query, 6 sorts by quantity ascending and 7 by quantity descending; any
     * other value builds no query.
     */
    public ArrayList<InOut> getInoutToday(int selected, String sdate, String edate) {
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        String selectQuery = "";
        String from_date = AppClass.getDbDate(sdate);
        String to_date = AppClass.getDbDate(edate);


        if (selected == 5) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'";


        } else if (selected == 6) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "' ORDER BY " + COL_IN_QTY + " ASC";


        } else if (selected == 7) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "' ORDER BY " + COL_IN_QTY + " DESC";


        } else if (selected == 8) {

            selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_CREATED + " >= '" + from_date + "'" +
                    " AND " + COL_IN_CREATED + " <= '" + to_date + "'";

        }

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));
                // The name is filled in per row, but no random colour is assigned, unlike
                // getInout.
                Item itm = getItemsByIdItem(inOut.getRefid());
                inOut.setName(itm.getName());

                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }

    /**
     * Gives the item's balance at the start of from_date. The < comparison is strict, so movements
     * dated on from_date itself are left out of the opening figure.
     */
    public long getOpeningStock(int refid, String from_date) {

        String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " +
                COL_IN_REF_ID + "=" + refid + " AND " + COL_IN_CREATED + " < '" + AppClass.getDbDate(from_date) + "'";

        Log.i("Sql :----", selectQuery);

        long qty = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows, adding stock in and subtracting stock out
        if (c.moveToFirst()) {
            do {

                // The full InOut is built, but only its direction and quantity feed the running
                // total.
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));

                // Direction 1 adds and any other code subtracts. For example, 10 in and 3 out
                // before the date leave an opening stock of 7.
                if (inOut.getInout() == 1) {
                    qty += inOut.getQty();
                } else {
                    qty -= inOut.getQty();
                }


            } while (c.moveToNext());
        }

        c.close();
        return qty;
    }

    /**
     * Returns the movements of direction inout whose item name holds the keyword, without item
     * name or colour.
     */
    public ArrayList<InOut> getInoutSearch(int inout, String keyword) {
        ArrayList<InOut> ilist = new ArrayList<InOut>();

        // The subquery selects the ids of items whose name matches, so the keyword filters
        // movements by item name and not by the note.
        String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + inout +
                " AND " + COL_IN_REF_ID + " IN (SELECT " + COL_I_ID + " FROM " + TABLE_ITEMS + " WHERE " + COL_I_NAME + " like ?)";

        Log.i("Sql :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        // The keyword is wrapped in % and bound to the single ? in the subquery.
        Cursor c = db.rawQuery(selectQuery, new String[]{"%" + keyword + "%"});
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                InOut inOut = new InOut();
                inOut.setId(Integer.parseInt(c.getString(0)));
                inOut.setQty(Integer.parseInt(c.getString(1)));
                inOut.setRefid(Integer.parseInt(c.getString(2)));
                inOut.setInout(Integer.parseInt(c.getString(3)));
                inOut.setNote(c.getString(4));
                inOut.setCreated(AppClass.getUserDate(c.getString(5)));

                // adding to list
                ilist.add(inOut);
            } while (c.moveToNext());
        }

        c.close();
        return ilist;
    }


    /*
     * get In Out stock
    */
    public long getInOutStock(int v_inout, int refid) {

        // Sums column 1 (qty) over every movement of one item in one direction; with no matching
        // rows the total stays 0.
        String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + v_inout + " AND " + COL_IN_REF_ID + "=" + refid;

        Log.i("Sqlite :----", selectQuery);

        long totalqty = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and summing the quantity
        if (c != null && c.getCount() > 0) {


            c.moveToFirst();
            do {

                // Adding int values into a long lets large totals pass int range, but each stored
                // qty must still parse as an int.
                totalqty = totalqty + Integer.parseInt(c.getString(1));


            } while (c.moveToNext());

        }

        if (c != null) {
            c.close();
        }

        return totalqty;
    }


    /*
     * get Stock for in and out sorted by qty desc
     */
    public List<Item> getMaxOutStock(int v_inout) {

        // Groups movements in direction v_inout by item and keeps the three with the largest
        // summed quantity. Correlated subqueries fetch each item's name and icon, and column 4 is
        // the summed price. A deleted item's group comes back with a null name and icon.
        String selectQuery = "SELECT ref_id," +
                "(select name from items where id=ref_id limit 1) as itemname, " +
                "(select icon from items where id=ref_id limit 1) as iconname" +
                " ,sum(qty),sum(price) as totamount from inoutstock where inout=" +
                v_inout + " group by ref_id order by sum(qty) desc limit 3";

        Log.i("sqliteMaxQty   :----", selectQuery);

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        List<Item> olist = new ArrayList<>();

        // looping through all rows and adding to list
        if (c != null && c.getCount() > 0) {


            String id = "";
            String name = "";
            String icon = "";
            int qty = 0;
            String price = "";

            c.moveToFirst();
            do {

                id = c.getString(0);
                name = c.getString(1);
                icon = c.getString(2);
                // The quantity is parsed here only for the log line below; the Item is given the
                // raw string from column 3.
                qty = Integer.parseInt(c.getString(3));
                price = c.getString(4);


                Log.v("inqty", "id " + id + ", name " + name + ", icon " + icon + ", qty " + qty + ", price " + price);

                // Only the outstock fields are set, so these Items serve as rows of a ranking and
                // not as full catalogue entries.
                Item outitem = new Item();
                outitem.setOutstock_id(id);
                outitem.setOutstock_name(name);
                outitem.setOutstock_icon(icon);
                outitem.setOutstock_qty(c.getString(3));
                outitem.setOutstock_price(price);

                olist.add(outitem);

            } while (c.moveToNext());

        }

        if (c != null) {
            c.close();
        }

        return olist;
    }


    /**
     * Totals the price column for one item in one direction. The grouped, filtered query yields at
     * most one row, and the return value is that price sum over the rows created on or before dv.
     * It is 0 when nothing matches.
     */
    public long getInOutStockPRICE(int v_inout, int refid, String dv) {

        // group by query..
        String selectQuery = "SELECT ref_id,sum(price),sum(qty) FROM " + TABLE_INOUTSTOCK + " WHERE " + COL_IN_INOUT + "=" + v_inout + " AND " + COL_IN_REF_ID + "=" + refid + " AND " + COL_IN_CREATED + " <= ? group by ref_id";


        Log.i("sqliteMaxPrice :----", selectQuery);

        long totalqty = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        // The cutoff dv is bound as a parameter after being converted to the stored date form; the
        // other two values are written into the SQL.
        Cursor c = db.rawQuery(selectQuery, new String[]{AppClass.getDbDate(dv)});
        // looping through all rows and summing the price
        if (c != null && c.getCount() > 0) {


            c.moveToFirst();
            do {

                // The cast drops the fraction of the summed price toward zero, so a total of 12.9
                // is returned as 12.
                totalqty = totalqty + (long) Double.parseDouble(c.getString(1));


            } while (c.moveToNext());

        }

        if (c != null) {
            c.close();
        }

        return totalqty;
    }

    /*
     * get profit (selling total minus purchase total) for an item
     */
    public long getAllProfit(int refid) {

        // The inner query totals prices per item, positive for direction 2 (sales) and negated for
        // direction 1 (purchases). The outer query adds the two for the requested item, giving
        // sales minus purchases. For example, sales priced 50 and 30 against a purchase priced 60
        // give 80 - 60 = 20.
        String selectQuery = "select ref_id,sum(price) as price from  " +
                "(SELECT ref_id,sum(price) AS price,sum(qty) FROM inoutstock WHERE inout=2 " +
                " group by ref_id " +
                "UNION " +
                "SELECT ref_id,0 - sum(price) AS price,sum(qty) FROM inoutstock WHERE inout=1 " +
                " group by ref_id ) " +
                " WHERE ref_id=" + refid + " group by ref_id";


        Log.i("SqliteStockPrice :----", selectQuery);

        long totalprice = 0;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and summing the price
        if (c != null && c.getCount() > 0) {


            c.moveToFirst();
            do {

                // The summed price is read as a decimal and cut to a whole number.
                totalprice = totalprice + (long) Double.parseDouble(c.getString(1));


            } while (c.moveToNext());

        }

        if (c != null) {
            c.close();
        }

        return totalprice;
    }

    /**
     * Only name, icon and minimum quantity are rewritten; category, prices and created date keep
     * their stored values. The return value is the number of rows changed, 0 when no item has that
     * id.
     */
    public int updateItem(Item item) {
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL_I_NAME, item.getName());
        values.put(COL_I_ICON, item.getIcon());
        values.put(COL_I_MINQTY, item.getMinqty());


        // updating row
        return db.update(TABLE_ITEMS, values, COL_I_ID + " = ?",
                new String[]{String.valueOf(item.getId())});
    }

    /*
  Quantity update.
 */
    public int updateInOut(InOut inOut) {
        // Changes only quantity and note, so direction, item reference, date and price stay as
        // they were. Stock totals computed afterwards reflect the new quantity.
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COL_IN_QTY, inOut.getQty());
        values.put(COL_IN_NOTE, inOut.getNote());


        // updating row
        return db.update(TABLE_INOUTSTOCK, values, COL_IN_ID + " = ?",
                new String[]{String.valueOf(inOut.getId())});
    }


    /*
      * Delete items and In out note.
    */
    public void deleteItem(int id) {
        // The item row goes first, and then deleteInOutRef removes every movement whose ref_id is
        // that id, so later stock and price totals no longer count them.
        db = this.getWritableDatabase();
        db.delete(TABLE_ITEMS, COL_I_ID + " = ?",
                new String[]{String.valueOf(id)});
        deleteInOutRef(id);
    }

    /**
     * Removes all movements of one item in both directions. On its own it leaves the item row in
     * place, with stock on hand back to 0.
     */
    public void deleteInOutRef(int refid) {
        db = this.getWritableDatabase();
        db.delete(TABLE_INOUTSTOCK, COL_IN_REF_ID + " = ?",
                new String[]{String.valueOf(refid)});
    }

    /**
     * Deletes a single movement by its own id, not by item, so stock totals for that item drop or
     * rise by the removed quantity.
     */
    public void deleteInOut(int id) {
        db = this.getWritableDatabase();
        db.delete(TABLE_INOUTSTOCK, COL_IN_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

}
