/*
 * Keeps one registered takeaway's profile in a private SharedPreferences file and reports login
 * state from it. A single editor opened in the constructor serves every write: RegisterTakeAway
 * stores the fields and a registered flag, the getters return fallback text for missing keys, and
 * signOut wipes the file and then opens the login screen.
 */
package com.miterel.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.miterel.admin.LoginActivity;

public class LocalFile {

    private SharedPreferences pref;

    private SharedPreferences.Editor editor;

    private Context _ctx;

    private String key_res_id = "res_id";
    private String key_name = "name";
    private String key_owner_name = "owner_name";
    private String key_address = "address";
    private String key_phone = "phone";
    private String key_image = "image";
    private String key_email = "email";
    private String key_res_status = "res_status";
    private String key_sales_person = "sales_person";

    private String key_is_register = "is_register";

    /**
     * The preferences come from the application context, and the given context is kept only for
     * starting the login screen in signOut.
     */
    public LocalFile(Context activity) {
        this._ctx = activity;
        pref = _ctx.getApplicationContext().getSharedPreferences("Admin_For_Takeaway", Context.MODE_PRIVATE);
        editor = pref.edit();
    }


     /* For registering takeaway */
     public void RegisterTakeAway(String id,
                                        String name,
                                        String owner_name,
                                        String address,
                                        String phone,
                                        String image,
                                        String email,
                                        String status,
                                        String person) {
        editor.putString(key_res_id, id);
        editor.putString(key_name, name);
        editor.putString(key_owner_name, owner_name);
        editor.putString(key_address, address);
        editor.putString(key_phone, phone);
        editor.putString(key_image, image);

        editor.putString(key_email, email);
        editor.putString(key_res_status, status);
        editor.putString(key_sales_person, person);

        // This flag is what makes isRegister return true; commit then writes all nine strings and
        // the flag together, synchronously.
        editor.putBoolean(key_is_register, true);

        editor.commit();
    }


    public boolean isRegister() { return pref.getBoolean(key_is_register, false); }

    public String getKeyResId() {
        return pref.getString(key_res_id, "0");
    }

    public String getKeyTakeAwayName() {
        return pref.getString(key_name, "Invalid Name");
    }

    public String getKeyOwnerName() {
        return pref.getString(key_owner_name, "Update Owner Name First!");
    }

    public String getKeyPhone() { return pref.getString(key_phone, "Invalid Phone"); }

    public String getKeyEmail() { return pref.getString(key_email, "Invalid Email"); }

    public void signOut() {
        editor.putBoolean(key_is_register, false);
        // A commit applies clear before any puts on the same editor, whatever order they were
        // called in. As a result, is_register remains stored as false while every other key is
        // removed, so the getters fall back to their defaults.
        editor.clear().commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(_ctx, LoginActivity.class);

        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // CLEAR_TASK together with NEW_TASK discards the existing task and makes the login screen
        // the root of a new one, so back navigation cannot return to signed-in screens.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting Login Activity
        _ctx.startActivity(i);
    }
}
