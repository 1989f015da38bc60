/*
 * Two-tab screen holding a Status fragment and a Saved fragment in a ViewPager linked to a
 * TabLayout. onCreate inflates the layout, calls AdManager.loadAds, then setupTabs builds the
 * adapter before linking the tabs, because setupWithViewPager creates the tabs from the adapter's
 * pages.
 */
package com.lantadex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lantadex.AdsUtils.AdManager;
import com.lantadex.R;

import java.util.ArrayList;
import java.util.List;

import app.fragments.SavedFragment;
import app.fragments.StatusFragment;

public class WhatsappActivity extends AppCompatActivity {

    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;



    private void initViews() {
        backButton = findViewById(R.id.imBack);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewpager);
    }

    private void setupTabs() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Indices 0 and 1 exist only after the two pages are added, and match the add order in
        // setupViewPager.
        tabLayout.getTabAt(0).setIcon(R.drawable.ic_sd_status);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_sd_saved);

        backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }



    /**
     * Keeps fragments and titles in two parallel lists; addFragment appends to both so index i of
     * each names the same page.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fragmentManager, int behavior) {
            super(fragmentManager, behavior);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFragment(new StatusFragment(), "Status");
        adapter.addFragment(new SavedFragment(), "Saved");
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps one page on each side alive, so with two pages both stay created
        // while swiping.
        viewPager.setOffscreenPageLimit(1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        initViews();
        AdManager adMob = new AdManager(WhatsappActivity.this);
        adMob.loadAds();
        setupTabs();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
