/*
 * Collects a discount's start date, end date, order limit, price and description in a window sized
 * to its content, and returns them to the launching screen. Tapping either date field opens one
 * shared date picker. The isStartDate flag, set by whichever field was tapped, decides which field
 * onDateChange fills. The submit button checks the fields in a fixed order and shows a toast for
 * the first problem it finds. Only when every check passes does setResultOk put the trimmed texts
 * on the result and close the screen.
 */
package com.miterel.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miterel.dialog.DateDialogFragment;
import com.miterel.listener.DateListener;

public class AddNewDiscount extends AppCompatActivity implements DateListener{

    /**
     * Used as the fragment tag when the date picker is shown.
     */
    private String TAG="Dialog";
    private DateDialogFragment dateDialogObj;
    private EditText edt_start_date,edt_end_date,edt_order_limit,edt_discount_desc,edt_discount_price;
    private Button btn_give_discount;
    /**
     * Starts false, so a date that arrives before either field is tapped goes into the end date
     * field.
     */
    private boolean isStartDate=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title request comes before super.onCreate and setContentView because window
        // features must be requested before any content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_discount);
        // Runs after setContentView so the window is full width but only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single picker instance serves both date fields; isStartDate tells them apart.
        dateDialogObj = new DateDialogFragment();
        initComponents();
    }

    public void showDatePickerDialog() {

        // Skips the call while the picker is on screen, so a second tap does not show the same
        // fragment again.
        if(!dateDialogObj.isVisible()){

            // The listener is set before every show, so the picked date comes back through
            // onDateChange here.
            dateDialogObj.setDateListener(this);
            dateDialogObj.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme);
            dateDialogObj.show(getSupportFragmentManager(), TAG);

        }

    }

    private void initComponents() {

         btn_give_discount=(Button)findViewById(R.id.btn_give_discount);
         edt_discount_desc=(EditText)findViewById(R.id.edt_discount_desc);
         edt_start_date=(EditText)findViewById(R.id.edt_start_date);
         edt_start_date.setClickable(false);
         edt_start_date.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The flag must be set before the picker opens, because onDateChange reads it
                 // only when a date is picked.
                 isStartDate=true;
                 showDatePickerDialog();
             }
         });
         edt_order_limit=(EditText)findViewById(R.id.edt_order_limit);
         edt_discount_price=(EditText)findViewById(R.id.edt_discount_price);
         edt_end_date=(EditText)findViewById(R.id.edt_end_date);
         edt_end_date.setClickable(false);
         edt_end_date.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 isStartDate=false;
                 showDatePickerDialog();
             }
         });

        btn_give_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: start date, end date, order limit, price present, price
                // above zero, description. Only the first failing check reports. The date fields
                // get no focus request because they are filled through the picker.
                if(edt_start_date.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"Start date required!", Toast.LENGTH_SHORT).show();
                }else if(edt_end_date.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(),"End date required!", Toast.LENGTH_SHORT).show();
                }else if(edt_order_limit.getText().toString().trim().isEmpty()){
                    edt_order_limit.requestFocus();
                    Toast.makeText(getApplicationContext(),"Order limit required!", Toast.LENGTH_SHORT).show();
                }else if(edt_discount_price.getText().toString().trim().isEmpty()){
                    edt_discount_price.requestFocus();
                    Toast.makeText(getApplicationContext(),"Discount price required!", Toast.LENGTH_SHORT).show();
                }else if(discountPrice()<=0){
                    edt_discount_price.requestFocus();
                    Toast.makeText(getApplicationContext(),"Discount price should be greater from 0", Toast.LENGTH_SHORT).show();
                }else if(edt_discount_desc.getText().toString().trim().isEmpty()){
                    edt_discount_desc.requestFocus();
                    Toast.makeText(getApplicationContext(),"Discount description required!", Toast.LENGTH_SHORT).show();
                }else{
                    setResultOk();
                }

            }
        });
    }

    /**
     * The typed discount price, or 0 when the text is no number, such as a lone decimal point.
     */
    private double discountPrice() {
        try {
            return Double.parseDouble(edt_discount_price.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setResultOk() {

        // Reuses the launching intent as the result, so any extras it already carried go back
        // along with these five. The price is returned as the typed text, for example "12.50", not
        // as the parsed number.
        Intent intent=getIntent();
        intent.putExtra("start_date",edt_start_date.getText().toString().trim());
        intent.putExtra("end_date",edt_end_date.getText().toString().trim());
        intent.putExtra("order_limit",edt_order_limit.getText().toString().trim());
        intent.putExtra("discount_price",edt_discount_price.getText().toString().trim());
        intent.putExtra("discount_desc",edt_discount_desc.getText().toString().trim());
        // The result is set before finish so the caller receives RESULT_OK with these extras.
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onDateChange(String year, String month, String day) {

        if(isStartDate){
            // The three parts are joined as given with dashes, so any zero padding depends on what
            // the picker passes.
            edt_start_date.setText(year+"-"+month+"-"+day);
        }else{
            edt_end_date.setText(year+"-"+month+"-"+day);
        }

    }
}
