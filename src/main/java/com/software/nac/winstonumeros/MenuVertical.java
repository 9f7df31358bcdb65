package com.software.nac.winstonumeros;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Menu whose public handlers open other screens or web pages, or share the app.
 */
public class MenuVertical extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_vertical);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        // If we got here, the user's action was not recognized.
        // Invoke the superclass to handle it.
        return super.onOptionsItemSelected(item);
    }


    public boolean startOpenWebPage(String url) {
        // if 'url'-string doesn't start with 'http://' or 'https://', add 'http://' at the beginning

        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        // Parse Uri from 'url'-String
        Uri webpage = Uri.parse(url);
        // Create new intent with ACTION_VIEW -> intent to view webpage
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // When the first attempt throws, the https retry decides the result.
        boolean success = false;
        try {
            // try to open webpage by starting activity from intent
            startActivity(intent);
            success = true;
        } catch (Exception e) {
            // If an exception occurs, do this:
            // check if url starts with 'http://' and call method again with 'https://" if so
            if (url.startsWith("http://"))
                success = startOpenWebPage(url.replace("http://", "https://"));
        }
        return success;
    }




    /**
     * The bundle is always empty and c is not read, so the target gets no extras.
     */
    private void go(Class next, int c){

        Intent intent =new Intent(this, next);
        Bundle bundle =new Bundle();
        intent.putExtras(bundle);

        startActivity(intent);
        finish();

    }

    /**
     * Opens Pub with "url" and "ver"; every caller here passes ver 2. Like go, it finishes this
     * screen.
     */
    private void gourl(String url, int c){

        Intent intent =new Intent(this, Pub.class);
        Bundle bundle =new Bundle();
        bundle.putString("url", url);
        bundle.putInt("ver", c);
        intent.putExtras(bundle);

        startActivity(intent);
        finish();

    }






    public void  goINv(View v){
        gourl("http://premiosdelaloteria.com/buscar-los-numeros-inversos-loteria-online.php", 2);
    }
    public void  goPub(View v){
        go(Pub.class, 1);
    }
    public void  goRes(View v){
        go(Res.class, 1);
    }
    public void  goNumVip(View v){
        go(Suscripcion.class, 1);
    }
    public void  goLigPal(View v){
        go(LigPal.class, 1);
    }
    public void  goConsNUm(View v){
        go(ConsNum.class, 1);
    }
    public void  goLoto(View v){
        go(Loto.class, 1);
    }
    public void  goJal(View v){
       go(TablaInversos.class, 1);
    }
    public void  goEquiv(View v){
       go(Pub.class, 1);
    }
    public void  goNumDia(View v){
        gourl("https://numbers-site.example/consultar-los-numeros-que-salieron-un-dia-como-hoy.php", 2);
    }
    public void  goNumSel(View v){
       go(NumerosSeleccionados.class, 1);
    }
    public void  goDomNot(View v){
       go(Principal.class, 1);
    }
    public void  goMusic(View v){
        go(Radio.class, 1);
    }
    public void  goLigLoto(View v){
        go(LigarLoto.class, 1);
    }
    public void  goSigNum(View v){
        gourl("https://numbers-site.example/suenos-wn.php", 2);
    }
    public void  goCombMega(View v){
        go(CombinarMegaChance.class, 1);
    }
    public void  goMasApp(View v){
        startOpenWebPage("https://play.google.com/store/apps/details?id=com.ask.winstonnumeros");
    }
    public void  goCompApp(View v){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textcomp));
        startActivity(Intent.createChooser(sharingIntent, "Compartir"));
    }
    public void  goCalApp(View v){
        startOpenWebPage("https://play.google.com/store/apps/details?id=com.software.nac.winstonumeros");

    }



}
