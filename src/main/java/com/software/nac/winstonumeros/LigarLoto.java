/*
 * Builds every combination of tamano numbers (6, or 5 when tamano is set to 5) from the two-digit
 * numbers typed into edtNum, for the game named by juego. A TextWatcher puts a space after each
 * typed pair and counts the numbers; once the count passes 15 it disables the field until the user
 * accepts a dialog. Pressing btnLigarLoto checks the text and starts LongOperation, which shows a
 * progress dialog and fills the shared combinations string in the background. It then shows that
 * string as HTML in tvRes, with the counts in tvn and tvc. Copy and share read tvRes back as plain
 * text, and the drawer, ads and the one-argument go come from the superclass.
 */
package com.software.nac.winstonumeros;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Random;

public class LigarLoto extends AllFunciones implements View.OnClickListener {
    private static final int START_LEVEL = 1;
    /**
     * Numbers split from the input by combinar; onPostExecute reads its length for the count
     * label, so combinar must run first.
     */
    String num[];
    TextView tvc, tvn, tvRes;
    Button btnLigarLoto, btnCopiar, btnCompartir, btnLimpiar, btnDomino;
    EditText edtNum;
    int cont, opc;
    String quinielas = "";
    String pales = "";
    /**
     * Collects the result as "a-b-c-d-e-f<br>" lines. combinar only appends, so btnLigarLoto
     * empties it before each run.
     */
    String combinations = "";
    String ret = "";
    String temp = "";
   
    private int mLevel;
    boolean saved = false;
    /**
     * Number of combinations made by the last combinar run; it is reset when combinar starts.
     */
    int cantComb = 0;
    // How many numbers make one combination, and the game's name; CombinarMegaChance sets 5.
    int tamano = 6;
    String juego = "Loto";

