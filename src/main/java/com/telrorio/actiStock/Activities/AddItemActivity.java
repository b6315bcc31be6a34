/*
 * Creates a new stock item from a name, a minimum stock level, optional selling and purchase
 * prices and an optional picture. Tapping the placeholder icon opens a chooser between gallery and
 * camera. Each choice starts another activity whose result comes back to onActivityResult under
 * its own request code, and the decoded bitmap is kept in selectedImage. When the add button is
 * tapped, validate() gates the save. An Item is then built: blank prices become "0", and the
 * picture is written to a file whose path goes into the item. Finally dbHelper.addItem stores the
 * item and RESULT_OK is returned to the caller.
 */
package com.telrorio.actiStock.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.telrorio.actiStock.Class.AppUtils;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

public class AddItemActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView mBtnAddItem;
    private EditText mNameEdit;
    private EditText mMinEdit;
    /**
     * One helper per activity instance, built at field initialisation with this activity as its
     * context.
     */
    DatabaseHelper dbHelper = new DatabaseHelper(AddItemActivity.this);
    private ImageView mImageItem;
    private TextView mIconItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_item);

        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.loadBottomAd(this, findViewById(R.id.adView_item));

        mIconItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });


    }

    private void selectImage() {
        // The labels double as the keys compared in the click handler below, so renaming one means
        // changing both places.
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
        // Request code 21 routes the gallery result to the first branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Item Image"), 21);
    }

    private void cameraIntent(){
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output URI is given, so the camera app returns a small bitmap in the "data" extra,
        // which the request-code-22 branch reads.
        startActivityForResult(intent, 22);
    }

    /**
     * Null until a pick or capture succeeds; a later pick replaces an earlier one, and a non-null
     * value makes onClick save the picture.
     */
    Bitmap selectedImage;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and unknown request codes fall through untouched, so any earlier
        // selection stays.
        if (requestCode == 21 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            Uri photoPath = data.getData();

            try {
                // If resizeImage throws FileNotFoundException, the assignment never happens, so
                // the previous bitmap and the visible placeholder are left as they were.
                selectedImage = AppClass.resizeImage(photoPath, this);
                mIconItem.setVisibility(View.GONE);
                mImageItem.setImageBitmap(selectedImage);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        } else if (requestCode == 22 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            selectedImage = (Bitmap) data.getExtras().get("data");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

            // The placeholder is hidden and the chosen bitmap is shown in its place.
            mIconItem.setVisibility(View.GONE);
            mImageItem.setImageBitmap(selectedImage);

        }

    }


    private void initView() {
        mNameEdit=findViewById(R.id.edit_name);
        mMinEdit=findViewById(R.id.edit_min);
        // The two price fields are optional; only the name and the minimum stock are checked by
        // validate().
        mEdtSellingPrice=findViewById(R.id.edit_sell_price);
        mEdtPurchasePrice=findViewById(R.id.edit_purchase_price);

        mBtnAddItem=findViewById(R.id.btnAddItem);
        mBtnAddItem.setOnClickListener(this);

        mIconItem=findViewById(R.id.item_icon);
        mImageItem=findViewById(R.id.item_image);
    }

    private EditText mEdtSellingPrice;
    private EditText mEdtPurchasePrice;

    @Override
    public void onClick(View view) {
        // Validation runs before the view id is checked; initView registers this listener only on
        // the add button.
        if(!validate()){
            return;
        }
       if(view.getId() == R.id.btnAddItem){
           Item itemData=new Item();
           itemData.setName(mNameEdit.getText().toString());
           // parseInt throws NumberFormatException if the text is not an integer, so the layout's
           // input type has to keep this field numeric.
           itemData.setMinqty(Integer.parseInt(mMinEdit.getText().toString()));

           // Prices are stored as trimmed strings with "0" for blank input. For example, "  "
           // trims to length 0 and becomes "0", while " 12.5 " becomes "12.5".
           if(mEdtSellingPrice.getText().toString().trim().length()==0){
               itemData.setSellPrice("0");
           }else{
               itemData.setSellPrice(mEdtSellingPrice.getText().toString().trim());
           }
           if(mEdtPurchasePrice.getText().toString().trim().length()==0){
               itemData.setPurchasePrice("0");
           }else{
               itemData.setPurchasePrice(mEdtPurchasePrice.getText().toString().trim());
           }


           if(selectedImage != null){
               // The picture is written to a file named after the item before the insert, so the
               // returned path goes into the same record. Without a selection the icon is left
               // unset.
               String path = AppClass.saveImage(selectedImage, itemData.getName());
               itemData.setIcon(path);
               Log.e("Image Path", path);
           }
           dbHelper.addItem(itemData);
           Intent upd_df=new Intent();
           // The empty intent carries no data; the result code alone tells the caller an item was
           // added.
           setResult(Activity.RESULT_OK,upd_df);
           finish();
       }
    }

    /**
     * Checks run in order and stop at the first failure, so the name message takes priority over
     * the minimum-stock message.
     */
    public boolean validate() {
        if(!AppClass.validateEdit(mNameEdit,"Enter Item Name")){
            return false;
        }
        if(!AppClass.validateEdit(mMinEdit,"Enter Minimum Stock")){
            return false;
        }
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
