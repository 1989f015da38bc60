package com.lantadex.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lantadex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import app.ui.FullViewPagerAdapter;
import app.fragments.SavedFragment;

/**
 * Pages through the given status files from the given position; the save button copies the shown
 * file into the saved-status folder.
 */
public class FullViewActivity extends AppCompatActivity {
    /** ArrayList of File (Serializable): the files to page through. */
    public static final String EXTRA_FILES = "files";
    /** Index of the file shown first. */
    public static final String EXTRA_POSITION = "position";

    private ArrayList<File> files;
    private ViewPager viewPager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        files = (ArrayList<File>) getIntent().getSerializableExtra(EXTRA_FILES);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FullViewPagerAdapter(this, files, this));
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        findViewById(R.id.save).setOnClickListener(v -> saveCurrent());
    }

    private void saveCurrent() {
        File source = files.get(viewPager.getCurrentItem());
        File target = new File(SavedFragment.savedFolder(this), source.getName());
        // A file already in the saved folder is left as it is (copying onto itself would empty it).
        if (!target.getAbsoluteFile().equals(source.getAbsoluteFile())) {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
    }
}
