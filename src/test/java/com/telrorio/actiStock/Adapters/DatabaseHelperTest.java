/*
 * Runs DatabaseHelper against the SQLite database Robolectric gives each test's application, so
 * every test starts with no rows. Rows are seeded through Seed with a creation date a given number
 * of days back. Each test covers one group of queries: stock totals, range filters, sort codes,
 * the item log, today's list, opening stock, the top OUT items, price totals, updates, deletes and
 * searches. The last two open the same file through DatabaseHelper_bk, the helper that writes
 * version-one files.
 */
package com.telrorio.actiStock.Adapters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.Seed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.telrorio.actiStock.Seed.IN;
import static com.telrorio.actiStock.Seed.OUT;
import static com.telrorio.actiStock.Seed.qtys;
import static com.telrorio.actiStock.Seed.shown;
import static com.telrorio.actiStock.Seed.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Made again in setUp before each test.
     */
    DatabaseHelper db;

    @Before
    public void setUp() {
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * Adds an item with no picture, created daysAgo days back, and gives its row id.
     */
    int item(String name, int minqty, int daysAgo) {
        return Seed.item(db, name, minqty, null, daysAgo);
    }

    /**
     * Adds one IN or OUT movement with its quantity and price text, created daysAgo days back, and
     * gives its id.
     */
    int move(int itemId, int inout, int qty, String price, int daysAgo) {
        return Seed.move(db, itemId, inout, qty, price, daysAgo);
    }

    static List<String> names(List<Item> items) {
        List<String> names = new ArrayList<>();
        for (Item item : items) names.add(item.getName());
        return names;
    }

    @Test
    public void stockIsInMinusOutPerItem() {
        int bolt = item("Bolt", 5, 0);
        int nut = item("Nut", 5, 0);
        move(bolt, IN, 10, "0", 0);
        move(bolt, IN, 5, "0", 0);
        move(bolt, OUT, 3, "0", 0);
        move(nut, OUT, 4, "0", 0);

        // Items come back in the order they were added, so index 0 is Bolt: 10 + 5 in minus 3 out
        // gives 12, and Nut's lone OUT of 4 gives -4.
        ArrayList<Item> items = db.getItems();
        assertEquals(12, items.get(0).getStock(), 0);
        assertEquals(-4, items.get(1).getStock(), 0);
        // getInOutStock sums one kind only, so Bolt's IN total is 15 and the 3 out is left aside.
        assertEquals(15, db.getInOutStock(IN, bolt));
        // Bought at 4 and sold at 6.
        assertEquals(4, Double.parseDouble(items.get(0).getPurchasePrice()), 0);
        assertEquals(6, Double.parseDouble(items.get(0).getSellPrice()), 0);
    }

    @Test
    public void itemFilterRanges() {
        item("today", 0, 0);
        item("five", 0, 5);
        item("twenty", 0, 20);
        item("sixty", 0, 60);

        // Code 1 keeps only today, 2 reaches back five days, 3 reaches back twenty days, and none
        // of the three reaches sixty.
        assertEquals(names(db.getItemFilter(1, null, null)).toString(), "[today]");
        assertEquals(names(db.getItemFilter(2, null, null)).toString(), "[today, five]");
        assertEquals(names(db.getItemFilter(3, null, null)).toString(), "[today, five, twenty]");
        // The custom range comes as the screens write it, and both ends count.
        assertEquals(names(db.getItemFilter(4, shown(20), shown(5))).toString(), "[five, twenty]");
    }

    @Test
    public void inoutFilterRangesKeepToTheirKind() {
        int id = item("Bolt", 0, 0);
        move(id, IN, 1, "0", 0);
        move(id, IN, 2, "0", 5);
        move(id, IN, 3, "0", 20);
        move(id, IN, 4, "0", 60);
        move(id, OUT, 9, "0", 0);

        // Range codes behave as on items; the OUT row of 9 never shows among the INs, and code 4
        // from day 20 to day 5 keeps 2 and 3.
        assertEquals("[1]", qtys(db.getInoutFilter(IN, 1, null, null)).toString());
        assertEquals("[1, 2]", qtys(db.getInoutFilter(IN, 2, null, null)).toString());
        assertEquals("[1, 2, 3]", qtys(db.getInoutFilter(IN, 3, null, null)).toString());
        assertEquals("[2, 3]", qtys(db.getInoutFilter(IN, 4, shown(20), shown(5))).toString());
        assertEquals("[9]", qtys(db.getInoutFilter(OUT, 1, null, null)).toString());
        // The name is the item's, taken through the movement's refid.
        assertEquals("Bolt", db.getInoutFilter(OUT, 1, null, null).get(0).getName());
    }

    @Test
    public void sortCodes() {
        item("b", 0, 0);
        int a = item("a", 0, 0);
        item("c", 0, 0);
        // For items, 1 sorts by name ascending and 2 by name descending.
        assertEquals("[a, b, c]", names(db.getItemsSort(1)).toString());
        assertEquals("[c, b, a]", names(db.getItemsSort(2)).toString());

        move(a, IN, 5, "0", 0);
        move(a, IN, 2, "0", 0);
        move(a, IN, 9, "0", 0);
        move(a, OUT, 1, "0", 0);
        // For movements, 3 is quantity ascending and 4 descending; the OUT of 1 stays out of the
        // IN list.
        assertEquals("[2, 5, 9]", qtys(db.getInoutSort(IN, 3)).toString());
        assertEquals("[9, 5, 2]", qtys(db.getInoutSort(IN, 4)).toString());
    }

    @Test
    public void logKeepsToTheItemAndRangeInFourOrders() {
        int id = item("Bolt", 0, 0);
        int other = item("Nut", 0, 0);
        move(id, IN, 5, "0", 3);
        move(id, OUT, 2, "0", 1);
        move(id, IN, 8, "0", 2);
        move(id, IN, 7, "0", 10);
        move(other, IN, 1, "0", 2);

        // Days 3 to 1 back keep Bolt's 5, 8 and 2, dropping the row from day 10 and Nut's row.
        String from = shown(3), to = shown(1);
        assertEquals("[2, 5, 8]", qtys(db.getInoutLog(id, from, to, 1)).toString());
        assertEquals("[8, 5, 2]", qtys(db.getInoutLog(id, from, to, 2)).toString());
        assertEquals("[5, 8, 2]", qtys(db.getInoutLog(id, from, to, 3)).toString());
        assertEquals("[2, 8, 5]", qtys(db.getInoutLog(id, from, to, 4)).toString());
        // Orders 1 and 2 sort by quantity, 3 oldest first (days 3, 2, 1 give 5, 8, 2), and 4
        // newest first; the date comes back in the form shown() writes.
        assertEquals(shown(1), db.getInoutLog(id, from, to, 4).get(0).getCreated());
    }

    @Test
    public void todayKeepsToTheRangeWithQtyOrders() {
        int a = item("a", 0, 0);
        int b = item("b", 0, 0);
        move(a, IN, 5, "0", 0);
        move(b, OUT, 2, "0", 0);
        move(a, OUT, 9, "0", 1);
        move(b, IN, 4, "0", 0);

        String today = shown(0);
        // Code 5 takes all three of today's rows, 6 sorts them by quantity ascending, and 7, over
        // yesterday and today, adds the 9 and sorts descending.
        assertEquals(3, db.getInoutToday(5, today, today).size());
        assertEquals("[2, 4, 5]", qtys(db.getInoutToday(6, today, today)).toString());
        assertEquals("[9, 5, 4, 2]", qtys(db.getInoutToday(7, shown(1), today)).toString());
        // A rejected range leaves a blank end label behind; that finds nothing and does not fail.
        assertEquals(0, db.getInoutToday(8, today, " ").size());
    }

    @Test
    public void openingStockLeavesOutTheStartDay() {
        int id = item("Bolt", 0, 0);
        move(id, IN, 10, "0", 5);
        move(id, OUT, 3, "0", 2);
        move(id, IN, 50, "0", 1);
        // Opening stock sums the movements before the day: 10 in minus 3 out gives 7 at one day
        // back, leaving out that day's 50; at five days back the first IN falls on the start day
        // itself, so 0.
        assertEquals(7, db.getOpeningStock(id, shown(1)));
        assertEquals(0, db.getOpeningStock(id, shown(5)));
    }

    @Test
    public void maxOutStockKeepsTheTopThreeByQuantity() {
        int a = item("a", 0, 0), b = item("b", 0, 0);
        int c = item("c", 0, 0), d = item("d", 0, 0);
        move(a, OUT, 1, "10.0", 0);
        move(b, OUT, 6, "60.0", 0);
        move(c, OUT, 2, "20.0", 0);
        move(c, OUT, 2, "25.5", 0);
        move(d, OUT, 3, "30.0", 0);
        move(a, IN, 100, "0", 0);

        // Ranks items by total OUT quantity: b 6, c 2 + 2 = 4, d 3; a's 1 falls off and its IN of
        // 100 counts for nothing.
        List<Item> top = db.getMaxOutStock(OUT);
        assertEquals(3, top.size());
        assertEquals("b", top.get(0).getOutstock_name());
        assertEquals("c", top.get(1).getOutstock_name());
        assertEquals("4", top.get(1).getOutstock_qty());
        // c's prices are summed as decimals: 20.0 + 25.5 gives 45.5.
        assertEquals("45.5", top.get(1).getOutstock_price());
        assertEquals("d", top.get(2).getOutstock_name());
    }

    @Test
    public void priceTotalsAreReadAsDecimals() {
        int id = item("Bolt", 0, 0);
        move(id, IN, 3, "31.5", 0);
        move(id, IN, 1, "2.25", 0);
        move(id, IN, 1, "10", 5);
        move(id, OUT, 2, "50.0", 0);
        // Sums the IN prices up to the given day and gives a whole number: 31.5 + 2.25 + 10 =
        // 43.75 comes back as 43. One day back only the 10 from five days back is in. The OUT's 50
        // is never counted.
        assertEquals(43, db.getInOutStockPRICE(IN, id, shown(0)));
        assertEquals(10, db.getInOutStockPRICE(IN, id, shown(1)));
    }

    @Test
    public void updateItemFillsOnlyTheUnpricedMovements() {
        int id = item("Bolt", 0, 0);
        int in0 = move(id, IN, 1, "0", 0);
        int in7 = move(id, IN, 1, "7.0", 0);
        int out0 = move(id, OUT, 1, "0", 0);

        // Read by id, renamed and given new prices, then saved; updateItem gives 1, the rows
        // changed.
        Item item = db.getItemsByIdItem(id);
        item.setName("Big bolt");
        item.setPurchasePrice("3.5");
        item.setSellPrice("9");
        assertEquals(1, db.updateItem(item));

        assertEquals("Big bolt", db.getItemsById(id));
        // Order code 0 lists the three movements as added, which the id checks below rely on.
        List<InOut> rows = db.getInoutLog(id, shown(0), shown(0), 0);
        assertEquals(in0, rows.get(0).getId());
        // Only movements still priced 0 take the item's price: the IN takes the purchase price
        // 3.5, the IN at 7 keeps it, and the OUT takes the sell price 9.
        assertEquals(3.5, Double.parseDouble(rows.get(0).getSalePrice()), 0);
        assertEquals(in7, rows.get(1).getId());
        assertEquals(7, Double.parseDouble(rows.get(1).getSalePrice()), 0);
        assertEquals(out0, rows.get(2).getId());
        assertEquals(9, Double.parseDouble(rows.get(2).getSalePrice()), 0);
    }

    @Test
    public void updateAndDeleteMovements() {
        int id = item("Bolt", 0, 0);
        int other = item("Nut", 0, 0);
        int row = move(id, IN, 4, "8.0", 0);
        move(id, OUT, 1, "0", 0);
        move(other, IN, 6, "0", 0);

        InOut inOut = new InOut();
        inOut.setId(row);
        inOut.setQty(9);
        inOut.setNote("recount");
        inOut.setSalePrice("18");
        // updateInOut matches by id and changes quantity, note and price, leaving refid as it was.
        assertEquals(1, db.updateInOut(inOut));
        InOut stored = db.getInout(IN).get(0);
        assertEquals(9, stored.getQty());
        assertEquals("recount", stored.getNote());
        assertEquals(18, Double.parseDouble(stored.getSalePrice()), 0);
        assertEquals(id, stored.getRefid());

        // Deleting an item takes its movements with it; Nut's IN of 6 stays.
        db.deleteItem(id);
        assertEquals("[Nut]", names(db.getItems()).toString());
        assertEquals("[6]", qtys(db.getInout(IN)).toString());
        assertEquals(0, db.getInout(OUT).size());
    }

    @Test
    public void searchMatchesAnyPartOfTheNameIgnoringCase() {
        item("Hex Bolt", 0, 0);
        item("Nut", 0, 0);
        // Matches any part of the name, ignoring case; an empty term matches both items.
        assertEquals("[Hex Bolt]", names(db.getItemsSearch("bol")).toString());
        assertEquals(2, db.getItemsSearch("").size());
    }

    @Test
    public void movementSearchMatchesTheItemName() {
        int bolt = item("Hex Bolt", 0, 0), nut = item("Nut", 0, 0);
        move(bolt, IN, 5, "0", 0);
        move(nut, IN, 2, "0", 0);
        move(bolt, OUT, 1, "0", 0);
        // Matches on the item's name and keeps to the kind asked for, so the OUT for Hex Bolt is
        // left out.
        assertEquals("[5]", qtys(db.getInoutSearch(IN, "bol")).toString());
    }

    @Test
    public void backupHelperOpensOverTheNewVersionAndStoresPrices() {
        // The current helper creates the file first, so the older helper opens a database already
        // at the newer version.
        item("Bolt", 0, 0);
        db.close();
        DatabaseHelper_bk old = new DatabaseHelper_bk(RuntimeEnvironment.getApplication());
        Item item = new Item();
        item.setName("Nut");
        item.setPurchasePrice("4");
        item.setSellPrice("6");
        int id = (int) old.addItem(item);
        assertTrue(id > 0);
        InOut in = new InOut(), out = new InOut();
        in.setRefid(id);
        in.setInout(IN);
        in.setQty(2);
        in.setSalePrice("8.5");
        out.setRefid(id);
        out.setInout(OUT);
        out.setQty(1);
        out.setSalePrice("12");
        old.addStock(in);
        old.addStock(out);
        // OUT 12 minus IN 8.5 is 3.5, which comes back as the whole number 3.
        assertEquals(3, old.getAllProfit(id));
        assertEquals(8, old.getInOutStockPRICE(IN, id, shown(0)));
        assertEquals(1, old.getMaxOutStock(OUT).size());
    }

    @Test
    public void versionOneDatabaseKeepsItsItemsAndMovements() {
        Context context = RuntimeEnvironment.getApplication();
        // Rows written through the version-one helper with no price at all must still read back
        // through db after it moves the file to version 2.
        SQLiteDatabase old = new DatabaseHelper_bk(context).getWritableDatabase();
        old.execSQL("INSERT INTO items (name, icon, category, minqty, created) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"Bolt", null, null, 2, stored(1)});
        old.execSQL("INSERT INTO inoutstock (qty, ref_id, inout, note, created) VALUES (?, ?, ?, ?, ?)",
                new Object[]{7, 1, IN, "first", stored(1)});
        old.close();

        ArrayList<Item> items = db.getItems();
        assertEquals("[Bolt]", names(items).toString());
        assertEquals(2, items.get(0).getMinqty());
        assertEquals(7, items.get(0).getStock(), 0);
        InOut row = db.getInout(IN).get(0);
        assertEquals("first", row.getNote());
        assertEquals(0, Double.parseDouble(row.getSalePrice()), 0);
        // The missing price reads back as 0, and the note, minimum and stock survive the upgrade.
        assertTrue(db.getWritableDatabase().getVersion() == 2);
    }
}
