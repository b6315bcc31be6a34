/*
 * Records a stock-in entry for one product. The product is picked in a searchable dialog that
 * filters an in-memory copy of all items loaded from DatabaseHelper; picking one stores its id and
 * prefills the purchase price. Pressing the in button validates the quantity, requires a chosen
 * product, computes the total as quantity times price and saves an InOut with inout flag 1 through
 * addStock. It then returns RESULT_OK to the caller and closes.
 */
package com.telrorio.actiStock.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class InActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText mEditqty, mEditPurchasePrice, mEditnote;
    private TextView mBtnIn;
    DatabaseHelper dbHelper = new DatabaseHelper(this);

    String[] items;
    EditText edtProduct;
    /**
     * Empty until a product is picked in the dialog, and the in button refuses to save while it
     * stays empty; it then holds the item id as text.
     */
    String id="";

    /**
     * Both lists are static, so every instance of this activity shares them; itemArr holds all
     * items and itemArrTemp holds the subset the dialog currently shows.
     */
    public static ArrayList<Item> itemArr = new ArrayList<>();
    public static ArrayList<Item> itemArrTemp = new ArrayList<>();
    private StockAdapter mAdapterProduct;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in);
        initView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        itemArr = dbHelper.getItems();
        // This copy is replaced before use, since selectProduct clears itemArrTemp and refills it
        // from itemArr each time the dialog opens.
        itemArrTemp.addAll(itemArr);
        edtProduct = findViewById(R.id.edtProduct);
        edtProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProduct();
            }
        });

        LinearLayout linearLayout = findViewById(R.id.adView_item);
        AppUtils.loadBottomAd(this, linearLayout);
    }

    private void initView() {
        mEditqty = findViewById(R.id.editqty);
        mEditPurchasePrice = findViewById(R.id.editPurchasePrice);
        mBtnIn = findViewById(R.id.btnIn);
        mBtnIn.setOnClickListener(this);
        mEditnote = findViewById(R.id.editnote);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnIn) {
            // The quantity checks run first, so a missing quantity is reported before a missing
            // product.
            if (!validate())
                return;

            if(id.isEmpty()){
                edtProduct.requestFocus();
                edtProduct.setError("Select Product");
                edtProduct.setFocusable(true);
                return;
            }

            // Total stays 0 if either field does not parse as a number; for example, quantity 5
            // and price 12.5 give 62.5.
            double total=0;
            try {
                total =Double.parseDouble(mEditqty.getText().toString()) *Double.parseDouble(mEditPurchasePrice.getText().toString());
            }catch (Exception e){

            }


            InOut inOut = new InOut();
            inOut.setQty(Integer.parseInt(mEditqty.getText().toString()));
            // The total is stored as text, so 62.5 is saved as "62.5".
            inOut.setSalePrice(""+total);
            inOut.setNote(mEditnote.getText().toString());
            // The flag 1 matches the IN value that LogActivity and NotificationActivity pass to
            // getInOutStock, so this entry adds to stock.
            inOut.setInout(1);
            inOut.setRefid(Integer.parseInt(id));

            dbHelper.addStock(inOut);
            // The copy constructor returns the launching intent's data together with RESULT_OK,
            // letting the caller know a row was added.
            setResult(RESULT_OK, new Intent(getIntent()));
            finish();
        }
    }

    public boolean validate() {
        // The && short-circuits, so the zero check runs only when the quantity field has passed
        // the empty check, and only one error is shown.
        return (AppClass.validateEdit(mEditqty, "Enter Item Quantity")) && (AppClass.validateZero(mEditqty, "Enter Positive Quantity"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void selectProduct() {
        View dialogView = View.inflate(InActivity.this, R.layout.dialog_select_stock, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(InActivity.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();

        EditText edt_customer_dialog_search = dialogView.findViewById(R.id.edt_customer_dialog_search);
        ImageView view_customer_dialog_close = dialogView.findViewById(R.id.view_customer_dialog_close);
        RecyclerView recyclerview_customer_dialog_list = dialogView.findViewById(R.id.recyclerview_customer_dialog_list);
        view_customer_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });


        // Resetting here shows the full item list each time the dialog opens, whatever filter was
        // typed on an earlier open.
        itemArrTemp.clear();
        itemArrTemp.addAll(itemArr);

        recyclerview_customer_dialog_list.setLayoutManager(new LinearLayoutManager(InActivity.this));
        // The adapter is bound to itemArrTemp itself, so the filter must change that list in place
        // and then notify the adapter.
        mAdapterProduct = new StockAdapter(InActivity.this, itemArrTemp);
        recyclerview_customer_dialog_list.setAdapter(mAdapterProduct);

        edt_customer_dialog_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching ignores case on both sides, so "ri" keeps "Rice" and "Brick"; empty
                // text restores every item.
                String searchString = charSequence.toString().toLowerCase();

                if (searchString != null) {
                    if (searchString.length() > 0) {
                        itemArrTemp.clear();
                        for (int j = 0; j < itemArr.size(); j++) {
                            if (itemArr.get(j).getName().toLowerCase().contains(searchString))
                                itemArrTemp.add(itemArr.get(j));
                        }

                        items = new String[itemArr.size()];
                        for (int j = 0; j < itemArr.size(); j++)
                            items[j] = itemArr.get(j).getId() + "-" + itemArr.get(j).getName();

                    } else {
                        itemArrTemp.clear();
                        itemArrTemp.addAll(itemArr);
                    }
                    if (mAdapterProduct != null)
                        mAdapterProduct.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAdapterProduct.SetOnItemClickListner(new StockAdapter.SetOnItemClick() {
            @Override
            public void onItemClick(int position) {
                // The position refers to the filtered list the adapter shows, which is why it
                // indexes itemArrTemp and not itemArr.
                Item item = itemArrTemp.get(position);
                edtProduct.setText(item.getName());
                edtProduct.setError(null);
                // After a choice the field no longer takes focus, so taps reach its click listener
                // and reopen the dialog instead of editing the name.
                edtProduct.setFocusable(false);
                // A missing purchase price prefills 0, so the total can still be computed.
                if(item.getPurchasePrice()!=null){
                    mEditPurchasePrice.setText(item.getPurchasePrice());
                }
                else{
                    mEditPurchasePrice.setText("0");
                }
                // An id of 7 and name "Rice" give "7-Rice", and cutting at the first dash yields
                // "7". Because the id is a number it has no dash, so a dash inside the name never
                // affects the result.
                String input = item.getId() + "-" + item.getName();
                id = input.substring(0, input.indexOf("-"));
                alertDialog.dismiss();
            }

            @Override
            public void onItemRemoved() {

            }
        });
        alertDialog.show();
    }
}
