/*
 * Parses one pipe-delimited server reply and writes its payload into local SQLite tables or the
 * "perfil" shared preferences. The constructor splits the reply once into a status (resp), a
 * second field (msg) and the full field array (temp), and keeps the raw text in resComp. Every
 * other method reads that state, so one instance serves one reply. Each load method checks for an
 * OK status, splits fields further on "!", ";", "%", "*", ">" and "$", turns eight-digit dates
 * into dash form and runs parameterized INSERT or UPDATE statements, several of them batched as
 * INSERT ... SELECT ... UNION ALL. Most load methods catch errors and show them through showMsg,
 * while setBanFormPag, getData and setDescCuotas let them reach the caller.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerResponses {
	/**
	 * Used by showMsg to build the alert dialog and by getIni7 to open the "perfil" preferences;
	 * setDataEmp takes its own context argument instead.
	 */
	Context context;
	/**
	 * resp is the status (the first field, or "OK"/"ERROR" as set by the constructor), resComp the
	 * raw reply, msg the second field or a fixed text, and temp the fields split on "|"; temp
	 * stays null when the reply is neither a bare "OK" nor holds a pipe after its first character.
	 */
	String  resp,resComp,msg,temp[];

	/**
	 * Three cases. An exact "OK" gives status OK, msg "BN" and a one-element temp. A pipe after
	 * position 0 splits the reply, so "OK|12|34|5.5" gives resp "OK", msg "12" and four fields.
	 * Anything else, including a reply that starts with a pipe, becomes status ERROR with a fixed
	 * message. A pipe reply needs a non-empty second field: split drops trailing empty strings, so
	 * "OK|" throws on temp[1].
	 */
	public ServerResponses(String resp,Context con) {
		this.context=con;
		this.resComp=resp;
		
		if(resp.equals("OK")){ //IGUAL A OK
			this.resp="OK";
			msg="BN";
			temp=new String[]{resp};
			
		}  else if(resp.indexOf("|")>0){
			temp=resp.split("\\|");
			this.resp=temp[0];msg=temp[1];
			
		} else{
			this.resp="ERROR";
			msg="Respuesta Desconocida";
		}
		
	}

	/**
	 * These getters read fields 1, 2 and 3 only under status OK and a long enough array, and
	 * otherwise return an empty string. The status test runs first, so they never touch temp when
	 * it is null. With "OK|12|34|5.5" they give "12", "34" and "5.5".
	 */
	String getIdRec() {
		return resp.equals("OK") && temp.length>1 ? temp[1] : "";
	}

	String getIdPag() {
		return resp.equals("OK") && temp.length>2 ? temp[2] : "";
	}

	String getInteres() {
		return resp.equals("OK") && temp.length>3 ? temp[3] : "";
	}
	String getResp() {
		return resp;
	}

	String getRespComp(){
		return resComp;
	}
	
	/**
	 * Maps four server codes to fixed Spanish texts and passes any other msg through unchanged,
	 * including the "BN" and "Respuesta Desconocida" values set by the constructor.
	 */
	String getMsg() {
		if(msg.equals("ANE")){
			return "Autorizacion no disponible";
		} else	if(msg.equals("DNA")){
			return "Deposito no aceptado";
		}else if(msg.equals("DYC")){
			return "Datos ya Conciliado";
		}else if(msg.equals("ESD")){
			return "Sistema Detenido";
		}	else
		return msg;
	}

	/**
	 * Reads the same field as getIdRec: field 1, under status OK.
	 */
	String getIdSes() {
		return resp.equals("OK") && temp.length>1 ? temp[1] : "";
	}

	/**
	 * Builds t-1 placeholders and appends fields 1 to t-1 of sep to args, skipping field 0, the
	 * status. The replace runs twice because String.replace does not overlap matches: one pass
	 * turns "a|||b" into "a|--||b" and the second into "a|--|--|b", so each empty field is stored
	 * as "--". With t=12 this yields 11 placeholders for the 11 DATCLISOL columns. t must be at
	 * least 2, and sep needs at least t fields or the index throws.
	 */
	String genInsert(String sep, int t, ArrayList<Object> args){
		String miCampos[]=sep.replace("||", "|--|").replace("||", "|--|").split("\\|"),qry="";
		for(int i=1;i<t;i++) { qry+= "?,"; args.add(miCampos[i]); }
		qry= qry.substring(0,qry.length()-1);
		return qry;
	}
	
	void getDataCliSol(SQLiteDatabase db){ //PARA LA INFORMACION DEL CLIENTE SELECCIONADO EN LA SOLICITUD
		// The table is emptied before the status check, so a non-OK reply leaves it empty. Any
		// exception from genInsert or the insert goes to showMsg.
		db.delete("DATCLISOL", "", null);
		if (resp.equals("OK")){
			try{		
				ArrayList<Object> args=new ArrayList<>();
				db.execSQL("INSERT INTO  DATCLISOL "+
						  "(IDCLIENTE ,TIPO ,ZONA ,IDENT ,NOMBRE ,APELLIDO1 ,APELLIDO2 , DIRECCION , TELEFONO , CELULAR ,EMPRESA )"+
						    "VALUES("+genInsert(this.resComp,12,args)+");", args.toArray()) ;
				 
			}catch(Exception e){
				showMsg("Error en solicitud de cliente: "+e.getMessage());
			}
		}
	}
	
	/**
	 * Field 1 is the record count and records start at field 2. Each record is split on ";" and
	 * must have exactly six values for the six columns. Value 3 is the FECHA column.
	 */
	void getSol(SQLiteDatabase db){ //PARA LAS SOLICITUDES PENDIENTES
		if (resp.equals("OK")){
			try{		
				// Rows are deleted only under an OK status; a failure later keeps whatever rows
				// were inserted before it.
				db.delete("SOLICITUD", "", null);
				  
				// The count is parsed again on every pass. A non-numeric count, or fewer records
				// than it states, throws and the error is shown through showMsg.
				for (int i=0;i<Integer.parseInt(temp[1]);i++){  
					String arrDat[]=temp[i+2].split(";"),val="";
					ArrayList<Object> args=new ArrayList<>();
					for(int j=0;j<arrDat.length;j++){
						val+= "?,";
						// substring(0,4), (4,6) and (6,8) split eight digits into yyyy, mm and dd
						// joined by dashes; a value shorter than eight characters throws.
						if(j==3) args.add(arrDat[j].substring(0,4)+"-"+arrDat[j].substring(4,6)+"-"+arrDat[j].substring(6,8));
						  else args.add(arrDat[j]);
					}
					  	db.execSQL("INSERT INTO  SOLICITUD (IDSOLICITUD,IDENT, CLIENTE,FECHA,MONTO  ,ESTADO )"+
								    "VALUES("+val.substring(0,val.length()-1)+");", args.toArray());
				 }
				
				
				 
			}catch(Exception e){
				   showMsg(e.getMessage());
			}
		}
	}
	
	/**
	 * Reads fields 1 to 25 of one flat reply into a single CONSREC row, in column order.
	 */
	void getConsRec(SQLiteDatabase db){ //PARA LA CONSULTA DEL RECIBO
		String val="";
		ArrayList<Object> args=new ArrayList<>();
		if (resp.equals("OK")){
			try{		
				db.delete("CONSREC", "", null);
				  
				for (int i=1;i<26;i++){
					val+= "?,";
					// Fields 8 and 15 line up with FECHAPRE and FECHAPAG and are reformatted as
					// dates. A reply with fewer than 26 fields throws and the error is shown.
					if(i==8 || i==15) args.add(temp[i].substring(0,4)+"-"+temp[i].substring(4,6)+"-"+temp[i].substring(6,8)); 
					 else	args.add(temp[i]);
				}
  
				db.execSQL("INSERT INTO CONSREC ("+
						"IDENTIF ,CLIENTE ,DIRECCION ,UBICACION  ,TELEFONO  ,CELULAR  ,IDPRESTAMO ,  FECHAPRE ,MONTPREST , CUOTAS  ,IDRECIBO , IDPAGO ,TIPOREC , IDCUOTA,FECHAPAG ,SINIC ,CAPITALREC      ,INTERESREC , MORAREC  ,SFINAL,CARGOS ,IMPORTETOT  ,IMPORTEREC ,IMPORTEDEV,MONTATRAS ) "+
						"VALUES("+val.substring(0,val.length()-1)+");", args.toArray())  ;
				
				 
			}catch(Exception e){
				   showMsg(e.getMessage());
			}
		}
	}
	
	/**
	 * Uses the same layout as getSol: the count is in field 1 and records start at field 2. Each
	 * record needs ten ";"-separated values for the ten RECIBOS columns, and value 2 (FECHA) is
	 * reformatted as a date.
	 */
	void getRec(SQLiteDatabase db){ //PARA LOS RECIBOS
		if (resp.equals("OK")){
			try{		
				db.delete("RECIBOS", "", null);
				  
				for (int i=0;i<Integer.parseInt(temp[1]);i++){
					String arrDat[]=temp[i+2].split(";"),val="";
					ArrayList<Object> args=new ArrayList<>();
					for(int j=0;j<arrDat.length;j++){
						val+= "?,";
						if(j!=2) args.add(arrDat[j]);
						   else	args.add(arrDat[j].substring(0,4)+"-"+arrDat[j].substring(4,6)+"-"+arrDat[j].substring(6,8));
					}
				 	db.execSQL("INSERT INTO  RECIBOS (IDRECIBO,IDPAGO, FECHA ,CUOTAS ,CAPITAL ,INTERES,MORA,CARGOS,IMPORTE,CANCELADO )"+
						    "VALUES("+val.substring(0,val.length()-1)+");", args.toArray());
					
				 } 
				
				 
			}catch(Exception e){
				showMsg(e.getMessage());
			}
		}
	}

	/**
	 * Has no try block, so any parse or SQL error reaches the caller after the three tables are
	 * cleared. Fields 1 to 4 update CONFIGURACION, and field 5 holds one flag character per
	 * position. Fields 6, 7 and 8 hold "!"-separated lists of payment types, banks and currencies.
	 */
	void setBanFormPag(SQLiteDatabase db){
		if (resp.equals("OK")){
			String v="";
			db.delete("BANCO", "", null);
			db.delete("TIPOPAGO", "", null);
			db.delete("MONEDAS", "", null);
			
			// Updates every CONFIGURACION row, since the statement has no WHERE clause.
			db.execSQL("UPDATE CONFIGURACION SET EMPRESA=?,DIRECCION=?,TELEFONO=?,SLOGAN=?   ;", new Object[]{temp[1],temp[2],temp[3],temp[4]});

			// Each entry is "id;description". split("!") here and split("\\!") below both match a
			// literal exclamation mark.
			String arDat[]=temp[6].split("!");//LAS FORMAS DE PAGO
			for (int i=0;i<arDat.length;i++){
				String arreg[]=arDat[i].split(";");
				db.execSQL("INSERT INTO TIPOPAGO ( IDTIPOPAGO,DESCRIPCION)"+
						    "VALUES(?,?);", new Object[]{arreg[0],arreg[1]});
			}

			arDat=temp[7].split("\\!");//LOS BANCOS
			for (int i=0;i<arDat.length;i++){
				String arreg[]=arDat[i].split(";");
				db.execSQL("INSERT INTO  BANCO ( IDBANCO ,DESCRIPCION)"+
						    "VALUES(?,?);", new Object[]{arreg[0],arreg[1]});
			}

			// Each currency entry is "id;description;symbol". The UPDATE only reaches LIMCOBROS
			// rows already present, which getIni7 loads. getIni7 also deletes and refills that
			// table without the DESCMON and SIMBMON columns.
			arDat=temp[8].split("\\!");//LAS MONEDAS
			for (int i=0;i<arDat.length;i++){
				String arreg[]=arDat[i].split(";");
				db.execSQL("UPDATE LIMCOBROS SET DESCMON=?,SIMBMON=?  WHERE IDMON=?", new Object[]{arreg[1],arreg[2],arreg[0]});
				
				db.execSQL("INSERT INTO MONEDAS (IDMONEDA  ,DESCMONEDA  ,SIMBMONEDA  ) "+
							    "VALUES(?,?,?);", new Object[]{arreg[0],arreg[1],arreg[2]});
				 
			}
			
			db.delete("FUNCIONALIDADES", "", null);
			ArrayList<Object> args=new ArrayList<>();
			// i counts characters from 1. Positions 7, 8, 9, 15 and 16 are skipped and only
			// positions below 18 are kept, so positions 1-6, 10-14 and 17 remain: 12 values for
			// the 12 FUNCIONALIDADES columns. A flag string shorter than 17 characters gives too
			// few values and the insert fails; an empty one leaves v empty and the substring
			// throws.
			int i=0;
			for(char c : temp[5].toCharArray())
			{i++;
  				if (i==7 || i==8 || i==9 || i==15 ||i==16) continue;//POSICIONES QUE NO SE GUARDAN
				if(i<18){ v+="?,"; args.add(String.valueOf(c)); }
				Log.i("FOR",i+" FUNCI: "+c);
			}

			db.execSQL("INSERT INTO  FUNCIONALIDADES  (VERCUOTAS,HACPAGOS,HACPAGOSGPS, VERRECIBO,VERREPCOBRO, VERPAGNOENV,"+ 
			    "     VERSOLI, VERCUOSEGUIMIENTO, CREAREGRESO,HACERDEPOSITOS,PRESTRAP,EDICION)"+
				"VALUES ("+v.substring(0,v.length()-1)+");", args.toArray());
			 
		}
	}
	
	/**
	 * Returns the user id from field 2 on success. It returns -1 when the status is not OK, when
	 * field 3 or 4 is empty, or on any exception, and each of these failures except a non-OK
	 * status also shows a dialog. The four tables are cleared before any check and no transaction
	 * is used, so after a failure they hold only the rows written before it.
	 */
	int getIni7(SQLiteDatabase db){ //INICIAR SESION
		int idusr=-1;
		if (resp.equals("OK")){
			String v="";
			db.delete("ZONA", "", null);
			db.delete("LIMCOBROS", "", null);
			db.delete("CAMPIMP", "", null);
			db.delete("PERMISOS", "", null);
			
			String arRZon[];
			try{
				String tmp="";
				// Field 3 lists entries separated by "!", each with four ";"-separated values for
				// IDMON, LIMITE, COBRADO and DEPOSITADO.
				if(temp[3].length()>0){//LOS LIMITES DE COBROS
					String arLCob[]=temp[3].split("!");
					ArrayList<Object> args=new ArrayList<>();
					tmp="";v="";
					for (int i=0;i<arLCob.length;i++){
						String arreg[]=arLCob[i].split(";");
						
						// All rows go into one INSERT ... SELECT statement joined by UNION ALL.
						// Cutting 9 characters removes the final "UNION ALL" and keeps its leading
						// space, so two entries give "SELECT ?,?,?,? UNION ALL SELECT ?,?,?,? "
						// with eight arguments.
						tmp+=" SELECT  ?,?,?,? UNION ALL";
						args.addAll(Arrays.asList(arreg[0],arreg[1],arreg[2],arreg[3]));
					}

					if(tmp.length()>0)
						db.execSQL("INSERT INTO LIMCOBROS (IDMON,LIMITE ,COBRADO,DEPOSITADO) "+
							tmp.substring(0, tmp.length()-9), args.toArray());

					if(temp[4].length()>0){
						// Field 4 lists zones as "id;description" entries, batched the same way.
						arRZon=temp[4].split("!");
						tmp="";
						args.clear();
						for (int i=0;i<arRZon.length;i++){
							String arreg[]=arRZon[i].split(";");
							tmp+=" SELECT  ?,?  UNION ALL";
							args.addAll(Arrays.asList(arreg[0],arreg[1]));
						}
						
						if(tmp.length()>0)
							db.execSQL("INSERT INTO ZONA (IDZONA,DESCRIPCION) "+//CargarZonas
							 tmp.substring(0, tmp.length()-9)+" ", args.toArray());

						tmp="";v="";
						args.clear();
						// Takes flag characters from field 5 while tmp is shorter than 53. Each
						// "?," adds two characters, so the check passes at lengths 0, 2, …, 52:
						// exactly 27 placeholders when field 5 has at least 27 characters.
						for(char c : temp[5].toCharArray())
						{
						if(tmp.length()<53){ tmp+="?,"; args.add(String.valueOf(c)); }
						}

						ArrayList<Object> argsV=new ArrayList<>();
						int i=0;
						// The pre-increment makes i count from 1. Positions 1-10 and 21-24 of
						// field 21 are kept, 14 values in all; a field shorter than 24 gives
						// fewer.
						for(char c : temp[21].toCharArray())
						{ 
						 if(++i<11){ v+="?,"; argsV.add(String.valueOf(c)); }
						 if(i>20 && i<25){ v+="?,"; argsV.add(String.valueOf(c)); } //POSICIONES 21-24
						}
						
						// An empty field 21 leaves v empty, so this substring throws and the catch
						// returns -1.
						v=v.substring(0,v.length()-1);

						// Placeholders total 27 + 7 + 14 = 48, the CAMPIMP column count. The 27
						// flags fill IDCLI through IMPNCF, fields 6, 7, 12, 18, 19, 20 and 22 fill
						// NOTA through IDMONBASE, and the 14 characters from field 21 fill
						// NOPRESTPRE through PORMORAPRE. Any shortfall makes the counts differ and
						// the insert throws.
						tmp+="?,?,?,?,?,?,?,"+v;
						args.addAll(Arrays.asList(temp[6],temp[7],temp[12],temp[18],temp[19],temp[20],temp[22]));
						args.addAll(argsV);
						db.execSQL("INSERT INTO CAMPIMP(IDCLI,NOMAPE,ALI,TEL,CEL,DIR,UBI,NUMPRE,FECPRE,MONPRE,NOREC,NOPAG,FECPAG,TIPPAG," +
								"SINI,SFIN,MONATR,CAPITAL,INTERES,MORA,IMPOTRCARG,TOTAL,IMPNOTA,FORMPAG,IMPPOR,CANTCUOVEN," +
								"IMPNCF ,NOTA,COPIREC,PERMANUL,IMPLOGO, PUEHACPREST,PUEMODPLANTPRE," +
								"IDMONBASE,NOPRESTPRE,CLIEPRE,MONTOPRE,PORCINTERESPRE,RECIBIRPRE,FECINIPRE,PLAZOPRE,CANTCUOTASPRE,FECHAFINPRE,GRACIAPRE," +
								"INTERESPRE,CAPITALPRE,MONTCUOPRE,PORMORAPRE )"+
							     " VALUES ( "+tmp+") ;", args.toArray());

						// Field 13 sets the user in CONFIGURACION. Fields 14 and 15 become the
						// descont and gpson flags, which are true only for exactly "1".
						SharedPreferences sharedPreferences = context.getSharedPreferences("perfil", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();

						db.execSQL("UPDATE CONFIGURACION SET USUARIO=?", new Object[]{temp[13]});
					   	if(temp[14].equals("1")){
							editor.putBoolean("descont", true);
						} else {
							editor.putBoolean("descont", false);
						}

						if(temp[15].equals("1")){
							editor.putBoolean("gpson", true);
						} else {
							editor.putBoolean("gpson", false);
						}

						// commit writes both flags synchronously before the method goes on.
						editor.commit();

						// Field 17 goes to CREAEGRESO and field 8 to REIMPRIMIR.
						db.execSQL("INSERT INTO PERMISOS (CREAEGRESO,REIMPRIMIR)" +
									"VALUES(?,?);", new Object[]{temp[17],temp[8]});

						// A non-numeric field 2 throws here, after all inserts, and the method
						// still returns -1.
						idusr=Integer.parseInt(temp[2]);

						
					}else {showMsg(" Error Iniciando Sesion: Aun no se han seleccionado las zonas de cobros");return -1;}
				} else  {showMsg(" Error Iniciando Sesion: Aun no se han seleccionado los limites de cobros");return -1;}
			} catch(Exception e){
				showMsg(" Error Iniciando Sesion: " + e.getMessage());
				return -1;
			}
			
			
		}
		return idusr;
	}
	
	/**
	 * Does nothing when msg, field 1, is "0". Otherwise records run from field 1, the same field
	 * held in msg, to the end of temp. Each record needs 16 ";"-separated values, and the last
	 * three pass through convertFecha.
	 */
	void getCuotasSeguimiento(SQLiteDatabase db){ // OBTENER LOS PRESTAMOS DE UN ID SEGUIMIENTOS SINCRONIZAR
		if (resp.equals("OK") && !msg.equals("0")){ 
			String v="";
			ArrayList<Object> args=new ArrayList<>();
			// The table is cleared before parsing and every row goes in one statement at the end,
			// so a malformed record leaves the table empty.
			db.delete("SEGUIMIENTO", "", null);
			int i=1;
			try{		
				for(i=1;i<temp.length;i++){
					String arDat[]=temp[i].split(";");v+=" SELECT ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? UNION ALL";
					args.addAll(Arrays.asList(
									arDat[0],  arDat[1], arDat[2], arDat[3], 
									arDat[4], arDat[5],  arDat[6], arDat[7], 
									arDat[8], arDat[9],  arDat[10], arDat[11], 
									arDat[12], this.convertFecha(arDat[13]),  convertFecha(arDat[14]),
									convertFecha(arDat[15])));
				} 
				
				// Any record makes v far longer than 8 characters, so this test only guards the
				// 9-character cut against an empty loop.
				if(v.length()>8){
					db.execSQL("INSERT INTO SEGUIMIENTO (IDCLIENTE,CLIENTE,IDENTIF,DIRECCION,TELEFONO,CELULAR," +
						"EMPRESA, MONTPREST  ,MONTVENC  ,PLAZO  ,CANTCUOTA  ,CUOTPAGADA  ,CUOTVENC  ,FECPRIMCUO  ,FECPROXCUO  ,FECULTPAGO   )   " +
						  v.substring(0,v.length()-9)+" ;", args.toArray());
				}
			}catch(Exception e){
				showMsg("Error: "+e.getMessage());
			}
		}
	}

	/**
	 * Rewrites an eight-character yyyymmdd string as yyyy-mm-dd and drops characters past the
	 * eighth. A shorter string throws StringIndexOutOfBoundsException to the caller; unlike
	 * formatFecha, this method does not catch it.
	 */
	String convertFecha(String fecha){
		Log.e("VER:",">>> FECHA  "+fecha);
		String ret=fecha.substring(0,4)+"-"+fecha.substring(4,6)+"-"+fecha.substring(6,8);
		return ret;
	}

	/**
	 * Adds the installments of field 1 for one loan without removing existing CUOTAS rows. msg is
	 * "BN" only when the constructor saw a bare "OK", so that reply shows the dialog and writes
	 * nothing.
	 */
	void getCuotas(SQLiteDatabase db, String idPrestamo, String idCliente, float interesSug, float moraSug ){	    
	  
		if(msg.equals("BN")){//BN=NO TIENE MAS  CUOTAS
			showMsg("Al parecer este prestamo no tiene mas cuotas, por favor contacte la central");
		} else {
			if (resp.equals("OK")  && (!msg.equals("0")) && temp.length>0){
				
				
				String v1="";
				ArrayList<Object> args=new ArrayList<>();
				String arCuotas[]=temp[1].split("!");
				try{
					for (int i=0;i<arCuotas.length;i++){
						String arDatCuot[]=arCuotas[i].split(";");
						// Amounts come as "a$b". The part after $ goes to the …REC column, and the
						// part before goes to the plain column, with getValorVa supplying a
						// default when it is empty. "$150" splits into "" and "150", so CAPITAL
						// takes "0", INTERES interesSug and MORA moraSug, while "100$150" keeps
						// "100". A value with nothing after the $ has no index 1 and throws.
						String capital[]=arDatCuot[3].split("\\$");
						String interes[]=arDatCuot[4].split("\\$");
						String mora[]=arDatCuot[5].split("\\$");
						String tmp="";
						{
							tmp= "?,?,?,?,?,?,?,?,?,?,?";
							// String.valueOf on the suggested floats gives their text, so 2.5f
							// becomes "2.5".
							args.addAll(Arrays.asList(arDatCuot[0],arDatCuot[1],arDatCuot[2].substring(0,4)+"-"+arDatCuot[2].substring(4,6)+"-"+arDatCuot[2].substring(6,8),
							capital[1],interes[1],mora[1],
							getValorVa(capital[0],String.valueOf(0)),
							getValorVa(interes[0],String.valueOf(interesSug)),
							getValorVa(mora[0],String.valueOf(moraSug)),
							idCliente,
							idPrestamo)) 
					;}
						if(tmp.length()>0)
							v1+= " SELECT "+tmp+" UNION ALL" ;
					}
						
						if(!v1.equals("")) 
						db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)   "+
							       v1.substring(0,v1.length()-9)+" ;", args.toArray());
				}catch(Exception e){
					this.showMsg(e.getMessage());
				}
			

			}
		}
	}
	
	/**
	 * Returns true only after every insert succeeds and the transaction is marked successful. A
	 * "BN" reply, a non-OK status, a msg of "0" or any exception returns false. Field 1 is
	 * "loan%installments": the loan has 14 ";"-separated values with value 11 as a date, plus
	 * idCliente and fEndCobro, filling 16 columns.
	 */
	boolean getCuotasFecha(SQLiteDatabase db, String idPrestamo, String idCliente, String fEndCobro ){
		Boolean band=false;
		if(msg.equals("BN")){
			showMsg("Al parecer este prestamo no tiene mas cuotas, por favor contacte la central");
		} else {
			if (resp.equals("OK")  && (!msg.equals("0"))){
				// The old rows go only if the new ones are all stored.
				db.beginTransaction();
				db.execSQL("DELETE FROM CUOTAS  WHERE IDPRESTAMO=? AND IDCLIENTE=? ", new Object[]{idPrestamo,idCliente}) ;
				db.execSQL("DELETE FROM PRESTAMO WHERE  IDPRESTAMO=? AND IDCLIENTE=?", new Object[]{idPrestamo,idCliente}) ;
				try{
					String v="";
					ArrayList<Object> args=new ArrayList<>();
					String arDat[]=temp[1].split("%"),val="";
					String arDatPre[]=arDat[0].split(";");					  
					val= "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
					Object[] argsPre={arDatPre[0],arDatPre[1],arDatPre[2],arDatPre[3],arDatPre[4],arDatPre[5],
									  arDatPre[6],arDatPre[7],arDatPre[8],arDatPre[9],arDatPre[10],
									  arDatPre[11].substring(0,4)+"-"+arDatPre[11].substring(4,6)+"-"+arDatPre[11].substring(6,8),
									  arDatPre[12],arDatPre[13],idCliente,fEndCobro}
									  ;
					if(!val.equals("")) 
						db.execSQL("INSERT INTO PRESTAMO (IDPRESTAMO,CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,SALDOACTUAL,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO ,IDCLIENTE,FECULTCOBRO )"+
							    "VALUES ("+val+");", argsPre);
							 	
					// Installments follow the getCuotas layout, but empty amounts fall back to the
					// loan's CAPITAL, INTERES and PORMORA values, loan values 7, 8 and 9.
					String arCuotas[]=arDat[1].split("!");
					for (int i=0;i<arCuotas.length;i++){
						String tmp="";
						String arDatCuot[]=arCuotas[i].split(";");
						String capital[]=arDatCuot[3].split("\\$");
						String interes[]=arDatCuot[4].split("\\$");
						String mora[]=arDatCuot[5].split("\\$");
						tmp= "?,?,?,?,?,?,?,?,?,?,?";
						args.addAll(Arrays.asList(arDatCuot[0],arDatCuot[1],arDatCuot[2].substring(0,4)+"-"+arDatCuot[2].substring(4,6)+"-"+arDatCuot[2].substring(6,8),
								  capital[1],interes[1],mora[1],
								  getValorVa(capital[0],arDatPre[7]),
								  getValorVa(interes[0],arDatPre[8]),
								  getValorVa(mora[0],arDatPre[9]),
								  idCliente,
								  idPrestamo))
								  ;;
						if(tmp.length()>0)
							v+= " SELECT "+tmp+" UNION ALL" ;
							  
					}
				
					
					if(!v.equals("")) 
					db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)   "+
						       v.substring(0,v.length()-9)+" ;", args.toArray()); 
					
					band=true;
					db.setTransactionSuccessful();
				}catch(Exception e){
					this.showMsg(e.getMessage());
				}finally{
					// endTransaction commits only if setTransactionSuccessful ran; otherwise it
					// rolls back the deletes and inserts together.
					db.endTransaction();
				}
			

			}
		}
		
		return band;
	}
	
	/**
	 * Does the same reformat as convertFecha, but catches a too-short input, logs it and returns
	 * the input unchanged, so "ABC" comes back as "ABC".
	 */
	private static String formatFecha( String strdate){
		String ret=strdate;
		
			try{
				ret=strdate.substring(0, 4)+"-"+strdate.substring(4, 6)+"-"+strdate.substring(6, 8);
			} catch(Exception e){
				Log.e("Err ConvFec","msg: "+e.getMessage());
			}
		return ret;
	}  
	
	/**
	 * Field 1 holds 12 loan values. Its value 1 is the number of installment records that follow
	 * from field 2 on, with six values each.
	 */
	void getDataOnePrest(SQLiteDatabase db, String idPrestamo, String idCliente){	    
	  
		if (resp.equals("OK")  && (!msg.equals("0"))){
			// The old rows go only if the new ones are all stored.
			db.beginTransaction();
			try{
				db.execSQL("DELETE FROM PRESTAMO WHERE  IDPRESTAMO=? AND IDCLIENTE=?", new Object[]{idPrestamo,idCliente}) ;
				db.execSQL("DELETE FROM CUOTAS  WHERE IDPRESTAMO=? AND IDCLIENTE=? ", new Object[]{idPrestamo,idCliente}) ;
				  
				  String arDat[]=temp[1].split(";"),val="",idPres=""; int cantCuot=0;
				  ArrayList<Object> args=new ArrayList<>();
				  // Value 0, the loan id, moves to the end: values 1-11 fill CANTCUOTAS through
				  // IDMONEDA in order, with value 10 as the date. Value 0 and idCliente then fill
				  // IDPRESTAMO and IDCLIENTE. The PRESTAMO row takes its id from the reply, while
				  // the deletes and CUOTAS rows use the idPrestamo argument.
				  for(int j=0;j<arDat.length;j++){
					  { 
						  if(j!=0){
							  val+= "?,";
							  if(j==10) args.add(arDat[j].substring(0,4)+"-"+arDat[j].substring(4,6)+"-"+arDat[j].substring(6,8));
							  else args.add(arDat[j]);
						  } else
							  idPres+=",?";
					 	if(j==1)
						  cantCuot=Integer.parseInt(arDat[j]);
					  }
				  }
				  

				  args.add(arDat[0]); args.add(idCliente);
				  db.execSQL("INSERT INTO PRESTAMO "+ 
							    "(CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,"+
							    "   IDPRESTAMO, IDCLIENTE)"+
							    "VALUES ("+val.substring(0,val.length()-1)+idPres+",?);", args.toArray());
				

				  String tmp="";
				  args.clear();
				  // Each installment's six values get idCliente and idPrestamo appended, for the
				  // eight CUOTAS columns. A count of 0 leaves tmp empty, so the cut below throws
				  // and the rollback keeps the old rows.
				  for (int i=0;i<cantCuot;i++){
					  String arDatCuot[]=temp[1+1+i].split(";"),val1="";
					  for(int j=0;j<arDatCuot.length;j++){
						  val1+= "?,";
						  if(j==2)
								 args.add(arDatCuot[j].substring(0,4)+"-"+arDatCuot[j].substring(4,6)+"-"+
								    arDatCuot[j].substring(6,8));
							  else args.add(arDatCuot[j]);
					  }
					
					  
					  tmp+=" SELECT "+val1.substring(0,val1.length()-1)+",?,? UNION ALL" ;
					  args.add(idCliente); args.add(idPrestamo);
				  }
				  db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,IDCLIENTE,IDPRESTAMO)   "+
						     tmp.substring(0,tmp.length()-9)+" ;", args.toArray()); 
				  db.setTransactionSuccessful();
				
			}catch(Exception e){
				this.showMsg(e.getMessage());
			}finally{
				db.endTransaction();
			}
		
		}
		 
	}
	
	/**
	 * Returns cuota unless it is the empty string, in which case the loan-level or suggested value
	 * is used instead.
	 */
	private String getValorVa(String cuota,String prestamo){
		if(cuota.equals(""))return prestamo;
		else return cuota;
	}
	
	/**
	 * Replaces all clients, loans and installments from one full reply, without a transaction and
	 * without a catch, so a malformed block throws to the caller after the three tables are
	 * cleared. Each block after field 0 is one client, in the form "client>loan*loan…", and each
	 * loan is "loanfields%installments". For a non-OK status or a msg of "0", it shows a dialog
	 * and returns false without clearing anything.
	 */
	boolean getData(SQLiteDatabase db){	    
		
		  if (resp.equals("OK")  && (!msg.equals("0"))){
			  db.delete("CUOTAS", "",null);
			  db.delete("CLIENTE", "",null);
			  db.delete("PRESTAMO", "",null);
				  
			  	String arDat[]=resComp.split("\\|"),val="";
			  	String arDatPre[],arDatCuot[],arRowPre[],arCuotas[];
			  	String arDatCli[],arRowCli[],arPreCuo[],capital[],interes[],mora[],tmp="";
			  	ArrayList<Object> args=new ArrayList<>();
			  	String prestamoField="IDPRESTAMO,CANTCUOTAS,CANTCUOTASVENC,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,SALDOACTUAL,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO,ACUERDOPAGO,MORACUM,IDCLIENTE,FECULTCOBRO";
				  
				  for(int i=1;i<=arDat.length-1;i++){

					  System.out.println("arrRowCli[1] "+ arDat[i]);

					  arDatCli=arDat[i].split(">");

					  val= "";
 					  arRowCli=arDatCli[0].split(";");

					 // Each client needs nine ";"-separated values, and a block without ">" fails
					 // on arDatCli[1].
					 String cliField="IDCLIENTE,IDENTIF,NOMBRE,APODO,DIRECCION,UBICACION,TELEFONO,CELULAR,CANTPRESTAMO";
					  val= "?,?,?,?,?,?,?,?,?" ;
					  Object[] argsCli={arRowCli[0],arRowCli[1],arRowCli[2], arRowCli[3],arRowCli[4],arRowCli[5],arRowCli[6],
						  			 arRowCli[7],arRowCli[8]} ;
					  
					  if(!val.equals("")) 
						  /*************AQUI SE GUARDAN TODOS LOS CLIENTES EN EL TELEFONO*/
						  db.execSQL("INSERT INTO CLIENTE ("+cliField+")VALUES ("+val+");", argsCli);
					  
					  Log.e("HHEU","insert CLIENTE: "+Arrays.toString(argsCli));

					 
					  arPreCuo=arDatCli[1].split("\\*");
					  for(int j=0;j<arPreCuo.length;j++){
						  
						  val="";
						  Log.e("HHEU",j+"..arrPreCuo: "+arPreCuo[j]);
						  arRowPre=arPreCuo[j].split("%");
						  Log.e("HHEU","len: "+arRowPre.length);
						  arDatPre=arRowPre[0].split(";");
						  Log.e("HHEU","CANT CAMP: "+arDatPre.length);
						  
				  	  // A loan needs 18 values. Values 0-16 fill IDPRESTAMO through MORACUM, with
				  	  // value 12 as a date. The client's id and value 17, passed through
				  	  // convertFecha, then fill IDCLIENTE and FECULTCOBRO.
				  	  val= "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?";
					  Object[] argsPre={arDatPre[0],arDatPre[1],arDatPre[2],arDatPre[3],arDatPre[4],arDatPre[5],
						  arDatPre[6],arDatPre[7],arDatPre[8],arDatPre[9],arDatPre[10],
						  arDatPre[11],
							arDatPre[12].substring(0,4)+"-"+arDatPre[12].substring(4,6)+"-"+arDatPre[12].substring(6,8),
							arDatPre[13],arDatPre[14],arDatPre[15],arDatPre[16],
						  arRowCli[0],convertFecha(arDatPre[17])}
					   ;
				  
				  if(!val.equals("")) 
					  db.execSQL("INSERT INTO PRESTAMO ("+prestamoField+")VALUES ("+val+");", argsPre);



						  Log.e("HHEU","DAT PRE: IDPRESTAMO,CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,SALDOACTUAL,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,TIPOPLAZO,IDCLIENTE ");
				  Log.e("HHEU","INS PRE: "+Arrays.toString(argsPre));
					  Log.e("HHEU","arrPreCuo: "+arRowPre.length);
					  Log.e("HHEU","arrDatPre: "+arDatPre.length);

					  // Both branches store the installments after "%" as the same eleven values.
					  // A "!" anywhere after the first character of the loan text selects the list
					  // branch; otherwise one installment is read, and a loan with no "%" part
					  // gets none. Empty amounts default to the loan's CAPITAL, INTERES and
					  // PORMORA, values 8, 9 and 10.
					  if(arPreCuo[j].indexOf("!")>0){	//LAS CUOTAS PENDIENTES
						  
						  val="";
						  arCuotas=arRowPre[1].split("!");//LOS DETALLES DE LAS CUOTAS
						  Log.e("HHEU","EXPLODE: "+arRowPre[1] );
						  for (int k=0;k<arCuotas.length;k++){
							   arDatCuot=arCuotas[k].split(";");
							   Log.e("HHEU","arrCuotas[detcuo]: "+arCuotas[k] );
							   Log.e("HHEU","arrDatCuot[3]: "+arDatCuot[3] );
							   Log.e("HHEU","arrDatCuot[4]: "+arDatCuot[4] );
							   capital=arDatCuot[3].split("\\$");
							   interes=arDatCuot[4].split("\\$");
							   mora=arDatCuot[5].split("\\$");

						 val= "?,?,?,?,?,?,?,?,?,?,?";
						 args.addAll(Arrays.asList(arDatCuot[0],arDatCuot[1],arDatCuot[2].substring(0,4)+"-"+arDatCuot[2].substring(4,6)+"-"+
								  arDatCuot[2].substring(6,8),
								  capital[1],interes[1],mora[1],
								  this.getValorVa(capital[0],arDatPre[8]),
								  this.getValorVa(interes[0],arDatPre[9]),
								  this.getValorVa(mora[0],arDatPre[10])
								  ,arRowCli[0], arDatPre[0]))
								  ;
							 if(val.length()>0)
								tmp+= " SELECT "+val+" UNION ALL" ;
						  }

						  if(!tmp.equals("")) 
							db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)   "+
								       tmp.substring(0,tmp.length()-9)+" ;", args.toArray()); 
						  // tmp and args are reset after each loan so its rows are not inserted
						  // again with the next loan.
						  tmp="";
						  args.clear();
					  } else if(arRowPre.length>1){ //LA PRIMERA CUOTA
						  
						  arDatCuot=arRowPre[1].split(";");
						  capital=arDatCuot[3].split("\\$");
						   interes=arDatCuot[4].split("\\$");
						   mora=arDatCuot[5].split("\\$");

						 val= "?,?,?,?,?,?,?,?,?,?,?";
						 args.addAll(Arrays.asList(arDatCuot[0],arDatCuot[1],arDatCuot[2].substring(0,4)+"-"+arDatCuot[2].substring(4,6)+"-"+
								  arDatCuot[2].substring(6,8),
								  capital[1],interes[1],mora[1],
								  this.getValorVa(capital[0],arDatPre[8]),
								  this.getValorVa(interes[0],arDatPre[9]),
								  this.getValorVa(mora[0],arDatPre[10])
								  ,arRowCli[0], arDatPre[0]))
								  ;
						 if(val.length()>0)
							tmp+= " SELECT "+val+" UNION ALL" ;
						  
					  	if(!tmp.equals("")) 
							db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)   "+
								       tmp.substring(0,tmp.length()-9)+" ;", args.toArray()); 
						  tmp="";
						  args.clear();
						  
					  }
				  }
				  }
				  
				
				
				  return true;
				 
			}else{
				showMsg("Error al sincronizar datos no v\ufffdlidos");	
				return false;
			} 
		  
	}
	
	/**
	 * Stores fields 6-9 in the "perfil" preferences under urlprinc, port, urllocal and portloc,
	 * using the context argument rather than the field. It then replaces CONFIGURACION with a
	 * single row built from fields 1-6, so field 6 also becomes URLREMOTA. Errors, including too
	 * few fields, go to showMsg.
	 */
	public void setDataEmp(SQLiteDatabase db, Context context){//CALL CONFIRMAR EMPRESA
		  if (resp.equals("OK")){			 
					  try{
						  
						  SharedPreferences sharedPreferences = context.getSharedPreferences("perfil", Context.MODE_PRIVATE);
						  SharedPreferences.Editor editor = sharedPreferences.edit();

						  	editor.putString("urlprinc", temp[6]);
							editor.putString("port", temp[7]);
							editor.putString("urllocal", temp[8]);
							editor.putString("portloc", temp[9]);
							editor.commit();

						  
						  db.delete("CONFIGURACION", "" ,null);
						    
						 db.execSQL("INSERT INTO CONFIGURACION ( EMPRESA,DIRECCION,TELEFONO,SLOGAN,DISPOSITIVO,URLREMOTA)"+
								 "VALUES (?,?,?,?,?,? );", new Object[]{temp[1],temp[2],temp[3],temp[4],temp[5],temp[6]});

					}catch(Exception e){
						showMsg(e.getMessage());
					}
			}
	}
	
	/**
	 * Builds an error alert with the context field and a fixed prefix before the text. The empty
	 * listener leaves the button's default closing behaviour. AlertDialog.show needs a context
	 * that can show windows, such as an Activity, and must run on the UI thread.
	 */
	void showMsg(String msgReceived){
  	   new AlertDialog.Builder(this.context)
	    .setTitle("Error")
	    .setIcon(android.R.drawable.ic_dialog_info)
   	   .setMessage("Al parecer  hubo un error, "+msgReceived)
   	   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
   		   public void onClick(DialogInterface dialog, int button) {
   		   }
   	   }).show();
	}

	/**
	 * Works like getCuotasFecha, but the loan has 13 values (value 11 a date) plus idCliente, and
	 * installment amounts are stored as received, without getValorVa defaults. Returning from
	 * inside the try still runs endTransaction in the finally block, which commits because the
	 * transaction was marked successful.
	 */
	public boolean getCuotasSpre2(SQLiteDatabase db, String idPrestamo, String idCliente) {
		if (resp.equals("OK")  && (!msg.equals("0"))){
			// The old rows go only if the new ones are all stored.
			db.beginTransaction();
			db.execSQL("DELETE FROM CUOTAS  WHERE IDPRESTAMO=? AND IDCLIENTE=? ", new Object[]{idPrestamo,idCliente}) ;
			db.execSQL("DELETE FROM PRESTAMO WHERE  IDPRESTAMO=? AND IDCLIENTE=?", new Object[]{idPrestamo,idCliente}) ;
			try{
				String v="";
				ArrayList<Object> args=new ArrayList<>();
				String arDat[]=temp[1].split("%"),val="";
				String arDatPre[]=arDat[0].split(";");
				val= "?,?,?,?,?,?,?,?,?,?,?,?,?,?";
				Object[] argsPre={arDatPre[0],arDatPre[1],arDatPre[2],arDatPre[3],arDatPre[4],arDatPre[5],
						arDatPre[6],arDatPre[7],arDatPre[8],arDatPre[9],arDatPre[10],
						arDatPre[11].substring(0,4)+"-"+arDatPre[11].substring(4,6)+"-"+arDatPre[11].substring(6,8),
						arDatPre[12],idCliente}
				;

				if(!val.equals(""))
					db.execSQL("INSERT INTO PRESTAMO (IDPRESTAMO,CANTCUOTAS,MONTPREST,MONTDEVOLV,MONTRECIB,MONTATRASADO,SALDOACTUAL,CAPITAL,INTERES,PORMORA,DIASGRACIA,FECHA,IDMONEDA,IDCLIENTE )"+
							"VALUES ("+val+");", argsPre);

				String arCuotas[]=arDat[1].split("!");
				for (int i=0;i<arCuotas.length;i++){
					String tmp="";
					String arDatCuot[]=arCuotas[i].split(";");
					String capital[]=arDatCuot[3].split("\\$");
					String interes[]=arDatCuot[4].split("\\$");
					String mora[]=arDatCuot[5].split("\\$");
					tmp= "?,?,?,?,?,?,?,?,?,?,?";
					args.addAll(Arrays.asList(arDatCuot[0],arDatCuot[1],arDatCuot[2].substring(0,4)+"-"+arDatCuot[2].substring(4,6)+"-"+arDatCuot[2].substring(6,8),
							capital[1],interes[1],mora[1],
							capital[0],interes[0],
							mora[0],
							idCliente,
							idPrestamo))
					;
					if(tmp.length()>0)
						v+= " SELECT "+tmp+" UNION ALL" ;

				}


				if(!v.equals(""))
					db.execSQL("INSERT INTO CUOTAS (IDCUOTA,TIPOCUOTA,FECHA,CAPITALREC,INTERESREC,MORAREC,CAPITAL,INTERES,MORA,IDCLIENTE,IDPRESTAMO)   "+
							v.substring(0,v.length()-9)+" ;", args.toArray());

				db.setTransactionSuccessful();
				return true;
			}catch(Exception e){
				this.showMsg("Error: "+e.getMessage());
			}finally{
				db.endTransaction();
			}
		}
		
		return false;
	}

	/**
	 * Unless the raw reply is exactly "OK|0", every field after the first is read as
	 * "idcuota;value" and sets DESCUENTO on that installment of the given loan and client. For
	 * example, "OK|7;15" sets DESCUENTO to "15" where IDCUOTA is 7. The status is not checked, and
	 * errors reach the caller.
	 */
	public void setDescCuotas(SQLiteDatabase db,String idPrestamo, String idCliente){
		if (!resComp.equals("OK|0")) {
			String arreg[]=resComp.split("\\|");

			for (int i=1;i<=arreg.length-1;i++){//0=OK
				String rec[]=arreg[i].split(";");

				db.execSQL("UPDATE CUOTAS SET DESCUENTO=?  WHERE IDCUOTA=? AND IDPRESTAMO=? AND IDCLIENTE=? ", new Object[]{rec[1],rec[0],idPrestamo,idCliente}) ;
			}
		}
	}

	/**
	 * Returns field 3 when the raw reply has at least four fields, else an empty string. It counts
	 * resComp rather than testing resp, so the status is not checked.
	 */
	public String getNCF(){
		String ncf="";
		if(resComp.split("\\|").length > 3 ) ncf = temp[3];
		return ncf;
	}

	String getMsgOnly() {
		return msg;
	}

	/**
	 * Maps status OK, and ERR or ER, to two fixed texts. Every other status, including the ERROR
	 * set by the constructor, gives the third text.
	 */
	String getSmsResp() {
		return resp.equals("OK") ? "Operacion exitosa" : resp.equals("ERR") || resp.equals("ER") ? "Control de Gastos" : "Mensaje desconocido";
	}

	/**
	 * These getters return a field by index without checks. A short reply throws
	 * ArrayIndexOutOfBoundsException, and an unrecognized reply, where temp is null, throws
	 * NullPointerException.
	 */
	public String getP1(){
		return this.temp[1];
	}

	public String getP8(){
		return this.temp[8];
	}

	public String getP3(){
		return this.temp[3];
	}

	/**
	 * getP4 returns field 7, not field 4.
	 */
	public String getP4(){
		return this.temp[7];
	}

	public String getP2(){
		return this.temp[2];
	}
}
