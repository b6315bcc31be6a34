/*
 * Edits one existing stock movement record whose id, quantity, item reference, note and purchase
 * price arrive as intent extras. The item reference is used only to look up the item name for the
 * action bar subtitle. The static AppClass.tabSelected picks the button label. On tap, the
 * quantity is validated and an InOut carrying the edited values is passed to dbHelper.updateInOut,
 * then RESULT_OK is returned.
 */
package com.telrorio.actiStock.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.R;

public class EditInActivity extends AppCompatActivity {
    private TextView mNameInEdit;
    private EditText mInEditQty;
    private TextView mBtnInEdit;
    private EditText mInEditNote;
    private EditText editPurchasePrice;
    /**
     * Both ids stay 0 when the caller omits the matching extra.
     */
    int id=0,refid=0;

    DatabaseHelper dbHelper = new DatabaseHelper(EditInActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_in);

        initView();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        id = getIntent().getIntExtra("in_id", 0);
        int qty = getIntent().getIntExtra("in_qty", 0);
        refid= getIntent().getIntExtra("in_refid", 0);
        String in_note = getIntent().getStringExtra("in_note");

        // The reference id is used only here, for the subtitle; the update below is keyed by id
        // alone.
        String itemname = dbHelper.getItemsById(refid);

        String purchaseprice = getIntent().getStringExtra("in_purchaseprice");

        getSupportActionBar().setSubtitle("Item: " + itemname);


        mInEditQty.setText(qty + "");
        editPurchasePrice.setText(purchaseprice);
        mInEditNote.setText(in_note);
        // Value 2 gives the in-stock label and 3 the out-stock label; any other value leaves the
        // label from the layout.
        if(AppClass.tabSelected == 2){
            mBtnInEdit.setText("UPDATE INSTOCK");
        }else if(AppClass.tabSelected == 3){
            mBtnInEdit.setText("UPDATE OUTSTOCK");
        }


        mBtnInEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validate()) {
                    return;
                }
                InOut inOut=new InOut();
                // Only id, quantity, note and price are set on the InOut; refid is not passed to
                // the update.
                inOut.setId(id);
                inOut.setQty(Integer.parseInt(mInEditQty.getText().toString()));
                inOut.setNote(mInEditNote.getText().toString());
                // The untrimmed text of the purchase-price field is stored through setSalePrice.
                inOut.setSalePrice(editPurchasePrice.getText().toString());
                dbHelper.updateInOut(inOut);
                Intent i = new Intent();
                setResult(Activity.RESULT_OK,i);
                finish();

            }
        });

    }

    public boolean validate() {
        if (!AppClass.validateEdit(mInEditQty, "Enter Item Quantity")) {
            return false;
        } else if (!AppClass.validateZero(mInEditQty, "Enter Positive Quantity")) {
            return false;
        }

        return true;
    }


    private void initView() {
        mInEditQty=findViewById(R.id.qty_in_edit);
        mBtnInEdit=findViewById(R.id.btnInEdit);
        mInEditNote=findViewById(R.id.note_in_edit);
        editPurchasePrice=findViewById(R.id.edit_purchaseprice);
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
