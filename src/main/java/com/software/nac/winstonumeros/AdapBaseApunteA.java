/*
 * Binds a list of buscResApunteA records to list rows, using one of three row layouts chosen once
 * by the ly value given to the constructor. getView inflates a row only when no recycled view is
 * offered. It caches the row's child views in a ViewHolder stored as the view's tag. On every call
 * it sets the text and strike-through, and for ly 1 also the field visibility, description size
 * and background.
 */
package com.software.nac.winstonumeros;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapBaseApunteA extends BaseAdapter {
 
    private ArrayList<buscResApunteA> searchArrayList;
    /**
     * Selects the row layout: 0 lyjugada, 1 lyhistorial, 2 lyjugadam. The same value decides which
     * extra views are looked up and bound later.
     */
    private int ly;
    private LayoutInflater mInflater;
 
    public AdapBaseApunteA(Context context, ArrayList<buscResApunteA> results, int ly) {
    	this.ly = ly;
        searchArrayList = results;
        mInflater = LayoutInflater.from(context);
    }
 
    public int getCount() {
        return searchArrayList.size();
    }
 
    public Object getItem(int position) {
        return searchArrayList.get(position);
    }
 
    /**
     * The position doubles as the id, so an id follows the slot, not the record, when the list
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
    	    ViewHolder holder;
            if (convertView == null) {
            holder = new ViewHolder();
            if(this.ly==0) convertView = mInflater.inflate(R.layout.lyjugada, null);
            else if(this.ly==1) convertView = mInflater.inflate(R.layout.lyhistorial, null);
            else if (this.ly==2) convertView = mInflater.inflate(R.layout.lyjugadam, null);
            
            // txt1 to txt4 are looked up for every layout. txt5 is looked up only for ly 1 and 2,
            // and tve1/tve2 only for ly 1. The holder fields for the others stay null and are only
            // touched under the same ly checks.
            holder.txtJugada = (TextView) convertView.findViewById(R.id.txt1);
            holder.txtIDTrans = (TextView) convertView.findViewById(R.id.txt2);
            holder.txtIDSec = (TextView) convertView.findViewById(R.id.txt3);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.txt4);
            if(this.ly==2 || this.ly==1) holder.txtExtra = (TextView) convertView.findViewById(R.id.txt5);
            if(this.ly==1){
                holder.tve1= (TextView) convertView.findViewById(R.id.tve1); 
                holder.tve2= (TextView) convertView.findViewById(R.id.tve2); 
                // The cast relies on the root view of lyhistorial being a LinearLayout.
                holder.txtFondo = (LinearLayout) convertView;
                // Records the layout's own size in pixels before any row changes it, so the reset
                // below can restore it exactly with COMPLEX_UNIT_PX. setTextSize(16) means 16
                // scaled pixels instead.
                holder.descSize = holder.txtDesc.getTextSize();
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtJugada.setText(searchArrayList.get(position).getJugada());
        // The "" prefix turns whatever the getter returns into a String, so setText gets text and
        // not an int it would read as a resource id.
        holder.txtIDTrans.setText(""+searchArrayList.get(position).getIDTrans());
        holder.txtIDSec.setText(""+searchArrayList.get(position).getIDSec());
        holder.txtDesc.setText(""+searchArrayList.get(position).getDesc());
        if(this.ly==2 || this.ly==1) holder.txtExtra.setText(""+searchArrayList.get(position).getExtra());
        // A comma in the description hides the extra fields and enlarges the text; a recycled
        // view gets them back for a row without a comma.
        if(this.ly==1 && searchArrayList.get(position).getDesc().indexOf(",")>-1 ){
            holder.txtExtra.setVisibility(View.GONE);
            holder.tve1.setVisibility(View.GONE);
            holder.tve2.setVisibility(View.GONE);
            holder.txtDesc.setTextSize(16);
        } else if(this.ly==1){
            holder.txtExtra.setVisibility(View.VISIBLE);
            holder.tve1.setVisibility(View.VISIBLE);
            holder.tve2.setVisibility(View.VISIBLE);
            holder.txtDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.descSize);
        }
        // A valid of 0 strikes the text through. Otherwise only that flag is cleared with & ~, so
        // a recycled row that was struck loses the line but keeps its other paint flags.
        if(searchArrayList.get(position).getValid()==0){
            holder.txtJugada.setPaintFlags(holder.txtJugada.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtJugada.setPaintFlags(holder.txtJugada.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // txtFondo is the history row itself.
        if(this.ly==1){
            if (searchArrayList.get(position).getCol()==1) 
              {holder.txtFondo.setBackgroundColor(Color.GREEN);}
            else if (searchArrayList.get(position).getCol()==2) 
              {holder.txtFondo.setBackgroundColor(Color.YELLOW);}
            else if (searchArrayList.get(position).getCol()==3) 
              {holder.txtFondo.setBackgroundColor(Color.RED);}
        }
        return convertView;
    }
 
    /**
     * Caches the child views per inflated row, so findViewById runs once per row view and not on
     * every bind.
     */
    static class ViewHolder {
    	LinearLayout txtFondo;
        TextView txtJugada,tve1,tve2;
        TextView txtIDTrans;
        TextView txtIDSec;
        TextView txtDesc;
        TextView txtExtra;
        float descSize;
    }
}
