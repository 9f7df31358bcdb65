/*
 * Holds one list row as text and numbers behind getter and setter pairs; each string field starts
 * empty and valid starts at 1, so a getter returns those defaults until its setter runs.
 */
package com.software.nac.winstonumeros;

public class buscResApunteA {

	   private String extra="";
	   private String jugada="";
	   private String desc="";
	   /**
	    * historial fills jugada, IDTrans, IDSec, desc and extra but leaves valid and col at their
	    * defaults.
	    */
	   private int valid=1;
	   private int col=0;
	   private String idTrans="";
	   private String idSec="";

	  
   public void setJugada(String va){
	   this.jugada=va;
   }
   
   public String getJugada(){
	   return this.jugada;
   }
   
   public void setCol(int va){
	   this.col=va;
   }
   
   public int getCol(){
	   return this.col;
   }
   
   public void setValido(int va){
	   this.valid=va;
   }
   
   public int getValid(){
	   return this.valid;
   }
   
   public void setIDTrans(String va){
	   this.idTrans=va;
   }
   
   public String getIDTrans(){
	   return this.idTrans;
   }
   
   public void setIDSec(String va){
	   this.idSec=va;
   }
   
   public String getIDSec(){
	   return this.idSec;
   }
   
   public void setDesc(String va){
	   this.desc=va;
   }
   
   public String getDesc(){
	   return this.desc;
   }
   
   public void setExtra(String va){
	   this.extra=va;
   }
   
   public String getExtra(){
	   return this.extra;
   }
}
