/*
 * Base activity for screens with a header; subclasses assign txt_hdr and img_hdr, then call
 * setHdrTxt and backToParent.
 */
package com.miterel.admin;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

public class AppBase extends AppCompatActivity {


    protected TextView txt_hdr;
    protected ImageView img_hdr;


    protected void backToParent() {
        supportFinishAfterTransition();
    }

    protected void setHdrTxt(String txt) {
        txt_hdr.setText(txt);
    }


}
