/*
 * Gives fragments shared helpers for the keyboard, a blocking progress dialog, error alerts and
 * stored preferences. Every helper reaches the host activity through getActivity, so each works
 * only while the fragment is attached.
 */
package app.itab.eitrow.base;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.itab.eitrow.utils.SharedPreferenceHelper;

public class BaseFragment extends Fragment {
    /**
     * One dialog is kept, so showing it twice still takes a single hide.
     */
    private ProgressDialog mProgressDialog;

    protected void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void showProgressDialog() {
        // Created on the first show and reused after that. It can't be cancelled by back or by
        // outside taps, so it stays until hideProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    protected void hideProgressDialog() {
        // Does nothing if the dialog was never shown.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    protected void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
    }

    protected SharedPreferenceHelper getSharedPreferencesHelper() {
        // Makes a new helper on every call, but each one opens the same preferences file, so a
        // value written through one is read through the others.
        return new SharedPreferenceHelper(getActivity());
    }
}
