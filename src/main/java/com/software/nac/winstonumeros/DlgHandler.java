/*
 * Handler tied to one dialog. Message 0 dismisses it. doMsg stores a text and sends message 1,
 * which puts that text into the dialog when it is an AlertDialog. ConsNum's RequestTask passes its
 * ProgressDialog in, which is an AlertDialog subclass.
 */
package com.software.nac.winstonumeros;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class DlgHandler extends Handler {

  Dialog dialog = null;
  String mensa;
  public void setDialog(Dialog dialog) {
    this.dialog = dialog;
  }
  public void setMsg(String msg) {
	    this.mensa = msg;
	  }
  public void doMsg(String msg) {
	    setMsg(msg);
	    sendEmptyMessage(1);
	  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
    case 0:
      if (dialog != null) {
        dialog.dismiss();
      }
      break;
    case 1:
    	if (dialog instanceof AlertDialog) {
            final AlertDialog d = (AlertDialog) dialog;
            d.setMessage(mensa);
    }break;
    }
  }
}
