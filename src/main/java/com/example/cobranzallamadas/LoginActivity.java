/*
 * Runs the login screen. After checking that user and password are not blank, it sends both to the
 * server through NetServices, copies the returned account into the static Usuario fields, and
 * stores it locally through DatabaseHelper when its id is positive. ValidaUsuario then opens
 * MainActivity if the local database holds a user. onStart makes the same check, so a user already
 * stored skips this screen.
 */
package com.example.cobranzallamadas;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cobranzallamadas.BD.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity  {
    /**
     * Holds the last parsed login reply and is replaced on each successful response.
     */
    JSONArray jsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button login = findViewById(R.id.btnIngresar);
        login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //ETIQUETAS LOS CAMPOS A MANEJAR
                TextView usuario = findViewById(R.id.userText);
                TextView contrasenia = findViewById(R.id.paswordText);
                // The blank checks use trimmed text, so input of only spaces is rejected before
                // any request is sent.
                if (usuario.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Ingrese su usuario", Toast.LENGTH_SHORT).show();
                } else if (contrasenia.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Ingrese su contraseña", Toast.LENGTH_SHORT).show();
                } else {
                    // Both fields are URL-encoded into the query, so a password such as a&b
                    // travels as a%26b and cannot split into another parameter. The callbacks run
                    // on the main thread, which lets them show toasts.
                    new NetServices(new OnTaskListener() {
                        @Override
                        public void OnTaskCompleted(String response) {
                            //Borraremos los datos del login
                            Usuario.ClearUser();
                            // Usuario was reset just above, so a previous login's id cannot make
                            // an empty or unparsable reply look like a valid user.
                            try {
                                jsonArray = new JSONArray(response);
                                // Every element overwrites the same static fields, so with several
                                // entries the last one wins. An empty array leaves UserID at 0 and
                                // shows the not-found message.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject j = jsonArray.getJSONObject(i);
                                    Usuario.setUserID(j.getInt("ClaveEntidad"));
                                    Usuario.setRol(j.getInt("Rol"));
                                    Usuario.setNombre(j.getString("Nombre"));
                                    Usuario.setNombreUsuario(j.getString("NombreUsuario"));
                                }
                                if (Usuario.getUserID() > 0) {
                                    DatabaseHelper usDbHelper = new DatabaseHelper(getApplicationContext());
                                    usDbHelper.addUser(new Usuario(Usuario.getUserID(), Usuario.getRol(), Usuario.getNombreUsuario(), Usuario.getPassword(), Usuario.getNombre()));
                                } else {
                                    Toast.makeText(getApplicationContext(), "¡El usuario no existe!", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // This also runs after a failed or unparsable reply, but it only
                            // navigates when a user row exists in the local database.
                            ValidaUsuario();
                        }

                        @Override
                        public void OnTaskError(int code, String message) {
                            Toast.makeText(getApplicationContext(), "Ocurrio un problema en la comunicación con el servidor!!!", Toast.LENGTH_LONG).show();
                        }
                    }).execute("Login/GetUsuario?Usuario=" + Uri.encode(usuario.getText().toString()) + "&Contrasenha=" + Uri.encode(contrasenia.getText().toString()));
                }
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        ValidaUsuario();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    private void ValidaUsuario() {
        DatabaseHelper usDbHelper = new DatabaseHelper(this);
        if (usDbHelper.queryUser() != null) {
            //Si existe regresamos al la pantalla principal, de otro modo nos quedamos en esta
            this.startActivity(new Intent(this, MainActivity.class));
            // finish removes the login screen from the back stack, so pressing back in
            // MainActivity does not return here.
            finish();
        }
    }
}
