package com.misanor.kdcc.utils;

/**
 * Receives the answer to a dialog shown by AppUtils.showErrorDialog or showMessageDialog: the
 * positive button confirms, the negative button cancels.
 */
public interface DialogActionListener {

    void onErrorDialogConfirmed(Constants.ErroDialogTag tag);

    void onErrorDialogCancelled(Constants.ErroDialogTag tag);
}
