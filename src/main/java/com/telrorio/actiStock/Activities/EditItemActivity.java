/*
 * Edits an existing stock item whose id, name, icon path, minimum stock and prices arrive as
 * intent extras. The values fill the form, and the stored picture is shown when its file exists.
 * The fields filePath and selectedImage link onCreate, onActivityResult and the save handler.
 * filePath holds the current icon path. selectedImage is set only by a gallery pick (code 23) or
 * camera capture (code 24) made on this screen. Saving validates the form, builds an Item and, if
 * a new picture was chosen, deletes the old file and writes the new one. The item is then passed
 * to dbHelper.updateItem and RESULT_OK is returned.
 */
package com.telrorio.actiStock.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class EditItemActivity extends AppCompatActivity {
    private EditText mNameEditEdit;
    private EditText mMinEditEdit;
    private TextView mBtnItemEdit;

    DatabaseHelper dbHelper = new DatabaseHelper(EditItemActivity.this);

    /**
     * Stays 0 if the "i_id" extra is absent.
     */
    int id=0;

    private EditText editSellPrice;
    private EditText editPurchasePrice;
    private ImageView mImageEditItem;
    private TextView mIconEditItem;

    /**
     * These defaults survive only when the extras read below throws before reaching them; a
     * missing string extra makes the matching field null.
     */
    String name = "";
    int minqty = 0;
    String sellprice = "";
    String purchaseprice = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_out);


        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Any exception is swallowed, so fields read before the failure keep their new values
            // and the rest keep their defaults.
            try {
                id = getIntent().getIntExtra("i_id", 0);
                name = getIntent().getStringExtra("i_name");
                filePath = getIntent().getStringExtra("i_icon");
                minqty = getIntent().getIntExtra("i_minqty", 0);
                sellprice = getIntent().getStringExtra("i_sellprice");
                purchaseprice = getIntent().getStringExtra("i_purchaseprice");
            } catch (Exception e) {

            }


            mNameEditEdit.setText(name);
            // The int is turned into text by concatenation; for example, 5 becomes "5".
            mMinEditEdit.setText(minqty + "");
        // A null price from the caller shows as "0"; any non-null string, even an empty one, is
        // shown as is.
        if(sellprice!=null){
            editSellPrice.setText(sellprice);
        }else{
            editSellPrice.setText("0");
        }
        if(purchaseprice!=null){
            editPurchasePrice.setText(purchaseprice);
        }else{
            editPurchasePrice.setText("0");
        }

        // A null path shows the placeholder. A path to an existing file shows the decoded picture.
        // A path to a missing file changes neither view, so the layout's default visibility
        // applies.
        if(filePath!=null){
            File img_file = new File(filePath);

            if (img_file.exists()) {
                mImageEditItem.setVisibility(View.VISIBLE);
                mIconEditItem.setVisibility(View.GONE);

                // decodeFile reads the whole file without scaling.
                Bitmap myBitmap = BitmapFactory.decodeFile(filePath);
                mImageEditItem.setImageBitmap(myBitmap);
            }
        }else{
            mImageEditItem.setVisibility(View.GONE);
            mIconEditItem.setVisibility(View.VISIBLE);
        }
        mBtnItemEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validate()){
                    return;
                }
                // Prices are trimmed but not defaulted here, so a cleared price field is saved as
                // an empty string.
                Item item = new Item();
                item.setId( id);
                item.setName( mNameEditEdit.getText().toString());
                // parseInt throws NumberFormatException on text that is not an integer.
                item.setMinqty(Integer.parseInt(mMinEditEdit.getText().toString()));
                item.setSellPrice(editSellPrice.getText().toString().trim());
                item.setPurchasePrice(editPurchasePrice.getText().toString().trim());

                // The current icon is kept unless a new image was picked or captured on this screen.
                item.setIcon(filePath);
                if(selectedImage != null){
                    // the previously stored image is replaced by the new one
                    if (filePath != null) {

                        // The old file is deleted only if it is still on disk.
                        File img_file = new File(filePath);

                        if (img_file.exists()) {
                            img_file.delete();
                        }
                    }
                    // The new file is named after the name currently in the form, which may differ
                    // from the original, and its returned path replaces the icon set just above.
                    String path = AppClass.saveImage(selectedImage, item.getName());
                    item.setIcon(path);
                    Log.e("Image Path", path);
                }

                // The id taken from the intent identifies which stored item receives these values.
                dbHelper.updateItem(item);

                Intent i = new Intent();
                setResult(Activity.RESULT_OK,i);
                finish();

            }
        });

        // The image and the placeholder both open the same chooser, so a picture can be added or
        // replaced in either display state.
        mImageEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        mIconEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
    }

    private void selectImage() {
        final CharSequence[] items={"Gallary","Camera"};

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Select Image Via!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(items[which].equals("Gallary")){
                    pickImage();

                } else if(items[which].equals("Camera")){
                    cameraIntent();
                }
            }
        });
        builder.show();

    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Codes 23 and 24 are matched only by this activity's onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Item Image"), 23);
    }

    private void cameraIntent(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI, the camera returns a small bitmap in the "data" extra.
        startActivityForResult(intent, 24);
    }
    public boolean validate() {
        if(!AppClass.validateEdit(mNameEditEdit,"Enter Item Name")){
            return false;
        }
        if(!AppClass.validateEdit(mMinEditEdit,"Enter Minimum Stock")){
            return false;
        }


        return true;
    }


    private void initView() {
        mNameEditEdit=findViewById(R.id.edit_name_edit);
        mMinEditEdit=findViewById(R.id.edit_min_edit);
        mBtnItemEdit=findViewById(R.id.btnItemEdit);
        mImageEditItem=findViewById(R.id.item_image_edit);
        mIconEditItem=findViewById(R.id.item_icon_edit);
        editSellPrice=findViewById(R.id.edit_sellprice);
        editPurchasePrice=findViewById(R.id.edit_purchaseprice);
    }
    /**
     * Null until a pick succeeds; with repeated picks the last one wins, and only a non-null value
     * triggers the file replacement on save.
     */
    Bitmap selectedImage;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A pick only shows the new image; the stored file is replaced when the item is saved.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri photoPath = data.getData();

            try {
                selectedImage = AppClass.resizeImage(photoPath, this);
                mIconEditItem.setVisibility(View.GONE);
                // The image view is made visible because it is GONE when the item had no icon.
                mImageEditItem.setVisibility(View.VISIBLE);
                mImageEditItem.setImageBitmap(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            selectedImage = (Bitmap) data.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            mIconEditItem.setVisibility(View.GONE);
            mImageEditItem.setVisibility(View.VISIBLE);
            mImageEditItem.setImageBitmap(selectedImage);

        }

    }
    /**
     * This initial value is overwritten in onCreate by the "i_icon" extra, which may be null.
     */
    String filePath = "";
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
