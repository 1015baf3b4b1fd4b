/*
 * Lets a collector look up a client, dial one of the client's phone numbers and report the
 * finished call to a web service. Each edit of the autocomplete text requests matching client
 * codes. Picking a code requests that client's phones for a list. Tapping a phone opens a
 * confirmation dialog that starts the call. Before dialing, the number and client id are stored in
 * fields shared with a TelephonyCallback. An OFFHOOK state arms registrarLlamada, and the next
 * IDLE state reads the newest matching outgoing call from the call log. When its duration is
 * positive, it is sent through guardarLlamada.
 */
package com.example.cobranzallamadas;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activity_llamadas_cobranza extends AppCompatActivity {
    static final  int MY_PERMISSIONS_REQUEST_CALLS = 0;
    /**
     * Client codes from the most recent GetClientes response, rebuilt on each response and used as
     * the autocomplete adapter's data.
     */
    private static String[] Clientes;
    /**
     * Set by an OFFHOOK state and cleared after an IDLE state is handled, so only a call that
     * actually went off-hook gets looked up in the call log.
     */
    private Boolean registrarLlamada = false;
    private TelephonyManager mTelephonyManager;

    /**
     * Number dialed from this screen and waiting to be logged; an empty string means no call is
     * pending.
     */
    String num_tel = "";
    /**
     * Client id parsed from the tapped list row, sent with the call record.
     */
    int id_Cliente = 0;
    JSONArray jsonArrayClientes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llamadas_cobranza);
        setTitle("Llamadas");

        AutoCompleteTextView autoCliente = findViewById(R.id.autoCompleteTextViewCliente);

        autoCliente.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, so each keystroke issues a new GetClientes request
                // with the current text URL-encoded as the filter.
                OnTaskListener listener = new OnTaskListener() {
                    @Override
                    public void OnTaskCompleted(String data) {
                        try {
                            // Clearing num_tel here drops any pending call record once a fresh
                            // client list arrives, so a later IDLE state returns early.
                            num_tel = "";
                            jsonArrayClientes = new JSONArray(data);
                            Clientes = new String[jsonArrayClientes.length()];
                            for (int i = 0; i < jsonArrayClientes.length(); i++) {
                                JSONObject jsonObject = jsonArrayClientes.getJSONObject(i);
                                // Each response element must carry a CodigoCliente string; a
                                // missing key throws JSONException and leaves the adapter
                                // unchanged.
                                Clientes[i] = jsonObject.getString("CodigoCliente");
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity_llamadas_cobranza.this, androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, Clientes);
                            autoCliente.setAdapter(adapter);
                            autoCliente.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The chosen client code becomes the filter for the
                                    // GetTelefono request sent below.
                                    String cliente  = parent.getItemAtPosition(position).toString();
                                    num_tel = "";
                                    id_Cliente = 0;
                                    OnTaskListener listener = new OnTaskListener() {
                                        @Override
                                        public void OnTaskCompleted(String data) {
                                            try {
                                                JSONArray jsonArrayTel = new JSONArray(data);
                                                ListView simpleList;
                                                simpleList = findViewById(R.id.simpleListView);
                                                for (int i = 0; i < jsonArrayTel.length(); i++) {
                                                    JSONObject jsonObject = jsonArrayTel.getJSONObject(i);
                                                    // Tel1 holds several numbers separated by commas;
                                                    // each piece becomes its own row in CustomAdapter,
                                                    // together with the client's name and idCliente.
                                                    String[] phoneNos = jsonObject.getString("Tel1").split(",");
                                                    int[] flags = {R.drawable.ic_menu_call};
                                                    CustomAdapter customAdapter = new CustomAdapter(getApplicationContext(), phoneNos, flags, jsonObject.getString("Nombre"), jsonObject.getString("idCliente"));
                                                    // The adapter is replaced on each loop pass, so the
                                                    // list shows the rows built from the last object in
                                                    // the array.
                                                    simpleList.setAdapter(customAdapter);
                                                }
                                                simpleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        // Reads the number and client id back from the
                                                        // tapped row's own TextViews rather than from the
                                                        // arrays, so they match what the row displays.
                                                        String phoneNo = ((TextView)view.findViewById(R.id.textView)).getText().toString();
                                                        String idcte = ((TextView)view.findViewById(R.id.textViewIdCte)).getText().toString();
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity_llamadas_cobranza.this);
                                                        builder.setMessage("¿Desea marcar al siguiente numero: " + phoneNo + "?");
                                                        builder.setTitle("Confirmación");
                                                        builder.setIcon(android.R.drawable.ic_dialog_dialer);
                                                        builder.setCancelable(false);
                                                        builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                if(phoneNo != ""){
                                                                    if (TextUtils.isEmpty(phoneNo)) {
                                                                        Toast.makeText(activity_llamadas_cobranza.this, "Ingresa un numero tel", Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        String dial = "tel:" + phoneNo;
                                                                        // Without CALL_PHONE the call is not started and
                                                                        // num_tel stays empty, so no call record can be
                                                                        // produced.
                                                                        if (ActivityCompat.checkSelfPermission(activity_llamadas_cobranza.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                                            // These fields are set before startActivity so that
                                                                            // the IDLE state after the call can find the number
                                                                            // in the call log. Integer.parseInt throws if the
                                                                            // row's id text is not numeric.
                                                                            num_tel = phoneNo;
                                                                            id_Cliente = Integer.parseInt(idcte);
                                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(dial));
                                                                            startActivity(intent);
                                                                        } else {
                                                                            Toast.makeText(activity_llamadas_cobranza.this, "No cuenta permisos para realizar llamadas", Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                // Do nothing.
                                                            }
                                                        });
                                                        builder.show();
                                                    }
                                                });
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void OnTaskError(int error_code, String msg) {
                                            Toast.makeText(getApplicationContext(), "Ocurrio un problema en la comunicación con el servidor!!!", Toast.LENGTH_LONG).show();
                                        }
                                    };

                                    NetServices ws = new NetServices(listener);
                                    // Uri.encode keeps spaces and symbols in the client code from
                                    // breaking the query string.
                                    ws.execute("AppCobranza/GetTelefono" + "?filtro=" + Uri.encode(cliente));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void OnTaskError(int error_code, String msg) {
                        Toast.makeText(getApplicationContext(), "Ocurrio un problema en la comunicación con el servidor!!!", Toast.LENGTH_LONG).show();
                    }
                };

                NetServices ws = new NetServices(listener);
                ws.execute("AppCobranza/GetClientes" + "?filtro=" + Uri.encode(s.toString()));
            }
        });

        // The callback is registered with the main executor, so its Toasts and its field updates
        // run on the UI thread, the same thread as the click handlers that set num_tel.
        mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        /*Si desea dejar de escuchar que hay un cambio en el estado del teléfono
         * use el método telefonyManager.unregisterTelephonyCallback (devolución de llamada)*/
        mTelephonyManager.registerTelephonyCallback(getMainExecutor(), mTelephonyCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback, so call states reported after the activity is gone no longer
        // reach its fields or Toasts.
        mTelephonyManager.unregisterTelephonyCallback(mTelephonyCallback);
    }

    private final TelephonyCallback mTelephonyCallback = new CallStateCallback();

    // Receives call state changes only because it implements CallStateListener
    private class CallStateCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            // Only the three standard call states are handled; any other value falls through the
            // switch without effect.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    handleCallStateIdle();
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    // An OFFHOOK state means a call connected or started dialing; the flag lets
                    // the next IDLE state know a call log entry is worth querying.
                    registrarLlamada = true;
                    Toast.makeText(activity_llamadas_cobranza.this, "CALL_STATE_OFFHOOK", Toast.LENGTH_SHORT).show();
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    Toast.makeText(activity_llamadas_cobranza.this, "CALL_STATE_RINGING", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }

    /**
     * Handles call states the same way as CallStateCallback, using the older PhoneStateListener
     * signature, which also receives the phone number.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener(){
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: {
                    handleCallStateIdle();
                    break;
                }
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    registrarLlamada = true;
                    Toast.makeText(activity_llamadas_cobranza.this, "CALL_STATE_OFFHOOK", Toast.LENGTH_SHORT).show();
                    break;
                }
                case TelephonyManager.CALL_STATE_RINGING: {
                    Toast.makeText(activity_llamadas_cobranza.this, "CALL_STATE_RINGING", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };



    /**
     * Runs when the phone returns to idle. IDLE can also arrive when no call was started here, so
     * an empty num_tel ends the method at once. When registrarLlamada is set, it looks up the
     * call, may report it, and then resets both the flag and num_tel. This reset happens even if
     * the lookup throws, so a call is handled at most once.
     */
    private void handleCallStateIdle (){
        if (TextUtils.isEmpty(num_tel)) {
            return;
        }
        if (registrarLlamada){
            // Defaults matter: if no call log row matches, duration stays "0" and the later check
            // skips reporting.
            String duration = "0";
            String date = "";
            String idcall = "";
            try {
                Uri callUri = Uri.parse("content://call_log/calls");
                String[] projection = new String[] {CallLog.Calls.TYPE, CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.DATE};
                // Type 2 is CallLog.Calls.OUTGOING_TYPE, so only calls placed from this device to
                // the exact stored number match. The number is bound as a selection argument
                // rather than joined into the SQL.
                String selection = CallLog.Calls.TYPE + "='2' AND " + CallLog.Calls.NUMBER + "=?";
                String[] selectionArgs = new String[] {num_tel};
                // Sorting by _ID in descending order makes the first row the most recently
                // inserted matching call.
                String sortOrder = CallLog.Calls._ID + " DESC";

                ContentResolver contentResolver = getContentResolver();
                Cursor c = contentResolver.query(callUri, projection, selection, selectionArgs, sortOrder);
                if (c != null && c.moveToFirst()) {
                    duration = c.getString(3);
                    // DATE is epoch milliseconds; it is reduced to a yyyy-MM-dd string in the
                    // device's default time zone before being sent.
                    long timemillis = Long.parseLong(c.getString(4));
                    Date date1 = new Date(timemillis);
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    date = dateFormat.format(date1);
                    idcall = c.getString(1);
                }
                if (c != null)
                    c.close();
                // A zero duration, such as an unanswered or unmatched call, is not reported. A
                // non-numeric duration throws and reaches the catch.
                if(Integer.parseInt(duration) > 0) {
                    guardarLlamada(id_Cliente, num_tel,duration, date,idcall);
                }
            }
            catch(Exception ex1){
                // Any failure, including a SecurityException when call log access is not granted,
                // is shown as a Toast with the exception message.
                Toast.makeText(this,ex1.getMessage(),Toast.LENGTH_LONG).show();
            }
            registrarLlamada = false;
            num_tel = "";
        }
        Toast.makeText(activity_llamadas_cobranza.this, "CALL_STATE_IDLE", Toast.LENGTH_SHORT).show();
    }
    private void buscarTelefonos(String filtro){

    }

    /**
     * Sends one call record as query parameters to GuardarLlamada and shows a Toast for success or
     * failure; nothing is retried.
     */
    private void guardarLlamada (int idcliente, String numtel, String duracion, String fecha, String idcall){
        OnTaskListener listener = new OnTaskListener() {
            @Override
            public void OnTaskCompleted(String data) {
                Toast.makeText(activity_llamadas_cobranza.this, "¡Registro almacenado correctamente!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnTaskError(int error_code, String msg) {
                Toast.makeText(getApplicationContext(), "Ocurrió un problema en la comunicación con el servidor!!!", Toast.LENGTH_LONG).show();
            }
        };

        NetServices ws = new NetServices(listener);
        // ANDROID_ID identifies the device; it is sent in the imei parameter.
        String Android_id=Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // String values are URL-encoded; idcliente and userid are ints and go in as they are.
        // userid comes from Usuario's static state, not from the database helper.
        ws.execute("AppCobranza/GuardarLlamada" + "?idcliente=" + idcliente + "&numtel=" + Uri.encode(numtel) + "&duracion=" + Uri.encode(duracion) + "&fecha=" + Uri.encode(fecha) + "&idcall=" + Uri.encode(idcall) + "&userid=" + Usuario.getUserID() + "&imei=" + Uri.encode(Android_id));
    }
}
