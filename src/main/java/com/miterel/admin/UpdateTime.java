/*
 * Collects an open time, a close time and a weekday, then returns them to the caller as extras
 * with RESULT_OK. The caller must supply a "tag" extra, which becomes the title. One
 * TimePickerDialog serves both time fields: each field's click handler sets isCloseTime before
 * showing it, and onTimeSet reads that flag to decide which field to fill. Submitting checks the
 * open time, then the close time, then the day, and stops at the first one that is empty.
 */
package com.miterel.admin;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.Calendar;

public class UpdateTime extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener {

    private Button btn_send_question;
    private EditText edt_open_time;
    private EditText edt_close_time;
    private TimePickerDialog timePickerDialog;
    private TextView txt_title;
    String tag = "";
    private MaterialBetterSpinner spn_days;
    ArrayAdapter<String> days;
    /**
     * Set by the last time field tapped and read by onTimeSet to route the picked time.
     */
    private boolean isCloseTime = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_update_time);
        // The window fills the screen's width but takes only the height its content needs.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // getExtras() returns null when the launching intent has no extras, and that would throw
        // here, so callers must pass "tag".
        tag = getIntent().getExtras().getString("tag");
        days = new ArrayAdapter<String>(this, R.layout.drop_down_days_list, R.id.text1,
                getResources().getStringArray(R.array.arr_days));
        initComponents();
    }

    private void initComponents() {
        btn_send_question = (Button) findViewById(R.id.btn_send_question);
        spn_days = (MaterialBetterSpinner) findViewById(R.id.spn_days);
        spn_days.setAdapter(days);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(tag + " availability");
        edt_open_time = (EditText) findViewById(R.id.edt_open_time);
        edt_open_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCloseTime = false;
                showTimePickerDialog();
            }
        });
        edt_close_time = (EditText) findViewById(R.id.edt_close_time);
        edt_close_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCloseTime = true;
                showTimePickerDialog();
            }
        });

        // The picker starts at the time of day when the screen was created, in the device's 12- or
        // 24-hour format.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        timePickerDialog = new TimePickerDialog(this, this, hour, minute, DateFormat.is24HourFormat(this));

        btn_send_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The open time is checked untrimmed while the close time is trimmed first; each
                // failure marks its field and moves focus to it.
                if (edt_open_time.getText().toString().isEmpty()) {
                    edt_open_time.setError(getResources().getString(R.string.str_required));
                    edt_open_time.requestFocus();
                } else {
                    edt_open_time.setError(null);
                    if (edt_close_time.getText().toString().trim().isEmpty()) {
                        edt_close_time.setError(getResources().getString(R.string.str_required));
                        edt_close_time.requestFocus();
                    } else {
                        edt_close_time.setError(null);
                        if (spn_days.getText().toString().isEmpty()){
                            Toast.makeText(getApplicationContext(), "Select week of day", Toast.LENGTH_SHORT).show();
                        }else
                        setResultOk();
                    }
                }
            }
        });

    }

    /**
     * The launching intent is reused as the result, so the caller receives its own extras,
     * including "tag", next to the three new ones.
     */
    private void setResultOk() {
        Intent intent = getIntent();
        intent.putExtra("open_time", edt_open_time.getText().toString().trim());
        intent.putExtra("close_time", edt_close_time.getText().toString().trim());
        intent.putExtra("day", spn_days.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }


    private void showTimePickerDialog() {
        timePickerDialog.show();
    }

    /**
     * Hour and minute are joined without padding, so 9 and 5 give "9:5".
     */
    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        if (isCloseTime) {
            edt_close_time.setText(hourOfDay + ":" + minute);
        } else {
            edt_open_time.setText(hourOfDay + ":" + minute);
        }
    }
}
