/*
 * Supplies a read-only dictionary database that ships as a zipped asset. ensureDatabase checks
 * whether a current copy exists and, if not, lets SQLiteOpenHelper create the file, then
 * overwrites it with the unzipped asset. openDatabase runs that check and then opens the file
 * read-only on a connection separate from the helper's own. onCreate stays empty because all
 * contents come from the asset, and onUpgrade copies the asset again when the version rises.
 */
package com.mitaria.dict.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

public class DictionaryDatabaseHelper extends SQLiteOpenHelper {
    private static final String databasePath
            = DictionaryConstants.databaseDirectory + DictionaryConstants.databaseFileName;
    private Context context;

    public DictionaryDatabaseHelper(final Context context) {
        super(context, DictionaryConstants.databaseFileName, null, DictionaryConstants.databaseVersion);
        this.context = context;
    }

    /**
     * Existence is tested by opening read-only. Any SQLiteException counts as absent, and so does a
     * file older than databaseVersion, so that an update recopies the asset.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;

        try {
            checkDB = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (final SQLiteException e) {
            // pass
        }

        // getVersion reads the file's user_version, so a file stamped 1 counts as absent when
        // databaseVersion is 2.
        final boolean current = checkDB != null
                && checkDB.getVersion() >= DictionaryConstants.databaseVersion;
        if (checkDB != null) {
            checkDB.close();
        }

        return current;
    }

    private void copyDatabaseFromAssets() throws IOException {
        final InputStream inputStream = context.getAssets().open(DictionaryConstants.assetZipName);
        final ZipInputStream zipInputStream =
                new ZipInputStream(new BufferedInputStream(inputStream));

        // A new FileOutputStream truncates the file, so each zip entry is written over
        // databasePath from the start.
        while (zipInputStream.getNextEntry() != null) {
            final byte[] buffer = new byte[16384];
            final OutputStream outputStream = new FileOutputStream(databasePath);

            int count;
            // read returns -1 at the end of the current entry, which ends this loop.
            while ((count = zipInputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }

            outputStream.flush();
            outputStream.close();

            zipInputStream.closeEntry();
        }

        zipInputStream.close();
        inputStream.close();

    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onOpen(final SQLiteDatabase database) {
        super.onOpen(database);
        // Turns off write-ahead logging so the database runs in rollback-journal mode.
        database.disableWriteAheadLogging();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase,
                          final int oldVersion,
                          final int newVersion) {
        // The asset is copied over the file while the helper holds it open, and an IOException
        // here is dropped.
        if (newVersion > oldVersion) {
            try {
                copyDatabaseFromAssets();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    public void ensureDatabase() throws IOException {
        if (!databaseExists()) {
            // The helper opens or creates the file and the databases directory first; the copy
            // then replaces that empty file.
            this.getReadableDatabase();
            try {
                copyDatabaseFromAssets();
            } catch (final IOException e) {
                e.printStackTrace();
                // A copy failure becomes an Error, so the IOException in the throws clause never
                // comes from the copy.
                throw new Error("Error copying database");
            }
        }
    }

    public SQLiteDatabase openDatabase() throws SQLException {
        try {
            ensureDatabase();
        } catch (final IOException e) {
            throw new Error("Unable to create database");
        }

        return SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
    }
}
