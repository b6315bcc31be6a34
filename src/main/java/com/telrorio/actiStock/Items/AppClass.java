package com.telrorio.actiStock.Items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Helpers shared by the screens: the selected tab, the date forms, form checks and item images.
 */
public class AppClass {

    /**
     * Position of the tab shown in MainActivity: 0 desk, 1 stock, 2 in, 3 out, 4 report.
     */
    public static int tabSelected = 0;

    /**
     * The largest width or height a picked image is decoded at.
     */
    private static final int IMAGE_SIZE = 500;

    /**
     * Screen date "dd MMM yyyy" to the stored "yyyy-MM-dd". Text that is no date, such as the
     * blank label left after a rejected range, comes back unchanged.
     */
    public static String getDbDate(String userDate) {
        return convert(userDate, "dd MMM yyyy", "yyyy-MM-dd");
    }

    /**
     * Stored "yyyy-MM-dd" to the screen date "dd MMM yyyy".
     */
    public static String getUserDate(String dbDate) {
        return convert(dbDate, "yyyy-MM-dd", "dd MMM yyyy");
    }

    private static String convert(String date, String from, String to) {
        try {
            return new SimpleDateFormat(to).format(new SimpleDateFormat(from).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * An empty field gets the message as its error and gives false.
     */
    public static boolean validateEdit(EditText editText, String message) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(message);
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * A quantity that is not a whole number above 0 gets the message as its error and gives false.
     */
    public static boolean validateZero(EditText editText, String message) {
        try {
            if (Integer.parseInt(editText.getText().toString().trim()) > 0) {
                return true;
            }
        } catch (NumberFormatException e) {
        }
        editText.setError(message);
        editText.requestFocus();
        return false;
    }

    /**
     * Decodes the picked image through the content resolver, halved until it fits IMAGE_SIZE.
     */
    public static Bitmap resizeImage(Uri uri, Context context) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

        int scale = 1;
        while (options.outWidth / scale > IMAGE_SIZE || options.outHeight / scale > IMAGE_SIZE) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
    }

    /**
     * Writes the image as a JPEG named after the item in the ActiStock folder of the external
     * storage and returns its path, which is stored as the item's icon.
     */
    public static String saveImage(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ActiStock");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
