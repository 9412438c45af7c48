/*
 * Tells whether the device has a usable network and can show a dialog that sends the user to
 * wireless settings or to the home screen. isConnectedToIntenet scans the networks that the
 * ConnectivityManager reports and stops at the first usable one. showNetworkSetting works
 * independently of it and only needs a Context that can show dialogs and start activities.
 */
package com.seldeza.iReady2Sell.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionDetector
{
    private Context context;
    private ConnectivityManager connectivityManager;
    private NetworkInfo[] networkInfos;

    public InternetConnectionDetector(Context context)
    {
        this.context = context;
    }

    /**
     * Returns false when the service or its network list is null or no network matches; a network
     * counts only if it is CONNECTED, available and connected, so one that is connected but not
     * available is skipped.
     */
    public boolean isConnectedToIntenet()
    {

        boolean isConnected = false;
        connectivityManager = null;

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null)
        {
            networkInfos = connectivityManager.getAllNetworkInfo();

            if (networkInfos != null)
            {
                for (int i = 0; i < networkInfos.length; i++)
                {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED && networkInfos[i].isAvailable() && networkInfos[i].isConnected())
                    {
                        isConnected = true;
                        break;
                    }
                }
            }
        }

        return isConnected;
    }

    /**
     * Settings opens the wireless settings screen; Cancel starts the home screen, which puts this
     * app in the background. An AlertDialog normally needs an Activity context to be shown.
     */
    public void showNetworkSetting()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.create();

        builder.setIcon(android.R.drawable.stat_notify_error);
        builder.setTitle("Connection Faild");
        builder.setMessage(String.format("%s%s%s%s%s", "You need a network", " connetion to send this",
                " email. Please turn on", " mobile network or Wi-Fi in", " Setting"));
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                context.startActivity(homeIntent);
            }
        });

        builder.show();

    }
}
