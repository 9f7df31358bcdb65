package com.software.nac.winstonumeros;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Sends a GET request and parses a pipe-separated reply; setResponse must run before getResp,
 * getMsg, getIdRec or getIdPag, which read the fields it fills.
 */
public class Transporte {

		private String msg;
		private String resp;
	
	    String[] temp;
		
		String enviar(String urlxx) {
			BufferedReader reader=null;
		    URL url;
			try {
				url = new URL(urlxx);
			    } catch (MalformedURLException e) {
					e.printStackTrace();
					url=null;
			}
			    
			    HttpURLConnection con=null;
				try {
					con = (HttpURLConnection) url.openConnection();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				 try {
					con.setRequestMethod("GET");
				} catch (ProtocolException e) {
					e.printStackTrace();
				}
			    con.setConnectTimeout(30000);
			    con.setReadTimeout(30000);
			    
			    try {
					con.connect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			    
			    int status=0;
				try {
					status = con.getResponseCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
		        StringBuilder sb = new StringBuilder();
		        
				// Any status other than 200, including 0 left when getResponseCode threw, yields
				// an empty string, as does a reply whose body can't be opened or read to its end.
				if (status==HttpURLConnection.HTTP_OK){
					
					try {
						 reader=new BufferedReader(new InputStreamReader(con.getInputStream()));
					
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				
					String line;
					try {
						while (reader != null && (line = reader.readLine()) != null) {
						    sb.append( line + "\n" );
						}
						if (reader != null) reader.close();
					} catch (IOException e) {
						e.printStackTrace();
						// A reply cut off while reading counts as no reply.
						sb.setLength(0);
					}
				}
				con.disconnect();
				
		        // Each line gets a trailing newline, so trim removes the last one; a reply "OK\n"
		        // comes back as "OK".
		        return sb.toString().trim();
		}
		
		public void setResponse(String ss){
			if(ss.equals("OK")){
				resp="OK";
				msg="BN";
				temp=new String[]{ss};
			}else{
				
				 // A pipe at index 0 fails this test, so "|x" is reported as unknown rather than
				 // split.
				 if(ss.indexOf("|")>0){
					 temp     = ss.split("\\|");
					 // For "OK|15|7", resp is "OK", msg is "15", getIdRec gives "15" and getIdPag
					 // gives "7".
					 resp=temp[0];
					 msg = temp[1];
					 
				 }else{
					 resp="ERROR";
					 msg="Respuesta Desconocida";
					
				 }
			}
		}
		
		String getResp(){
			return resp;
		}
		
		String getMsg(){
			return msg;
		}
	
	public String getIdRec(){
		String ret="";
		
		// A bare "OK" reply carries no ids, so both come back empty.
		if(resp.equals("OK") && temp.length>1){
					ret=temp[1];
		}
		
		return ret;
	}
	
	public String getIdPag(){
		String ret="";
		
		if(resp.equals("OK") && temp.length>2){
					ret=temp[2];
		}
		
		return ret;
	}
	

}
