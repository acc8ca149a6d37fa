package listeners;

import com.misanor.kdcc.utils.Constants;

/**
 * The activity hosting the success screen hears its buttons here.
 */
public interface OnSuccessActionListener {

    void onSuccessAction(Constants.SuccessActionTag tag, String responseData);

    default void onMessageReceived(String message) {
    }
}
