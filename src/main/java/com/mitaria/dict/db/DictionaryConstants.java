/*
 * Shared names for the bundled database (its asset, file, table and columns), together with the
 * three search-mode codes read by DictionaryQuery. databaseVersion is compared with the file's
 * stored version to decide whether the asset must be copied again.
 */
package com.mitaria.dict.db;

public interface DictionaryConstants {

    final static int databaseVersion = 2;
    /**
     * The path is built from the package name and points at the app's default databases directory.
     */
    final static String databaseDirectory
            = "/data/data/" + com.mitaria.dict.esde.free.AppConfig.PACKAGE_NAME + "/databases/";
    final static String assetZipName = "dict_es_de.db.zip.jpg";
    final static String databaseFileName = "dict_es_de_v2.db";
    final static String tableName = "dict_es_de_v2";
    final static String rowIdColumn = "rowid";
    final static String esColumn = "es";
    final static String esNormColumn = "es_norm";
    final static String deColumn = "de";
    final static String deNormColumn = "de_norm";

    /**
     * DictionaryQuery serves exact and prefix mode with MATCH and contains mode with LIKE.
     */
    final static int exactMode = 1;
    final static int prefixMode = 2;
    final static int containsMode = 3;

}
