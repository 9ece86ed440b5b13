/*
 * Login screen. onCreate binds the views with ButterKnife, starts an update check and begins
 * background GCM registration, whose id is kept in regId. Tapping login runs validate, and if that
 * passes, doLogin posts the email, password, GCM id and device name. A successful reply is saved
 * to LocalFile and opens MainTabFragment, while failures dismiss the dialog and re-enable the
 * button. The sign-up link opens SignupActivity and closes this screen.
 */
package com.miterel.admin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.rampo.updatechecker.UpdateChecker;
import com.miterel.Constant.Constant;
import com.miterel.fragment.MainTabFragment;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements DownloadResponse
{
    private static final String TAG = "LoginActivity";
    private static final int REQUEST_SIGNUP = 0;

    @Bind(R.id.input_email)
    EditText _emailText;
    @Bind(R.id.input_password) EditText _passwordText;
    @Bind(R.id.btn_login) Button _loginButton;
    @Bind(R.id.lnr_sign_up) LinearLayout lnr_sign_up;

    private ProgressDialog dialog;
    private LocalFile localFile;
    /**
     * Created on the background thread in registerInBackground the first time it is needed.
     */
    private GoogleCloudMessaging gcm;
    /**
     * Stays null until registration succeeds; doLogin sends whatever value it holds at that
     * moment.
     */
    private String regId = null;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since binding looks the views up in the loaded layout.
        ButterKnife.bind(this);
        setUpDialog();
        localFile=new LocalFile(this);
        new UpdateChecker(this);
        UpdateChecker.start();
        _loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login();
            }
        });
        lnr_sign_up.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(getApplicationContext(), SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
                // This screen finishes right after it starts sign-up, and the slide animation is
                // set afterwards so that it applies to this transition.
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Registration runs off the main thread; a login made before it finishes sends a null GCM
        // id.
        registerInBackground();

    }

    public void login() {
        Log.d(TAG, "Login");


        if (!validate())
        {
            onLoginFailed();
        }
        else {
            // Disabled while the request is in flight; the error callbacks and a failed parse
            // enable it again.
            _loginButton.setEnabled(false);

            // validate reads the raw text but the trimmed text is sent, so a password of a leading
            // space plus abcd passes at length 5 and abcd is sent.
            doLogin(_emailText.getText().toString().trim(),_passwordText.getText().toString().trim());
        }
    }

    private void doLogin(String email,String password)
    {
        showDialog();
        HashMap<String,String> map=new HashMap<>();
        map.put("email",email);
        map.put("password",password);
        // A null regId is stored as a null value, which HashMap allows.
        map.put("gcmid",regId);
        map.put("device",Constant.DEVICE_NAME);
        NetworkLoader loader=new NetworkLoader(this,map,this);
        loader.requestForDownload(Constant.API_LOGIN,1);
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();

        _loginButton.setEnabled(true);
    }

    public boolean validate() {
        boolean valid = true;

        String email = _emailText.getText().toString();
        String password = _passwordText.getText().toString();

        // Both checks always run, so the email and password errors can show together.
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            _emailText.setError("Enter a valid email address");
            valid = false;
        }
        else {
            _emailText.setError(null);
        }

        // Length must be from 4 to 10 inclusive: abc fails at 3, abcd passes, and 11 characters
        // fail.
        if (password.isEmpty() || password.length() < 4 || password.length() > 10) {
            _passwordText.setError("between 4 and 10 characters");
            valid = false;
        } else {
            _passwordText.setError(null);
        }

        return valid;
    }

    /**
     * If any key is missing from "response", the exception is only logged and the user stays on
     * this screen, with the login button enabled again.
     */
    @Override
    public void successResponse(JSONObject obj, int type)
    {
        dismissDialog();
        try {
            Log.d("res",obj.toString());
            obj=obj.getJSONObject("response");
            localFile.RegisterTakeAway(obj.getString("resid"),obj.getString("name"),obj.getString("owner_name"),obj.getString("address"),
                    obj.getString("phone"),obj.getString("image"),obj.getString("email"),obj.getString("res_status"),
                    obj.getString("sales_person"));

            // Opens the main screen, then finishes login so that it leaves the back stack.
            Intent intent=new Intent(this, MainTabFragment.class);
            startActivity(intent);
            supportFinishAfterTransition();

        }catch (Exception e)
        {
            e.printStackTrace();
            _loginButton.setEnabled(true);
        }
    }

    @Override
    public void errorResponse(String msg)
    {
        dismissDialog();
        _loginButton.setEnabled(true);
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
    }

    @Override
    public void errorAppResponse(String msg)
    {
        dismissDialog();
        _loginButton.setEnabled(true);
        Log.d("error",msg);
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
    }

    private  void setUpDialog()
    {
        dialog = new ProgressDialog(this);
        dialog.setTitle("Login");
        dialog.setMessage("Please wait....");
    }

    private  void showDialog()
    {
        dialog.show();
    }

    private void dismissDialog()
    {
        dialog.dismiss();
    }

    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Reuses the instance if an earlier run already created it.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(LoginActivity.this);
                    }
                    // A blocking network call, which is why it runs in doInBackground; an
                    // IOException leaves regId unchanged.
                    regId = gcm.register(Constant.SENDER_ID);
                    // Save the device id
                    setGCMID(regId);
                    msg = "You will now get updates and latest deals.";
                } catch (IOException ex) {
                    ex.printStackTrace();
                    msg = "You will not get updates and latest deals";
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg)
            {
                super.onPostExecute(msg);
            }
        }.execute();
    }


    private void setGCMID(String regId)
    {
        // Called from the background thread with the registration id.
        this.regId=regId;
    }

}
