/*
 * Keeps one cached user profile in a local SQLite database through Android's SQLiteOpenHelper,
 * which runs onCreate to build the users table on first open and onUpgrade when DB_VERSION rises.
 * queryUser reads back at most one row, addUser inserts a row and deleteUser removes every row.
 */
package com.example.cobranzallamadas.BD;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.cobranzallamadas.Usuario;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, DatabaseOptions.DB_NAME, null, DatabaseOptions.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(DatabaseOptions.CREATE_USERS_TABLE);
    }

    /**
     * Drops and rebuilds the users table, so a stored user is lost whenever DB_VERSION is raised.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseOptions.USERS_TABLE);
        onCreate(db);
    }

    /**
     * Asks for at most one row ("1") and maps cursor positions in projection order (0 userid, 1
     * username, 2 password, 3 rol, 4 nombre) into Usuario's constructor. Returns null when the
     * table is empty.
     */
    public Usuario queryUser() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(DatabaseOptions.USERS_TABLE, new String[] {DatabaseOptions.USERID, DatabaseOptions.USERNAME,
                DatabaseOptions.PASSWORD, DatabaseOptions.ROL, DatabaseOptions.NOMBRE}, null, null, null, null, null, "1");
        Usuario usuario = null;
        if (cursor != null)
            cursor.moveToFirst();

        if (cursor != null && cursor.getCount() > 0)
            usuario  = new Usuario(cursor.getInt(0), cursor.getInt(3), cursor.getString(1), cursor.getString(2), cursor.getString(4));
        if (cursor != null)
            cursor.close();

        return usuario;
    }

    public void addUser(Usuario us) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseOptions.USERNAME, Usuario.getNombreUsuario());
        values.put(DatabaseOptions.PASSWORD, Usuario.getPassword());
        values.put(DatabaseOptions.USERID, Usuario.getUserID());
        values.put(DatabaseOptions.NOMBRE, Usuario.getNombre());
        values.put(DatabaseOptions.ROL, Usuario.getRol());
        db.insert(DatabaseOptions.USERS_TABLE, null, values);
        db.close();
    }

    public void deleteUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(DatabaseOptions.USERS_TABLE, null, null);
    }

}
