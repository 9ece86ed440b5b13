/*
 * Collects the sign-up form, checks it locally in validate, and only then posts the fields as a
 * map through NetworkLoader. The activity is its own DownloadResponse, so the reply arrives at
 * successResponse or at one of the two error callbacks. The progress dialog and the disabled
 * button mark a request in flight. Each error path dismisses the dialog and re-enables the button,
 * so the form can be sent again.
 */
package com.miterel.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Signs a new takeaway up. On success the server's message is shown and LoginActivity opens, where
 * the new account logs in.
 */
public class SignupActivity extends AppCompatActivity implements DownloadResponse {

    private EditText input_takeaway_name, input_name, input_email, input_phone, input_password;
    private Button btn_signup;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        input_takeaway_name = (EditText) findViewById(R.id.input_takeaway_name);
        input_name = (EditText) findViewById(R.id.input_name);
        input_email = (EditText) findViewById(R.id.input_email);
        input_phone = (EditText) findViewById(R.id.input_phone);
        input_password = (EditText) findViewById(R.id.input_password);
        btn_signup = (Button) findViewById(R.id.btn_signup);
        dialog = new ProgressDialog(this);
        dialog.setTitle("Sign up");
        dialog.setMessage("Please wait....");
        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    signup();
                }
            }
        });
        findViewById(R.id.lnr_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });
    }

    /**
     * Each field is checked, as LoginActivity and EditProfile check theirs, and each empty or
     * wrong one gets its error.
     */
    private boolean validate() {
        boolean valid = true;
        // These three fields need only non-blank text. A field that passes has its old error
        // cleared, so errors from an earlier tap do not linger.
        for (EditText field : new EditText[]{input_takeaway_name, input_name, input_phone}) {
            if (field.getText().toString().trim().isEmpty()) {
                field.setError(getResources().getString(R.string.str_required));
                valid = false;
            } else {
                field.setError(null);
            }
        }
        String email = input_email.getText().toString();
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            input_email.setError("Enter a valid email address");
            valid = false;
        } else {
            input_email.setError(null);
        }
        String password = input_password.getText().toString();
        // The length counts untrimmed characters and 4 to 10 inclusive passes: "abcd" (4) passes,
        // while "abc" (3) or 11 characters fails.
        if (password.length() < 4 || password.length() > 10) {
            input_password.setError("between 4 and 10 characters");
            valid = false;
        } else {
            input_password.setError(null);
        }
        return valid;
    }

    private void signup() {
        // The button stays disabled until errorResponse re-enables it, so a second tap cannot send
        // a duplicate sign-up while one is pending. On success the activity finishes instead.
        dialog.show();
        btn_signup.setEnabled(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("take_away_name", input_takeaway_name.getText().toString().trim());
        map.put("owner_name", input_name.getText().toString().trim());
        map.put("email", input_email.getText().toString().trim());
        map.put("phone", input_phone.getText().toString().trim());
        map.put("password", input_password.getText().toString().trim());
        map.put("device", Constant.DEVICE_NAME);
        // The activity is both the context and the listener. successResponse ignores its type
        // argument, since only this one request is sent.
        NetworkLoader loader = new NetworkLoader(this, map, this);
        loader.requestForDownload(Constant.API_SIGNUP, 1);
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the sign-up screen, so Back from the login screen does not return to the
        // filled form.
        finish();
    }

    @Override
    public void successResponse(JSONObject obj, int type) {
        dialog.dismiss();
        // optString gives an empty string when the reply has no "msg" key, so such a reply still
        // opens the login screen, with an empty toast.
        Toast.makeText(getApplicationContext(), obj.optString("msg"), Toast.LENGTH_LONG).show();
        openLogin();
    }

    @Override
    public void errorResponse(String msg) {
        dialog.dismiss();
        btn_signup.setEnabled(true);
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorAppResponse(String msg) {
        // Both failure kinds get the same handling: the dialog is dismissed and the button
        // re-enabled.
        errorResponse(msg);
    }
}
