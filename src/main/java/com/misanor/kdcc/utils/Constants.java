package com.misanor.kdcc.utils;

/**
 * Tags shared by dialogs, success screens and replies.
 */
public final class Constants {

    /**
     * Tells a DialogActionListener which dialog was answered.
     */
    public enum ErroDialogTag {
        NetworkError, NoSimCard, SessionLogout, DownloadSS, ResendOTP, AccountDetails, SET_PRIMARY_ACC,
        InvalidOTP, AddPayeeError
    }

    /**
     * The buttons of the success screen.
     */
    public enum SuccessActionTag {
        PROCEED, CANCEL, DOWNLOAD, SHARE
    }

    public enum ResponseTypeTag {
        SUCCESS
    }

    public enum SuccessViewType {
        DETAILED
    }
}
