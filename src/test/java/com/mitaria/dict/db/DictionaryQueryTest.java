/*
 * Tests DictionaryQuery against the database file it copies to
 * DictionaryConstants.databaseDirectory plus databaseFileName. Each test starts with that file
 * deleted, so the first open() has to copy it. A later open leaves a current file alone, while a
 * file whose version is below databaseVersion is replaced. The search test fixes both the content
 * and the order of rows for the three modes in both directions. Rows are compared as
 * "column0=column1".
 */
package com.mitaria.dict.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DictionaryQueryTest {
    private final File databaseFile
            = new File(DictionaryConstants.databaseDirectory + DictionaryConstants.databaseFileName);

    @Before
    public void deleteCopiedDatabase() {
        // Creating the folder lets the older-version test write its own file there. Deleting the
        // file gives every test a fresh copy.
        databaseFile.getParentFile().mkdirs();
        databaseFile.delete();
    }

    private static List<String> rows(DictionaryQuery query, String text, int mode, boolean direction) {
        final List<String> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even if reading a row throws.
        try (Cursor cursor = query.search(text, mode, direction)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "=" + cursor.getString(1));
            }
        }
        return rows;
    }

    @Test
    public void firstOpenCopiesAssetAndLaterOpensKeepTheFile() {
        final DictionaryQuery query = new DictionaryQuery(RuntimeEnvironment.getApplication()).open();
        assertTrue(databaseFile.exists());
        // The copy exists right after the first open and already answers a search.
        assertEquals(List.of("casa=Haus"), rows(query, "casa", DictionaryConstants.exactMode, true));
        query.close();

        // Setting the timestamp to 1000 marks the file. If it is still 1000 after another open and
        // close, the file was not copied again.
        assertTrue(databaseFile.setLastModified(1000));
        new DictionaryQuery(RuntimeEnvironment.getApplication()).open().close();
        assertEquals(1000, databaseFile.lastModified());
    }

    @Test
    public void fileFromAnOlderVersionIsRecopied() {
        final SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        // The old file holds "Hütte" for "casa", so getting "Haus" after open() proves the asset's
        // copy replaced it.
        old.execSQL("CREATE VIRTUAL TABLE dict_es_de_v2 USING fts4(es, es_norm, de, de_norm)");
        old.execSQL("INSERT INTO dict_es_de_v2 VALUES (?, ?, ?, ?)",
                new Object[] {"casa", "casa", "Hütte", "hutte"});
        // One below databaseVersion is enough to count as outdated.
        old.setVersion(DictionaryConstants.databaseVersion - 1);
        old.close();

        final DictionaryQuery query = new DictionaryQuery(RuntimeEnvironment.getApplication()).open();
        assertEquals(List.of("casa=Haus"), rows(query, "casa", DictionaryConstants.exactMode, true));
        query.close();
    }

    @Test
    public void searchModesDirectionsOrderAndQuotes() {
        final DictionaryQuery query = new DictionaryQuery(RuntimeEnvironment.getApplication()).open();
        // Order follows the Spanish word: casa, casado, cascada, casita, caso, castillo. Contains
        // mode adds ocaso, where "cas" is not at the start.
        final List<String> prefixEs = List.of("casa=Haus", "casado=verheiratet",
                "cascada=Wasserfall", "casita=Häuschen", "caso=Fall", "castillo=Schloss");
        assertEquals(prefixEs, rows(query, "cas", DictionaryConstants.prefixMode, true));
        final List<String> containsEs = new ArrayList<>(prefixEs);
        containsEs.add("ocaso=Sonnenuntergang");
        assertEquals(containsEs, rows(query, "cas", DictionaryConstants.containsMode, true));

        // Exact mode matches the whole normalized word: "haus" finds Haus but not Häuschen.
        assertEquals(List.of("casa=Haus"), rows(query, "haus", DictionaryConstants.exactMode, false));
        // Häuschen matches the prefix because its normalized form is "hauschen". The rows are
        // ordered by that form: haus, hausaufgaben, hauschen.
        assertEquals(List.of("casa=Haus", "deberes=Hausaufgaben", "casita=Häuschen"),
                rows(query, "haus", DictionaryConstants.prefixMode, false));
        assertEquals(List.of("casa=Haus", "deberes=Hausaufgaben", "casita=Häuschen",
                        "hospital=Krankenhaus", "ayuntamiento=Rathaus"),
                rows(query, "haus", DictionaryConstants.containsMode, false));

        // A single quote in the text is matched as data, so the row with "geht's" comes back
        // instead of a failed query.
        assertEquals(List.of("¿qué tal?=wie geht's?"),
                rows(query, "geht's", DictionaryConstants.containsMode, false));
        query.close();
    }
}
