/*
 * Records a stock-out entry for one item. selectProduct opens a searchable picker that fills the
 * product field, prefills the sell price and stores the picked item's id in id. onClick then
 * validates the quantity, requires a picked id, works out the sale total and compares the quantity
 * with the item's current balance. When the quantity is larger than the balance, a Yes/No dialog
 * must confirm before the record is saved; otherwise it is saved at once. After saving, the
 * activity returns RESULT_OK and finishes.
 */
package com.telrorio.actiStock.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.telrorio.actiStock.Adapters.DatabaseHelper;
import com.telrorio.actiStock.Adapters.StockAdapter;
import com.telrorio.actiStock.Class.AppUtils;
import com.telrorio.actiStock.Items.AppClass;
import com.telrorio.actiStock.Items.InOut;
import com.telrorio.actiStock.Items.Item;
import com.telrorio.actiStock.R;

import java.util.ArrayList;

public class OutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built during field initialisation with this activity as its context, before onCreate runs.
     */
    DatabaseHelper dbHelper = new DatabaseHelper(this);
    private EditText mEditqty, mEditSellPrice;
    private TextView mBtnOut;
    private EditText mNoteOutEdit;
    EditText edtProduct;
    /**
     * Static lists shared by every instance. itemArr holds all items from the database and
     * itemArrTemp holds the subset shown in the picker. The picker's click positions index into
     * itemArrTemp.
     */
    public static ArrayList<Item> itemArr = new ArrayList<>();
    public static ArrayList<Item> itemArrTemp = new ArrayList<>();
    private AdView mAdView;
    String[] items;
    private StockAdapter mAdapterProduct;
    /**
     * Id of the chosen item as text. It is empty until a row is picked in selectProduct, and
     * saving is refused while it is empty.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out);
        initView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        itemArr = dbHelper.getItems();
        // This appends rather than replaces, because itemArrTemp is static. selectProduct clears
        // and refills it before each use, so the picker always starts from the full list.
        itemArrTemp.addAll(itemArr);

        edtProduct = findViewById(R.id.edtProduct);

        // The product field opens the picker instead of taking typed text. After a pick it is made
        // unfocusable.
        edtProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    selectProduct();

            }
        });

        /***************        *add bottom Ads*         ********************/
        LinearLayout linearLayout = findViewById(R.id.adView_item);
        AppUtils.loadBottomAd(this, linearLayout);
    }

    private void initView() {
        mEditqty = findViewById(R.id.editqty_out);
        mEditSellPrice = findViewById(R.id.editSellPrice);
        mBtnOut = findViewById(R.id.btnOut);
        // mBtnOut is the only view wired to this activity's onClick, which checks for it by id.
        mBtnOut.setOnClickListener(this);
        mNoteOutEdit = findViewById(R.id.edit_note_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOut) {
            // The quantity is checked before the product, so when both are missing only the
            // quantity error shows.
            if (!validate())
                return;



            if (id.isEmpty()) {
                edtProduct.setError("Select Product");
                edtProduct.requestFocus();
                edtProduct.setFocusable(true);
                return;
            }

            // The sale total is unit price times quantity. For example, a quantity of 3 at a price
            // of 2.5 gives 7.5, which is saved as the text "7.5". If either field fails to parse,
            // the catch leaves the total at 0.
            double sp = 0;
            try {
                double q = Double.parseDouble(mEditqty.getText().toString());
                double p = Double.parseDouble(mEditSellPrice.getText().toString());
                sp = p * q;
            } catch (Exception e) {

            }

            final int qty = Integer.parseInt(mEditqty.getText().toString());
            // Available stock is the type-1 total minus the type-2 total for this item, and type 2
            // is what this screen saves. For example, 10 in and 4 out leave 6, so a quantity of 8
            // asks for confirmation while 6 saves directly.
            if (qty > (dbHelper.getInOutStock(1, Integer.parseInt(id)) - dbHelper.getInOutStock(2, Integer.parseInt(id)))) {
                // sp is copied into a final local because the anonymous dialog listener can only
                // read effectively final locals, and sp is reassigned above.
                final double finalSp = sp;
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Yes saves the same record as the direct path below, letting the
                            // balance go negative.
                            case DialogInterface.BUTTON_POSITIVE:
                                InOut inOut = new InOut();
                                inOut.setQty(qty);
                                inOut.setInout(2);
                                inOut.setNote(mNoteOutEdit.getText().toString());
                                inOut.setRefid(Integer.parseInt(id));
                                inOut.setSalePrice("" + finalSp);
                                dbHelper.addStock(inOut);
                                Intent i = new Intent();
                                setResult(RESULT_OK, i);
                                finish();
                                break;

                            // No only closes the dialog and leaves the form as it is, so the user
                            // can change the quantity and press the button again.
                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("You Out more then stock. Effect Stock in Negative ?")
                        .setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();

            } else {
                InOut inOut = new InOut();
                inOut.setQty(qty);
                inOut.setInout(2);
                inOut.setNote(mNoteOutEdit.getText().toString());
                inOut.setRefid(Integer.parseInt(id));
                inOut.setSalePrice("" + sp);
                dbHelper.addStock(inOut);
                // The result intent carries no extras; the caller only learns that a record was
                // saved.
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                finish();
            }
        }

    }

    /**
     * This short-circuits, so the zero check runs only once the quantity field is non-empty.
     */
    public boolean validate() {
        return AppClass.validateEdit(mEditqty, "Enter Item Quantity") &&
                AppClass.validateZero(mEditqty, "Enter Positive Quantity");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here sets no result, so the caller receives the default cancelled result.
        finish();
        return true;
    }

    public void selectProduct() {

        final View alertLayout = View.inflate(this, R.layout.dialog_select_stock, null);

        // This uses the framework AlertDialog, unlike the support one used for the stock
        // confirmation, and it has no buttons. It closes through the close icon or after a pick.
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);
        alert.setView(alertLayout);
        final android.app.AlertDialog alertDialog = alert.create();


        EditText editText = alertLayout.findViewById(R.id.edt_customer_dialog_search);
        ImageView imageView = alertLayout.findViewById(R.id.view_customer_dialog_close);
        RecyclerView recyclerView = alertLayout.findViewById(R.id.recyclerview_customer_dialog_list);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
        // The list is reset to all items each time the picker opens, and a new empty search field
        // is inflated with it.
        OutActivity.itemArrTemp.clear();
        OutActivity.itemArrTemp.addAll(OutActivity.itemArr);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapterProduct = new StockAdapter(this, itemArrTemp);
        recyclerView.setAdapter(mAdapterProduct);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive substring test, so "so" keeps "Soap". An empty
                // query restores every item.
                String text = s.toString().toLowerCase();
                if (text != null) {
                    if (text.length() > 0) {
                        itemArrTemp.clear();
                        for (int i = 0; i < itemArr.size(); i++) {
                            if (itemArr.get(i).getName().toLowerCase().contains(text)) {
                                itemArrTemp.add(itemArr.get(i));
                            }
                        }
                        // items is rebuilt as id-name labels for all items, not only the matches.
                        items = new String[itemArr.size()];
                        for (int i = 0; i < itemArr.size(); i++) {
                            items[i] = itemArr.get(i).getId() + "-" + itemArr.get(i).getName();
                        }

                    } else {
                        itemArrTemp.clear();
                        itemArrTemp.addAll(itemArr);

                    }
                    if (mAdapterProduct != null)
                        mAdapterProduct.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mAdapterProduct.SetOnItemClickListner(new StockAdapter.SetOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // position indexes the filtered itemArrTemp, so the item taken is the one shown on
                // the tapped row.
                Item item = itemArrTemp.get(position);
                edtProduct.setText(item.getName());
                edtProduct.setError(null);
                edtProduct.setFocusable(false);
                // The sell price is prefilled from the item's sell price, or "0" when the item has
                // none.
                if (item.getSellPrice() != null) {
                    mEditSellPrice.setText(item.getSellPrice());
                } else {
                    mEditSellPrice.setText("0");
                }
                // The id is cut from an id-name label up to the first dash. For example, id 12 and
                // name "Soap" give "12-Soap" and then "12". A dash inside the name does not
                // matter, because the first dash follows a numeric id.
                String value = item.getId() + "-" + item.getName();
                id = value.substring(0, value.indexOf("-"));
                alertDialog.dismiss();
            }

            @Override
            public void onItemRemoved() {

            }
        });
        alertDialog.show();

    }

}
