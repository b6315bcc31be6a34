/*
 * Stores stock items and their stock movements in a local SQLite database, and turns query rows
 * into Item and InOut objects for the app. Items live in one table, and each movement row points
 * at an item through ref_id and is marked 1 for stock coming in or 2 for stock going out. Current
 * stock is not stored; it is derived per item as the summed in quantities minus the summed out
 * quantities, and opening stock, price totals and profit are likewise summed from movement rows.
 * Creation dates are written as yyyy-MM-dd text, so plain string comparisons in the date filters
 * follow calendar order. Schema version 2 adds price columns, which onUpgrade adds by rebuilding
 * both tables.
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

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database file at
	 * the next open, and onUpgrade rebuilds both tables to the layout with price columns.
	 */
	private static final int DATABASE_VERSION = 2;
	        public static final String DATABASE_NAME = "Stockmi.db";

	        /**
	         * Holds item rows only while onUpgrade rebuilds the items table; it is created and
	         * dropped within that one call.
	         */
	        private static final String TABLE_ITEMS_TEMP = "items_temp";
	        public static final String TABLE_ITEMS = "items";
	        public static final String COL_I_ID = "id";
	        public static final String COL_I_NAME = "name";
	        public static final String COL_I_ICON = "icon";
	        public static final String COL_I_CATEGORY = "category";
	        public static final String COL_I_MINQTY = "minqty";
	        public static final String COL_I_CREATED = "created";
	      


	        /**
	         * Plays the same role for the movement table during onUpgrade: it is created, filled
	         * and dropped in the same call.
	         */
	        private static final String TABLE_INOUTSTOCK_TEMP = "inoutstock_temp";
	        public static final String TABLE_INOUTSTOCK = "inoutstock";
	        public static final String COL_IN_ID = "id";
	        public static final String COL_IN_QTY = "qty";
	        public static final String COL_IN_REF_ID = "ref_id";
	        public static final String COL_IN_INOUT = "inout";
	        public static final String COL_IN_NOTE = "note";
	        public static final String COL_IN_CREATED = "created";
	        
	       
	       

	        /**
	         * Price columns that arrive with schema version 2. On movement rows, the price column
	         * is filled from the item's purchase or selling price by updateItem when it still
	         * holds 0.
	         */
	        public static final String COL_I_PURCHASE_PRICE = "purchaseprice";
	        public static final String COL_I_SELLING_PRICE = "sellingprice";
	        public static final String COL_IN_QTY_PRICE = "price";

	        /**
	         * Shared handle that the update and delete methods reassign; the other methods use a
	         * local variable from getReadableDatabase or getWritableDatabase instead.
	         */
	        public SQLiteDatabase db;
	        /**
	         * Format of every created value written by addItem and addStock. Because yyyy-MM-dd
	         * puts the largest unit first, comparing two such strings as text gives the same
	         * result as comparing the dates, and the >=, <= and < filters rely on that.
	         */
	        SimpleDateFormat sdfDB = new SimpleDateFormat("yyyy-MM-dd");
	        SimpleDateFormat sdfUser = new SimpleDateFormat("dd-MM-yyyy");

	        /**
	         * Tables are not created here; SQLiteOpenHelper calls onCreate or onUpgrade the first
	         * time a readable or writable database is requested.
	         */
	        public DatabaseHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            // Column order matters because every reader fetches by position: items must stay
	            // id, name, icon, category, minqty, created, purchaseprice, sellingprice, which is
	            // also the order onUpgrade recreates. INTEGER PRIMARY KEY makes id the rowid,
	            // which SQLite assigns on insert.
	            String CREATE_ITEMS_TABLE = "CREATE TABLE " + TABLE_ITEMS +
	                    " ("
	                    + COL_I_ID + " INTEGER PRIMARY KEY," + COL_I_NAME + " TEXT,"
	                    + COL_I_ICON + " TEXT," + COL_I_CATEGORY + " TEXT," +
	                    COL_I_MINQTY + " INTEGER," + COL_I_CREATED + " DATETIME," +
	                    COL_I_PURCHASE_PRICE + " DOUBLE," + COL_I_SELLING_PRICE + " DOUBLE" + ")";
	            db.execSQL(CREATE_ITEMS_TABLE);

	            // Movement columns are likewise read by position: id, qty, ref_id, inout, note,
	            // created, price. ref_id carries an item id, but no foreign key links it, so
	            // deleteItem removes the matching rows itself.
	            String CREATE_INOUTSTOCK_TABLE = "CREATE TABLE " + TABLE_INOUTSTOCK +
	                    "("
	                    + COL_IN_ID + " INTEGER PRIMARY KEY," + COL_IN_QTY + " INTEGER,"
	                    + COL_IN_REF_ID + " INTEGER," + COL_IN_INOUT + " INTEGER," +
	                    COL_IN_NOTE + " TEXT," + COL_IN_CREATED + " DATETIME," +
	                    COL_IN_QTY_PRICE + " DOUBLE" + ")";
	            db.execSQL(CREATE_INOUTSTOCK_TABLE);
	        }

	        public long addItem(Item item) {
	            // Inserts a new item stamped with today's date. The Item's own id is not written,
	            // so SQLite assigns the next rowid; the method returns that rowid, or -1 when
	            // SQLiteDatabase.insert fails.
	            Date date = new Date();
	            String createDate = sdfDB.format(date);

	            SQLiteDatabase db = this.getWritableDatabase();
	            ContentValues cv = new ContentValues();
	            cv.put(COL_I_NAME, item.getName());
	            cv.put(COL_I_ICON, item.getIcon());
	            cv.put(COL_I_CATEGORY, item.getCategory());
	            cv.put(COL_I_MINQTY, item.getMinqty());
	            // Only the day is stored, with no time, so all items added on the same day share
	            // one created value, and the today filters compare with ==.
	            cv.put(COL_I_CREATED, createDate);
	            cv.put(COL_I_PURCHASE_PRICE, item.getPurchasePrice());
	            cv.put(COL_I_SELLING_PRICE, item.getSellPrice());
	            return db.insert(TABLE_ITEMS, null, cv);
	        }
	        
	      //addstock
	        
	        public long addStock(InOut inout) {
	            // Records one movement dated today. The inout code should be 1 for in or 2 for
	            // out, since the stock sums and getOpeningStock read those codes. Returns the new
	            // rowid, or -1 on failure.
	            Date date = new Date();
	            String createDate = sdfDB.format(date);

	            SQLiteDatabase db = this.getWritableDatabase();
	            ContentValues cv = new ContentValues();
	            cv.put(COL_IN_QTY, inout.getQty());
	            cv.put(COL_IN_REF_ID, inout.getRefid());
	            cv.put(COL_IN_INOUT, inout.getInout());
	            cv.put(COL_IN_NOTE, inout.getNote());
	            cv.put(COL_IN_CREATED, createDate);
	            // The movement's price comes from getSalePrice for both in and out rows.
	            cv.put(COL_IN_QTY_PRICE, inout.getSalePrice());
	            
	           
	            return db.insert(TABLE_INOUTSTOCK, null, cv);
	        }

	        //SHOW ITEM
	        public ArrayList<Item> getItems(){

	            // Loads every item in table order and computes its stock. Each row costs two more
	            // queries through getInOutStock, so one call with n items runs 2n+1 queries.
	            ArrayList<Item> items = new ArrayList<>();

	            String selectQuery = "SELECT * FROM " + TABLE_ITEMS;

	            Log.i("Sql :----", selectQuery);
	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                    Item item = new Item();
	                    // Values are read by column position as text and then parsed; minqty must
	                    // be non-null, because Integer.parseInt throws on a null string.
	                    item.setId(Integer.parseInt(c.getString(0)));
	                    item.setName(c.getString(1));
	                    item.setIcon(c.getString(2));
	                    item.setCategory(c.getString(3));
	                    item.setMinqty(Integer.parseInt(c.getString(4)));
	                    item.setCreated(c.getString(5));
	                    // Index 7 is sellingprice and index 6 is purchaseprice, following the
	                    // CREATE TABLE order.
	                    item.setSellPrice(c.getString(7));
	                    item.setPurchasePrice(c.getString(6));
	                    // Stock is the in total minus the out total. For example, ins of 10 and 5
	                    // with one out of 3 give 15 - 3 = 12; the result goes below zero when outs
	                    // exceed ins.
	                    item.setStock(getInOutStock(1, item.getId()) -
	                            getInOutStock(2, item.getId()));
	                    // Each channel is drawn with nextInt(255), so it runs from 0 to 254. A new
	                    // color is made on every load, so an item's color is not kept between
	                    // calls.
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255),
	                            rnd.nextInt(255));
	                    item.setRandomColor(color);
	                    items.add(item);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return items;
	        }

	        //ItemFilter
	        public ArrayList<Item> getItemFilter(int filterDuration, String fromDate, String toDate){

	            // Returns items whose creation day falls in a window chosen by filterDuration: 1
	            // is today, 2 the last seven days, 3 the last month, and 4 an inclusive range
	            // between two dates passed through AppClass.getDbDate. Each item gets stock and a
	            // color as in getItems.
	            ArrayList<Item> items = new ArrayList<>();

	            SQLiteDatabase db = this.getReadableDatabase();

	            String selectQuery="";
	            Cursor c;
	            Date date = new Date();
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	            if (filterDuration == 1){
	                //Just today transaction
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE created == '" + sdf.format(date) +"'";

	            } else if (filterDuration == 2){
	                //Last 7 days
	                Calendar cal = Calendar.getInstance();
	                cal.setTime(date);
	                // Calendar.add steps back seven calendar days, so >= keeps items created on
	                // that day and on every day up to today, eight dates in all.
	                cal.add(Calendar.DATE, -7);
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE created >= '" + sdf.format(cal.getTime()) + "'";

	            } else if (filterDuration == 3){
	                //Last month transaction
	                Calendar cal = Calendar.getInstance();
	                cal.setTime(date);
	                // Calendar.add with MONTH keeps the day of month when it exists in the earlier
	                // month; otherwise it clamps to that month's last day, for example day 31
	                // moving into a 30-day month.
	                cal.add(Calendar.MONTH, -1);
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE created >= '" + sdf.format(cal.getTime()) + "'";

	            } else if (filterDuration == 4){
	                //Between two dates
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE created >= '" + AppClass.getDbDate(fromDate)
	                        + "' AND created <= '" + AppClass.getDbDate(toDate)+"'";
	            }
	            Log.i("Sql :----", selectQuery);

	            c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                    Item item = new Item();
	                    item.setId(Integer.parseInt(c.getString(0)));
	                    item.setName(c.getString(1));
	                    item.setIcon(c.getString(2));
	                    item.setCategory(c.getString(3));
	                    item.setMinqty(Integer.parseInt(c.getString(4)));
	                    item.setCreated(c.getString(5));
	                    item.setSellPrice(c.getString(7));
	                    item.setPurchasePrice(c.getString(6));
	                    item.setStock(getInOutStock(1, item.getId()) -
	                            getInOutStock(2, item.getId()));
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255),
	                            rnd.nextInt(255));
	                    item.setRandomColor(color);
	                    items.add(item);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return items;
	        }
	        
	        
	        //ItemSort
	        public ArrayList<Item> getItemsSort(int sortBy){

	            // Returns all items ordered by name, ascending for sortBy 1 and descending for 2.
	            // Text ORDER BY uses SQLite's default BINARY collation, so uppercase letters sort
	            // before lowercase ones. Each item then gets stock and a color as in getItems.
	            ArrayList<Item> items = new ArrayList<>();

	            SQLiteDatabase db = this.getReadableDatabase();

	            String selectQuery="";
	            Cursor c;

	            if (sortBy == 1){
	                //Sort by name ASC
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY name ASC";

	            } else if (sortBy == 2){
	                //Sort by name DESC
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " ORDER BY name DESC";

	            } 
	            Log.i("Sql :----", selectQuery);

	            c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                    Item item = new Item();
	                    item.setId(Integer.parseInt(c.getString(0)));
	                    item.setName(c.getString(1));
	                    item.setIcon(c.getString(2));
	                    item.setCategory(c.getString(3));
	                    item.setMinqty(Integer.parseInt(c.getString(4)));
	                    item.setCreated(c.getString(5));
	                    item.setSellPrice(c.getString(7));
	                    item.setPurchasePrice(c.getString(6));
	                    item.setStock(getInOutStock(1, item.getId()) -
	                            getInOutStock(2, item.getId()));
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255),
	                            rnd.nextInt(255));
	                    item.setRandomColor(color);
	                    items.add(item);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return items;
	        }
	        
	        
	        //ItemSearch
	        public ArrayList<Item> getItemsSearch(String filterBy){

	            // Finds items whose name contains filterBy anywhere. The keyword is passed as a
	            // bound argument wrapped in % on both sides, so a % or _ typed by the user still
	            // acts as a LIKE wildcard, and SQLite LIKE ignores case for ASCII letters by
	            // default. Unlike getItems, this method sets neither stock nor color.
	            ArrayList<Item> items = new ArrayList<>();

	            SQLiteDatabase db = this.getReadableDatabase();

	            String selectQuery="";
	            Cursor c;

	          
	                selectQuery = "SELECT * FROM " + TABLE_ITEMS + " WHERE name like ?";


	            Log.i("Sql :----", selectQuery);

	            c = db.rawQuery(selectQuery, new String[] { "%" + filterBy + "%" });

	            if (c.moveToFirst()) {
	                do {
	                	Item item = new Item();
	                	item.setId(Integer.parseInt(c.getString(0)));
		                item.setName(c.getString(1));
		                item.setIcon(c.getString(2));
		                item.setCategory(c.getString(3));
		                item.setMinqty(Integer.parseInt(c.getString(4)));
		                item.setCreated(c.getString(5));
		                item.setSellPrice(c.getString(7));
		                item.setPurchasePrice(c.getString(6));
	                    items.add(item);
	                   } while (c.moveToNext());
	                }
	            c.close();
	            return items;
	        }
	       
	       
	 
	        
	        //SHOW ITEM NAME ALONE
	        public String getItemsById(int id){

	            // Returns only the name, column 1, of the item with this id, or an empty string
	            // when no row matches.
	            String selectQuery = "SELECT * FROM " + TABLE_ITEMS +
	                    " WHERE " + COL_I_ID + "=" + id;
	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            String name = "";
	            if (c.moveToFirst()) {
	                name = c.getString(1);
	            }
	            c.close();
	            return name;
	        }
	        
	        
	       //SHOW ITEM NAME ONLY USED FOR GETINOUT
	        public Item getItemsByIdItem(int id){

	            // Returns an Item filled from the row with this id; when no such row exists, the
	            // fresh Item comes back untouched, holding whatever defaults Item has. Stock and
	            // color are not set. The movement readers call this once per row to get the item
	            // name.
	            Item item = new Item();

	            String selectQuery = "SELECT * FROM " + TABLE_ITEMS +
	                    " WHERE " + COL_I_ID + "=" + id;
	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);


	            // A count above zero guarantees that moveToFirst lands on a row, so the fields
	            // below can be read directly.
	            if (c != null && c.getCount() > 0){
	                c.moveToFirst();
	                item.setId(Integer.parseInt(c.getString(0)));
	                item.setName(c.getString(1));
	                item.setIcon(c.getString(2));
	                item.setCategory(c.getString(3));
	                item.setMinqty(Integer.parseInt(c.getString(4)));
	                item.setCreated(c.getString(5));
	                item.setSellPrice(c.getString(7));
	                item.setPurchasePrice(c.getString(6));
	            }
	            if (c != null){
	                c.close();
	            }
	            return item;
	        }
	        
	       
	        
	        //Get in Product (1 for IN, 2 for OUT)
	        public ArrayList<InOut> getInout(int INOUT) {

	            // Returns every movement of one kind, 1 for in or 2 for out, in table order. Each
	            // row also triggers a getItemsByIdItem query to attach the item's name.
	            ArrayList<InOut> stock = new ArrayList<>();

	            String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                    " WHERE " + COL_IN_INOUT + "=" + INOUT;
	            Log.i("SqlINOUT :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	// The stored yyyy-MM-dd value passes through AppClass.getUserDate before
	                	// it reaches the InOut.
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	// When the referenced item no longer exists, the lookup returns an empty
	                	// Item, so the name is whatever that empty Item yields.
	                	inout.setName(getItemsByIdItem(inout.getRefid()).getName());
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	                	inout.setRandomColor(color);
	                	stock.add(inout);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }
	        
	        //Get in Product (1 for IN, 2 for OUT)
	        public ArrayList<InOut> getInoutFilter(int INOUT,int filterDuration, String fromDate, String toDate) {

	            // Works like getInout but is limited to a window chosen by filterDuration, using
	            // the same codes as getItemFilter: 1 today, 2 last seven days, 3 last month, 4
	            // between two dates with both ends included.
	            ArrayList<InOut> stock = new ArrayList<>();

	            Date date = new Date();
	            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            String selectQuery = "";

	            if (filterDuration == 1){
	                //Just today transaction
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " AND " + 
	                		COL_IN_CREATED + "== '" + sdf.format(date) +"'";

	            } else if (filterDuration == 2){
	                //Last 7 days
	                Calendar cal = Calendar.getInstance();
	                cal.setTime(date);
	                cal.add(Calendar.DATE, -7);
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " AND " + 
	                		COL_IN_CREATED + " >= '" + sdf.format(cal.getTime()) + "'";


	            } else if (filterDuration == 3){
	                //Last month transaction
	                Calendar cal = Calendar.getInstance();
	                cal.setTime(date);
	                cal.add(Calendar.MONTH, -1);
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " AND " + 
	                		COL_IN_CREATED + " >= '" + sdf.format(cal.getTime()) + "'";


	            } else if (filterDuration == 4){
	                //Between two dates
	            	selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " AND " + 
		                COL_IN_CREATED + " >= '" + AppClass.getDbDate(fromDate)
	                        + "' AND " + COL_IN_CREATED + " <= '" + AppClass.getDbDate(toDate)+"'";

	            }
	            Log.i("Sql :----", selectQuery);




	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	inout.setName(getItemsByIdItem(inout.getRefid()).getName());
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	                	inout.setRandomColor(color);
	                	stock.add(inout);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }

	        //Get in Product (1 for IN, 2 for OUT) and sorting type
	        public ArrayList<InOut> getInoutSort(int INOUT, int sorting) {

	            // Returns movements of one kind ordered by quantity, lowest first for sorting 3
	            // and highest first for 4. Because qty is an INTEGER column, the order is numeric
	            // rather than textual.
	            ArrayList<InOut> stock = new ArrayList<>();

	            String selectQuery = "";

	            if (sorting == 3){
	               //Sort by lowest quantity
	               selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " ORDER BY qty ASC";

	            } else if (sorting == 4){
	               //Sort by highest quantity
	               selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_INOUT + "=" + INOUT + " ORDER BY qty DESC";

	            }
	            Log.i("Sql :----", selectQuery);


	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	inout.setName(getItemsByIdItem(inout.getRefid()).getName());
	                    Random rnd = new Random();
	                    int color = Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
	                	inout.setRandomColor(color);
	                	stock.add(inout);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }


	        //Get item in Product Log (item id, (date from, date to), sort by)
	        public ArrayList<InOut> getInoutLog(int itemID, String dateFrom, String dateTo, int sorting) {

	            // Returns the movements of one item, of both kinds, dated from dateFrom to dateTo
	            // with both ends included. Sorting picks the order: 1 is quantity ascending, 2
	            // quantity descending, 3 date ascending, 4 date descending, and any other value
	            // keeps SQLite's own row order. No item name or color is attached.
	            ArrayList<InOut> stock = new ArrayList<>();

	            dateFrom = AppClass.getDbDate(dateFrom);
	            dateTo = AppClass.getDbDate(dateTo);

	            String selectQuery = "";
	            if (sorting == 1){
	                //FILL IN quantity: smallest to largest
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_REF_ID + "=" + itemID + 
	                        " AND " + COL_IN_CREATED + " >= '" + dateFrom + "'" + 
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY qty ASC";

	            } else if (sorting == 2){
	               //FILL IN quantity: largest to smallest
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_REF_ID + "=" + itemID + 
	                        " AND " + COL_IN_CREATED + " >= '" + dateFrom + "'" + 
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY qty DESC";

	            } else if (sorting == 3){
	               //Date Ascending
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_REF_ID + "=" + itemID + 
	                        " AND " + COL_IN_CREATED + " >= '" + dateFrom + "'" + 
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY created ASC";

	            } else if (sorting == 4){
	               //Date Descending
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_REF_ID + "=" + itemID + 
	                        " AND " + COL_IN_CREATED + " >= '" + dateFrom + "'" + 
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY created DESC";

	            }else {
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " + COL_IN_REF_ID + "=" + itemID + 
	                        " AND " + COL_IN_CREATED + " >= '" + dateFrom + "'" + 
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "'";
	            }
	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	stock.add(inout);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }

	        //For Details

	        public ArrayList<InOut> getInoutToday(int sorting, String dateFrom, String dateTo) {

	            // Returns movements of both kinds for all items within the inclusive date range,
	            // each with its item name. Sorting 5 and 8 build the same unordered query, 6
	            // orders by quantity ascending and 7 by quantity descending.
	            ArrayList<InOut> stock = new ArrayList<>();

	            dateFrom = AppClass.getDbDate(dateFrom);
	            dateTo = AppClass.getDbDate(dateTo);

	            String selectQuery = "";
	            if (sorting == 5){
	                //All entries in the date range
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " +
	                        COL_IN_CREATED + " >= '" + dateFrom + "'" +
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "'";

	            } else if (sorting == 6){
	                //FILL IN quantity: smallest to largest
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " +
	                        COL_IN_CREATED + " >= '" + dateFrom + "'" +
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY qty ASC";

	            } else if (sorting == 7){
	               //FILL IN quantity: largest to smallest
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " +
	                        COL_IN_CREATED + " >= '" + dateFrom + "'" +
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "' ORDER BY qty DESC";

	            } else if (sorting == 8){
	               //All entries in the date range
	                selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                        " WHERE " +
	                        COL_IN_CREATED + " >= '" + dateFrom + "'" +
	                        " AND " + COL_IN_CREATED + " <= '" + dateTo + "'";

	            }
	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	inout.setName(getItemsByIdItem(inout.getRefid()).getName());
	                	stock.add(inout);
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }


	        //GET OPENING STOCK, SEND DATE FROM WHICH OPENING STOCK WILL BE REQUIRED
	        public long getOpeningStock(int itemId, String date){
	            // Returns the stock an item had before the given date by summing every movement
	            // strictly earlier than that day, so movements on the date itself are left out.
	            // For example, ins of 20 and 5 and an out of 8 before the date give 17. With no
	            // earlier rows the result is 0.
	            long stock = 0;
	            date = AppClass.getDbDate(date);
	            String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                    " WHERE " + COL_IN_REF_ID + "=" + itemId +
	                    " AND " + COL_IN_CREATED + " < '" + date+"'";
	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, null);

	            if (c.moveToFirst()) {
	                do {
	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));

	                    // Only code 1 adds; code 2 and any other code subtract.
	                    if (inout.getInout() == 1){
	                        stock = stock + inout.getQty();
	                    } else {
	                        stock = stock - inout.getQty();
	                    }
	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }


	        //For Details - Search
	        public ArrayList<InOut> getInoutSearch(int INOUT, String keyword) {

	            // Rows get no item name here, unlike getInout. The keyword matches anywhere in the
	            // item's name, as the item search does.
	            ArrayList<InOut> stock = new ArrayList<>();

	            // The subquery collects the ids of items whose name contains the keyword, and the
	            // outer query keeps movements of the requested kind that point at those ids. When
	            // no item name matches, the result is empty.
	            String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                    " WHERE " + COL_IN_INOUT + "=" + INOUT + " AND " + COL_IN_REF_ID +
	                    " IN (SELECT " + COL_I_ID + " FROM " + TABLE_ITEMS + " WHERE " + COL_I_NAME + " like ?)";

	            Log.i("Sql :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            Cursor c = db.rawQuery(selectQuery, new String[] { "%" + keyword + "%" });

	            if (c.moveToFirst()) {
	                do {

	                	InOut inout = new InOut();
	                	inout.setId(Integer.parseInt(c.getString(0)));
	                	inout.setQty(Integer.parseInt(c.getString(1)));
	                	inout.setRefid(Integer.parseInt(c.getString(2)));
	                	inout.setInout(Integer.parseInt(c.getString(3)));
	                	inout.setNote(c.getString(4));
	                	inout.setCreated(AppClass.getUserDate(c.getString(5)));
	                	inout.setSalePrice(c.getString(6));
	                	stock.add(inout);

	                } while (c.moveToNext());
	            }
	            c.close();
	            return stock;
	        }
	        
	       

	    //Read Only
	    public long getInOutStock(int INOUT, int id) {
	        // Sums the quantity of every movement of one kind (1 in, 2 out) for one item and
	        // returns 0 when there is none. getItems and its variants call it twice per item to
	        // build stock. The running total is a long, so a sum above the int range still fits.
	        long stock = 0;

	        String selectQuery = "SELECT * FROM " + TABLE_INOUTSTOCK +
	                " WHERE " + COL_IN_INOUT + "=" + INOUT +
	                " AND " + COL_IN_REF_ID + "=" + id;
	        Log.i("Sqlite :----", selectQuery);

	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor c = db.rawQuery(selectQuery, null);


	        if (c != null && c.getCount() > 0){
	            c.moveToFirst();
	            do {
	                stock = stock + Integer.parseInt(c.getString(1));
	            } while (c.moveToNext());
	        }
	        if (c != null){
	            c.close();
	        }
	        return stock;
	    }
	    
	  //Get the three In/Out products with the highest total quantity
		 public List<Item> getMaxOutStock(int INOUT) {

	            // Groups movements of one kind by item, totals quantity and price per item, and
	            // keeps the three items with the highest quantity total; fewer rows come back when
	            // fewer items have such movements. Name and icon come from correlated subqueries
	            // and are null when no items row has that id.
	            String selectQuery = "SELECT ref_id,(select name from items where id=ref_id limit 1) as itemname, " +
						 "(select icon from items where id=ref_id limit 1) as iconname ,sum(qty),sum(price) as totamount from inoutstock " +
	                    "where inout="+INOUT+" group by ref_id order by sum(qty) desc limit 3";

	            Log.i("sqliteMaxQty   :----", selectQuery);

	            SQLiteDatabase db = this.getReadableDatabase();
	            List<Item> stockList = new ArrayList<Item>();

	            Cursor c = db.rawQuery(selectQuery, null);


	            if (c != null && c.getCount() > 0) {
	                c.moveToFirst();
	                do {

	                	Item item=new Item();
	                	// Values go into Item's outstock fields as the strings SQLite returns; the
	                	// quantity and price totals are not parsed here.
	                	item.setOutstock_id(c.getString(0));
	                	item.setOutstock_name(c.getString(1));
	                	item.setOutstock_icon(c.getString(2));
	                	item.setOutstock_qty(c.getString(3));
	                	item.setOutstock_price(c.getString(4));

	                	stockList.add(item);
	                } while (c.moveToNext());
	            }
	            if (c != null) {
	                c.close();
	            }
	            return stockList;
		 }

	 //Read Only
	    public long getInOutStockPRICE(int INOUT, int id, String check_date) {
	        long price = 0;
	        // The query is grouped by ref_id and filtered to a single ref_id, so at most one row
	        // comes back. Only rows created on or before check_date count. price stays 0 when there
	        // is none.
	        String selectQuery = "SELECT ref_id,sum(price),sum(qty) FROM inoutstock WHERE inout=" + INOUT +
	                " AND " + COL_IN_REF_ID + "=" + id + " AND " + COL_IN_CREATED + " <= ? group by ref_id";

	        Log.i("sqliteMaxPrice :----", selectQuery);
	        SQLiteDatabase db = this.getReadableDatabase();
	        // check_date is bound as an argument after AppClass.getDbDate. Because created holds
	        // only the day, <= includes that whole day.
	        Cursor c = db.rawQuery(selectQuery, new String[] { AppClass.getDbDate(check_date) });

	        if (c != null && c.getCount() > 0){
	            c.moveToFirst();

	            do {
	                // The summed price is parsed as a double and then cast to long, which drops
	                // the fraction: a total of 12.75 becomes 12.
	                price = price + (long) Double.parseDouble(c.getString(1));
	               } while (c.moveToNext());
	        }
	        if (c != null){
	            c.close();
	        }
	        return price;
	    }

	    
	
		//GET ALL PROFIT REPORT

		    public long getAllProfit(int itemId) {
		        // Returns out price totals minus in price totals for one item. The inner UNION
		        // yields one row per item per kind, with in totals negated, and the outer query
		        // keeps this item and adds its rows. For example, outs totalling 150 and ins
		        // totalling 100 give 150 + (-100) = 50. With no rows the result is 0.
		        long grtotal = 0;
		        
		        // Out totals minus in totals for the item
		        String selectQuery = "SELECT ref_id,sum(price) as price from  " +
		        		"(SELECT ref_id,sum(price) AS price,sum(qty) FROM inoutstock WHERE inout=2 " 
		        		+" group by ref_id UNION " + 
		        		"SELECT ref_id,0 - sum(price) AS price,sum(qty) FROM inoutstock WHERE inout=1  group by ref_id)  " +
		        		"WHERE "+ COL_IN_REF_ID + "="+ itemId +	" group by ref_id";

		        Log.i("SqliteStockPrice :----", selectQuery);
		        SQLiteDatabase db = this.getReadableDatabase();
		        Cursor c = db.rawQuery(selectQuery, null);

		        if (c != null && c.getCount() > 0){
		            c.moveToFirst();

		            do {
		            	// The total is cast to long, which cuts off any fraction toward zero, so
		            	// 49.6 becomes 49 and -49.6 becomes -49.
		            	grtotal = grtotal + (long) Double.parseDouble(c.getString(1));

		               } while (c.moveToNext());
		        }
		        if (c != null){
		            c.close();
		        }
		        return grtotal;
		    }

		    //Edit Item
		    public int updateItem(Item item) {
		        // Updates the item row by id; category and created are not written, so they keep
		        // their current values. The returned count covers only the items table and is 0
		        // when no row has that id.
		        db = this.getWritableDatabase();

		        ContentValues values = new ContentValues();
		        values.put(COL_I_NAME, item.getName());
		        values.put(COL_I_ICON, item.getIcon());
		        values.put(COL_I_MINQTY, item.getMinqty());
		        values.put(COL_I_PURCHASE_PRICE, item.getPurchasePrice());
		        values.put(COL_I_SELLING_PRICE, item.getSellPrice());

		        int count = db.update(TABLE_ITEMS, values, COL_I_ID + " = ?",
		                new String[] { String.valueOf(item.getId()) });
		        // Fills in prices on this item's movement rows that still hold 0, the value
		        // onUpgrade gives migrated rows: in rows take the purchase price and out rows the
		        // selling price. Rows that already carry another price are left as they are. The
		        // bound "0" has no affinity of its own, so SQLite compares it with the DOUBLE
		        // column as a number, and it matches a stored 0.0.
		        ContentValues priceValues = new ContentValues();
		        priceValues.put(COL_IN_QTY_PRICE, item.getPurchasePrice());
		        db.update(TABLE_INOUTSTOCK, priceValues, COL_IN_REF_ID + " = ? AND "
		        	+ COL_IN_QTY_PRICE + " = ? AND " + COL_IN_INOUT + " = ?", 
		        	new String[] { String.valueOf(item.getId()), "0", "1" });

		        ContentValues outPriceValues = new ContentValues();
		        outPriceValues.put(COL_IN_QTY_PRICE, item.getSellPrice());
		        db.update(TABLE_INOUTSTOCK, outPriceValues, COL_IN_REF_ID + " = ? AND "
		        	+ COL_IN_QTY_PRICE + " = ? AND " + COL_IN_INOUT + " = ?", 
		        	new String[] { String.valueOf(item.getId()), "0", "2" });
				return count;

		    }

		    //Edit In Out
		    public int updateInOut(InOut inout) {
		        // Changes only qty, note and price of the movement with this id; its item, kind
		        // and date stay the same. Returns the number of rows changed, 0 or 1 since id is
		        // the primary key.
		        db = this.getWritableDatabase();

		        ContentValues values = new ContentValues();
		        values.put(COL_IN_QTY, inout.getQty());
		        values.put(COL_IN_NOTE, inout.getNote());
		        values.put(COL_IN_QTY_PRICE, inout.getSalePrice());

		        return db.update(TABLE_INOUTSTOCK, values, COL_IN_ID + " = ?",
		                new String[] { String.valueOf(inout.getId()) });
		    }

		    //delete item
		    public void deleteItem(int id){
		        // Removes the item and then all of its movements, so no movement row keeps
		        // pointing at the deleted id.
		        db = this.getWritableDatabase();
		        db.delete(TABLE_ITEMS, COL_I_ID + " = ?",
		                new String[] { String.valueOf(id) });
		        deleteInOutRef(id);
		    }

		    //When item is deleted
		    public void deleteInOutRef(int id){
		        // Deletes every movement of both kinds whose ref_id equals the given item id.
		        db = this.getWritableDatabase();
		        db.delete(TABLE_INOUTSTOCK, COL_IN_REF_ID + " = ?",
		                new String[] { String.valueOf(id) });
		    }

		    //Delete In Out
		    public void deleteInOut(int id){
		        // Deletes one movement by its own id; the item's derived stock reflects the
		        // removal on the next read.
		        db = this.getWritableDatabase();
		        db.delete(TABLE_INOUTSTOCK, COL_IN_ID + " = ?",
		                new String[] { String.valueOf(id) });
		    }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            // Rebuilds items in four steps: copy the six price-less columns into a temporary
	            // table, drop items, recreate it with two price columns defaulting to 0, and copy
	            // the rows back with 0 prices. Ids are copied explicitly, so movement ref_id
	            // values still match. The same steps then follow for the movement table.
	            String CREATE_ITEMS_TEMP_TABLE = "CREATE TABLE " + TABLE_ITEMS_TEMP +
	                    "(" + COL_I_ID + " INTEGER PRIMARY KEY,"
	                    + COL_I_NAME + " TEXT,"
	                    + COL_I_ICON + " TEXT,"
	                    + COL_I_CATEGORY + " TEXT,"
	                    + COL_I_MINQTY + " INTEGER,"
	                    + COL_I_CREATED + " DATETIME" + ")";
	            db.execSQL(CREATE_ITEMS_TEMP_TABLE);
	            db.execSQL("INSERT INTO " + TABLE_ITEMS_TEMP +
	                    " SELECT " + COL_I_ID + ", " + COL_I_NAME + ", " +
	                    COL_I_ICON + ", " + COL_I_CATEGORY + ", " + COL_I_MINQTY + ", " +
	                    COL_I_CREATED +
	                    " FROM " + TABLE_ITEMS);
	            db.execSQL("DROP TABLE " + TABLE_ITEMS);
	            String CREATE_ITEMS_TABLE = "CREATE TABLE " + TABLE_ITEMS +
	                    "("
	                    + COL_I_ID + " INTEGER PRIMARY KEY," + COL_I_NAME + " TEXT,"
	                    + COL_I_ICON + " TEXT," + COL_I_CATEGORY + " TEXT," +
	                    COL_I_MINQTY + " INTEGER," + COL_I_CREATED + " DATETIME," +
	                    COL_I_PURCHASE_PRICE + " DOUBLE default 0," + COL_I_SELLING_PRICE + " DOUBLE default 0" + ")";
	            db.execSQL(CREATE_ITEMS_TABLE);
	            // Any purchase or selling price already stored is not carried over; every item
	            // comes back with 0 for both until updateItem sets them.
	            db.execSQL("INSERT INTO " + TABLE_ITEMS +
	                    " SELECT " +  COL_I_ID + ", " + COL_I_NAME + ", " +
	                    COL_I_ICON + ", " + COL_I_CATEGORY + ", " + COL_I_MINQTY + ", " +
	                    COL_I_CREATED + ", 0, 0" +
	                    " FROM " + TABLE_ITEMS_TEMP);
	            db.execSQL("DROP TABLE " + TABLE_ITEMS_TEMP);

	            String CREATE_INOUTSTOCK_TEMP_TABLE = "CREATE TABLE " + TABLE_INOUTSTOCK_TEMP +
	                    "(" + COL_IN_ID + " INTEGER PRIMARY KEY," +
	                    COL_IN_QTY + " INTEGER," +
	                    COL_IN_REF_ID + " INTEGER," +
	                    COL_IN_INOUT + " INTEGER," +
	                    COL_IN_NOTE + " TEXT," +
	                    COL_IN_CREATED + " DATETIME" + ")";
	            db.execSQL(CREATE_INOUTSTOCK_TEMP_TABLE);
	            db.execSQL("INSERT INTO " + TABLE_INOUTSTOCK_TEMP +
	                    " SELECT " + COL_IN_ID + ", " + COL_IN_QTY + ", " +
	                    COL_IN_REF_ID + ", " + COL_IN_INOUT + ", " + COL_IN_NOTE + ", " +
	                    COL_IN_CREATED +
	                    " FROM " + TABLE_INOUTSTOCK);
	            db.execSQL("DROP TABLE " + TABLE_INOUTSTOCK);
	            String CREATE_INOUTSTOCK_TABLE = "CREATE TABLE " + TABLE_INOUTSTOCK +
	                    "("
	                    + COL_IN_ID + " INTEGER PRIMARY KEY," + COL_IN_QTY + " INTEGER,"
	                    + COL_IN_REF_ID + " INTEGER," + COL_IN_INOUT + " INTEGER," +
	                    COL_IN_NOTE + " TEXT," + COL_IN_CREATED + " DATETIME," +
	                    COL_IN_QTY_PRICE + " DOUBLE default 0" + ")";
	            db.execSQL(CREATE_INOUTSTOCK_TABLE);
	            // Movement rows likewise come back with price 0, which updateItem later replaces
	            // with the item's purchase or selling price.
	            db.execSQL("INSERT INTO " + TABLE_INOUTSTOCK +
	                    " SELECT " +  COL_IN_ID + ", " + COL_IN_QTY + ", " +
	                    COL_IN_REF_ID + ", " + COL_IN_INOUT + ", " + COL_IN_NOTE + ", " +
	                    COL_IN_CREATED + ", 0" +
	                    " FROM " + TABLE_INOUTSTOCK_TEMP);
	            db.execSQL("DROP TABLE " + TABLE_INOUTSTOCK_TEMP);
	        }

	        @Override
	        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
	            // A downgrade runs the same table rebuild as an upgrade.
	            onUpgrade(db, oldVersion, newVersion);
	        }

}
