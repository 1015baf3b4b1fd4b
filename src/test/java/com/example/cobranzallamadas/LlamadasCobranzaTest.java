/*
 * Robolectric tests of the calls screen, reached as a user would: stored user, main screen, then
 * the drawer's calls item. Typing in the client box fetches matching client codes, and picking one
 * lists its phones. Tapping a phone asks before dialing and dials only with CALL_PHONE granted. A
 * finished call found in the call log is sent to GuardarLlamada only when its duration is not
 * zero. The helpers chain open, find, phones, tap and answer, and each idles the main looper so
 * that service replies reach the screen before the assertions run.
 */
package com.example.cobranzallamadas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Map;

public class LlamadasCobranzaTest extends AppTest {

    /** The phone's call log, where the host has none: a table of calls, queried as the app asks. */
    public static class CallLogProvider extends ContentProvider {
        /**
         * Created in memory by create(null), so each provider instance starts from an empty table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // These column names are the values of the CallLog.Calls constants, so rows inserted
            // with those keys, and app queries that name them, both reach these columns.
            db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, type INTEGER, number TEXT, duration INTEGER, date INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored, and every query reads the one table. Projection, selection,
            // arguments and sort order are passed through unchanged.
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given uri, so the first insert into
            // CallLog.Calls.CONTENT_URI yields that uri ending in /1.
            return ContentUris.withAppendedId(uri, db.insert("calls", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates nothing and reports 0 rows.
            return 0;
        }
    }

    activity_llamadas_cobranza open() throws Exception {
        MainActivity main = openMain();
        select(main, R.id.nav_llamadas);
        return next(main);
    }

    static ListAdapter find(activity_llamadas_cobranza activity, String text) {
        AutoCompleteTextView cliente = activity.findViewById(R.id.autoCompleteTextViewCliente);
        cliente.setText(text);
        // Runs the main looper so any request started by the text change has delivered its result
        // to the adapter before the adapter is read.
        idle();
        return cliente.getAdapter();
    }

    static ListView phones(activity_llamadas_cobranza activity, String client) {
        AutoCompleteTextView cliente = activity.findViewById(R.id.autoCompleteTextViewCliente);
        // A throwaway ListView carries the suggestions, so a listener that reads the clicked item
        // from its parent gets suggestion 0. The view and id are passed as null and 0.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(find(activity, client));
        cliente.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        idle();
        return activity.findViewById(R.id.simpleListView);
    }

    static AlertDialog tap(ListView list, int position) {
        // performItemClick needs a row view, so the adapter builds one for that position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // The tap is expected to open a confirmation dialog, and that dialog is the latest one
        // shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void typingFindsClients() throws Exception {
        ListAdapter clients = find(open(), "cli");
        assertEquals(2, clients.getCount());
        assertEquals("CLI-001", clients.getItem(0));
        assertEquals("CLI-002", clients.getItem(1));
    }

    @Test
    public void pickingClientListsItsPhones() throws Exception {
        ListView list = phones(open(), "CLI-001");
        // CLI-001 has two phones, and row 1 is the second of them.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("5553334444", ((TextView) row.findViewById(R.id.textView)).getText().toString());
        assertEquals("Ferreteria del Norte", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("101", ((TextView) row.findViewById(R.id.textViewIdCte)).getText().toString());
    }

    @Test
    public void dialingAsksAndNeedsThePermission() throws Exception {
        activity_llamadas_cobranza activity = open();
        ListView list = phones(activity, "CLI-001");
        AlertDialog dialog = tap(list, 0);
        assertEquals("¿Desea marcar al siguiente numero: 5551112222?", shadowOf(dialog).getMessage().toString());
        // Declining dismisses the dialog without starting any activity.
        answer(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(tap(list, 0), AlertDialog.BUTTON_POSITIVE);
        // Without CALL_PHONE, confirming only shows this toast.
        assertEquals("No cuenta permisos para realizar llamadas", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // CALL_PHONE alone is enough to dial: confirming then starts ACTION_CALL with a tel: uri.
        shadowOf(context).grantPermissions(Manifest.permission.CALL_PHONE);
        answer(tap(list, 0), AlertDialog.BUTTON_POSITIVE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5551112222", call.getDataString());
    }

    /**
     * Dials the second phone of CLI-001 while the dialer covers the screen; the call log then holds it with
     * the given duration. Hangs up, comes back to the screen, and the phone reports idle once more.
     */
    activity_llamadas_cobranza call(int duration, long date) throws Exception {
        // All three permissions are granted so the screen can dial, follow the phone state and
        // read the call log.
        shadowOf(context)
                .grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        // Registering the provider under the call log authority routes the app's
        // CallLog.Calls.CONTENT_URI queries to it.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        activity_llamadas_cobranza activity = open();
        // Position 1 is 5553334444, the phone whose number the log row below records.
        answer(tap(phones(activity, "CLI-001"), 1), AlertDialog.BUTTON_POSITIVE);
        // Pausing and stopping stand for the dialer covering the screen.
        controller.pause().stop();
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        values.put(CallLog.Calls.NUMBER, "5553334444");
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.DATE, date);
        // The log row is written before the state changes below, so any read they trigger already
        // finds the call.
        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // OFFHOOK followed by IDLE plays out a call that was answered and then hung up.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        controller.restart().resume();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle();
        return activity;
    }

    @Test
    public void finishedCallIsReported() throws Exception {
        // Epoch milliseconds. The expected fecha is its yyyy-MM-dd in the JVM's default time zone,
        // worked out the same way in the assertion.
        long date = 1765972800000L;
        call(42, date);
        assertTrue(ShadowToast.showedToast("¡Registro almacenado correctamente!"));
        // Exactly one GuardarLlamada request arrived. Its query values are kept as strings, so
        // numbers are compared as text, for example "42".
        assertEquals(1, service.calls.size());
        Map<String, Object> sent = service.calls.get(0);
        // 101 is the idCliente shown on the picked phone's row.
        assertEquals("101", sent.get("idcliente"));
        assertEquals("5553334444", sent.get("numtel"));
        assertEquals("42", sent.get("duracion"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(date), sent.get("fecha"));
        assertEquals("1", sent.get("idcall"));
        // 7 is the user id that storeUser saves.
        assertEquals("7", sent.get("userid"));
        // Only the presence of imei is checked, not its value.
        assertTrue(sent.containsKey("imei"));
    }

    @Test
    public void callWithoutDurationIsNotReported() throws Exception {
        call(0, 1765972800000L);
        // A zero duration sends nothing.
        assertTrue(service.calls.isEmpty());
        // The last toast is the state text rather than the message for a saved record.
        assertEquals("CALL_STATE_IDLE", ShadowToast.getTextOfLatestToast());
    }
}
