/*
 * Builds a two-tab pager whose pages depend on the tag: raise and track for requests, or raise and
 * track for complaints. The tag comes from the constructor or, after the system recreates the
 * fragment, from the saved state under "tag". It also sets the host activity's current tag and
 * toolbar title. A null tag or an unknown one leaves the pager with no pages.
 */
package app.payment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.misanor.kdcc.navigation.NavigationDetailsActivity;
import com.infrasofttech.rajguru.R;

import java.util.Objects;

import adapters.TabPagerAdapter;

public final class RaiseTrackTabsFragment extends Fragment {

    public String tag;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Resources resources;

    /**
     * The system uses this no-argument constructor when it recreates the fragment, and onCreate
     * then restores the tag.
     */
    public RaiseTrackTabsFragment() {
    }

    @SuppressLint("ValidFragment")
    public RaiseTrackTabsFragment(String tag){

        this.tag = tag;

    }

    /**
     * A fragment the system recreates gets its tag back from the saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("tag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This stores the tag that onCreate reads back, so the key must match there.
        outState.putString("tag", tag);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        View rootview = inflater.inflate(R.layout.fragment_raise_track_request, container, false);

        resources = getResources();

        viewPager = rootview.findViewById(R.id.viewpager);
        tabLayout = rootview.findViewById(R.id.tabs);

        // The tab bar uses the same header drawable as a background for both tab sets.
        tabLayout.setBackgroundResource(R.drawable.ic_header_upper);

        // With a null tag, the activity keeps its previous tag and title.
        if(tag!=null){

            // The host shows the help text of this pair.
            ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setCurrentTag(tag);

            // Tags are compared to string resources ignoring case, so "X" and "x" select the same
            // pair.
            if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {

                ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.raise_track_request_toolbar_title));

            }else if (tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {

                ((NavigationDetailsActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.raise_track_complaint_toolbar_title));

            }
        }

        // A child fragment manager ties the pages to this fragment's lifecycle, and this behaviour
        // flag makes the pager report visibility through setUserVisibleHint.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);

        // The null check is repeated here because this branch runs for every tag, including null.
        if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_request_tag))) {

            // Adding order sets tab order: the raise page is first and the track page second.
            adapter.addFragment(new RaiseRequestFragment2(), resources.getString(R.string.raise_request_fragment_title));
            adapter.addFragment(new TrackRequestFragment2(), resources.getString(R.string.track_request_fragment_title));

        }else if (tag != null && tag.equalsIgnoreCase(resources.getString(R.string.raise_track_complaint_tag))) {

            adapter.addFragment(new RaiseComplaintFragment(), resources.getString(R.string.raise_complaint_fragment_title));
            adapter.addFragment(new TrackComplaintFragment(), resources.getString(R.string.track_complaint_fragment_title));

        }

        viewPager.setAdapter(adapter);

        // setupWithViewPager runs after setAdapter so the tabs are made from the adapter's pages;
        // before it, there would be none.
        tabLayout.setupWithViewPager(viewPager);

        return rootview;

    }

}
