/*
 * Shows and edits one list of text templates that is stored as a JSON array string under
 * PREF_TEMPLATES. loadTemplates and saveTemplates are static, so other classes can read the same
 * list; the activity loads it once into an in-memory list that also backs the adapter. Every add
 * or delete changes that list, rewrites the whole preference and then refreshes the adapter. The
 * layout is built in code: an input row above a list that fills the rest of the screen.
 */
package com.brimetia.mms.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The message templates, kept in the app's preferences as a JSON list of texts. A text typed in
 * the box is added with "Add"; tapping a template offers to delete it.
 */
public class TemplatesListActivity extends Activity {
    /**
     * Preference key holding the JSON array text, for example ["Call you later","On my way"].
     */
    public static final String PREF_TEMPLATES = "pref_key_templates_list";

    /**
     * The adapter's backing list, so a change to it shows on screen only after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> templates = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    EditText input;
    ListView listView;

    /**
     * Returns an empty list when nothing is saved, because the default is "[]". On a parse error
     * the error is printed and the entries read before it are returned, so a corrupt string gives
     * an empty or partial list instead of an exception.
     */
    public static List<String> loadTemplates(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TEMPLATES, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++)
                list.add(array.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Replaces the stored value with the whole list every time. commit writes synchronously on the
     * calling thread, which here is the UI thread.
     */
    static void saveTemplates(Context context, List<String> list) {
        JSONArray array = new JSONArray();
        for (String s : list)
            array.put(s);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_TEMPLATES, array.toString()).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Templates");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(this);
        input = new EditText(this);
        input.setHint("New template");
        // A width of 0 with weight 1 makes the input take all the width the Add button leaves.
        row.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button add = new Button(this);
        add.setText("Add");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTemplate(input.getText().toString());
            }
        });
        row.addView(add);
        root.addView(row);
        listView = new ListView(this);
        // A height of 0 with weight 1 makes the list fill the height below the input row.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Filled before the adapter is created, so the first draw already shows the saved
        // templates.
        templates.addAll(loadTemplates(this));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, templates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
            }
        });
    }

    /**
     * Blank texts are not added.
     */
    void addTemplate(String text) {
        // Whitespace-only text is rejected as well, because the check runs on the trimmed text.
        if (TextUtils.isEmpty(text.trim()))
            return;
        // Stored trimmed: "  See you " becomes "See you". Duplicates are not checked, so the same
        // text can appear twice.
        templates.add(text.trim());
        saveTemplates(this, templates);
        adapter.notifyDataSetChanged();
        // The box is cleared only after a successful add, so rejected blank input is left in
        // place.
        input.setText("");
    }

    /**
     * The dialog shows the template text and keeps the index that was tapped. Delete removes
     * whatever item is at that index when the button is pressed.
     */
    void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(templates.get(position))
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes by index: the list, the stored preference and the screen are
                        // updated together.
                        templates.remove(position);
                        saveTemplates(TemplatesListActivity.this, templates);
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
