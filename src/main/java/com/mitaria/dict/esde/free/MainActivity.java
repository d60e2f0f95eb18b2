/*
 * Shows a search screen that reruns a dictionary search whenever the text, the mode spinner or the
 * direction toggle changes, and lists each match as "word — translation". onCreate creates the
 * CaramelAdScheduler and opens the DictionaryQuery before any listener can call search().
 * onDestroy destroys the scheduler and closes the query, then calls super. search() folds the
 * input to the normalized form, stops with an empty list on empty input, and otherwise turns the
 * spinner position into a mode constant.
 */
package com.mitaria.dict.esde.free;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.mitaria.ads.InterstitialAdListActivity;
import com.mitaria.caramel.CaramelAdScheduler;
import com.mitaria.dict.db.DictionaryConstants;
import com.mitaria.dict.db.DictionaryQuery;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The launcher screen: a search field, the mode and the direction, and the rows found.
 */
public class MainActivity extends InterstitialAdListActivity {

    /**
     * Package-private so MainActivityTest can reach it. After onDestroy has closed it, search
     * throws IllegalStateException.
     */
    DictionaryQuery query;
    private CaramelAdScheduler adScheduler;
    private EditText searchField;
    private Spinner modeSpinner;
    private ToggleButton directionButton;
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        adScheduler = new CaramelAdScheduler(this);
        query = new DictionaryQuery(this).open();

        // search() fills this adapter. It holds only copied strings, so no cursor has to stay open
        // for the list.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        setListAdapter(adapter);

        searchField = findViewById(R.id.search);
        modeSpinner = findViewById(R.id.mode);
        directionButton = findViewById(R.id.direction);

        // Every control calls search(), so the list always reflects the current text, mode and
        // direction together. Only afterTextChanged is needed here.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                search();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        directionButton.setOnCheckedChangeListener((button, checked) -> search());
    }

    private void search() {
        // Clearing comes before the empty check, so emptying the field leaves no rows, as
        // MainActivityTest checks.
        adapter.clear();
        // In the form the *_norm columns hold: lower case, accents removed
        final String text = Normalizer.normalize(
                searchField.getText().toString().toLowerCase(Locale.ROOT), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
        // For "Canción" the text is "cancion": NFD splits ó into o plus a combining accent, which
        // \p{M} removes. Locale.ROOT keeps lower-casing independent of the device language. Spaces
        // are not trimmed, so a field holding only a space is still searched.
        if (text.isEmpty()) {
            return;
        }

        // The spinner's positions follow exactMode, prefixMode, containsMode.
        final Cursor cursor = query.search(text,
                DictionaryConstants.exactMode + modeSpinner.getSelectedItemPosition(),
                directionButton.isChecked());
        // Column 0 is always the Spanish word and column 1 the German one, whichever the
        // direction. DictionaryQueryTest gets "casa=Haus" for "haus" searched from German.
        while (cursor.moveToNext()) {
            adapter.add(cursor.getString(0) + " — " + cursor.getString(1));
        }
        // The cursor is closed as soon as its rows are copied, because every keystroke opens a new
        // one.
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        // Both resources are released before super.onDestroy, which mirrors their creation in
        // onCreate.
        adScheduler.destroy();
        query.close();
        super.onDestroy();
    }
}
