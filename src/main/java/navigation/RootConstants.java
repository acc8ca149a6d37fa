package navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.infrasofttech.rajguru.R;

/**
 * Puts a screen's fragment into its container with the given arguments. Each step goes on the back
 * stack, so back returns to the screen before it.
 */
public final class RootConstants {

    public static void loadFragment(FragmentManager manager, Fragment fragment, int containerId, Bundle arguments) {
        fragment.setArguments(arguments);
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, Bundle arguments) {
        fragment.setArguments(arguments);
        manager.beginTransaction().add(containerId, fragment).addToBackStack(fragment.getClass().getName()).commit();
    }

    /**
     * The accounts screens have one container.
     */
    public static void openFragment(FragmentManager manager, Fragment fragment, Bundle arguments) {
        loadFragment(manager, fragment, R.id.accountsContainer, arguments);
    }
}
