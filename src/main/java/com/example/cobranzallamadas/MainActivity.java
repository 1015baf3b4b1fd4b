/*
 * Main screen behind a navigation drawer. It ties a drawer toggle to the action bar and shows the
 * stored user's name in the drawer header. Its two menu entries open the calls screen or log out.
 * On each creation it asks for the phone permissions that the calls screen uses, with that
 * screen's request code.
 */
package com.example.cobranzallamadas;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.cobranzallamadas.BD.DatabaseHelper;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity {
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Kept in a field because onOptionsItemSelected hands home-button taps to it.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // syncState swaps the up arrow enabled on the line before for the toggle's drawer icon,
        // matching whether the drawer is open or closed.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        //Nombre del usuario firmado en el encabezado del menu
        new DatabaseHelper(this).queryUser();
        TextView nombre = navigationView.getHeaderView(0).findViewById(R.id.tvUserNameMenu);
        // The name comes from Usuario's static getter. queryUser above loads the stored user into
        // it, so that call has to stay before this line.
        nombre.setText(Usuario.getNombre());
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The drawer is closed first, so it is not left open over this screen when the
                // user comes back.
                drawer.closeDrawers();
                if (item.getItemId() == R.id.nav_llamadas) {
                    startActivity(new Intent(MainActivity.this, activity_llamadas_cobranza.class));
                } else if (item.getItemId() == R.id.nav_exit) {
                    // Deleting the stored user keeps the new LoginActivity from sending the user
                    // straight back here. finish() takes this screen off the back stack.
                    new DatabaseHelper(MainActivity.this).deleteUser();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
                // True is returned for every item, unknown ones included, marking the selection as
                // handled.
                return true;
            }
        });

        //Permisos que necesitan las llamadas
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG}, activity_llamadas_cobranza.MY_PERMISSIONS_REQUEST_CALLS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes home-button taps by opening or closing the drawer. Any other item
        // falls through to the superclass.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
