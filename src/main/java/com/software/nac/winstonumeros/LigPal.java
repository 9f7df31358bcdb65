/*
 * Turns a list of two-digit numbers typed into edtNum into lottery plays: single numbers
 * (Quinielas), every pair (Palés) and every triple (Tripletas), as chosen by the three check
 * boxes. A TextWatcher adds a space after each typed pair and refreshes the count label, so
 * combinar can later split the text on spaces. IsCan must accept the input before combinar builds
 * anything. The result is shown as coloured HTML in tvRes, and the copy and share buttons read it
 * back from there as plain text. The drawer, ads and the one-argument go come from the superclass.
 */
package com.software.nac.winstonumeros;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

public class LigPal extends AllFunciones implements View.OnClickListener {
    /**
     * Trail received in the "i" extra; go(Class, int) appends ",3" to it and passes it on under
     * the same key.
     */
    String ret = "";
    TextView tvc, tvn, tvRes;
    Button btnComb, btnCopy, btnCopiar, btnCompartir, btnLimpiar, btnDomino;
    int opc;
    CheckBox chkQ, chkP, chkT;
    String temp = "";
    EditText edtNum;
    boolean isClean = false, saved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lig_pal);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        ButtonsListener buttonsListener = new ButtonsListener(LigPal.this,new OnReadyListenerRew());
        buttonsListener.setSelected(4);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ret = extras.getString("i");
        }
        btnCopiar=(Button)findViewById(R.id.btnCopiar);
        btnCopiar.setOnClickListener(this);

        btnCompartir=(Button)findViewById(R.id.btnCompartir);
        btnCompartir.setOnClickListener(this);


        // Look up the AdView as a resource and load a request.
        AdView ad= (AdView) this.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        ad.loadAd(adRequest);

        AdView ad1= (AdView) this.findViewById(R.id.adView2);
        // Only the first banner gets an ad request; the second banner is hidden.
        ad1.setVisibility(View.GONE);

       
        chkQ = (CheckBox) findViewById(R.id.chkQ);
        chkP = (CheckBox) findViewById(R.id.chkP);
        chkT = (CheckBox) findViewById(R.id.chkT);

        tvRes = (TextView) findViewById(R.id.tvRes);
        edtNum = (EditText) findViewById(R.id.edtNum);

        btnComb = (Button) findViewById(R.id.btnComb);
        btnComb.setOnClickListener(this);
        btnLimpiar = (Button) findViewById(R.id.btnLimpiar);
        btnLimpiar.setOnClickListener(this);

        tvn = (TextView) findViewById(R.id.tvn);
        tvc = (TextView) findViewById(R.id.tvc);
        edtNum.addTextChangedListener(new TextWatcher() {
            // prevL holds the length before each edit, so afterTextChanged reacts only when text
            // grows and leaves deletions alone.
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
                // Trace: typing "1","2" gives length 2, so a space is appended (length 3). The
                // next pair reaches length 5, and 5 % 3 == 2 appends another space, then at 8, 11
                // and so on, giving "12 34 56 ". Each append runs this watcher again, but the new
                // length (3, 6, 9...) matches neither branch, so it stops there.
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

    /**
     * Counts the numbers by splitting on spaces. The trailing space added by the watcher adds no
     * element because split drops trailing empty strings, so "12 34 " counts 2.
     */
    private void countNumber() {
        String []arr=edtNum.getText().toString().split(" ");
        tvn.setText("#: "+arr.length);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lig_pal, menu);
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
     * Puts the text on the system clipboard as a plain-text clip labelled "Copiado"; callers pass
     * tvRes as a String, so the colour spans are not copied.
     */
    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copiado", text);
        clipboard.setPrimaryClip(clip);

    }

    /**
     * Runs several separate if blocks in turn: copy and share are each tested on their own, then
     * one else-if chain handles clear, the second copy button and combine.
     */
    @Override
    public void onClick(View v) {
        if (v == btnCopiar) {
            // An empty result view means nothing has been combined since start or the last clear.
            if (tvRes.getText().toString().equals("")) {
                showToast("No hay combinaciones para copiar");
            } else {
                showToast("Se han copiado las combinaciones");
                setClipboard(this, tvRes.getText().toString());
            }

        }
                
		        if (v == btnCompartir) {
            if (tvRes.getText().toString().equals("")) {
                showToast("No hay combinaciones para compartir");
            } else {
                // ACTION_SEND with a chooser lets the user pick any app that accepts plain text.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				
				// Add data to the intent, the receiving app will decide what to do with it.
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
				shareIntent.putExtra(Intent.EXTRA_TEXT, tvRes.getText().toString());

				startActivity(Intent.createChooser(shareIntent, "Compartir"));   
            }

        }
		
        if (v == btnLimpiar) {
            // Clearing resets the labels to their bare prefixes and then asks the superclass to
            // show an interstitial.
            isClean = true;
            clear();
            showInterstitial();
        } else if (v == btnCopy) {

            if (tvRes.getText().toString().equals("")) {
                showToast("No hay combinaciones para copiar");
            } else {
                showToast("Se han copiado las combinaciones");
                setClipboard(this, tvRes.getText().toString());
            }

        } else if (v == btnComb) {
            // At least one play type must be checked, or combinar would have nothing to list.
            if (chkQ.isChecked() || chkP.isChecked() || chkT.isChecked()) {
                combinar();
            } else {
                showMessage("Marque el tipo de jugadas que desea obtener, Ya sea Pale o Tripleta");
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

    private void clear() {
        
        tvc.setText("C:");
        tvn.setText("#:");
        edtNum.setText("");
        tvRes.setText("");
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Checks the input before combining. More than four characters means at least two pairs, such
     * as "12 34", and an even digit count after removing spaces means no number is half typed. For
     * example, "12 34 5" strips to "12345" (5 digits) and gets the format message, while "12 3"
     * fails the length test. Each rejection shows a dialog and returns false.
     */
    public boolean IsCan() {
        boolean enabled = false;
        if (edtNum.getText().toString().length() > 4) {
            String strTemp=edtNum.getText().toString().replace(" ","");
            if(strTemp.length()%2==0) {
                enabled = true;
            }else{
                showMessage("No se han completado los numeros correctamente, recuerde el formato ##");
            }

        } else {
            showMessage("Para poder ligar digite dos numeros, recuerde el formato ## ");
            enabled = false;
        }

        return enabled;
    }

    /**
     * Builds the checked plays with nested loops over indices i < j < k, so each pair and triple
     * appears once and in input order; cont adds up every play produced. For "12 34 56" with all
     * boxes checked: Quinielas 12-34-56- (3), Palés 1234-1256-3456- (3), Tripletas 123456- (1), so
     * C: 7.
     */
    private void combinar() {
        String html = "";
        int cont=0;
        if (IsCan()) {
            String q = "";
            String p = "";
            String t = "";
            String n = edtNum.getText().toString();
            boolean hq = chkQ.isChecked();
            boolean hp = chkP.isChecked();
            boolean ht = chkT.isChecked();
            // Drops the trailing space the watcher left before splitting.
            if(n.endsWith(" ")){
                n=n.substring(0,n.length()-1);
            }
            n = n.trim();
            String[] nums = n.split(" ");
            for (int i = 0; i < nums.length; i++) {
                if (hq) {
                    q += nums[i] + "-";
                    cont++;
                }
                for (int j = i + 1; j < nums.length; j++) {
                    if (hp && i < nums.length - 1) {
                        cont++;
                        p += nums[i] + nums[j] + "-";
                    }
                    for (int k = j + 1; k < nums.length; k++) {
                        if (ht && j < nums.length - 1) {
                            t += nums[i] + nums[j] + nums[k] + "-";
                            cont++;
                        }
                    }
                }
            }

            if (hq) {
                // Each list ends in "-" and split drops the trailing empty piece, so tmp.length
                // equals the number of plays; the isEmpty test is needed because "".split returns
                // one empty element.
                String []tmp=q.isEmpty() ? new String[0] : q.split("-");
               html+="<font color='blue'>Quinielas ("+tmp.length+"#)</font><br><font color='red'>"+q+"</font>";

            }
            if (hp) {
                 String []tmp=p.isEmpty() ? new String[0] : p.split("-");
                // The same pair count labels both Palés and SúperPales.
                html+="<br><br><font color='blue'>Pal&eacute;s ("+tmp.length+") y S&uacute;perPales ("+tmp.length+")</font><br><font color='red'>"+p+"</font>";
            }
            if (ht) {
                 String []tmp=t.isEmpty() ? new String[0] : t.split("-");
                html+="<br><br><font color='blue'>Tripletas ("+tmp.length+")</font><br><font color='red'>"+t+"</font>";
            }
            // fromHtml turns the font tags into coloured spans in the TextView.
            tvRes.setText(Html.fromHtml(html),TextView.BufferType.SPANNABLE);
           

            tvn.setText("#: " + nums.length);
            tvc.setText("C: " + cont);
            hideKeyboard(this);
        }
    }

    private void showMessage(String mens) {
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

    /**
     * Hides the soft keyboard using the focused view's window token; when nothing has focus, a new
     * View stands in so the call still has a view to ask.
     */
    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: opc becomes 1, and the loaded interstitial is shown if there is
        // one; otherwise the activity goes straight to MenuVertical through the superclass's go.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            opc = 1;
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                go(MenuVertical.class);
            }


            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens goTo with the trail in extra "i" and finishes this activity so it is not left on the
     * back stack; f == 1 appends ",3" first.
     */
    private void go(Class goTo, int f) {
        Intent i = new Intent(this, goTo);
        Bundle bnd = new Bundle();
        if(f==1) {
            ret += ",3";
        }
        bnd.putString("i", ret);
        i.putExtras(bnd);
        startActivity(i);
        finish();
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
}
