/*
 * Runs word lookups against the dictionary table. open must be called before search, and close
 * after use. search doubles quotes in the query, uses an FTS MATCH clause for exact and prefix
 * mode and a LIKE clause for contains mode, and returns the es and de columns. direction true
 * searches and sorts by es_norm; false uses de_norm.
 */
package com.mitaria.dict.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DictionaryQuery {

    protected DictionaryDatabaseHelper helper;
    protected SQLiteDatabase database;

    public DictionaryQuery(final Context context) {
        helper = new DictionaryDatabaseHelper(context);
    }

    private String buildLikePattern(final String query, final int mode) {
        if (mode == DictionaryConstants.prefixMode) {
            // Example: "casa" becomes "casa%" in prefix mode and "%casa%" in contains mode.
            return query + "%";
        } else if (mode == DictionaryConstants.containsMode) {
            return "%" + query + "%";
        } else {
            // exact
            return query;
        }
    }

    private String buildMatchPattern(final String query, final int mode) {
        if (mode == DictionaryConstants.prefixMode) {
            // Example: "casa" becomes "casa*", an FTS prefix query. search never sends contains
            // mode here.
            return query + "*";
        } else {
            // exact
            return query;
        }
    }

    private String buildLikeClause(final String query, final int mode, boolean direction) {
        final StringBuilder where = new StringBuilder();

        final String column
                = (direction) ? DictionaryConstants.esNormColumn : DictionaryConstants.deNormColumn;

        where.append(column);
        where.append(" LIKE '");
        where.append(buildLikePattern(query, mode));
        where.append("'");

        return where.toString();
    }

    private String buildMatchClause(final String query, final int mode, boolean direction) {
        final StringBuilder where = new StringBuilder();

        final String column
                = (direction) ? DictionaryConstants.esNormColumn : DictionaryConstants.deNormColumn;

        where.append(column);
        where.append(" MATCH '");
        where.append(buildMatchPattern(query, mode));
        where.append("'");

        return where.toString();
    }

    public synchronized void close() {
        // database is set only by open, so calling close without open throws a
        // NullPointerException.
        database.close();
        helper.close();
    }

    public synchronized DictionaryQuery open() throws SQLException {
        database = helper.openDatabase();
        return this;
    }

    public Cursor search(final String query,
                         final int mode,
                         final boolean direction) {

        // escape single and double quotes
        final String safeQuery = query.replaceAll("'", "''").replaceAll("\"", "\"\"");

        final String where;
        if (mode == DictionaryConstants.prefixMode
                || mode == DictionaryConstants.exactMode) {

            // use fts table
            where = buildMatchClause(safeQuery, mode, direction);
        } else {
            where = buildLikeClause(safeQuery, mode, direction);
        }

        final String sortBy
                = (direction) ? DictionaryConstants.esNormColumn : DictionaryConstants.deNormColumn;

        // The where clause is inlined into the SQL, so no selection arguments are passed. Sorting
        // uses COLLATE NOCASE, which ignores ASCII case.
        return database.query(
                DictionaryConstants.tableName,
                new String[]{DictionaryConstants.esColumn,
                        DictionaryConstants.deColumn},
                where,
                null,
                null,
                null,
                sortBy + " COLLATE NOCASE",
                null);
    }
}
