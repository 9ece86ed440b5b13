/*
 * Lets the owner view and edit the takeaway's profile, prefilled from LocalFile. The fields and
 * the update button start disabled, and the edit icon toggles them through enabled and disabled,
 * while isEnabled tracks the state. Update checks four fields for blanks, then updateTakeawayInfo
 * posts them while a progress dialog shows. A successful reply rewrites the stored profile in
 * LocalFile and closes the screen, and either error callback re-enables the button and shows a
 * toast.
 */
package com.miterel.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miterel.Constant.Constant;
import com.miterel.listener.DownloadResponse;
import com.miterel.network.NetworkLoader;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class EditProfile extends AppBase implements DownloadResponse
{
	private  EditText input_email,input_takeaway_name,input_phone,input_name;
	private LocalFile localFile;
	private Button btn_update;
	private ProgressDialog dialog;
	private   ImageView img_edit_profile;
	/**
	 * Tracks whether the inputs are editable; it starts false to match the disabled call in
	 * onCreate.
	 */
	boolean isEnabled=false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);

		// Must exist before initComponents, which fills the inputs from it.
		localFile=new LocalFile(this);
		setHeader();
		// Views are bound here, before disabled and the click listeners, which use them.
		initComponents();
		// The progress dialog must be built before any update shows it.
		setUpDialog();
		disabled();

		img_edit_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isEnabled)
				{
					isEnabled=false;
					disabled();
				}
				else
				{
					isEnabled=true;
					enabled();
				}

			}
		});

		btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				// Checks run email, name, phone, then takeaway name; the first blank field gets
				// the error and focus and stops the rest, so an email of three spaces trims to
				// empty and blocks the update.
				if(input_email.getText().toString().trim().isEmpty())
				{
					input_email.setError(getResources().getString(R.string.str_required));
					input_email.requestFocus();
				}
				else {
					// Clearing each error as the field passes removes marks left by an earlier
					// attempt.
					input_email.setError(null);
					if(input_name.getText().toString().trim().isEmpty())
					{
						input_name.setError(getResources().getString(R.string.str_required));
						input_name.requestFocus();

					}
					else
					{
						input_name.setError(null);
						if(input_phone.getText().toString().trim().isEmpty())
						{
							input_phone.setError(getResources().getString(R.string.str_required));
							input_phone.requestFocus();

						}
						else
						{
							input_phone.setError(null);
							if(input_takeaway_name.getText().toString().trim().isEmpty())
							{
								input_takeaway_name.setError(getResources().getString(R.string.str_required));
								input_takeaway_name.requestFocus();
							}
							else
							{
								input_takeaway_name.setError(null);

								// All four values are sent trimmed.
								updateTakeawayInfo(input_takeaway_name.getText().toString().trim(),
										input_email.getText().toString().trim(),input_phone.getText().toString().trim(),
										input_name.getText().toString().trim());
							}
						}
					}
				}
			}
		});
	}

	private void initComponents()
	{
		input_name=(EditText)findViewById(R.id.input_name);
		input_email=(EditText)findViewById(R.id.input_email);
		input_takeaway_name=(EditText)findViewById(R.id.input_takeaway_name);
		input_phone=(EditText)findViewById(R.id.input_phone);
		btn_update=(Button)findViewById(R.id.btn_update);
		img_edit_profile=(ImageView)findViewById(R.id.img_edit_profile);

		// Prefills each input from the profile held in LocalFile.
		input_email.setText(localFile.getKeyEmail());
		input_phone.setText(localFile.getKeyPhone());
		input_takeaway_name.setText(localFile.getKeyTakeAwayName());
		input_name.setText(localFile.getKeyOwnerName());
	}

	private void disabled()
	{
		input_name.setEnabled(false);
		input_email.setEnabled(false);
		input_takeaway_name.setEnabled(false);
		input_phone.setEnabled(false);
		btn_update.setEnabled(false);
	}

	private void enabled()
	{
		input_name.setEnabled(true);
		input_email.setEnabled(true);
		input_takeaway_name.setEnabled(true);
		input_phone.setEnabled(true);
		btn_update.setEnabled(true);
	}

	private void updateTakeawayInfo(String takeaway_name,String email,String phone,String owner_name)
	{
		showDialog();
		// Disabled so that a second tap cannot send a duplicate request; every callback turns it
		// back on.
		btn_update.setEnabled(false);
		HashMap<String,String> map=new HashMap<>();
		map.put("take_away_name",takeaway_name);
		map.put("email",email);
		map.put("phone",phone);
		map.put("owner_name",owner_name);
		// The stored restaurant id is sent along with the four edited values.
		map.put("resid",localFile.getKeyResId());
		NetworkLoader loader=new NetworkLoader(this,map,this);
		loader.requestForDownload(Constant.API_UPDATE_INFO,1);
	}


	@Override
	public void successResponse(JSONObject obj, int type)
	{
		try
		{
			btn_update.setEnabled(true);
			dismissDialog();
			// The server message is shown before parsing, so it appears even if the profile keys
			// below are missing.
			Toast.makeText(getApplicationContext(),obj.getString("msg"),Toast.LENGTH_SHORT).show();
			obj=obj.getJSONObject("response");
			// Overwrites the locally stored profile with the nine fields of the reply; a missing
			// key throws before the screen closes, so it stays open.
			localFile.RegisterTakeAway(obj.getString("resid"),obj.getString("name"),obj.getString("owner_name"),obj.getString("address"),
					obj.getString("phone"),obj.getString("image"),obj.getString("email"),obj.getString("res_status"),
					obj.getString("sales_person"));
			// Reached only when every key was read and stored.
			supportFinishAfterTransition();
		}catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void errorResponse(String msg)
	{

		btn_update.setEnabled(true);
		dismissDialog();
		Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
	}

	@Override
	public void errorAppResponse(String msg)
	{
		btn_update.setEnabled(true);
		dismissDialog();
		Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();

	}

	private void setUpDialog()
	{
		// Built once here and reused by showDialog and dismissDialog.
		dialog = new ProgressDialog(this,R.style.DialogTheme);
		dialog.setTitle("Smart TakeAway");
		dialog.setMessage("Please wait....");
	}

	private void showDialog() {
		dialog.show();

	}

	private void dismissDialog() {
		dialog.dismiss();
	}
	private void setHeader()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// txt_hdr and img_hdr are header fields inherited from AppBase.
		txt_hdr=(TextView)findViewById(R.id.txt_header);
		img_hdr = (ImageView) findViewById(R.id.img_hdr);
		img_hdr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				supportFinishAfterTransition();
			}
		});
		setHdrTxt("Edit Profile");
		img_hdr.setVisibility(View.VISIBLE);
	}
}
