/*
 * Screen that loads its layout, creates a LocalFile and implements DownloadResponse. Both error
 * callbacks show the given message as a short toast, and successResponse does nothing with a
 * reply.
 */
package com.miterel.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.miterel.listener.DownloadResponse;
import com.miterel.util.LocalFile;

import java.util.HashMap;

import org.json.JSONObject;

public class Message extends AppBase implements DownloadResponse
{
    private LocalFile localFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        localFile=new LocalFile(this);
    }

    private void sendMessageToAllCustomer(String message)
    {
        HashMap<String,String> map=new HashMap<>();
        map.put("resid","");
        map.put("msg","");
    }
    @Override
    public void successResponse(JSONObject obj, int type)
    {

    }

    @Override
    public void errorResponse(String msg)
    {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void errorAppResponse(String msg)
    {
        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();

    }
}