    /**
     * Runs combinar on a worker thread, between a progress dialog opened in onPreExecute and the
     * view updates in onPostExecute. Only doInBackground runs off the main thread, so every
     * TextView change stays in onPostExecute.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {


            combinar();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Every combination ends in "<br>" and split drops the trailing empty piece, so the
            // header count equals the number of lines built.
            String html = "<br><br><H3><font color='blue'>Combinaciones " + juego + " ("+combinations.split("<br>").length+")</font></H3>";
            
            html += "<font color='red'>" + combinations + "</font>";
            
            tvRes.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);

            tvn.setText("#: " + num.length);
            tvc.setText("C: " + cantComb);
            hideKeyboard(LigarLoto.this);
            // Dismisses the dialog only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {

            dialog = new ProgressDialog(LigarLoto.this);

            dialog.setMessage("Por favor espere un momento...");
            dialog.show();
        }


        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ligar_loto);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ret = extras.getString("i");
        }
        ButtonsListener buttonsListener = new ButtonsListener(LigarLoto.this, new OnReadyListenerRew());
        buttonsListener.setSelected(5);
        // The interstitial is loaded only once the superclass counter getContador() has reached
        // showAdsIn().
        if (getContador() >= showAdsIn()) {
            CargaInterticial();
        }
        // Look up the AdView as a resource and load a request.
        AdView ad = (AdView) this.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        ad.loadAd(adRequest);

        btnDomino = (Button) findViewById(R.id.btnDomino);
        btnDomino.setOnClickListener(this);

        tvRes = (TextView) findViewById(R.id.tvRes);


        tvn = (TextView) findViewById(R.id.tvn);
        tvc = (TextView) findViewById(R.id.tvc);
        btnLimpiar = (Button) findViewById(R.id.btnLimpiar);
        btnLimpiar.setOnClickListener(this);
        btnCopiar = (Button) findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);
        btnCompartir = (Button) findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);
        btnLigarLoto = (Button) findViewById(R.id.btnLigarLoto);
        btnLigarLoto.setOnClickListener(this);

        edtNum = (EditText) findViewById(R.id.edtNum);
        // Uses the same pair-spacing rule as the pales screen: a space is appended when the
        // growing text reaches length 2, 5, 8, and so on (length % 3 == 2 past 4), giving "12 34
        // 56 ". countNumber runs after each space is added.
        edtNum.addTextChangedListener(new TextWatcher() {
            int prevL = 0;
            int cont = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                prevL = edtNum.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (prevL < length) {
                    temp = s.toString().replace(" ", "");
                    if (length < 3) {
                        if (length == 2) {
                            s.append(" ");
                            countNumber();
                        }
                    } else {
                        if (length > 4) {
                            if (length % 3 == 2) {
                                s.append(" ");
                                countNumber();
                            }
                        }
                    }

                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
     * Lists every subset of tamano positions using strictly increasing indices s < i < j < k < t
     * (< u), so no combination repeats and each follows input order. With tamano 6, seven numbers
     * give C(7,6) = 7 lines and eight give 28. When tamano is 5, the five-number line is written
     * at the t level and continue skips the u loop.
     */
    private void combinar() {
        String n = edtNum.getText().toString();
        cantComb = 0;
        // Strips the trailing space the watcher adds, so split yields no empty last number.
        if (n.endsWith(" ")) {
            n = n.substring(0, n.length() - 1);
        }//checar y borrar el espacio
        n = n.trim();
        num = n.split(" ");

        for (int s = 0; s < num.length; s++) {
            for (int i = s + 1; i < num.length; i++) {
                for (int j = i + 1; j < num.length; j++) {
                    for (int k = j + 1; k < num.length; k++) {
                        for (int t = k + 1; t < num.length; t++) {
                            if (tamano == 5) {
                                combinations += num[s] + "-" + num[i] + "-" + num[j] + "-" + num[k]
                                        + "-" + num[t] + "<br>";
                                cantComb++;
                                continue;
                            }
                            for (int u = t + 1; u < num.length; u++) {

                                combinations += num[s] + "-" + num[i] + "-" + num[j] + "-" + num[k]
                                        + "-" + num[t] + "-" + num[u] + "<br>";
                                cantComb++;

                            }
                        }
                    }
                }
            }
        }
    }


    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copiado", text);
        clipboard.setPrimaryClip(clip);

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onClick(View v) {
        // When showInterstitial reports that an ad is shown, only opc = 9 is recorded and no
        // navigation happens here; otherwise the activity goes to Principal with ",4" added to the
        // trail.
        if (v == btnDomino) {
            if (showInterstitial()) {
                opc = 9;
            } else {
                go(Principal.class, 1);
            }


        } else if (v == btnCopiar) {
            if (tvRes.getText().toString().equals("")) {
                showToast("No hay combinaciones para copiar");
            } else {
                showToast("Se han copiado las combinaciones");
                setClipboard(this, tvRes.getText().toString());
            }

        }
        // Clearing empties the labels completely, not back to their prefixes, and returns focus to
        // the input before asking for an interstitial.
        if (v == btnLimpiar) {

            opc = -1;
            edtNum.setText("");
            edtNum.requestFocus();
            tvc.setText("");
            tvn.setText("");
            tvRes.setText("");
            showInterstitial();
        } else if (v == btnCompartir) {

            if (tvRes.getText().toString().equals("")) {
                showmsg("No hay datos a compartir");
                edtNum.requestFocus();
            } else {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                // Add data to the intent, the receiving app will decide what to do with it.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
                shareIntent.putExtra(Intent.EXTRA_TEXT, tvRes.getText().toString());

                startActivity(Intent.createChooser(shareIntent, "Compartir"));

            }
           
            
        }
        // Resets the result strings, then requires non-empty text, at least one space and at least
        // tamano space-separated numbers before starting the task. "01 02 03 04 05 06 " splits
        // into 6 (split drops the trailing empty piece), so with tamano 6 the task starts; five
        // numbers give the "al menos 6" dialog.
        if (v == btnLigarLoto) {
            quinielas = "";
            pales = "";
            combinations = "";
            if (edtNum.getText().toString().equals("")) {

                showmsg("Debe digitar los numeros a combinar");
                edtNum.requestFocus();
            } else {
                if (edtNum.getText().toString().indexOf(" ") > -1) {
                    if (edtNum.getText().toString().split(" ").length >= tamano) {
                        new LongOperation().execute("");
                    } else {
                        showmsg("Debe digitar al menos " + tamano + " numeros");
                    }

                } else {
                    showmsg("El formato en el que introdujo los datos no es valido");
                    edtNum.requestFocus();
                }

            }


        }
    }

