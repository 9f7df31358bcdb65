/*
 * Start screen that decides whether the app may continue. With a network, it waits for the
 * app-open ad flow in MyApplication to finish, then runs askBuscaNums, which sends the app version
 * and id to a backend script and parses the reply with ServerResponses. An OK reply or an empty
 * one goes to the vertical menu, an update demand shows a dialog that closes the app, and other
 * errors show a message. Without a network, the menu opens directly.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {

    String LOG_TAG="SPOLA";
    Application application;
    private long secondsRemaining;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // If the application is not an instance of MyApplication, log an error message and
        // start the next activity.
        this.application = getApplication();
        if (!(application instanceof MyApplication)) {
            Log.e(LOG_TAG, "Failed to cast application to MyApplication.");
            showMsg("INFO", " Failed to cast application to MyApplication"
                    , android.R.drawable.ic_dialog_info);
            nextActivity();
        }

        // The version check starts only when the ad flow reports completion through its listener.
        if (isInternetHab()) {
            ((MyApplication) application).
                    showAdIfAvailable(this,
                            new MyApplication.OnShowAdCompleteListener() {
                            @Override
                            public void onShowAdComplete() {
                                new askBuscaNums().execute();
                            }
                        });
        }else{
            nextActivity();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true whenever the system reports active network info, and false when there is none.
     */
    protected boolean isInternetHab() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return !(networkInfo == null);
    }
    /**
     * The OK button has an empty handler, so pressing it only dismisses the dialog.
     */
    void showMsg(String titulo,String str,int ic)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(titulo).setIcon(ic).setMessage(str).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                    }
                });
        dialog.show();
    }
    public boolean startOpenWebPage(String strUrl ) {

        if(!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
            strUrl = "http://" + strUrl;
        }

        Uri uri = Uri.parse(strUrl);
        Intent it = new Intent(Intent.ACTION_VIEW,uri );

        try {
            startActivity(it);
            return true;
        } catch (Exception e) {
            if(strUrl.startsWith("http://"))
                return startOpenWebPage(strUrl.replace("http://","https://"));
            return false;
        }


    }
    /**
     * Encodes spaces as %20 and removes line breaks, so "a b\n" becomes "a%20b".
     */
    public String getStrUrl(String str) {
        return str.replace(" ", "%20").replaceAll("[\n\r]", "");
    }
    /** Start the main menu. */
    private void nextActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MenuVertical.class);
        // MenuVertical receives an "ini" extra set to "1".
        intent.putExtra("ini", "1");
        startActivity(intent);

        // Finishing removes the splash from the back stack, so back from the menu does not return
        // here.
        finish();
    }
    /**
     * doInBackground fills responseText on a worker thread, and onPostExecute reads it on the UI
     * thread after doInBackground returns.
     */
    public class askBuscaNums extends AsyncTask<Void, Void, Void> {
        ServerResponses clsResp;
        String responseText = "";
        ProgressDialog dialog = null;
        final DlgHandler handler = new DlgHandler();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void v) {

            // An empty reply goes straight to the menu.
            if(!responseText.equals(""))
            {
                clsResp = new ServerResponses(responseText,Splash.this);


                // OK continues to the menu. ER with P1 "VNV" demands an update. Any other ER shows
                // P2 under the SmsResp title and leaves the splash open. Any other status
                // continues to the menu.
                if(clsResp.getResp().equals("OK")) {
                nextActivity();
                }else{
                    if(clsResp.getResp().equals("ER"))
                    {
                        if (clsResp.getP1().equals("VNV")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Splash.this);
                            // The dialog cannot be cancelled, so it closes only through its
                            // buttons. Both buttons finish the splash without opening the menu;
                            // Update first opens the address in P2, and the message shows P3 as
                            // the new version.
                            builder.setTitle(Splash.this.getString(R.string.app_name))
                                    .setCancelable(false)
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setMessage("Hay una nueva versi\u00f3n (" + clsResp.getP3() + ") y hay que actualizar")
                                    .setPositiveButton("Actualizar",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    startOpenWebPage(clsResp.getP2());
                                                    finish();
                                                }
                                            })
                                    .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            builder.show();

                        }
                        else{
                            showMsg(clsResp.getSmsResp(), clsResp.getP2(),android.R.drawable.ic_dialog_info);
                        }

                    }
                    else
                        nextActivity();
                }




            }
            else
                nextActivity();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The query carries the getIdEqp value plus the version and idapp string resources.
            // getStrUrl encodes spaces and strips line breaks before Transporte sends the request.
            String url = getUrlB() + "spliniwnapp.php?d=" + getIdEqp()
                    + "&v=" + getString(R.string.version)+ "&id=" + getString(R.string.idapp);

            Transporte transporte = new Transporte();

            responseText = transporte.enviar(getStrUrl(url));

            return null;

        }


    }
    private String getIdEqp() {

        String android_id="";
        return (android_id);

    }



    /**
     * Base address that doInBackground extends with the script name and query.
     */
    public String getUrlB()
    {
        return ("https://lottery-backend.example/");
    }
}
