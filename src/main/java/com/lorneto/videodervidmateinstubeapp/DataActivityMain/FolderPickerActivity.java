/*
 * showFolder sets current and refills the adapter with an optional ".." row plus the visible
 * subfolders. The click handler resolves the tapped name against current, and the choose button
 * returns current's path.
 */
package com.lorneto.videodervidmateinstubeapp.DataActivityMain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorneto.videodervidmateinstubeapp.R;

import java.io.File;
import java.util.Arrays;

/**
 * Browses the folders of external storage: a tap opens a folder, ".." goes up, the button returns
 * the shown folder's absolute path in the "data" extra. Back returns no data.
 */
public class FolderPickerActivity extends AppCompatActivity {

    /**
     * Set by showFolder before onCreate ends, so the handlers always read a folder.
     */
    private File current;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_picker);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.folder_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            // ".." goes to the parent and any other row to the child of that name.
            showFolder("..".equals(name) ? current.getParentFile() : new File(current, name));
        });
        findViewById(R.id.folder_choose).setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("data", current.getAbsolutePath()));
            finish();
        });
        showFolder(Environment.getExternalStorageDirectory());
    }

    private void showFolder(File folder) {
        current = folder;
        ((TextView) findViewById(R.id.folder_path)).setText(folder.getAbsolutePath());
        adapter.clear();
        // The root shows no "..", and rows only lead to subfolders, so browsing never goes above
        // external storage.
        if (!folder.equals(Environment.getExternalStorageDirectory())) {
            adapter.add("..");
        }
        // listFiles returns null for an unreadable folder, leaving only "..".
        File[] folders = folder.listFiles(file -> file.isDirectory() && !file.isHidden());
        if (folders != null) {
            // File sorts by path; with one shared parent this orders the rows by name.
            Arrays.sort(folders);
            for (File child : folders) {
                adapter.add(child.getName());
            }
        }
    }
}
