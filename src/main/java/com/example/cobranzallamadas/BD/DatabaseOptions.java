package com.example.cobranzallamadas.BD;

 public class DatabaseOptions {
    /*Nombre de la BD local*/
    public static final String DB_NAME = "local.db";

    /*Version de la BD local*/
    public static final int DB_VERSION = 2;

    /*Nombre de la tabla de usuarios*/
    public static final String USERS_TABLE = "users";

    /*Columnas de la tabla users*/
    public static final String USERID = "userid";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String ROL = "rol";
    public static final String NOMBRE = "nombre";

    /*Consulta crear tabla de usuarios */
    public static final String CREATE_USERS_TABLE = "CREATE TABLE "+ " " + USERS_TABLE + "("
            + USERID + " INTEGER PRIMARY KEY," + USERNAME + " TEXT NOT NULL,"
            + NOMBRE + " TEXT NOT NULL,"
            + ROL
            + " INTEGER,"
            + PASSWORD + " TEXT " + ");";

}
