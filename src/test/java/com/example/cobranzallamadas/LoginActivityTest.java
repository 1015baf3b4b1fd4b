/*
 * Tests of the login screen. Each login launches the app as its launcher does, fills the user and
 * password fields, clicks the button, then idles so the service reply is handled. The checks look
 * at the latest toast, the user row in DatabaseHelper and the next started activity. jperez with
 * clave123 is the account the service accepts, with user id 7.
 */
package com.example.cobranzallamadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.example.cobranzallamadas.BD.DatabaseHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    LoginActivity login(String user, String password) throws Exception {
        // Each call launches a new activity, so the two logins in emptyFieldsAreAskedFor use
        // separate screens.
        LoginActivity activity = launch();
        ((TextView) activity.findViewById(R.id.userText)).setText(user);
        ((TextView) activity.findViewById(R.id.paswordText)).setText(password);
        activity.findViewById(R.id.btnIngresar).performClick();
        idle();
        return activity;
    }

    @Test
    public void emptyFieldsAreAskedFor() throws Exception {
        login("", "clave123");
        assertEquals("Ingrese su usuario", ShadowToast.getTextOfLatestToast());
        // A password of one space is refused as missing, so whitespace alone counts as empty.
        login("jperez", " ");
        assertEquals("Ingrese su contraseña", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownUserIsStoredAndOpensMainScreen() throws Exception {
        LoginActivity activity = login("jperez", "clave123");
        Usuario stored = new DatabaseHelper(context).queryUser();
        // queryUser returns the row and also fills Usuario's static id and name, which are what
        // get checked.
        assertTrue(stored != null && Usuario.getUserID() == 7 && "Juan Perez".equals(Usuario.getNombre()));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = login("jperez", "otra");
        assertEquals("¡El usuario no existe!", ShadowToast.getTextOfLatestToast());
        // A refused login stores no user.
        assertNull(new DatabaseHelper(context).queryUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverDownIsReported() throws Exception {
        // With the server stopped, the request cannot connect, and that failure gives the
        // communication error toast.
        service.stop();
        login("jperez", "clave123");
        assertEquals("Ocurrio un problema en la comunicación con el servidor!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedUserOpensMainScreenAtStart() throws Exception {
        storeUser();
        LoginActivity login = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Back on the main screen leaves the app, not a login screen that opens the main screen again
        assertTrue(login.isFinishing());
    }
}
