/*
 * Dialog button listener that, whatever button was pressed, dismisses the progress dialog held by
 * its ApkDownloadTask host.
 */
package com.calrodor.pantry.android.util;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

  final ApkDownloadTask host;

  DismissListener(ApkDownloadTask host) {
    this.host = host;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    host.progressDialog.dismiss();
  }
}
