/*
 * Lists the rows of the GANADOR table, highest ID first, from an SQLite database whose path comes
 * from a string resource, and can delete them all. onCreate opens the connection before carga or
 * the delete button uses it, and carga rebuilds the row list and hands it to a new adapter.
 * Leaving by the button or the back key closes the connection and opens Principal with extra "p"
 * set to 0.
 */
package com.software.nac.winstonumeros;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class historial extends AppCompatActivity {

	ListView lvEquipoA;
	Button btnVolver;
	ArrayList<buscResApunteA> resultsA = new ArrayList<buscResApunteA>();
	buscResApunteA sr1A;
	SQLiteDatabase Conn=null;
	SimpleDateFormat sdfEsp=new SimpleDateFormat("dd/MM/yyyy");
	SimpleDateFormat sdfIng=new SimpleDateFormat("yyyy-MM-dd");
	DecimalFormat dfEnt=new DecimalFormat("#,###,###,###");


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historial);
		
		AdView mAdView2 = (AdView) findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build();
        mAdView2.loadAd(adRequest);
		 
		lvEquipoA = (ListView) findViewById(R.id.listA);

		btnVolver= (Button) findViewById(R.id.btnVolver);
		Button btnEliminar=(Button) findViewById(R.id.btnEliminar);

		OpendbConn();


		btnEliminar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Every row of GANADOR is removed, and carga runs again so the list shows the now
				// empty table.
				Conn.execSQL("DELETE FROM GANADOR  ");
				carga();
			}
		});

		
		btnVolver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ClosedbConn();
				go(Principal.class,0);
			}
		});
		
		carga();

		
	}

	private void OpendbConn(){
		// Conn is opened only while null, so repeat calls reuse it, and CREATE_IF_NECESSARY turns
		// a missing file into an empty database rather than an error.
		if (Conn==null){
			Conn= SQLiteDatabase.openDatabase(
					getString(R.string.dbPathtarjeta),
					null,
					SQLiteDatabase.CREATE_IF_NECESSARY);
		}
	}

	private void ClosedbConn(){
		if (Conn!=null){
			Conn.close();
		}
	}

	// A screen that goes without go() (rotation, the system) closes its database here; a second
	// close after go() does nothing.
	@Override
	protected void onDestroy() {
		ClosedbConn();
		super.onDestroy();
	}
	
	private void carga(){
		   
		    // Clearing first keeps a reload, such as the one after a delete, from listing rows
		    // twice.
		    resultsA.clear();
		    Cursor c = Conn.rawQuery(" SELECT EQUIPO,PUNTOS,FECHA,EQPPERDEDOR," +
											"PUNTPERDEDOR  " +
											" FROM  GANADOR  ORDER BY ID DESC", null);
		   // On an empty table moveToFirst is false, so the list gets an adapter with no rows.
		   if (c != null && c.moveToFirst()) {
		     do {
    			 sr1A= new  buscResApunteA();
    			 // Columns are read by position: FECHA goes into jugada as a formatted date,
    			 // EQUIPO into IDTrans, PUNTOS into IDSec with grouping, EQPPERDEDOR into desc and
    			 // PUNTPERDEDOR into extra.
    			 sr1A.setJugada(this.getFecEsp(c.getString(2)));
    			 sr1A.setIDTrans(c.getString(0));
    			 sr1A.setIDSec(this.getNumEnt(c.getInt(1)));

    			 sr1A.setDesc(c.getString(3));
    			 sr1A.setExtra(c.getString(4));

		    	 resultsA.add(sr1A);
		     } while (c.moveToNext());
		   }
		   c.deactivate();
 		   c.close();

		lvEquipoA.setAdapter(new AdapBaseApunteA(this, resultsA,1));
	}

	String getNumEnt(int i){
		// The default locale's grouping symbol is used, e.g. 1234567 becomes 1,234,567 where that
		// symbol is a comma.
		return this.dfEnt.format(i);
	}

	String getFecEsp(String fec){
		String ret=fec;

		// Turns yyyy-MM-dd text into dd/MM/yyyy; null, empty or unparsable text comes back
		// unchanged.
		if(ret!=null && !ret.equals("")){
			try {
				ret=sdfEsp.format(this.sdfIng.parse(fec));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return  ret;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_historial, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 // Back takes the same path as btnVolver, so the database closes before Principal
        	 // opens.
        	 btnVolver.performClick();
             return true;
         }
         return super.onKeyDown(keyCode, event);
 }

	private void go(Class x,int wh){
		ClosedbConn();
		Intent inte=new Intent(this,x);
		Bundle bundle = new Bundle();
		// Extra "p" carries wh to the next screen, and finish takes this one off the back stack.
		bundle.putInt("p", wh);
		inte.putExtras(bundle);
		startActivity(inte);
		finish();
	}

}
