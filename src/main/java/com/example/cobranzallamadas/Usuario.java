/*
 * Keeps the signed-in user's id, role, names and password in static fields shared by the whole
 * app. The constructor writes through the same setters, so building an instance replaces that
 * single global user rather than holding separate data.
 */
package com.example.cobranzallamadas;

public class Usuario {
    static public int UserID;
    static public int Rol;
    static public String NombreUsuario;
    static public String Nombre;
    static public String Password;

    public static int getUserID(){
        return UserID;
    }
    public static void setUserID(int id){
        UserID = id;
    }
    public static int getRol(){
        return Rol;
    }
    public static void setRol(int id){
        Rol = id;
    }
    public static String getNombreUsuario(){
        return NombreUsuario;
    }
    public static void setNombreUsuario(String nombre){
        NombreUsuario = nombre;
    }
    public static String getNombre() {
        return Nombre;
    }
    public static void setNombre(String nombre) {
        Nombre = nombre;
    }
    public static void setPassword(String pass){
        Password = pass;
    }
    public static String getPassword(){
        return Password;
    }
    /**
     * Resets id and role to 0 and both names to empty strings, and leaves Password as it was.
     */
    public static void ClearUser() {
        setUserID(0);
        setRol(0);
        setNombreUsuario("");
        setNombre("");
    }
    public Usuario(int UserID, int Rol, String NombreUsuario, String Password, String Nombre) {
        setUserID(UserID);
        setRol(Rol);
        setNombreUsuario(NombreUsuario);
        setNombre(Nombre);
        setPassword(Password);
    }
}