    /**
     * Returns true when a package with the given name is installed; getPackageInfo throws
     * NameNotFoundException when it is not.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public boolean startOpenWebPage(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            if (url.startsWith("http://"))
                return startOpenWebPage(url.replace("http://", "https://"));
            return false;
        }
    }

    
	/**
	 * Saves one set of numbers per calendar day in the "MisPreferencias" preferences. When the
	 * saved "fec" date differs from today's yyyy-MM-dd, it draws values from 1 to 38 and keeps up
	 * to six of them. It sorts them and stores them as space-separated two-digit text under "l1".
	 * "l2" holds the same text plus a bonus value from 1 to 10.
	 */
	private void getL(boolean force){
		int i = 0, cantidad = 0;
		SharedPreferences settings = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Random randomGenerator = new Random();
		Date dt = new Date();
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		String fec = fm.format(dt);
		ArrayList lotizNumeros = new ArrayList<>();
		if(settings.getString("fec", "").equals("")||!settings.getString("fec", "").equals(fec)){
			
			String lotname = "";
	    	String lotnumero = "";
			
			
			// At most 50 draws are made, and the sixth kept value sets i to 50 so the loop ends
			// after the increment. A draw is skipped when its text followed by a comma already
			// occurs in lotnumero. If 50 draws keep fewer than six values, fewer are saved.
			while(i<50){
			// add the generated random number to "lotizNumeros"
			int lotnum = randomGenerator.nextInt(38) + 1;
				if (lotnumero.indexOf(lotnum + ",") < 0) {
					lotizNumeros.add(lotnum);
					lotnumero +=lotnum+",";
					cantidad++;
					if (cantidad == 6) {
						i=50;
					}
				}
			
			i++;
			}
			int   lotnum2 = randomGenerator.nextInt(10) + 1;
			
			editor.putString("fec", fec);
			// Sorting the Integer values, not the padded strings, puts the saved numbers in
			// numeric order.
			Collections.sort(lotizNumeros);	
			for (Iterator iterator = lotizNumeros.iterator(); iterator.hasNext();) {
				lotname += formatTwoDigits(iterator.next().toString()) + " ";
			}
			editor.putString("l1", lotname);	
			// Example: draws 3, 17, 25, 30, 33, 38 with bonus 7 store l1 as "03 17 25 30 33 38 "
			// and l2 as "03 17 25 30 33 38 07".
			editor.putString("l2", lotname+formatTwoDigits(lotnum2 + ""));	
			// commit writes the date and both lists synchronously before the method returns.
			editor.commit();	
		}
	
	}
	
	
	/**
	 * Pads values below 10 with a zero: "7" becomes "07" and "12" stays "12". Integer.parseInt
	 * throws NumberFormatException for text that is not a number.
	 */
	private String formatTwoDigits(String num){
		int n=Integer.parseInt(num);
		if(n<10){
			 return "0"+n;
		}else{
			return ""+n;
		}
		
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and goes to MenuVertical through the superclass's go, with no
            // interstitial attempt here.
            go(MenuVertical.class);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the count. Once more than 15 numbers are present (the 16th pair is complete), it
     * disables edtNum and shows the dialog whose OK button is the only code in this class that
     * enables the field again.
     */
    private void countNumber() {
        String[] arr = edtNum.getText().toString().split(" ");
        tvn.setText("#: " + arr.length);
        if (arr.length > 15) {
            edtNum.setEnabled(false);
            showmsg("Ya ha llegado al limite maximo de numeros permitidos para combinar  ", 1);


        }
    }

    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Starts the target with the trail in extra "i" and finishes this activity; f == 1 appends
     * ",4" first.
     */
    private void go(Class go, int f) {
        Intent i = new Intent(this, go);
        Bundle bnd = new Bundle();
        if (f == 1) {
            ret += ",4";
        }
        bnd.putString("i", ret);
        i.putExtras(bnd);
        startActivity(i);
        finish();
    }

    /**
     * This overload's OK button re-enables edtNum, which undoes the disable in countNumber.
     */
    private void showmsg(String mens, int i) {
        //Mostrar mensaje con el metodo show();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(mens)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                edtNum.setEnabled(true);
                            }
                        }
                ).show();

    }

 

    /**
     * Plain information dialog whose OK button only closes it.
     */
    private void showmsg(String mens) {
        //Mostrar mensaje con el metodo show();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(mens)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }
                ).show();

    }

}
