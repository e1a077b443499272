/*
 * Builds a non-cancellable warning dialog whose OK button just closes it and whose Learn more
 * button opens a help page; the page link's %lang% and %region% placeholders are filled from the
 * device's default locale first.
 */
package uk.co.obbetix.wbg.iab.core.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class DialogUtilities extends BaseUtilities
{
  private final String TAG = BaseUtilities.extractLocalClassName(this.getClass());

  public DialogUtilities(final Context mContext) {
    super(mContext);
  }

  /**
   * Creates a generic dialog with the Title, Message and Activity passed in upon invocation
   *
   * @param mActivity
   * @param strTitle
   * @param strMessage
   */
  public static Dialog createDialog(final Activity mActivity, String strTitle, String strMessage) {
    String strHelpUrl = replaceLanguageAndRegion("http://market.android.com/support/bin/answer.py?answer=1050566&hl=%lang%&dl=%region%");
    final Uri mHelpUri = Uri.parse(strHelpUrl);
    AlertDialog.Builder mDialogbuilder = new AlertDialog.Builder(mActivity);
    // A null listener still closes the dialog on OK, since AlertDialog dismisses itself after a
    // button click.
    mDialogbuilder.setTitle(strTitle).setIcon(android.R.drawable.stat_sys_warning).setMessage(strMessage)
        .setCancelable(false).setPositiveButton(android.R.string.ok, null)
        .setNegativeButton("Learn more", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface __mDialog, int __intWhich) {
            // ACTION_VIEW with an http Uri lets the system pick an app, such as a browser, to show
            // the page.
            Intent __mIntent = new Intent(Intent.ACTION_VIEW, mHelpUri);
            mActivity.startActivity(__mIntent);
          }
        });
    Dialog mDialog = mDialogbuilder.create();
    // Not cancellable means the back key cannot dismiss it; the user must press a button.
    mDialog.setCancelable(false);
    return mDialog;
  }

  /**
   * Method to establish the required locale for region based packages.
   *
   * @param strString
   * @return
   */
  private static String replaceLanguageAndRegion(String strString) {
    if (strString.contains("%lang%") || strString.contains("%region%")) {
      Locale mLocale = Locale.getDefault();
      // For an English UK default locale, %lang% becomes en and %region% becomes gb.
      strString = strString.replace("%lang%", mLocale.getLanguage().toLowerCase());
      strString = strString.replace("%region%", mLocale.getCountry().toLowerCase());
    }

    return strString;
  }

}
