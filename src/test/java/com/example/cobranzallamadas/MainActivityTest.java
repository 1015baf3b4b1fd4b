/*
 * Tests of the main screen as it opens for a stored user: the header name, the two drawer entries,
 * and the permission request made on creation.
 */
package com.example.cobranzallamadas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.example.cobranzallamadas.BD.DatabaseHelper;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class MainActivityTest extends AppTest {

    @Test
    public void headerShowsStoredUsersName() throws Exception {
        NavigationView nav = openMain().findViewById(R.id.nav_view);
        assertEquals("Juan Perez", ((TextView) nav.getHeaderView(0).findViewById(R.id.tvUserNameMenu)).getText().toString());
    }

    @Test
    public void llamadasOpensCallsScreen() throws Exception {
        MainActivity main = openMain();
        select(main, R.id.nav_llamadas);
        assertEquals(activity_llamadas_cobranza.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salirForgetsUserAndReturnsToLogin() throws Exception {
        MainActivity main = openMain();
        select(main, R.id.nav_exit);
        // Checked before next(main) opens the login screen, so the menu handler alone deleted the
        // user row.
        assertNull(new DatabaseHelper(context).queryUser());
        LoginActivity login = next(main);
        // With no stored user, the new login screen starts nothing, unlike
        // storedUserOpensMainScreenAtStart.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void asksForPhonePermissions() throws Exception {
        PermissionsRequest request = shadowOf(openMain()).getLastRequestedPermission();
        // The code is the calls screen's constant. assertArrayEquals also checks that the
        // permissions are in this order.
        assertEquals(activity_llamadas_cobranza.MY_PERMISSIONS_REQUEST_CALLS, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG}, request.requestedPermissions);
    }
}
