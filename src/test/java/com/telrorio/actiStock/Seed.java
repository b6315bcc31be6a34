package com.telrorio.actiStock;

import android.graphics.Bitmap;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Items and movements put in the database as the screens store them, dated some days back.
 */
public class Seed {
    public static final int IN = 1, OUT = 2;

    /** The day that lies this many days back, in the given form. */
    public static String day(int daysAgo, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /** The stored form of the day. */
    public static String stored(int daysAgo) {
        return day(daysAgo, "yyyy-MM-dd");
    }

    /** The form the screens show and the date pickers write. */
    public static String shown(int daysAgo) {
        return day(daysAgo, "dd MMM yyyy");
    }

    /** An item bought at 4 and sold at 6. */
    public static int item(DatabaseHelper db, String name, int minqty, String icon, int daysAgo) {
        Item item = new Item();
        item.setName(name);
        item.setMinqty(minqty);
        item.setIcon(icon);
        item.setPurchasePrice("4");
        item.setSellPrice("6");
        int id = (int) db.addItem(item);
        db.getWritableDatabase().execSQL("UPDATE items SET created = ? WHERE id = ?", new Object[]{stored(daysAgo), id});
        return id;
    }

    public static int move(DatabaseHelper db, int itemId, int inout, int qty, String price, int daysAgo) {
        InOut inOut = new InOut();
        inOut.setRefid(itemId);
        inOut.setInout(inout);
        inOut.setQty(qty);
        inOut.setNote("");
        inOut.setSalePrice(price);
        int id = (int) db.addStock(inOut);
        db.getWritableDatabase().execSQL("UPDATE inoutstock SET created = ? WHERE id = ?", new Object[]{stored(daysAgo), id});
        return id;
    }

    /** A picture file an item may name; with no bytes given, a small PNG. */
    public static String picture(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (bytes != null) out.write(bytes);
            else Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    public static List<Integer> qtys(List<InOut> rows) {
        List<Integer> qtys = new ArrayList<>();
        for (InOut row : rows) qtys.add(row.getQty());
        return qtys;
    }
}
